/*
 * Fills a single-colour circle centred in the view, with a radius of half the smaller padded side.
 * setFillColor stores the colour and requests a redraw through postInvalidate, so it may be called
 * from any thread.
 */
package com.obtatro.efaceboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class SolidColorCircleView extends View {

    private int fillColor;

    public final int getFillColor() {
        return this.fillColor;
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        this.postInvalidate();
    }

    protected final void onDraw(Canvas canvas) {
        // For a 100 by 60 view with 10 pixels of padding on each side, the radius is min(80, 40) /
        // 2 = 20.
        float radius = (float) Math.min(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight(), this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2.0F;
        this.paint.setColor(this.fillColor);
        if (canvas != null) {
            canvas.drawCircle((float) this.getMeasuredWidth() / 2.0F, (float) this.getMeasuredHeight() / 2.0F, radius, this.paint);
        }

        super.onDraw(canvas);
    }

    private final Paint paint;

    public SolidColorCircleView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SolidColorCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolidColorCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.fillColor = -1;
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        this.paint = circlePaint;
    }
}
