/*
 * On each frame, copies the radius animator's float value into the drawable's radius. It then
 * invalidates the drawable and its host view, so the circle is redrawn at the new size.
 */
package app.loading.indicator;

import android.animation.ValueAnimator;

public class RippleRadiusListener implements ValueAnimator.AnimatorUpdateListener {

    public final RippleDrawable target;

    public RippleRadiusListener(RippleDrawable target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.radius = (float) animation.getAnimatedValue();
        target.invalidateSelf();
        target.view.invalidate();
    }
}
