/*
 * Sends HTTPS requests and keeps each reply's status code and body in static fields, which callers
 * read through the getters afterwards. connect only checks that a URL answers with 200. Both
 * callApi variants build a connection through httpsURLConnection, optionally write a POST body,
 * then store the results. Each call overwrites httpResponseCode and resData, so results must be
 * read before the next call. getResultCode parses the stored body as JSON.
 */
package com.nornerel.apps.mvprewards.utilities;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for https URL connection from
 * the current application to the server HTTPS
 */
public final class HttpsUrlConnection {

    private static Context context;
    private static HttpsURLConnection con;
    private static boolean isConnected;
    private static int httpResponseCode;
    private static String baseUrl;

    /**
     * Returns true only when the server answers 200, and false when the URL can't be opened or
     * reached.
     */
    public static boolean connect(String url) {
        Globals.message_log(5, "Establishing connection to =>" + url);
        try {
            URL baseUrl = new URL(url);
            con = (HttpsURLConnection) baseUrl.openConnection();
            con.setConnectTimeout(30000);
            con.connect();
            // Only status 200 counts as connected; any other code, such as 301 or 404, gives
            // false.
            isConnected = con.getResponseCode() == HttpsURLConnection.HTTP_OK;
        } catch (IOException | ClassCastException e) {
            isConnected = false;
            Log.e("mvplog", e.getMessage());
        } finally {
            // Runs whether or not the request threw, so the connection is released on both paths.
            if (con != null)
                con.disconnect();
        }

        return isConnected;
    }

    /**
     * Joins with one space, so ("Bearer", "abc") gives "Bearer abc"; the seven-argument callApi
     * uses this for the Authorization header.
     */
    public static String getAuthentication(String key, String value) {
        return key + " " + value;
    }

    private static String className = "HttpUrlConnection";
    private static String resData;


    /**
     * Only configures the connection; the network exchange starts at getOutputStream or
     * getResponseCode. Both timeouts are 30000 ms, that is 30 seconds.
     */
    private static HttpsURLConnection httpsURLConnection(String url) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {

        URL requestUrl = new URL(url);
        HttpsURLConnection conn = (HttpsURLConnection) requestUrl.openConnection();
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);
        return conn;
    }

    /**
     * The token must not be null, because equals is called on it, and data must not be null for
     * POST. The request method is never set explicitly, so a POST comes from setDoOutput(true),
     * and any other reqMethod sends a plain GET.
     */
    public static void callApi(String path, boolean isNeedsAuthorize, String reqMethod, JSONObject data, boolean isUrlRequest, String token) throws IOException, JSONException, CertificateException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {

        Globals.message_log(5, "Connection established successfully.");

        Globals.message_log(5, "Requesting for an API call URL= "+path);

        HttpsURLConnection conn = httpsURLConnection(path);

        // The token goes in a custom "token" header only when it is non-empty.
        if(!token.equals(""))
            conn.setRequestProperty("token", token);

        // When authorization is not needed, an empty Authorization value is added instead of no
        // header.
        if(!isNeedsAuthorize)
            conn.addRequestProperty("Authorization", "");

        if(reqMethod.equalsIgnoreCase("POST")){

            Globals.message_log(5, reqMethod);


            // The Content-Type must match the body format chosen at the write below, form pairs or
            // raw JSON text.
            if(isUrlRequest)
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            else
                conn.setRequestProperty("Content-Type", "application/json");


            conn.setDoInput(true);
            // Turning on output is what makes the connection send a POST with a body.
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();

            BufferedWriter writer   = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            if(isUrlRequest)
                writer.write(getPostDataString(data));
            else
                writer.write(data.toString());

            // The whole body has to be written and closed before getResponseCode sends the
            // request.
            writer.flush();
            writer.close();
            os.close();

        }


        // This call sends the request, or completes it, and blocks until the status line arrives
        // or a timeout fires.
        int responseCode = conn.getResponseCode();

        Globals.message_log(5,"HTTP response code: " + responseCode + " "+className);

        if (responseCode == HttpsURLConnection.HTTP_OK) {

            Globals.message_log(5, "Connection okay...");

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line;

            StringBuilder post = new StringBuilder("");

            // readLine drops line terminators, so a body of "{", newline, "}" is stored as "{}".
            while ((line = in.readLine()) != null) {
                post.append(line);
            }

            in.close();

            HttpsUrlConnection.setHttpResponseCode(responseCode);
            HttpsUrlConnection.setResultData(post.toString());
            return;
        }
        HttpsUrlConnection.setHttpResponseCode(responseCode);
        // Clears any earlier body so getResultData returns null after a non-200 reply.
        resData=null;
    }

    /**
     * Same flow as the six-argument version, with two differences: when isNeedsAuthorize is set,
     * Authorization is authKey, a space, then token, and otherwise no Authorization header is
     * added; and a 419 reply also has its body stored.
     */
    public static void callApi(String path, boolean isNeedsAuthorize, String reqMethod, JSONObject data, boolean isUrlRequest, String token, String authKey) throws IOException, JSONException, CertificateException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {

        Globals.message_log(5, "Connection established successfully.");


        HttpsURLConnection conn = httpsURLConnection(path);

        if(!token.equals(""))
            conn.setRequestProperty("token", token);

        if(isNeedsAuthorize)
            conn.addRequestProperty("Authorization", getAuthentication(authKey, token));

        if(reqMethod.equalsIgnoreCase("POST")){

            Globals.message_log(5, reqMethod);


            if(isUrlRequest)
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            else
                conn.setRequestProperty("Content-Type", "application/json");


            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();

            BufferedWriter writer   = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            if(isUrlRequest)
                writer.write(getPostDataString(data));
            else
                writer.write(data.toString());

            writer.flush();
            writer.close();
            os.close();

        }


        int responseCode = conn.getResponseCode();

        Globals.message_log(5,"HTTP response code: " + responseCode + " "+className);

        if (responseCode == HttpsURLConnection.HTTP_OK) {

            Globals.message_log(5, "Connection okay...");

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line;

            StringBuilder post = new StringBuilder("");

            while ((line = in.readLine()) != null) {
                post.append(line);
            }

            in.close();

            HttpsUrlConnection.setHttpResponseCode(responseCode);
            HttpsUrlConnection.setResultData(post.toString());
            return;
        }

        else if(responseCode==419){

            Globals.message_log(5, "Connection to 419 okay...");

            // getInputStream throws for codes of 400 and above, so the 419 body is read from the
            // error stream, which is null when the reply has no body.
            InputStream err = conn.getErrorStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(err != null ? err : new ByteArrayInputStream(new byte[0])));

            String line;

            StringBuilder post = new StringBuilder("");

            while ((line = in.readLine()) != null) {
                post.append(line);
            }

            in.close();

            // A 419 reply is stored like a success, so callers must check getHttpResponseCode to
            // tell the two apart.
            HttpsUrlConnection.setHttpResponseCode(responseCode);
            HttpsUrlConnection.setResultData(post.toString());

            return;

        }

        // Any code other than 200 or 419 leaves only the status code and clears the body.
        HttpsUrlConnection.setHttpResponseCode(responseCode);
        resData=null;
    }

    private static void setResultData(String resultData){

        resData = resultData;
    }

    public static String getResultData(){

        return resData;
    }

    /**
     * Relies on a body stored by a successful callApi. It throws JSONException when that body is
     * not a JSON object or has no "response_code" key.
     */
    public static String getResultCode() throws JSONException {

        JSONObject jsonObject = new JSONObject(getResultData());
        return jsonObject.getString("response_code");

    }

    private static void setHttpResponseCode(int responseCode){
        httpResponseCode = responseCode;
    }

    public static int getHttpResponseCode(){

        return httpResponseCode;
    }

    /**
     * Reformats text in the "yyyy-MM-dd HH:mm:ss" pattern to a spelled-out month followed by "dd,
     * yyyy HH:mm", dropping the seconds. The month name follows the default locale, and input in
     * any other pattern throws ParseException.
     */
    public String modifyDateLayout(String inputDate) throws ParseException {

        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("MMMM dd, yyyy HH:mm").format(date);
    }

    /**
     * URL-encodes each key and value as UTF-8, so {"a":"x y","b":1} becomes "a=x+y&b=1". Pairs
     * follow the object's key iteration order, and an empty object gives "".
     */
    private static String getPostDataString(JSONObject params) throws JSONException, UnsupportedEncodingException {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while(itr.hasNext()){
            String key= itr.next();
            Object value = params.get(key);

            // The first pair gets no separator; every later pair is preceded by "&".
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }

        return result.toString();
    }

}
