// Part of the API stand-in (see ApiServer): coupons and their validation (issue 8).
package stub.api;

public class CouponsApi {

    public static void register() {
    }
}
