/*
 * Holds one points or rebates entry as five or six strings, set once in a constructor and read
 * through getters.
 */
package com.nornerel.apps.mvprewards.models;

public class MVPPointsRebates {
    private String value;
    private String entry;
    private String type;
    private String partner;
    private String date;
    private String operationType;

    /**
     * operationType is left null here, so getOperationType returns null for entries built this
     * way.
     */
    public MVPPointsRebates(String val, String entry, String type, String partner, String date) {
        this.value = val;
        this.entry = entry;
        this.type = type;
        this.partner = partner;
        this.date = date;
    }

    /**
     * Same as the five-argument constructor but also records the operation type.
     */
    public MVPPointsRebates(String val, String entry, String type, String partner, String date, String operation) {
        this.value = val;
        this.entry = entry;
        this.type = type;
        this.partner = partner;
        this.date = date;
        this.operationType = operation;
    }

    /**
     * The value is returned as the stored string; no number is parsed here.
     */
    public String getValue() {
        return this.value;
    }

    public String getEntry() {
        return this.entry;
    }

    public String getType() {
        return this.type;
    }

    public String getPartner() {
        return this.partner;
    }

    public String getDate() {
        return this.date;
    }

    public String getOperationType() {
        return this.operationType;
    }
}
