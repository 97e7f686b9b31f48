/*
 * Draws a half-ring gauge, a stroked upper semicircle whose centre sits on the bottom padding
 * line. It draws the ring first in the background colour and then in coloured segments, one per
 * entry of values. Each segment spans value/maxValue of 180 degrees, running clockwise from nine
 * o'clock to three o'clock, with colours taken from fillColors in turn. The last entry's segment
 * is stretched to close the half ring. Changing maxValue or values redraws through postInvalidate;
 * new colours or a new ring width apply at the next draw.
 */
package com.obtatro.efaceboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public final class HalfRingChartView extends View {

    private int maxValue = 100;
    private int[] fillColors = new int[]{Color.RED};
    private int[] values;

    public final int getMaxValue() {
        return this.maxValue;
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        this.postInvalidate();
    }

    public final int[] getFillColors() {
        return this.fillColors;
    }

    public final void setFillColors(int[] fillColors) {
        this.fillColors = fillColors;
    }

    public final float getRingWidth() {
        return this.ringWidth;
    }

    public final void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }

    public final int[] getValues() {
        return this.values;
    }

    public final void setValues(int[] values) {
        this.values = values;
        this.postInvalidate();
    }

    protected final void onDraw(Canvas canvas) {
        // Set on every draw so a width passed to setRingWidth takes effect.
        this.paint.setStrokeWidth(this.ringWidth);
        // The stroke is centred on the arc path, so subtracting ringWidth keeps half a stroke
        // inside each edge. Height is doubled because a half ring needs only one radius of height.
        // For a 400 by 220 view without padding and a 12 pixel ring, the radius is min(388, 416) /
        // 2 = 194.
        float width = (float) Math.min(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight() - this.ringWidth, (this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom() - this.ringWidth) * (float) 2) / 2.0F;
        // The circle's centre is the horizontal middle of the view on the bottom padding line, so
        // only the upper half of the circle falls inside the view.
        this.arcBounds.set((float) (this.getMeasuredWidth() / 2) - width, (float) this.getMeasuredHeight() - width - (float) this.getPaddingBottom(), (float) (this.getMeasuredWidth() / 2) + width, (float) this.getMeasuredHeight() + width - (float) this.getPaddingBottom());
        this.paint.setColor(this.backgroundColor);
        if (canvas != null) {
            canvas.drawArc(this.arcBounds, 180.0F, 180.0F, false, this.paint);
        }

        // A zero or negative maximum would divide by zero below, so only the background ring is
        // drawn.
        if (this.maxValue <= 0) {
            return;
        }

        int[] currentValues = this.values;
        if (currentValues != null) {
            int i = 0;
            float startaAngle = 180.0F;
            float sweepAngle = 0.0F;
            int count = currentValues.length;

            for (int index = 0; index < count; ++index) {
                int value = currentValues[index];
                int colorIndex = i++;
                if (value != 0 && startaAngle < 360.0F) {
                    this.paint.setColor(this.fillColors[colorIndex % this.fillColors.length]);
                    // With maxValue 100, a value of 50 sweeps 90 degrees.
                    sweepAngle = (float) value * 180.0F / (float) this.maxValue;
                    if (startaAngle + sweepAngle > 360.0F) {
                        sweepAngle = 360.0F - startaAngle;
                    } else {
                        // the last segment fills the rest of the half ring
                        int[] latestValues = this.values;
                        // The test is on the entry's position, so a zero last value is skipped and
                        // any gap before 360 stays in the background colour. For values {30, 20}
                        // and maxValue 100, the first segment covers 180 to 234. The second,
                        // instead of 36 degrees, then runs from 234 to 360.
                        if (latestValues != null && colorIndex == latestValues.length - 1) {
                            sweepAngle = 360.0F - startaAngle;
                        }
                    }

                    if (canvas != null) {
                        canvas.drawArc(this.arcBounds, startaAngle, sweepAngle, false, this.paint);
                    }

                    startaAngle += sweepAngle;
                }
            }
        }

        super.onDraw(canvas);
    }

    private float ringWidth;
    private final RectF arcBounds;
    private final int backgroundColor;
    private final Paint paint;

    public HalfRingChartView(Context context) {
        this(context, (AttributeSet)null);
    }

    public HalfRingChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfRingChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Context viewContext = this.getContext();
        // The default width is 4 dp cut down to whole pixels, for example 11 at a density of 2.75.
        this.ringWidth = (float)((int)(viewContext.getResources().getDisplayMetrics().density * 4.0F));
        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        this.paint = strokePaint;
        this.backgroundColor = -1;
        this.arcBounds = new RectF();
    }
}
