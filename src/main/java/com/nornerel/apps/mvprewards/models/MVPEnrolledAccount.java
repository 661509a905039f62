/*
 * Enrolled-account record with three independent field groups, each filled by different
 * constructors. The first is an int logo value. The second is id, name, status and logo, with an
 * optional unlink flag. The third is a mobile account group with type, status, numbers, channel,
 * partner, and an optional unlink flag and status text. Fields a constructor does not set stay
 * null, or 0 for the ints, so callers must read the getters that match the constructor used.
 */
package com.nornerel.apps.mvprewards.models;

public class MVPEnrolledAccount {
    /**
     * ea_status and status are separate fields: getStatus returns ea_status and getAccountStatus
     * returns status. An account built with the ten-argument constructor therefore returns null
     * from getStatus.
     */
    private String ea_id, ea_name, ea_status, logo, msisdn, accountType, status, statusChangeUpdate,
    accountNumber, statusCode, landlineNum, mobileNum, channel, partner, statusText;
    private int mvp_partner_logo_url, unlink;

    /**
     * Leaves every field null and both ints 0.
     */
    public MVPEnrolledAccount() { }

    public MVPEnrolledAccount(int image) {
        mvp_partner_logo_url = image;
    }

    public MVPEnrolledAccount(String id, String name, String status, String logo) {
        ea_id = id;
        ea_name = name;
        ea_status = status;
        this.logo = logo;
    }

    public MVPEnrolledAccount(String id, String name, String status, String logo, int unlink) {
        ea_id = id;
        ea_name = name;
        ea_status = status;
        this.logo = logo;
        this.unlink = unlink;
    }

    /**
     * Argument order differs from assignment order: the sixth and seventh arguments fill
     * landlineNum and mobileNum, and the eighth, stsCode, fills statusCode. unlink stays 0.
     */
    public MVPEnrolledAccount(String mobNum, String acctType, String acctStatus, String lastChangeStatus,
                              String acctNum, String landline, String mobile, String stsCode, String chan,
                              String part) {
        msisdn = mobNum;
        accountType = acctType;
        status = acctStatus;
        statusChangeUpdate = lastChangeStatus;
        accountNumber = acctNum;
        statusCode = stsCode;
        landlineNum = landline;
        mobileNum = mobile;
        channel = chan;
        partner = part;
    }

    /**
     * Uses the same mapping as the ten-argument constructor and adds unlink and statusText.
     */
    public MVPEnrolledAccount(String mobNum, String acctType, String acctStatus, String lastChangeStatus,
                              String acctNum, String landline, String mobile, String stsCode, String chan,
                              String part, int unlink, String statusText) {
        msisdn = mobNum;
        accountType = acctType;
        status = acctStatus;
        statusChangeUpdate = lastChangeStatus;
        accountNumber = acctNum;
        statusCode = stsCode;
        landlineNum = landline;
        mobileNum = mobile;
        channel = chan;
        partner = part;
        this.unlink = unlink;
        this.statusText = statusText;
    }

    public int getPartnerLogo() {
        return mvp_partner_logo_url;
    }

    public String getId() {
        return ea_id;
    }

    public String getName() {
        return ea_name;
    }

    public String getStatus() {
        return ea_status;
    }

    public String getLogo() {
        return logo;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountStatus() {
        return status;
    }

    public String getStatusChangeUpdate() {
        return statusChangeUpdate;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getLandlineNum() {
        return landlineNum;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getPartner() {
        return partner;
    }

    public int getUnlink() {
        return unlink;
    }

    public String getStatusText() {
        return statusText;
    }
}
