// Part of the API stand-in (see ApiServer): login, registration, OTPs, password reset (issue 3).
package stub.api;

public class SignInApi {

    public static void register() {
    }
}
