/*
 * Links the ripple's two phases. When the radius animator ends, it marks the drawable revealed so
 * draw paints the bitmap, then starts the stored alpha animator. revealed must be true before the
 * fade starts, or its frames would not appear.
 */
package app.loading.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class RippleEndListener extends AnimatorListenerAdapter {

    public final RippleDrawable drawable;
    public final ValueAnimator animator;

    public RippleEndListener(RippleDrawable drawable, ValueAnimator animator) {
        this.drawable = drawable;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        drawable.revealed = true;
        animator.start();
    }
}
