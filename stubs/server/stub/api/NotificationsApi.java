// Part of the API stand-in (see ApiServer): a notification's read state; the list is
// getNotifications in DashboardApi.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsApi {

    public static void register() {
        // Marks the notification campaignId as read by the member: {status, result}.
        ApiServer.routes.put("updateNotification", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONArray all = ApiServer.data.getJSONArray("notifications");
            for (int i = 0; i < all.length(); i++) {
                JSONObject notification = all.getJSONObject(i);
                if (notification.getString("campaignId").equals(r.param("campaignId"))) {
                    JSONArray readBy = notification.getJSONArray("readBy");
                    if (!readBy.toString().contains("\"" + msisdn + "\"")) {
                        readBy.put(msisdn);
                    }
                    return ApiServer.reply(200, "result", "Notification marked as read.");
                }
            }
            return ApiServer.reply(404, "error", "Unknown notification.");
        });
    }
}
