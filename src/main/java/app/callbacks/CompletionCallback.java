/*
 * Single-method interface whose onComplete takes no arguments and returns nothing.
 */
package app.callbacks;

public interface CompletionCallback {
    void onComplete();
}
