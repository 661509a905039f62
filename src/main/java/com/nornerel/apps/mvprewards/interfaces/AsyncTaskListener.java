/*
 * Callback that receives a request tag and a result string when a task completes.
 */
package com.nornerel.apps.mvprewards.interfaces;

public interface AsyncTaskListener {
    void onTaskComplete(String requestTag, String result);
}
