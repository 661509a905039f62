/*
 * Public, mutable holder of six strings for one item, each set from the constructor argument of
 * the same name, in order.
 */
package app.data.model;

public class ItemRecord {
    public String code;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String detail;
    public String link;

    public ItemRecord(String code, String title, String subtitle,
                      String imageUrl, String detail, String link) {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.detail = detail;
        this.link = link;
    }
}
