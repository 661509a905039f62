/*
 * Receives a request tag and a result string; ApiRequestTask passes null on failure.
 */
package app.callbacks;

public interface ResultCallback {
    void onResult(String requestTag, String result);
}
