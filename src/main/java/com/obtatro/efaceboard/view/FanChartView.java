/*
 * Draws a pie chart: a full grey disc, then one wedge per entry of values, each taking
 * value/maxValue of the circle and laid end to end clockwise from the three o'clock position.
 * Colours come from fillColors in turn, wrapping when there are more entries than colours. Setting
 * maxValue or values schedules a redraw through postInvalidate, which may be called from any
 * thread. A new colour array is only picked up at the next draw.
 */
package com.obtatro.efaceboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obtatro.efaceboard.R;

public final class FanChartView extends View {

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

    /**
     * fillColors must hold at least one colour, because onDraw indexes it modulo its length; no
     * redraw is requested here.
     */
    public final void setFillColors(int[] fillColors) {
        this.fillColors = fillColors;
    }

    public final int[] getValues() {
        return this.values;
    }

    public final void setValues(int[] values) {
        this.values = values;
        this.postInvalidate();
    }

    protected final void onDraw(Canvas canvas) {
        if (canvas != null) {
            // Moves the origin to the view centre so arcBounds can be built symmetrically around
            // zero.
            canvas.translate((float) this.getMeasuredWidth() / 2.0F, (float) this.getMeasuredHeight() / 2.0F);
        }

        // The radius comes from the smaller padded side, but the disc stays centred on the whole
        // view, so unequal padding does not shift it.
        float radius = (float) Math.min(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight(), this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2.0F;
        this.arcBounds.set(-radius, -radius, radius, radius);
        this.paint.setColor(backgroundColor);
        if (canvas != null) {
            canvas.drawArc(this.arcBounds, 0.0F, 360.0F, true, this.paint);
        }

        // A zero or negative maximum would divide by zero in the sweep below, so only the
        // background disc is drawn.
        if (this.maxValue <= 0) {
            return;
        }

        int[] currentValues = this.values;
        if (currentValues != null) {
            int i = 0;
            float startaAngle = 0.0F;
            float sweepAngle = 0.0F;
            int count = currentValues.length;

            for (int index = 0; index < count; ++index) {
                int value = currentValues[index];
                // The colour index counts every entry, zeros included, so each position keeps its
                // own colour even when an earlier entry is empty.
                int colorIndex = i++;
                if (value != 0 && startaAngle < 360.0F) {
                    this.paint.setColor(this.fillColors[colorIndex % this.fillColors.length]);
                    // For example, with maxValue 100 a value of 30 sweeps 108 degrees.
                    sweepAngle = (float) value * 360.0F / (float) this.maxValue;
                    // Trims a wedge that would overrun the circle: starting at 300 degrees, a 108
                    // degree sweep is cut to 60, and the start check above then skips every later
                    // entry.
                    if (startaAngle + sweepAngle > 360.0F) {
                        sweepAngle = 360.0F - startaAngle;
                    }

                    if (canvas != null) {
                        canvas.drawArc(this.arcBounds, startaAngle, sweepAngle, true, this.paint);
                    }

                    startaAngle += sweepAngle;
                }
            }
        }

        super.onDraw(canvas);
    }

    private final RectF arcBounds = new RectF();
    private final int backgroundColor;
    private final Paint paint;

    public FanChartView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FanChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        this.paint = fillPaint;
        Context viewContext = this.getContext();
        this.backgroundColor = viewContext.getResources().getColor(R.color.grey_300);
    }
}
