package app.loading.indicator;

import android.animation.ValueAnimator;

public class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SpinnerDrawable drawable;

    public RotateUpdateListener(SpinnerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Expects a Float value, as from ofFloat(0, 360): the arc's current start angle. Both the
        // drawable and the host view are redrawn.
        drawable.sweepStart = (float) animation.getAnimatedValue();
        drawable.invalidateSelf();
        drawable.host.invalidate();
    }
}
