/*
 * Draws a span's text as a pill, with a rounded rectangle in the background color and the text in
 * its own color and size over it. Both getSize and draw measure through measureWidth, using a copy
 * of the paint set to the span's text size, so the width reserved in the line matches the width
 * drawn. The padding constants are converted from dp once, when the class loads.
 */
package app.dialogs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import app.network.AppUtils;

public class RoundedLabelSpan extends ReplacementSpan {

    public int backgroundColor;
    public int textColor;
    public float textSize;

    public final static float horizontalPadding = AppUtils.dpToPx(10);
    public final static float strokePadding = AppUtils.dpToPx(2);
    public final static float bottomPadding = AppUtils.dpToPx(2);

    public RoundedLabelSpan(int backgroundColor, int textColor, float textSize) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    /**
     * The width is the text's measured width plus horizontal padding on both sides, then rounded;
     * for example, 80 px of text at density 2.0 gives 80 + 20 + 20 = 120.
     */
    public final int measureWidth(CharSequence text, int start, int end, Paint paint) {
        float desiredWidth = paint.measureText(text.subSequence(start, end).toString());
        return Math.round(desiredWidth + horizontalPadding + horizontalPadding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is copied so that the size and color changes below do not reach the rest of
        // the line's text.
        Paint myPaint = new Paint(paint);
        myPaint.setTextSize(this.textSize);

        myPaint.setColor(this.backgroundColor);
        float strokeTopPadding = AppUtils.dpToPx(4);

        // The pill runs down from the line top, with 4 dp and 2 dp above and below the text size;
        // the line's own bottom is not used.
        float drawBottom = top + strokeTopPadding + strokePadding + this.textSize + strokePadding + strokeTopPadding;

        RectF rect = new RectF(x, top, x + measureWidth(text, start, end, myPaint), drawBottom);
        canvas.drawRoundRect(rect, 50.0f, 50.0f, myPaint);

        myPaint.setColor(this.textColor);
        // The stroke padding and the bottom padding are both 2 dp, so the baseline works out to
        // top + 4 dp + 2 dp + textSize.
        canvas.drawText(text, start, end, x + horizontalPadding, drawBottom - strokePadding - strokeTopPadding - bottomPadding, myPaint);

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint myPaint = new Paint(paint);
        myPaint.setTextSize(this.textSize);
        return measureWidth(text, start, end, myPaint);
    }


}
