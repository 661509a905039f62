// Part of the API stand-in (see ApiServer): dashboard details, notifications, badges and gifts (issues 4, 6, 11).
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardApi {

    public static void register() {
        // The notifications, each with the member's read state: subState "0" unread, "1" read.
        ApiServer.routes.put("getNotifications", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONArray all = ApiServer.data.getJSONArray("notifications");
            JSONArray result = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject notification = new JSONObject(all.getJSONObject(i).toString());
                boolean read = notification.getJSONArray("readBy").toString().contains("\"" + msisdn + "\"");
                notification.remove("readBy");
                result.put(notification.put("subState", read ? "1" : "0"));
            }
            return ApiServer.reply(200, "result", result.toString());
        });
    }
}
