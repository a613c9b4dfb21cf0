/*
 * Stand-in for the AMap pick-up-spot SDK's label view (com.amap.pickupspot.ui.StrokeTextView; the
 * SDK is not served): a TextView that draws its text twice, first as an outline of the stroke
 * colour and width, then filled with the text colour.
 */
package com.amap.pickupspot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    private int strokeColor = Color.WHITE;
    private int strokeWidth;

    public StrokeTextView(Context context) {
        super(context);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && getLayout() != null) {
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        // TextView sets the paint to the text colour again before it draws the fill.
        super.onDraw(canvas);
    }
}
