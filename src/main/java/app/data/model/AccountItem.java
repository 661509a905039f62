package app.data.model;

/**
 * An enrolled partner account (the fields of models/MVPEnrolledAccount), built in two shapes.
 * Each constructor fills only its own fields; the rest stay null, and the ints 0.
 */
public class AccountItem {
    public String id;
    public String partnerName;
    public String status;
    public String logoFile;
    public int unlink;

    public String msisdn;
    /**
     * The account type, for example "prepaid_load".
     */
    public String name;
    public String statusChangeDate;
    public String accountNumber;
    public String landline;
    /**
     * The account's mobile number, which the account spinners show.
     */
    public String label;
    public String statusCode;
    public String channel;

    /**
     * An enrolled partner on the home tab: partner id, partner name, status, logo file and unlink.
     */
    public AccountItem(String id, String partnerName, String status, String logoFile, int unlink) {
        this.id = id;
        this.partnerName = partnerName;
        this.status = status;
        this.logoFile = logoFile;
        this.unlink = unlink;
    }

    /**
     * One account of a partner. Argument order is acctNum, landline, mobile, stsCode, as in
     * MVPEnrolledAccount.
     */
    public AccountItem(String msisdn, String accountType, String status, String statusChangeDate,
                       String accountNumber, String landline, String mobile, String statusCode,
                       String channel, String partnerName) {
        this.msisdn = msisdn;
        this.name = accountType;
        this.status = status;
        this.statusChangeDate = statusChangeDate;
        this.accountNumber = accountNumber;
        this.landline = landline;
        this.label = mobile;
        this.statusCode = statusCode;
        this.channel = channel;
        this.partnerName = partnerName;
    }
}
