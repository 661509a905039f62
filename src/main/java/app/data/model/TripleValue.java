/*
 * Holds three public strings, null after the empty constructor; the other constructor skips its
 * first argument.
 */
package app.data.model;

public class TripleValue {
    public String first;
    public String second;
    public String third;

    public TripleValue() {
    }

    public TripleValue(String unused, String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
