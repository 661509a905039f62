/*
 * Plain holder of a record's text fields plus two int counters, all public and mutable. Three long
 * positional constructors share one argument order and differ only in trailing ints, while a short
 * form sets only name, code, type, reference and count. Fields a constructor does not set stay
 * null, or 0 for the ints.
 */
package app.data.model;

public class DetailRecord {
    public String name;
    public String code;
    public String detail;
    public String description;
    public String reference;
    public String type;
    public String imageUrl;
    public String status;
    public int points;
    public int count;

    /**
     * Leaves every field null and both ints 0, for callers that assign fields directly.
     */
    public DetailRecord() {
    }

    /**
     * Argument order differs from field order: reference comes third and detail fifth. Of the four
     * trailing ints only the first is kept, as points; count stays 0.
     */
    public DetailRecord(String name, String code, String reference,
                        String description, String detail, String unused1,
                        String type, String unused2, String imageUrl,
                        String unused3, String unused4, String status,
                        String unused5, int points,
                        int unused6, int unused7, int unused8) {
        this.name = name;
        this.code = code;
        this.reference = reference;
        this.description = description;
        this.detail = detail;
        this.type = type;
        this.imageUrl = imageUrl;
        this.status = status;
        this.points = points;
    }

    /**
     * Same mapping as the longer form, with points and count left at 0.
     */
    public DetailRecord(String name, String code, String reference,
                        String description, String detail, String unused1,
                        String type, String unused2, String imageUrl,
                        String unused3, String unused4, String status,
                        String unused5) {
        this.name = name;
        this.code = code;
        this.reference = reference;
        this.description = description;
        this.detail = detail;
        this.type = type;
        this.imageUrl = imageUrl;
        this.status = status;
    }

    /**
     * Keeps points from the last argument; count stays 0.
     */
    public DetailRecord(String name, String code, String reference,
                        String description, String detail, String unused1,
                        String type, String unused2, String imageUrl,
                        String unused3, String unused4, String status,
                        String unused5, int points) {
        this.name = name;
        this.code = code;
        this.reference = reference;
        this.description = description;
        this.detail = detail;
        this.type = type;
        this.imageUrl = imageUrl;
        this.status = status;
        this.points = points;
    }

    public DetailRecord(String name, String code, String type,
                        String reference, int count) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.reference = reference;
        this.count = count;
    }
}
