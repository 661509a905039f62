/*
 * Medal record of string fields covering identity, type, date range, status, three image URLs,
 * characteristics and subscriber badge status. The varargs constructor fills only id, name and
 * description and leaves the rest null. The twelve-argument constructor fills every field.
 */
package com.nornerel.apps.mvprewards.models;

public class MVPMedal {
    private String medal_id, medal_name, medal_desc, medal_type, startDate, endDate,
    medal_status, medal_awardedUrl, medal_pendingUrl, medal_redeemedUrl, medal_characteristics,
            subscriberBadgeStatus;

    /**
     * Reads only the first three elements and ignores any extras. Fewer than three arguments
     * throws ArrayIndexOutOfBoundsException.
     */
    public MVPMedal(String... strings) {
        this.medal_id = strings[0];
        this.medal_name = strings[1];
        this.medal_desc = strings[2];
    }

    /**
     * badgeStatus is stored as subscriberBadgeStatus.
     */
    public MVPMedal(String id, String name, String desc, String type, String start, String end,
                    String status, String awardedUrl, String pendingUrl, String redeemedUrl,
                    String characteristics, String badgeStatus) {
        this.medal_id = id;
        this.medal_name = name;
        this.medal_desc = desc;
        this.medal_type = type;
        this.startDate = start;
        this.endDate = end;
        this.medal_status = status;
        this.medal_awardedUrl = awardedUrl;
        this.medal_pendingUrl = pendingUrl;
        this.medal_redeemedUrl = redeemedUrl;
        this.medal_characteristics = characteristics;
        this.subscriberBadgeStatus = badgeStatus;
    }

    public String getMedalId() {
        return medal_id;
    }

    public String getMedalName() {
        return medal_name;
    }

    public String getMedalDescription() {
        return medal_desc;
    }

    public String getMedalType() {
        return medal_type;
    }

    /**
     * Returns the status argument, which is separate from getSubscriberBadgeStatus.
     */
    public String getMedalStatus() {
        return medal_status;
    }

    public String getAwardedUrl() {
        return medal_awardedUrl;
    }

    public String getPendingUrl() {
        return medal_pendingUrl;
    }

    /**
     * Returns the redeemedUrl argument of the full constructor, or null after the varargs
     * constructor.
     */
    public String getRedeemUrl() {
        return medal_redeemedUrl;
    }

    public String getCharacteristics() {
        return medal_characteristics;
    }

    public String getSubscriberBadgeStatus() {
        return subscriberBadgeStatus;
    }
}
