/*
 * On each frame, copies the fade animator's int value into the drawable's bitmapAlpha. It then
 * invalidates both the drawable and its host view, so the bitmap is redrawn at that opacity.
 */
package app.loading.indicator;

import android.animation.ValueAnimator;

public class RippleAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final RippleDrawable target;

    public RippleAlphaListener(RippleDrawable target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.bitmapAlpha = (int)animation.getAnimatedValue();
        target.invalidateSelf();
        target.view.invalidate();
    }
}
