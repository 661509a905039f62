// Stand-in for the unavailable library br.com.simplepass:loading-button-android: only what the app calls.
package br.com.simplepass.loading_button_lib.customViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import app.loading.button.ResetEndListener;
import app.loading.button.WidthAnimListener;
import app.loading.indicator.RippleDrawable;
import app.loading.indicator.SpinnerDrawable;

/**
 * A button that, while its work runs, shrinks to a square of its height and shows a spinning arc
 * in place of its text; revertAnimation grows it back and restores text and drawables.
 */
public class CircularProgressButton extends Button {

    /** The spinning arc, made on the first startAnimation. */
    public SpinnerDrawable progressDrawable;
    /** The done-state drawable; no call the app makes shows a done state, so it stays null. */
    public RippleDrawable revealDrawable;

    /** True from startAnimation until the revert animation has ended. */
    public boolean morphing;
    public CharSequence savedText;
    public Drawable[] savedDrawables;
    public int savedWidth;
    public int savedLayoutWidth;
    public ValueAnimator morphAnimator;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saves text, drawables and width, makes the button unclickable and starts the spinner while
     * the width shrinks to the height. A second call before revertAnimation does nothing.
     */
    public void startAnimation() {
        if (morphing) {
            return;
        }
        morphing = true;
        savedText = getText();
        savedDrawables = getCompoundDrawablesRelative();
        savedWidth = getWidth();
        savedLayoutWidth = getLayoutParams().width;

        setClickable(false);
        setText(null);
        setCompoundDrawablesRelative(null, null, null, null);

        morphAnimator = ValueAnimator.ofInt(savedWidth, getHeight());
        morphAnimator.addUpdateListener(new WidthAnimListener(this));
        morphAnimator.start();

        if (progressDrawable == null) {
            float strokeWidth = 3 * getResources().getDisplayMetrics().density;
            progressDrawable = new SpinnerDrawable(this, strokeWidth, getCurrentTextColor());
        }
        progressDrawable.start();
        invalidate();
    }

    /**
     * Stops the spinner and grows the button back to its saved width; at the end ResetEndListener
     * restores text, drawables and clickability. Does nothing unless startAnimation ran.
     */
    public void revertAnimation() {
        if (!morphing) {
            return;
        }
        if (morphAnimator != null) {
            morphAnimator.cancel();
        }
        if (progressDrawable != null) {
            progressDrawable.stop();
        }

        ValueAnimator widthAnimator = ValueAnimator.ofInt(getWidth(), savedWidth);

        widthAnimator.addUpdateListener(new WidthAnimListener(this));
        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to the layout's own width (e.g. match_parent) rather than fixed pixels.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = savedLayoutWidth;
                setLayoutParams(layoutParams);
            }
        });
        widthAnimator.addListener(new ResetEndListener(this, null));
        widthAnimator.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDrawable != null && progressDrawable.isRunning()) {
            // A square centred in the button, as high as the space inside its paddings.
            int size = Math.min(getWidth(), getHeight() - getPaddingTop() - getPaddingBottom());
            if (size > 0) {
                int left = (getWidth() - size) / 2;
                int top = (getHeight() - size) / 2;
                progressDrawable.setBounds(left, top, left + size, top + size);
                progressDrawable.draw(canvas);
            }
        }
    }
}
