/*
 * Notification record of five strings, set once by its constructor with no setters. Content,
 * campaign id and sub-state are readable through getters.
 */
package com.nornerel.apps.mvprewards.models;

public class MVPNotification {
    private String content, startDate, endDate, campaignId, subState;

    public MVPNotification(String content, String startDate, String endDate,
                           String campaignId, String subState) {
        this.content = content;
        this.startDate = startDate;
        this.endDate = endDate;
        this.campaignId = campaignId;
        this.subState = subState;
    }

    public String getContent() {
        return content;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getSubState() {
        return subState;
    }
}
