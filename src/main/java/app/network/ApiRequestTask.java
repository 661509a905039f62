/*
 * Runs one HTTP call off the main thread through HttpClient and reports it on the main thread.
 * execute takes the method and URL as two Strings; doInBackground stores them, sends the request
 * under a lock on HttpClient and copies out its static reply fields, and onPostExecute routes the
 * outcome: a 200 body goes to the ResultCallback, a body with code 401 or 419 goes to the
 * SessionListener, and anything else gives the callback null with the same requestTag.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Arrays;

import org.json.JSONObject;

import app.callbacks.ResultCallback;

public class ApiRequestTask extends AsyncTask {
    public ResultCallback callback;
    public SessionListener listener;
    public JSONObject payload;
    public String requestTag;
    public String authToken;
    public String method;
    public String url;
    /**
     * Empty by default, which makes doInBackground use HttpClient.request; the second constructor
     * sets it.
     */
    public String authScheme = "";
    public boolean authorized;
    public boolean withForm;
    public int responseCode;

    /**
     * Leaves listener null and authScheme empty, so calls go through HttpClient.request.
     */
    public ApiRequestTask(ResultCallback callback, Context context, boolean authorized,
                          JSONObject payload, boolean withForm, String requestTag) {
        this.callback = callback;
        this.authorized = authorized;
        this.withForm = withForm;
        this.payload = payload;
        this.requestTag = requestTag;
    }

    /**
     * The context must implement SessionListener, or the cast below throws ClassCastException.
     */
    public ApiRequestTask(ResultCallback callback, Context context, boolean authorized,
                          String authScheme, JSONObject payload, boolean withForm,
                          String requestTag, String authToken) {
        this.callback = callback;
        this.authorized = authorized;
        this.authScheme = authScheme;
        this.withForm = withForm;
        this.payload = payload;
        this.requestTag = requestTag;
        this.authToken = authToken;
        this.listener = (SessionListener) context;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Every execute argument must be a String, or the copy throws ArrayStoreException; fewer
        // than two throws ArrayIndexOutOfBoundsException.
        String[] args = Arrays.copyOf(objects, objects.length, String[].class);
        String result = null;
        if (args[0] != null || args[1] != null) {
            this.method = args[0];
            this.url = args[1];

            try {
                // HttpClient keeps the reply in static fields, so calls from several tasks take turns.
                synchronized (HttpClient.class) {
                    // An empty scheme selects the plain request; any other value goes through
                    // requestWithAuth.
                    if (authScheme.equals("")) {
                        HttpClient.request(url, authorized, method,
                                payload, withForm, "");
                    } else {
                        HttpClient.requestWithAuth(url, authorized, method,
                                payload, withForm, authToken, authScheme);
                    }
                    // Read inside the lock so another task cannot overwrite the static reply
                    // before it is copied.
                    result = HttpClient.responseBody;
                    responseCode = HttpClient.responseCode;
                }
            } catch (Exception e) {
                // An exception leaves result null, so onPostExecute hands the callback null.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Object o) {
        String result = (String) o;
        super.onPostExecute(result);

        try {
            if (result != null) {
                // Example: requestWithAuth keeps a body for 419, possibly empty, so that reply
                // arrives non-null and goes to the listener.
                if (responseCode == 200) {
                    callback.onResult(requestTag, result);
                } else if (responseCode == 401 ||
                        responseCode == 419) {
                    listener.onSessionExpired();
                } else {
                    callback.onResult(requestTag, null);
                }
            } else {
                callback.onResult(requestTag, null);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public interface SessionListener {
        void onSessionExpired();
    }
}
