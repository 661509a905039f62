/*
 * Draws a filled circle centred in its bounds that grows from 0 to half the bounds width, then
 * fades in a bitmap scaled to 60% of the bounds. start runs a 120 ms decelerating radius animator.
 * When that animator ends, RippleEndListener sets revealed and starts an 80 ms alpha animator from
 * 0 to 255. Both update listeners write fields that draw reads, then invalidate the drawable and
 * view. setBounds must come before start, because onBoundsChange sets maxRadius, the centre and
 * the scaled bitmap.
 */
package app.loading.indicator;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class RippleDrawable extends Drawable implements Animatable {

    /**
     * This view is invalidated on every animation frame together with the drawable itself.
     */
    public View view;
    public boolean started;
    public float centerX;
    public float centerY;
    public float radius;
    public float bitmapLeft;
    public float bitmapTop;
    public Bitmap bitmap;
    public ValueAnimator animator;
    /**
     * Ranges over 0..255 and is applied through bitmapPaint only once revealed is true.
     */
    public int bitmapAlpha;
    public boolean revealed;

    public RippleDrawable(View view, int rippleColor, Bitmap bitmap) {
        this.view = view;
        this.started = false;
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(rippleColor);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(Color.TRANSPARENT);
        this.bitmap = bitmap;
        bitmapAlpha = 0;
        radius = 0;
    }

    public float maxRadius;
    public Paint circlePaint;
    public Paint bitmapPaint;

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        if (revealed) {
            bitmapPaint.setAlpha(bitmapAlpha);
            canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, bitmapPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        // The bitmap fades in once the circle has grown to full size
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);
        alphaAnimator.setDuration(80L);
        alphaAnimator.addUpdateListener(new RippleAlphaListener(this));
        // maxRadius stays 0 until bounds are set, and in that case the circle never grows.
        animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(120L);
        animator.addUpdateListener(new RippleRadiusListener(this));
        animator.addListener(new RippleEndListener(this, alphaAnimator));
        // started is set before the animator runs, so a second start call returns early.
        started = true;
        animator.start();
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        // Animator.cancel also delivers onAnimationEnd, so RippleEndListener still reveals the
        // bitmap and starts the fade.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return started;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 0,0,200,100 give a 120x60 bitmap at offset 40,20, maxRadius 100 and
        // centre 100,50.
        int scaledWidth = (int)((bounds.right - bounds.left) * 0.6);
        int scaledHeight = (int) ((bounds.bottom - bounds.top) * 0.6);
        bitmapLeft = (bounds.right - bounds.left - scaledWidth) / 2;
        bitmapTop = (bounds.bottom - bounds.top - scaledHeight) / 2;
        bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        // This uses integer division, so a width of 201 gives a maxRadius of 100.
        maxRadius = (bounds.right - bounds.left) / 2;
        centerX = (bounds.right + bounds.left) / 2;
        centerY = (bounds.bottom + bounds.top) / 2;
    }
}
