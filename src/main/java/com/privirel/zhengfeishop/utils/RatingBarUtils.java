/*
 * Draws five stars of fixed size and spacing from one shared path. onMeasure sizes the view to fit
 * them plus padding. onDraw paints each star grey and then paints a clipped part of it gold.
 * onTouchEvent maps the touch x to a star count. The rating field star is the only changing state:
 * setStar clamps it and redraws, and a touch goes through setStar before the listener hears it.
 */
package com.privirel.zhengfeishop.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.privirel.zhengfeishop.im.utils.ScreenUtil;

/**
 * Five stars, filled up to the rating (a fraction fills part of a star; all five until setStar). While clickable, a touch
 * sets the rating to the whole star under the finger and reports it; setClickable(false) makes it
 * display-only.
 */
public class RatingBarUtils extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Sizes are converted to pixels once, at construction: 15dp per star and a 4dp gap.
     */
    private final float starSize = ScreenUtil.dip2px(15);
    private final float starSpacing = ScreenUtil.dip2px(4);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float star = STAR_COUNT;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBarUtils(Context context) {
        this(context, null);
    }

    public RatingBarUtils(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fillPaint.setColor(Color.parseColor("#FFB400"));
        // The view defaults to clickable unless the layout sets android:clickable itself, so
        // android:clickable="false" in XML keeps it display-only.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable") == null) {
            setClickable(true);
        }
        buildStarPath();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /** The rating, 0 to 5. */
    public void setStar(float star) {
        // Clamps the value to 0..5, so 7 becomes 5 and -1 becomes 0. Fractions are kept for
        // drawing.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    /** A five-pointed star of starSize, its top point at the top edge. */
    private void buildStarPath() {
        // Ten points alternate between the outer radius r and the inner radius 0.4r. They sit 36°
        // apart, starting straight up at -90°. Centring the path at (r, r) keeps every point
        // within 0..starSize.
        float r = starSize / 2f;
        float inner = r * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (r + radius * Math.cos(angle));
            float y = (float) (r + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 3px per dp this is 5×45 + 4×12 = 273px wide, plus horizontal padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY spec, or a smaller AT_MOST spec, from the parent override
        // the natural size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(starPath, emptyPaint);
            // Computes the fraction of star i to fill. With a rating of 3.5, stars 0–2 get 1, star
            // 3 gets 0.5, and star 4 gets 0 (clamped up from -0.5).
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // The clip limits the gold path to the left part of the star. The surrounding
                // save/restore undoes both the clip and the translate before the next star is
                // drawn.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(starPath, fillPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while not clickable or disabled leaves the touch to the parent views.
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each slot is one star plus the gap after it, and ceil gives the star number. With
            // 45px stars and 12px gaps, x=50 gives ceil(50/57)=1 and x=60 gives 2. Touches at x≤0
            // or past the end are clamped into 1..5, so a touch never sets 0.
            int count = (int) Math.ceil(x / (starSize + starSpacing));
            count = Math.max(1, Math.min(STAR_COUNT, count));
            // Compares against the float rating, so a fractional rating set from code counts as
            // changed on the first touch. Dragging across the same star reports only once.
            if (count != star) {
                setStar(count);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(count);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // Calls performClick on ACTION_UP so that click listeners and accessibility clicks
                // still fire.
                performClick();
            }
        }
        return true;
    }
}
