// Part of the API stand-in (see ApiServer): a notification's read state; the list is
// getNotifications in DashboardApi.
package stub.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsApi {

    public static void register() {
        // Marks the notification campaignId as read by the member: {status, result}.
        ApiServer.routes.put("updateNotification", r -> {
            if (markRead(r.subscriber().getString("msisdn"), r.param("campaignId"))) {
                return ApiServer.reply(200, "result", "Notification marked as read.");
            }
            return ApiServer.reply(404, "error", "Unknown notification.");
        });
    }

    /** Marks the notification campaignId as read by the member; false when there is none. */
    static boolean markRead(String msisdn, String campaignId) throws JSONException {
        JSONArray all = ApiServer.data.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            JSONObject notification = all.getJSONObject(i);
            if (notification.getString("campaignId").equals(campaignId)) {
                JSONArray readBy = notification.getJSONArray("readBy");
                if (!readBy.toString().contains("\"" + msisdn + "\"")) {
                    readBy.put(msisdn);
                }
                return true;
            }
        }
        return false;
    }
}
