package app.data.model;

/**
 * A medal (badge), as models/MVPMedal. status carries subscriberBadgeStatus (PENDING, AWARDED or
 * REDEEMED); the medal's own status and the other arguments are not kept.
 */
public class MedalItem {
    public String id;
    public String title;
    public String description;
    public String status;

    public MedalItem(String id, String name, String description, String type, String startDate,
                     String endDate, String medalStatus, String awardedUrl, String pendingUrl,
                     String redeemedUrl, String characteristics, String badgeStatus) {
        this.id = id;
        this.title = name;
        this.description = description;
        this.status = badgeStatus;
    }
}
