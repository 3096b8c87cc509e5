/*
 * setData stores the arrays and redraws. onDraw sums the values, lays the pie into the left half
 * of the view and the legend into the right half, then walks the values once. For each value it
 * draws the slice, cut to the animated end angle, and its legend row. progress is the only state
 * shared with startAnimation, whose animator raises it from 0 to 1 and redraws on every frame. A
 * value with no matching name prints with an empty name.
 */
package com.privirel.zhengfeishop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A pie chart of the values it is given: one slice per value, sized by its share of the total,
 * drawn clockwise from the top, with a legend line per slice ("裸车 87.0%"). startAnimation sweeps
 * the slices in over the given milliseconds; until then the whole pie shows.
 */
public class PieChartView extends View {
    /**
     * Slice and swatch colours repeat from the first after the sixth value.
     */
    private static final int[] COLORS = {0xFFE02E24, 0xFF3F8CFF, 0xFFFFA726, 0xFF26A69A, 0xFF8E5CC4, 0xFF78909C};

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts as empty arrays rather than null, so onDraw can loop without checks.
     */
    private float[] data = new float[0];
    private String[] text = new String[0];
    /** How much of the circle is drawn, 0 to 1. */
    private float progress = 1f;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The values and their names, index by index. */
    public void setData(float[] data, String[] text) {
        // Null input is replaced by empty arrays, which onDraw then draws as nothing.
        this.data = data == null ? new float[0] : data;
        this.text = text == null ? new String[0] : text;
        invalidate();
    }

    public void startAnimation(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame sets how much of the circle is shown and asks for a redraw.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (float v : data) total += v;
        // Empty data, or values summing to zero or less, draw nothing, which also avoids dividing
        // by the total below.
        if (total <= 0) return;
        float pad = 12 * getResources().getDisplayMetrics().density;
        // The pie must fit both the height and the left half. In a 600 by 300 view at density 3,
        // pad is 36px and the diameter is min(300, 300) - 72 = 228.
        float diameter = Math.min(getHeight(), getWidth() / 2f) - 2 * pad;
        oval.set(pad, (getHeight() - diameter) / 2f, pad + diameter, (getHeight() + diameter) / 2f);
        float lineHeight = textPaint.getTextSize() * 1.8f;
        float legendX = getWidth() / 2f + pad;
        // Centres the block of legend rows vertically; the extra 0.7 of a line moves the first
        // baseline down from the block's top.
        float legendY = (getHeight() - lineHeight * data.length) / 2f + lineHeight * 0.7f;
        // Angles start at -90, the top, and grow clockwise; end is where the animation has got to.
        float start = -90f, end = -90f + 360f * progress;
        for (int i = 0; i < data.length; i++) {
            float sweep = 360f * data[i] / total;
            slicePaint.setColor(COLORS[i % COLORS.length]);
            // A slice past the animated end gets a shown angle of zero or less and is skipped; the
            // slice the end falls in is cut short. Values 1 and 3 at progress 0.5 give end 90, so
            // the first slice shows all 90 degrees and the second min(270, 90) = 90 of its 270.
            float shown = Math.min(sweep, end - start);
            if (shown > 0) canvas.drawArc(oval, start, shown, true, slicePaint);
            // start moves on by the full sweep even for a clipped slice, so later slices keep
            // their places.
            start += sweep;
            String name = i < text.length ? text[i] : "";
            // The legend swatch uses the slice colour just set, and it is drawn even while the
            // animation still hides that slice.
            canvas.drawRect(legendX, legendY - lineHeight * 0.4f, legendX + lineHeight * 0.4f, legendY, slicePaint);
            // Locale.ROOT keeps a dot as the decimal separator whatever the device locale; 87 of a
            // total of 100 prints as 87.0%.
            canvas.drawText(String.format(Locale.ROOT, "%s %.1f%%", name, 100f * data[i] / total),
                    legendX + lineHeight * 0.6f, legendY, textPaint);
            legendY += lineHeight;
        }
    }
}
