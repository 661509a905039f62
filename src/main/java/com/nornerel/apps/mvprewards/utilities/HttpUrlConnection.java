package com.nornerel.apps.mvprewards.utilities;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an http core library;<br>
 * Handles http connection including authentication header and content type(data)
 * Supports GET and POST
 */
public final class HttpUrlConnection {
    private static String baseURL, resData;
    private Context context;
    private static int httpResponseCode;
    private static HttpURLConnection con;
    private static boolean isConnected;
    private static String className = HttpUrlConnection.class.getSimpleName();
    private String authUser, authPass;
    private Date date;
    private SimpleDateFormat sdf ;

    public HttpUrlConnection() {
    }

    /**
     * create class constructor
     * @param url
     */
    public HttpUrlConnection(String url)
    {
        baseURL = url;
    }

    /**
     * Method returns true if able to connect
     *
     * @param url specify url here
     * @return boolean
     */
    public static boolean connect(String url) {
        Globals.message_log(5, "Establishing connection to =>" + url);

        try {

            con = (HttpURLConnection) ( new URL(url).openConnection());
            con.setConnectTimeout(30 * 1000);
            con.connect();

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
                isConnected = true;
            else
                isConnected = false;

        } catch (IOException e) {
            isConnected = false;
            Globals.message_log(5, e.getMessage());
        } finally {
            if (con != null)
                con.disconnect();
        }

        return isConnected;
    }

    /**
     * Set the app context
     *
     * @param context pass the app context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Method to get the authentication header
     *
     * @return string
     */
    public static String getAuthentication(String authScheme, String token) {
        return authScheme + " " + token;
    }

    /**
     * Create a HttpUrlConnection to a specific url
     * Connection will not await more than five minutes
     *
     * @param url specify url here
     * @return HttpURLConnection
     * @throws IOException
     */
    private static HttpURLConnection httpURLConnection(String url) throws IOException {
        HttpURLConnection conn;
        conn = (HttpURLConnection) (new URL(url).openConnection());
        conn.setReadTimeout(300 * 1000); // Not finish within five minutes (300,000 milliseconds), time out.
        conn.setConnectTimeout(300 * 1000); // Connection timed out after five minutes.

        return conn;
    }

    /**
     * Creates an API call
     *
     * @param url        the URL where the post will transact
     * @param auth
     * @param method
     * @param isForm
     * @param token
     * @throws IOException
     * @throws
     */
    public static void callApi(String url, boolean auth, String method, JSONObject formObject, boolean isForm, String token) throws IOException, JSONException {
        Globals.message_log(5, "Connection established successfully.");
        Globals.message_log(5, "Authentication: " + auth);
        Globals.message_log(5, "Request Method: " + method);
        Globals.message_log(5, "Data: " + isForm);
        Globals.message_log(5, "Requesting for an API call URL= " + url);

        HttpURLConnection conn = httpURLConnection(url);

        if (!token.equals("")) {
            conn.setRequestProperty("token", token);
        }

        if (!auth) {
            conn.addRequestProperty("Authorization", "");
        }

        //  POST data entry
        if (method.equalsIgnoreCase("POST")) {
            Globals.message_log(5, method);

            if (isForm) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                conn.setRequestProperty("Content-Type", "application/json");
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter (os, "UTF-8"));

            if (isForm) {
                writer.write(getPostDataString(formObject));
            } else {
                writer.write(formObject.toString());
            }
            writer.flush();
            writer.close();
            os.close();
        }

        int responseCode = conn.getResponseCode();

        Globals.message_log(5, "HTTP response code: " + responseCode + " " + className);

        if (responseCode == HttpURLConnection.HTTP_OK) {

            Globals.message_log(5, "Connection okay...");

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String inputLine;
            StringBuilder connData = new StringBuilder("");

            while ((inputLine = in.readLine()) != null) {
                connData.append(inputLine);
            }

            in.close();
            setHttpResponseCode(responseCode);
            setResultData(connData.toString());
        } else {
            setHttpResponseCode(responseCode);
            resData = null;
        }
    }

    /**
     * Creates an API call
     *
     * @param url        the URL where the post will transact
     * @param auth       set this false if no authorization is required
     * @param method     POST or GET
     * @param formObject accepts a JSON object or just create using (new JSONObject)
     * @param isForm     passing false will set to application/json encoding typically used for login or registration endpoints where json is sent
     *
     * @throws IOException
     * @throws
     */
    public static void callApi(String url, boolean auth, String method, JSONObject formObject, boolean isForm, String token, String authScheme) throws IOException, JSONException {
        Globals.message_log(5, "Connection established successfully.");
        Globals.message_log(5, "Authentication: " + auth);
        Globals.message_log(5, "Request Method: " + method);
        Globals.message_log(5, "Data: " + isForm);
        Globals.message_log(5, "Requesting for an API call URL= " + url);

        HttpURLConnection conn = httpURLConnection(url);

        if (!token.equals("")) {
            conn.setRequestProperty("token", token);
        }

        if (auth) {
            conn.addRequestProperty("Authorization", getAuthentication(authScheme, token));
        }

        //  POST data entry
        if (method.equalsIgnoreCase("POST")) {
            Globals.message_log(5, method);

            if (isForm) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                conn.setRequestProperty("Content-Type", "application/json");
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter( new OutputStreamWriter (os, "UTF-8"));

            if (isForm) {
                writer.write(getPostDataString(formObject));
            } else {
                writer.write(formObject.toString());
            }
            writer.flush();
            writer.close();
            os.close();
        }


        int responseCode = conn.getResponseCode();

        Globals.message_log(5, "HTTP response code: " + responseCode + " " + className);

        if (responseCode == HttpURLConnection.HTTP_OK) {

            Globals.message_log(5, "Connection okay...");

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuilder connData = new StringBuilder("");

            while ((inputLine = in.readLine()) != null) {
                connData.append(inputLine);
            }

            in.close();
            setHttpResponseCode(responseCode);
            setResultData(connData.toString());
        } else if(responseCode == HttpURLConnection.HTTP_UNAUTHORIZED ){

            Globals.message_log(5, "Connection to 401 okay...");

            InputStream err = conn.getErrorStream(); // null when the reply has no body
            BufferedReader in = new BufferedReader(new InputStreamReader(err != null ? err : new ByteArrayInputStream(new byte[0])));
            String inputLine;
            StringBuilder connData = new StringBuilder("");

            while ((inputLine = in.readLine()) != null) {
                connData.append(inputLine);
            }

            in.close();
            setHttpResponseCode(responseCode);
            setResultData(connData.toString());
        }
        else if(responseCode == 419 ){

            Globals.message_log(5, "Connection to 419 okay...");

            InputStream err = conn.getErrorStream(); // null when the reply has no body
            BufferedReader in = new BufferedReader(new InputStreamReader(err != null ? err : new ByteArrayInputStream(new byte[0])));
            String inputLine;
            StringBuilder connData = new StringBuilder("");

            while ((inputLine = in.readLine()) != null) {
                connData.append(inputLine);
            }

            in.close();
            setHttpResponseCode(responseCode);
            setResultData(connData.toString());
        }else {
            setHttpResponseCode(responseCode);
            resData = null;
        }
    }

    /**
     * set the JSON value typically the JSON string to be used on JSONObject string constructor
     *
     * @param data specify data
     */
    private static void setResultData(String data) {
        resData = data;
    }

    /**
     * get the JSON value must be called after calling callApi
     *
     * @return String
     */
    public static String getResultData() {
        return resData;
    }

    /**
     * return the api's response code
     *
     * @return
     * @throws JSONException
     */
    public static String getResultCode() throws JSONException {
        JSONObject jsn = new JSONObject(getResultData());
        return jsn.getString("response_code");
    }

    /**
     * sets the user's http code
     *
     * @param response set http response code
     */
    private static void setHttpResponseCode(int response) {
        httpResponseCode = response;
    }

    /**
     * get the user's http code
     *
     * @return httpResponseCode
     */
    public static int getHttpResponseCode() {
        return httpResponseCode;
    }

    /**
     * Taking raw database date
     * rawDate store as date: yyyy-MM-dd HH:mm:ss
     * convert it into a readable format for users to understand
     * @param rawDate
     * @return returnDate
     * @throws ParseException
     */
    public String modifyDateLayout(String rawDate) throws ParseException {
        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rawDate);
        String attFormat = "MMMM dd, yyyy HH:mm";
        SimpleDateFormat dates = new SimpleDateFormat(attFormat); // import java.text, not java.sql
        String returnDate = dates.format(date);

        return returnDate;
    }

    /**
     * Converts JSONObject String into PostString
     * @param jsonObject
     * @return JSONPostString
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private static String getPostDataString(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = jsonObject.keys();
        while(itr.hasNext()){
            String key= itr.next();
            Object value = jsonObject.get(key);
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
