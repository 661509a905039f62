// Part of the API stand-in (see ApiServer): profile, password and terms updates (issue 10).
package stub.api;

public class ProfileApi {

    public static void register() {
    }
}
