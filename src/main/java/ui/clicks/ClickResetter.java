package ui.clicks;

/**
 * Holds the Runnable that DebouncedClickListener posts to the clicked view.
 */
public final class ClickResetter {

    /**
     * Re-enables every DebouncedClickListener once the click that disabled them has been handled.
     */
    public static final Runnable reset = new Runnable() {
        @Override
        public void run() {
            DebouncedClickListener.enabled = true;
        }
    };
}
