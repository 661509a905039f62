package ui.clicks;

import android.view.View;

/**
 * A view click listener that ignores further clicks until the reset posted
 * to the clicked view has run.
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * This is static, so a click on any listener blocks all others until the posted reset runs.
     */
    public static boolean enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ClickResetter.reset);
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);

}
