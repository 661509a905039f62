/*
 * Single-method interface whose onFailure takes no arguments and returns nothing.
 */
package app.callbacks;

public interface FailureCallback {
    void onFailure();
}
