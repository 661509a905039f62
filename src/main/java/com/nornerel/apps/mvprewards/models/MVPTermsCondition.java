/*
 * Holds one terms-and-conditions entry, plus general and privacy texts that are set after
 * construction through the two setters.
 */
package com.nornerel.apps.mvprewards.models;

public class MVPTermsCondition {
    private String _id;
    private String _title;
    private String _content;
    private int _enabled;
    private String _gen;
    private String _privacy;

    /**
     * All strings stay null here, so a later getId call throws.
     */
    public MVPTermsCondition() {
    }

    public MVPTermsCondition(String id, String title, String content, int enabled) {
        this._id = id;
        this._title = title;
        this._content = content;
        this._enabled = enabled;
    }

    public void setGeneral(String gen) {
        this._gen = gen;
    }

    public void setPrivacy(String privacy) {
        this._privacy = privacy;
    }

    public String getGeneral() {
        return this._gen;
    }

    public String getPrivacy() {
        return this._privacy;
    }

    /**
     * The id is parsed on every call, so a null or non-numeric id throws NumberFormatException;
     * for example an id of "12" returns 12.
     */
    public int getId() {
        return Integer.parseInt(this._id);
    }

    public String getTitle() {
        return this._title;
    }

    public String getContent() {
        return this._content;
    }

    public int getEnabled() {
        return this._enabled;
    }
}
