/*
 * Single-method listener that ResetEndListener calls after a button's reset animation ends.
 */
package app.loading.callback;

public interface Callback {

    void onComplete();

}
