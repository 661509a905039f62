/*
 * Animator update listener that sets a CircularProgressButton's height to each animated value.
 */
package app.loading.button;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

public class HeightAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressButton button;

    public HeightAnimListener(CircularProgressButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // This needs an int animator such as ValueAnimator.ofInt, because the cast fails on any
        // other value type.
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.height = val;
        // Passing the params back through setLayoutParams requests a new layout; changing the
        // object alone would not.
        button.setLayoutParams(layoutParams);
    }
}
