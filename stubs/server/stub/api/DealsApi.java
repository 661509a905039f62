// Part of the API stand-in (see ApiServer): deals (issue 5).
package stub.api;

public class DealsApi {

    public static void register() {
    }
}
