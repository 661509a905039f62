package app.loading.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import app.loading.callback.Callback;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

public class ResetEndListener extends AnimatorListenerAdapter {

    public final CircularProgressButton button;
    public final Callback callback;

    public ResetEndListener(CircularProgressButton button, Callback callback) {
        this.button = button;
        this.callback = callback;
    }

    /**
     * Restores the button after its reset animation: clickable again, morphing cleared, and the
     * text and the four relative drawables (start, top, end, bottom) saved when it started. The
     * optional callback runs last.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        button.setClickable(true);
        button.morphing = false;
        button.setText(button.savedText);
        Drawable[] drawables = button.savedDrawables;
        button.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
