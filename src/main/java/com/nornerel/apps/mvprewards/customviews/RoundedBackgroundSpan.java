/*
 * Draws the span's text as a pill, with its own background color, text color and text size, padded
 * by fixed dp amounts. getSize tells the layout how wide the pill is so that room is reserved.
 * draw then paints the rounded rectangle and the text inside it, using a copy of the paint so the
 * shared one stays unchanged.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.nornerel.apps.mvprewards.utilities.Globals;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private static final int CORNER_RADIUS = 50;
    private static final float PADDING_X = Globals.convertDpToPixel(10);
    private static final float PADDING_Y = Globals.convertDpToPixel(2);
    private static final float BASELINE_LIFT = Globals.convertDpToPixel(2);

    private int mBackgroundColor, mTextColor;
    private float mTextSize;

    public RoundedBackgroundSpan(int mBackgroundColor, int mTextColor, float mTextSize) {
        this.mBackgroundColor = mBackgroundColor;
        this.mTextColor = mTextColor;
        this.mTextSize = mTextSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint paintCopy = new Paint(paint);
        paintCopy.setTextSize(mTextSize);
        paintCopy.setColor(mBackgroundColor);
        float marginPx = Globals.convertDpToPixel(4);
        // Height is the text size plus 2dp of padding and 4dp of margin on each side. With each dp
        // taken as one pixel, top 0 and text size 30, rectBottom is 0+4+2+30+2+4 = 42.
        float rectBottom = top + marginPx + PADDING_Y + mTextSize + PADDING_Y + marginPx;
        RectF rect = new RectF(x, top, x + getTagWidth(text, start, end, paintCopy), rectBottom);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paintCopy);
        paintCopy.setColor(mTextColor);
        // The baseline sits above the pill's bottom by the padding, margin and lift. With the same
        // numbers, that is 42-2-4-2 = 34.
        canvas.drawText(text, start, end, x + PADDING_X, rectBottom - PADDING_Y - marginPx - BASELINE_LIFT, paintCopy);
    }

    private int getTagWidth(CharSequence text, int start, int end, Paint paint) {
        // The measured text width plus 10dp on each side, rounded to an int because getSize must
        // return one.
        return Math.round(PADDING_X + paint.measureText(text.subSequence(start, end).toString()) + PADDING_X);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Paint actualPaint = new Paint(paint);
        actualPaint.setTextSize(mTextSize);
        return getTagWidth(text, start, end, actualPaint);
    }
}
