/*
 * Holds a fixed one-element int array as a shared static constant.
 */
package app.ui.listeners;

public final class StyleAttrs {
    public static final int[] styleableAttrs = {2130969260};
}
