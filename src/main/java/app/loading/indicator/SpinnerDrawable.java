/*
 * Draws a stroked arc that spins and stretches, or a fixed arc from the top when percent is within
 * 0..100. Two infinite animators play together in animatorSet: rotateAnimator over 0..360 every 2
 * s, and sweepAnimator over 0..260 every 0.7 s. RotationRepeatListener flips reverse on each sweep
 * repeat, which switches draw between two arc shapes. draw combines rotation, sweepStart and
 * sweepLength into the arc's start and length. setBounds must run before drawing so that arcBounds
 * is set.
 */
package app.loading.indicator;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class SpinnerDrawable extends Drawable implements Animatable {

    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public static final Interpolator accelerateInterpolator =  new AccelerateDecelerateInterpolator();
    /**
     * Degrees left open between the arc ends; sweepAnimator's range is 360 - 2*50 = 260.
     */
    public static final Float arcGap = 50f;

    public final RectF arcBounds = new RectF();
    public ValueAnimator rotateAnimator;
    public ValueAnimator sweepAnimator;
    public ValueAnimator extraAnimator;
    public AnimatorSet animatorSet;

    public View host;
    public Paint paint;
    public float strokeWidth;
    public float sweepStart;
    public float sweepLength;
    public float rotation;

    public boolean reverse;
    public boolean running;
    public boolean resetNeeded;

    /**
     * The default of -1 is outside 0..100, which selects the spinning arc.
     */
    public int percent = -1;
    /**
     * Sweep in degrees used only while percent is within range.
     */
    public float angle;

    public SpinnerDrawable(View host, float strokeWidth, int strokeColor) {
        this.host = host;
        this.strokeWidth = strokeWidth;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(strokeColor);
        rotateAnimator =  ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.setInterpolator(linearInterpolator);
        rotateAnimator.setDuration(2000L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(new RotateUpdateListener(this));
        sweepAnimator = ValueAnimator.ofFloat(0f, 360f  - arcGap * 2);
        sweepAnimator.setInterpolator(accelerateInterpolator);
        sweepAnimator.setDuration(700L);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addListener(new RotationRepeatListener(this));
        sweepAnimator.addUpdateListener(new SweepUpdateListener(this));
        resetNeeded = true;
        animatorSet = new AnimatorSet();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        animatorSet.playTogether(rotateAnimator, sweepAnimator);
        animatorSet.start();
        // extraAnimator is optional; it starts with the set only if it is not already running.
        if (extraAnimator != null && !extraAnimator.isRunning()) {
            extraAnimator.start();
        }
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // cancel stops both animators; a later start plays them together again from the beginning.
        animatorSet.cancel();
    }


    @Override
    public void draw(Canvas canvas) {
        float start = sweepStart - rotation;
        float sweep = sweepLength;
        // A percent in 0..100 draws a fixed arc from the top instead of the spinning one
        if (percent >= 0 && percent <= 100) {
            start = -90;
            sweep = angle;
        } else if (!reverse) {
            start += sweep;
            sweep = 360 - sweep - arcGap;
        } else {
            // Reverse mode draws sweepLength plus the gap, so 100 becomes 150.
            sweep += arcGap;
        }

        canvas.drawArc(arcBounds, start, sweep, false, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets by half the stroke plus 0.5 so the stroke stays inside the bounds. Bounds 0..100
        // with stroke 8 give 4.5..95.5, which paints 0.5..99.5.
        arcBounds.left = bounds.left + strokeWidth / 2f + .5f;
        arcBounds.right = bounds.right - strokeWidth / 2f - .5f;
        arcBounds.top = bounds.top + strokeWidth / 2f + .5f;
        arcBounds.bottom = bounds.bottom - strokeWidth / 2f - .5f;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
