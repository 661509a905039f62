/*
 * Holds the details of one rewards partner as strings and int flags; they are set only through the
 * constructors and read through getters, and there are no setters. Each overloaded constructor
 * fills a wider set of fields. Any field a constructor does not take keeps its Java default: null
 * for strings and 0 for ints.
 */
package com.nornerel.apps.mvprewards.models;

public class MVPPartner {
    private String mvp_partner;
    private String mvp_partnerName;
    private String mvp_partnerId;
    private String mvp_maxLimit;
    private String mvp_partnerAdspace;
    private String mvp_partnerInfo;
    private String mvp_accountList;
    private String mvp_accountTypes;
    private String mvp_status;
    private String mvp_logo;
    private String mvp_rebates;
    private String mvp_points;
    private String mvp_partnerStatus;
    private String mvp_fullpage;

    /**
     * These package-private flags stay 0 unless one of the longer constructors passes them in; the
     * class gives them no meaning of its own.
     */
    int unlink;
    int latest_act;
    int how_to;
    int enroll;
    private int mvp_partnerLogo;

    /**
     * Kept apart from enroll: only the five-argument constructor sets enrolled, and only the
     * seventeen-argument constructor sets enroll, so getEnrolled and getEnroll read different
     * fields.
     */
    int enrolled;

    /**
     * Set only by the single-int constructor; it is an int, unlike the string returned by getLogo.
     */
    int srcLogo;

    /**
     * Leaves every string null and every int 0.
     */
    public MVPPartner() {

    }

    /**
     * Only srcLogo is set, so for example getPartnerName and getPoints return null.
     */
    public MVPPartner(int logo) {
        this.srcLogo = logo;
    }

    /**
     * Sets four strings plus enrolled; every other field stays at its default, so getPartnerId
     * returns null and getUnlink returns 0.
     */
    public MVPPartner(String partner,
                      String name, String points, String logo,
                      int enrolled) {
        this.mvp_partner = partner;
        this.mvp_partnerName = name;
        this.mvp_points = points;
        this.mvp_logo = logo;
        this.enrolled = enrolled;
    }

    /**
     * The parameters are all strings, so the compiler cannot catch two swapped arguments; callers
     * must keep this exact order, in which logo comes third, unlike the order of the field
     * declarations.
     */
    public MVPPartner(String partner, String name, String logo,
                      String partnerid, String limit,
                      String adspace, String points, String rebates, String fullpageAd,
                      String info, String account,
                      String accountTypes, String status) {
        this.mvp_partner = partner;
        this.mvp_partnerName = name;
        this.mvp_logo = logo;
        this.mvp_partnerId = partnerid;
        this.mvp_maxLimit = limit;
        this.mvp_partnerAdspace = adspace;
        this.mvp_points = points;
        this.mvp_rebates = rebates;
        this.mvp_fullpage = fullpageAd;
        this.mvp_partnerInfo = info;
        this.mvp_accountList = account;
        this.mvp_accountTypes = accountTypes;
        this.mvp_status = status;
    }

    /**
     * Same as the thirteen-string constructor plus unlink; latest_act, how_to and enroll stay 0.
     */
    public MVPPartner(String partner, String name,
                      String logo, String partnerid, String limit,
                      String adspace, String points, String rebates, String fullpageAd, String info,
                      String account, String accountTypes,
                      String status, int unlink) {
        this.mvp_partner = partner;
        this.mvp_partnerName = name;
        this.mvp_logo = logo;
        this.mvp_partnerId = partnerid;
        this.mvp_maxLimit = limit;
        this.mvp_partnerAdspace = adspace;
        this.mvp_points = points;
        this.mvp_rebates = rebates;
        this.mvp_fullpage = fullpageAd;
        this.mvp_partnerInfo = info;
        this.mvp_accountList = account;
        this.mvp_accountTypes = accountTypes;
        this.mvp_status = status;
        this.unlink = unlink;
    }

    /**
     * Adds latest_act and how_to to the previous constructor's fields; enroll and enrolled stay 0.
     */
    public MVPPartner(String partner, String name,
                      String logo, String partnerid, String limit,
                      String adspace, String points, String rebates, String fullpageAd, String info,
                      String account, String accountTypes,
                      String status, int unlink,
                      int latestAct, int howTo) {
        this.mvp_partner = partner;
        this.mvp_partnerName = name;
        this.mvp_logo = logo;
        this.mvp_partnerId = partnerid;
        this.mvp_maxLimit = limit;
        this.mvp_partnerAdspace = adspace;
        this.mvp_points = points;
        this.mvp_rebates = rebates;
        this.mvp_fullpage = fullpageAd;
        this.mvp_partnerInfo = info;
        this.mvp_accountList = account;
        this.mvp_accountTypes = accountTypes;
        this.mvp_status = status;
        this.unlink = unlink;
        this.latest_act = latestAct;
        this.how_to = howTo;
    }

    /**
     * Sets the same fields as the sixteen-argument constructor plus enroll, with each assignment
     * repeated rather than chained, so a new field must be added to every overload that should
     * carry it.
     */
    public MVPPartner(String partner, String name,
                      String logo, String partnerid, String limit,
                      String adspace, String points, String rebates, String fullpageAd, String info,
                      String account, String accountTypes,
                      String status, int unlink,
                      int latestAct, int howTo, int enroll) {
        this.mvp_partner = partner;
        this.mvp_partnerName = name;
        this.mvp_logo = logo;
        this.mvp_partnerId = partnerid;
        this.mvp_maxLimit = limit;
        this.mvp_partnerAdspace = adspace;
        this.mvp_points = points;
        this.mvp_rebates = rebates;
        this.mvp_fullpage = fullpageAd;
        this.mvp_partnerInfo = info;
        this.mvp_accountList = account;
        this.mvp_accountTypes = accountTypes;
        this.mvp_status = status;
        this.unlink = unlink;
        this.latest_act = latestAct;
        this.how_to = howTo;
        this.enroll = enroll;
    }

    public String getPartnerId() {
        return mvp_partnerId;
    }

    public String getPartner() {
        return mvp_partner;
    }

    public String getMVPPartnerName() {
        return mvp_partnerName;
    }

    public int getPartnerLogo() {
        return mvp_partnerLogo;
    }

    public String getLogo() {
        return mvp_logo;
    }

    public String getMaxLimit() {
        return mvp_maxLimit;
    }


    public String getAdsSpace() {
        return mvp_partnerAdspace;
    }

    public String getPoints() {
        return mvp_points;
    }

    public String getRebates() {
        return mvp_rebates;
    }

    public String getFullpage() {
        return mvp_fullpage;
    }

    public String getPartnerInfo() {
        return mvp_partnerInfo;
    }

    public String getAccountList() {
        return mvp_accountList;
    }

    public String getAccountTypes() {
        return mvp_accountTypes;
    }

    public String getStatus() {
        return mvp_status;
    }

    /**
     * Reads enrolled, which only the five-argument constructor sets; compare getEnroll below.
     */
    public int getEnrolled() {
        return enrolled;
    }

    public int getUnlink() {
        return unlink;
    }

    public int getLatestAct() {
        return latest_act;
    }

    public int getHowTo() {
        return how_to;
    }

    public int getEnroll() {
        return enroll;
    }

    public int getSrcLogo() {
        return srcLogo;
    }

}
