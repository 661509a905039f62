// Stand-in for the loyalty portal's API (https://portal.loyalty-hub.example/api/), which can't be
// had here. It listens on port 443 of the address that -Djdk.net.hosts.file=stubs/hosts gives the
// portal's host (this machine), with the self-signed certificate in keystore.p12, which the JVM
// trusts through truststore.p12. State
// lives in memory, seeded from seed.json; each endpoint group registers its routes here.
package stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    public static final String DIR = System.getProperty("stub.dir", "stubs/server");
    public static final String HOST = "portal.loyalty-hub.example";
    /** Kept in the system properties, so a later class loader (a new Robolectric sandbox) finds and stops it. */
    public static final String RUNNING = "stub.api.server";

    /** The whole state: the seed's objects, changed by the endpoints. */
    public static JSONObject data;
    public static final Map<String, Endpoint> routes = new HashMap<>();

    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** An answer with an HTTP status other than 200, such as 419 for a token with no session. */
    public static class HttpError extends Exception {
        public final int code;

        public HttpError(int code) {
            this.code = code;
        }
    }

    public static class Request {
        public Map<String, String> params = new HashMap<>();
        public String authorization;

        public String param(String name) {
            return params.get(name);
        }

        /** The subscriber whose session token the request carries, else HTTP 419 (session expired). */
        public JSONObject subscriber() throws Exception {
            String token = authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
            JSONObject sessions = data.getJSONObject("sessions");
            if (token == null || !sessions.has(token)) {
                throw new HttpError(419);
            }
            return ApiServer.subscriber(sessions.getString(token));
        }
    }

    /** Gives fresh seed data and starts the server, stopping the one a previous call left running. */
    public static synchronized void start() throws Exception {
        reset();
        if (routes.isEmpty()) {
            routes.put("v3/getSettings", r -> reply(200, "result", data.getJSONObject("settings")
                    .has(r.param("fieldName")) ? new JSONObject().put(r.param("fieldName"),
                    data.getJSONObject("settings").get(r.param("fieldName"))).toString() : "{}"));
            SignInApi.register();
            DashboardApi.register();
            DealsApi.register();
            RedeemApi.register();
            CouponsApi.register();
            PartnersApi.register();
            ProfileApi.register();
            NotificationsApi.register();
        }
        Object previous = System.getProperties().get(RUNNING);
        if (previous != null) {
            ((HttpServer) previous).stop(0);
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR + "/keystore.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ApiServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    public static synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "seed.json")), StandardCharsets.UTF_8));
        data.put("sessions", new JSONObject());
        RedeemApi.purchases = 0;
    }

    public static void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String body = "";
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/api/") && path.matches("(?i).*\\.(png|jpe?g|gif)")) {
            // Every picture on the portal's host (logos, slides, banners, the card's codes) is this placeholder.
            byte[] image = Files.readAllBytes(Paths.get(DIR, "placeholder.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        try {
            Endpoint endpoint = path.startsWith("/api/") ? routes.get(path.substring(5)) : null;
            if (endpoint == null) {
                code = 404;
            } else {
                Request request = new Request();
                request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
                decode(exchange.getRequestURI().getRawQuery(), request.params);
                decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
                synchronized (ApiServer.class) {
                    body = String.valueOf(endpoint.handle(request));
                }
            }
        } catch (HttpError e) {
            code = e.code;
            body = "{\"status\":" + code + "}";
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void decode(String form, Map<String, String> into) throws JSONException {
        if (form == null || form.isEmpty()) {
            return;
        }
        if (form.startsWith("{")) {
            // A JSON body (the app posts some forms as JSON): its fields are read like a form's.
            JSONObject json = new JSONObject(form);
            for (java.util.Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                into.put(name, json.get(name).toString());
            }
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** {"status": status, key: value}, the shape the app parses. */
    public static JSONObject reply(int status, String key, Object value) throws JSONException {
        return new JSONObject().put("status", status).put(key, value);
    }

    /** {status, success false, error: JSON text of the message by field}. */
    public static JSONObject failure(int status, String field, String message) throws JSONException {
        return reply(status, "error", new JSONObject().put(field, message).toString()).put("success", false);
    }

    /** The entry of data's list key (offers, gifts, badges) with this id, or null. */
    public static JSONObject find(String key, String id) throws JSONException {
        JSONArray all = data.getJSONArray(key);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The subscriber with this msisdn (63 and ten digits), or null. */
    public static JSONObject subscriber(String msisdn) throws JSONException {
        JSONArray subscribers = data.getJSONArray("subscribers");
        for (int i = 0; i < subscribers.length(); i++) {
            if (subscribers.getJSONObject(i).getString("msisdn").equals(msisdn)) {
                return subscribers.getJSONObject(i);
            }
        }
        return null;
    }
}
