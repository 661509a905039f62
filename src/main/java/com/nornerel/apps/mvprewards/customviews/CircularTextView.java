/*
 * Draws a TextView's text over a filled circle with a ring border: draw paints two concentric
 * circles and then the normal text on top. Colors come from string setters and the ring width from
 * a dp setter, all read at draw time.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {

    /**
     * Both colors stay 0, which Android treats as fully transparent, until their setters run.
     */
    public int strokeColor;
    public int solidColor;
    public float strokeWidth = 0.0f;


    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();
        // The larger side sets the circle size; e.g. 80x101 gives diameter 101 and, by integer
        // division, radius 50.
        int diameter = ((h > w) ? h : w);
        int radius = diameter/2;
        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, strokePaint);
        // The fill circle is strokeWidth pixels smaller, so only a ring of the stroke circle shows
        // around it; super.draw comes last so the text sits on top.
        canvas.drawCircle(radius, radius, radius-strokeWidth, circlePaint);
        super.draw(canvas);
    }

    public void setSolidColor(String color) //background color
    {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, leaving
        // the old color in place.
        this.solidColor = Color.parseColor(color);
    }

    public void setStrokeColor(String color) //border color
    {
        this.strokeColor = Color.parseColor(color);
    }

    /**
     * @param strokeWidthInDp: e.g. 2
     * */
    public void setStrokeWidth(int strokeWidthInDp)
    {
        // Converts dp to pixels; 2 dp at density 3.0 gives 6 px.
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        this.strokeWidth = strokeWidthInDp*scale;
    }
}
