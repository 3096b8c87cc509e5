/*
 * Draws one rounded rectangle whose left and right edges are interpolated between the bounds of
 * the current title and the next one as the pager scrolls. Its colour blends through a repeating
 * list of colours. The navigator hands over title bounds through onPositionDataProvide. Each
 * onPageScrolled then recomputes mLineRect and invalidates, and onDraw only paints that rectangle.
 * Until a scroll arrives after position data is set, the rectangle stays empty and nothing visible
 * is drawn.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.privirel.zhengfeishop.im.utils.ScreenUtil;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom of a CommonNavigator that slides from title to title with the
 * pager. Mode 0 spans the whole title, 1 the title's text, 2 a fixed width centred under the
 * title.
 */
public class MyLinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * Defaults to 0, which is MODE_MATCH_EDGE; setMode accepts only the three constants above.
     */
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    /**
     * Defaults to 0, so the line has square corners unless setRoundRadius is called.
     */
    private float mRoundRadius;
    /**
     * Null until setColors is called; while it is null or empty, onPageScrolled leaves the paint's
     * colour unchanged.
     */
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public MyLinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Line height is 3dp; the 10dp width is used only in MODE_EXACTLY.
        mLineHeight = ScreenUtil.dip2px(3);
        mLineWidth = ScreenUtil.dip2px(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no title bounds yet there is nothing to follow, so the rectangle keeps its previous
        // place.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            // Math.abs and the modulo wrap the index into the colour list, so with three colours,
            // position 4 blends from colour 1 towards colour 2 as positionOffset goes from 0 to 1.
            int from = mColors.get(Math.abs(position) % mColors.size());
            int to = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor(ArgbEvaluatorHolder.eval(positionOffset, from, to));
        }
        // Takes the bounds at position and position + 1 from FragmentContainerHelper; with
        // positionOffset 0 the line sits exactly on the current title.
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);
        // Linear interpolation of each edge: a left edge moving from 0 to 100 at positionOffset
        // 0.25 gives 25.
        mLineRect.left = left(current) + (left(next) - left(current)) * positionOffset;
        mLineRect.right = right(current) + (right(next) - right(current)) * positionOffset;
        // The line hugs the bottom of this view and is mLineHeight tall.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    private float left(PositionData data) {
        if (mMode == MODE_MATCH_EDGE) {
            return data.mLeft;
        } else if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentLeft;
        }
        // MODE_EXACTLY centres a line mLineWidth wide. For a title from 100 to 180 with width 10,
        // this gives left 100 + (80 - 10) / 2 = 135 and right 100 + 90 / 2 = 145.
        return data.mLeft + (data.width() - mLineWidth) / 2;
    }

    private float right(PositionData data) {
        if (mMode == MODE_MATCH_EDGE) {
            return data.mRight;
        } else if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentRight;
        }
        return data.mLeft + (data.width() + mLineWidth) / 2;
    }

    /**
     * The line's place follows onPageScrolled alone, so selection needs no work here.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList wraps the varargs array. A call with no colours gives an empty list, which
        // onPageScrolled treats like no colours at all.
        mColors = Arrays.asList(colors);
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }
}
