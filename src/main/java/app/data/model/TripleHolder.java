/*
 * Holds three public strings; the constructor keeps its first, fourth and fifth arguments.
 */
package app.data.model;

public class TripleHolder {
    public String first;
    public String second;
    public String third;

    public TripleHolder(String first, String unused1, String unused2, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
