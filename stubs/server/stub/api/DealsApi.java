// Part of the API stand-in (see ApiServer): deals.
package stub.api;

public class DealsApi {

    public static void register() {
        // Every deal, as JSON text; each deal's category is itself JSON text of an array of names.
        ApiServer.routes.put("getAllDeals", r -> {
            r.subscriber();
            return ApiServer.reply(200, "result", ApiServer.data.getJSONArray("deals").toString());
        });
    }
}
