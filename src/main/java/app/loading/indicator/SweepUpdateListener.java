package app.loading.indicator;

import android.animation.ValueAnimator;

public class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SpinnerDrawable drawable;

    public SweepUpdateListener(SpinnerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Expects a Float value, as from ofFloat(0, 360 - 2 * arcGap): the arc's current length.
        // Both the drawable and the host view are redrawn.
        drawable.sweepLength = (float) animation.getAnimatedValue();
        drawable.invalidateSelf();
        drawable.host.invalidate();
    }
}
