package app.data.model;

/**
 * One secondary term of the "terms" setting (the fields of models/MVPTermsCondition). type holds
 * the item's enabled flag; the id, as a number, is the term type that picks its consent key.
 */
public class TermsItem {
    public String id;
    public String title;
    public String content;
    public int type;

    public TermsItem(String id, String title, String content, int enabled) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.type = enabled;
    }

    public String getId() {
        return id;
    }

    /**
     * Parses on every call and throws NumberFormatException when the id is not a plain integer.
     */
    public int getTermType() {
        return Integer.parseInt(id);
    }
}
