/*
 * On each repeat of sweepAnimator, flips the spinner's reverse flag. When entering reverse, it
 * advances rotation by 2*arcGap and takes the result modulo 360, so 300 becomes 40. resetNeeded is
 * cleared on every repeat.
 */
package app.loading.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class RotationRepeatListener extends AnimatorListenerAdapter {

    public final SpinnerDrawable drawable;

    public RotationRepeatListener(SpinnerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        drawable.reverse = !drawable.reverse;
        if (drawable.reverse) {
            drawable.rotation += (drawable.arcGap * 2);
            drawable.rotation %= 360;
        }
        drawable.resetNeeded = false;
    }
}
