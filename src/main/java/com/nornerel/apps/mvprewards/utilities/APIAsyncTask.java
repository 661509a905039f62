/*
 * Runs one HTTP call off the main thread and hands the reply to an AsyncTaskListener under the
 * request's tag. execute takes the method and URL as its two parameters. doInBackground runs
 * doApi, which uses the static HttpsUrlConnection when ENVIRONMENT is "prod" and HttpUrlConnection
 * otherwise, then copies out the status code and body. onPostExecute then passes the body, passes
 * null, or calls LogoutListener.onLogout.
 */
package com.nornerel.apps.mvprewards.utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.nornerel.apps.mvprewards.interfaces.AsyncTaskListener;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class APIAsyncTask extends AsyncTask<String, Void, String> {
    private String method, api_url, token, requestTag, oauth = "";
    private AsyncTaskListener cb;
    private Context context;
    private JSONObject formObject;
    private boolean auth, isForm;
    /**
     * Written on the worker thread in doApi and read in onPostExecute, which AsyncTask runs on the
     * main thread afterwards; it stays 0 if the call throws before a code is read.
     */
    private int responseCode;

    LogoutListener listener;

    public APIAsyncTask(Context context, AsyncTaskListener cb){
        this.context = context;
        this.cb = cb;
    }

    public APIAsyncTask(AsyncTaskListener cb, Context context, boolean auth, String oauth, JSONObject formObject, boolean isForm, String requestTag, String token) {
        super();
        this.cb = cb;
        this.context = context;
        this.auth = auth;
        this.oauth = oauth;
        this.isForm = isForm;
        this.formObject = formObject;
        this.requestTag = requestTag;
        this.token = token;

        // The context must implement LogoutListener or this cast throws ClassCastException; the
        // other constructors leave listener null, so 401 and 419 replies reach cb as null instead
        // of logging out.
        listener = (LogoutListener) context;
    }

    public APIAsyncTask(AsyncTaskListener cb, Context context, boolean auth, JSONObject formObject, boolean isForm, String requestTag) {
        super();
        this.cb = cb;
        this.context = context;
        this.auth = auth;
        this.isForm = isForm;
        this.formObject = formObject;
        this.requestTag = requestTag;
    }

    @Override
    protected String doInBackground(String... params) {
        // Returning null here sends null straight to onPostExecute, which passes null to cb.
        if (params[0] == null && params[1] == null)
            return null;

        method = params[0];
        api_url = params[1];
        return doApi();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (result != null) {
            if (Constants.ENVIRONMENT.equalsIgnoreCase("prod")){
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    cb.onTaskComplete(requestTag, result);
                } else {
                    // On 401 or 419 with a listener, cb is not called at all; any other non-200
                    // code gives cb null.
                    if (listener != null && (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || responseCode == 419)) {
                        // invoke logout
                        listener.onLogout();
                    } else
                        cb.onTaskComplete(requestTag, null);
                }
            }else {
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    cb.onTaskComplete(requestTag, result);
                } else {
                    if (listener != null && (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || responseCode == 419)) {
                        // invoke logout
                        listener.onLogout();
                    } else
                        cb.onTaskComplete(requestTag, null);
                }
            }
        } else {
            // Reached when doApi caught an exception or the connection class held no body, such as
            // a non-200 reply that HttpUrlConnection stores as null.
            cb.onTaskComplete(requestTag, null);
        }
    }


    private String doApi() {
        try {
            Globals.message_log(5, "Establishing connection");

            // Both connection classes keep the reply in static fields, so tasks take turns on them.
            if (Constants.ENVIRONMENT.equalsIgnoreCase("prod")){
                synchronized (HttpsUrlConnection.class) {
                    if (oauth.equals(""))
                        HttpsUrlConnection.callApi(api_url, auth, method, formObject, isForm, "");
                    else
                        HttpsUrlConnection.callApi(api_url, auth, method, formObject, isForm, token, oauth);

                    // The code and body must be read before the lock is released, or another
                    // task's call could replace them first; non-200 bodies are returned too, so
                    // onPostExecute decides by responseCode.
                    responseCode = HttpsUrlConnection.getHttpResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        return HttpsUrlConnection.getResultData();
                    } else {
                        return HttpsUrlConnection.getResultData();
                    }
                }
            }else {
                synchronized (HttpUrlConnection.class) {
                    // An empty oauth picks the form with an empty token, so HttpUrlConnection
                    // sends no token header; otherwise it sends token and, when auth is true, an
                    // Authorization header of oauth, a space and token.
                    if (oauth.equals(""))
                        HttpUrlConnection.callApi(api_url, auth, method, formObject, isForm, "");
                    else
                        HttpUrlConnection.callApi(api_url, auth, method, formObject, isForm, token, oauth);

                    responseCode = HttpUrlConnection.getHttpResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        return HttpUrlConnection.getResultData();
                    } else {
                        return HttpUrlConnection.getResultData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Implemented by the context given to the 8-argument constructor; onLogout runs on the main
     * thread in place of the result callback.
     */
    public interface LogoutListener{
        void onLogout();
    }
}
