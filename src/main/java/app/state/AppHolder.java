/*
 * Holds a single static AppHolder reference, which is null until assigned.
 */
package app.state;

public class AppHolder {

    public static AppHolder instance;
}
