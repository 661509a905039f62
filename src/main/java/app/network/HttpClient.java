/*
 * Performs one blocking HTTPS request per call and leaves its outcome in two static fields instead
 * of returning it. Both request methods open a connection with createConnection, add headers,
 * write a JSON or form-encoded body for POST only, then read the body of a 200 reply. Callers must
 * read responseCode and responseBody right after the call and keep other calls out until then, as
 * ApiRequestTask does by locking on this class.
 */
package app.network;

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
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpClient {
    /**
     * Shared by all callers; each request overwrites both, with responseBody null for non-200
     * codes except 419 in requestWithAuth.
     */
    public static int responseCode;
    public static String responseBody;

    public static void request(String url, boolean authorized, String method, JSONObject params,
                               boolean formData, String authToken)
            throws IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        HttpsURLConnection conn = createConnection(url);

        // authToken must not be null; an empty token, as ApiRequestTask passes, sends no token
        // header.
        if (!authToken.equals("")) {
            conn.setRequestProperty("token", authToken);
        }

        if (!authorized) {
            conn.addRequestProperty("Authorization", "");
        }

        // Only POST sends a body, so params may be null for other methods but not for POST.
        if (method.equalsIgnoreCase("POST")) {
            conn.setRequestProperty("Content-Type", formData ?
                    "application/x-www-form-urlencoded" : "application/json");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // Form mode turns params into key=value pairs; otherwise the JSON text is sent as is.
            writer.write(formData ? encodeForm(params) : params.toString());
            writer.flush();
            writer.close();
            os.close();
        }

        // Blocks until the reply status arrives or a timeout set in createConnection expires.
        int result = conn.getResponseCode();

        if (result == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder("");

            // readLine drops line breaks, so a body of "a", newline, "b" is stored as "ab". The
            // reader uses the platform default charset.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            responseCode = result;
            responseBody = sb.toString();
        } else {
            responseCode = result;
            responseBody = null;
        }
    }

    /**
     * Like request, but the "token" header carries authToken and, when authorized, Authorization
     * is authScheme, a space, then authToken.
     */
    public static void requestWithAuth(String url, boolean authorized, String method,
                                       JSONObject params, boolean formData,
                                       String authToken, String authScheme)
            throws IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        HttpsURLConnection conn = createConnection(url);

        if (!authToken.equals("")) {
            conn.setRequestProperty("token", authToken);
        }

        // When not authorized no Authorization header is added here, unlike request.
        if (authorized) {
            conn.addRequestProperty("Authorization", authScheme + " " + authToken);
        }

        if (method.equalsIgnoreCase("POST")) {
            conn.setRequestProperty("Content-Type", formData ?
                    "application/x-www-form-urlencoded" : "application/json");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(formData ? encodeForm(params) : params.toString());
            writer.flush();
            writer.close();
            os.close();
        }

        int result = conn.getResponseCode();
        BufferedReader br;
        String line;
        StringBuilder sb;

        if (result == HttpURLConnection.HTTP_OK) {
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            sb = new StringBuilder("");

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            responseCode = result;
            responseBody = sb.toString();
        } else if (result == 419) {
            // A 419 response may carry a body, read from the error stream, which is null when it
            // has none.
            InputStream err = conn.getErrorStream();
            // A missing error stream is replaced by an empty one, so the stored body is "" rather
            // than null.
            br = new BufferedReader(new InputStreamReader(err != null ? err : new ByteArrayInputStream(new byte[0])));

            sb = new StringBuilder("");

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            responseCode = result;
            responseBody = sb.toString();
        } else {
            responseCode = result;
            responseBody = null;
        }
    }

    /**
     * Joins URL-encoded pairs with "&" in the order keys() yields; {"a":"x y","b":1} gives
     * "a=x+y&b=1", and a JSON null is sent as the text "null".
     */
    public static String encodeForm(JSONObject params)
            throws UnsupportedEncodingException, JSONException {
        StringBuilder result = new StringBuilder();
        Iterator<String> keys = params.keys();

        // The flag puts "&" before every pair except the first, so an empty object gives an empty
        // string.
        for (boolean first = true; keys.hasNext(); ) {
            String key = keys.next();
            Object value = params.get(key);

            if (first) first = false;
            else result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * The cast fails with ClassCastException for a non-HTTPS URL; connect and read each time out
     * after 30000 ms.
     */
    public static HttpsURLConnection createConnection(String url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL connectionUrl = new URL(url);
        HttpsURLConnection conn = (HttpsURLConnection) connectionUrl.openConnection();
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);
        return conn;
    }
}
