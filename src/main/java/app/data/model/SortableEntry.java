/*
 * Entry of five public strings ordered by sortKey; the constructor keeps arguments two to five and
 * eight.
 */
package app.data.model;

public class SortableEntry implements Comparable {
    public String sortKey;
    public String label;
    public String description;
    public String amount;
    public String extra;

    public SortableEntry(String unused1, String sortKey, String label,
                         String description, String amount,
                         String unused2, String unused3, String extra) {
        this.sortKey = sortKey;
        this.label = label;
        this.description = description;
        this.amount = amount;
        this.extra = extra;
    }

    @Override
    public int compareTo(Object other) {
        SortableEntry o = (SortableEntry) other;
        return this.sortKey.compareTo(o.sortKey);
    }
}
