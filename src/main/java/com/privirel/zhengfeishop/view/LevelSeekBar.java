/*
 * Draws a horizontal level slider: a gray track with one dot and one text label for each entry in
 * labels, plus a red thumb circle placed by progress on a 0..mMaxProgress scale. onMeasure fixes
 * the geometry that getBasicLine and onDraw rely on: the track inset, the gap between dots and the
 * text and track heights. Drawing therefore depends on a prior measure pass. Each draw rebuilds
 * the track bitmap so the label matching the current progress turns red. Touches turn x into
 * progress, optionally snap it to the nearest dot, and report start, move and end to the listener.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class LevelSeekBar extends View {
    /**
     * 文字距离底部距离
     */
    private final int SPACE = 15;
    /**
     * 文字大小
     */
    private int mTextSize = 12;
    /**
     * 实线的宽度
     */
    private int mLineWidth;

    /**
     * 标签
     */
    private String[] labels = new String[]{"LV1", "LV2", "LV3", "LV4", "LV5", "LV5", "LV5", "LV5", "LV5", "LV5", "LV5"};
    /**
     * 控件宽度
     */
    private int mWidth;
    /**
     * 控件高度
     */
    private int mHeight;
    /**
     * Number of gaps between labels, labels.length - 1; it divides both the track width and
     * mMaxProgress, so labels needs at least two entries.
     */
    private int count = 4;
    /**
     * 相邻标签间距
     */
    private float mPrewidth;
    /**
     * Radius of each division dot, in pixels once init has scaled it.
     */
    private int mDotSize;
    /**
     * Radius of the red thumb circle; it is also the track's horizontal inset and its distance
     * from the bottom edge.
     */
    private int mThumbnailSize;
    /**
     * 像素密度系数
     */
    private int mDensity = 2;
    /**
     * 当前进度
     */
    private float progress = 50;
    /**
     * Upper end of the progress scale; the touch handlers clamp progress into 0..mMaxProgress.
     */
    private float mMaxProgress = 100;
    private OnLevelSeekBarChangeListener mListener;
    /**
     * 实线的高度
     */
    private int mLineStroke = 4;

    /**
     * line 基准线 坐标 y
     */
    private int mLine_position_y;
    /**
     * 基准线x坐标
     */
    private int mLine_position_x;
    /**
     * 基准线
     */
    private Bitmap mBasicLine;
    private Paint mPaint;
    /**
     * 每一级对应的进度
     */
    private int mPreProgress;
    /**
     * 滑动圆点 的 x坐标
     */
    private float mThumbnail_position_x;
    /**
     * When true, down and up touches and both setters snap progress to the nearest division; move
     * events stay continuous.
     */
    private boolean mMustBeSelected = true;

    public LevelSeekBar(Context context) {
        super(context);
        init();
    }

    public LevelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LevelSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Derives pixel sizes from the fixed mDensity factor of 2 (text 24, dot 16, thumb 32, stroke
     * 8) and recomputes count from the current labels; setLabels calls it again, which resets all
     * of these.
     */
    private void init() {
        mTextSize = 12 * mDensity;
        mDotSize = 8 * mDensity;
        mThumbnailSize = 16 * mDensity;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.RED);
        count = labels.length - 1;
        // The track starts one thumb radius right of the left padding, so the thumb at progress 0
        // is not clipped.
        mLine_position_x = mThumbnailSize + getPaddingLeft();
        mLineStroke = 4 * mDensity;
        mPreProgress = (int) (mMaxProgress / count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are taken as they are, whatever the mode; height is then raised to the
        // calculateHeight minimum, 103 px with default sizes (32 * 2 + 24 + 15).
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (mHeight <= calculateHeight()) {
            mHeight = calculateHeight();
        }
        // The numerator is an int expression, so the gap is truncated to whole pixels before it is
        // stored as a float; e.g. a 645 px track with 10 gaps gives 64.
        mPrewidth = (mWidth - mThumbnailSize * 2 - getPaddingLeft() - getPaddingRight()) / count;
        // The track sits one thumb radius above the bottom so the full circle fits.
        mLine_position_y = mHeight - mThumbnailSize;
        mLineWidth = mWidth - mThumbnailSize * 2 - getPaddingLeft() - getPaddingRight();
        mLine_position_x = mThumbnailSize + getPaddingLeft();
        mBasicLine = getBasicLine(mWidth, mHeight);
        setMeasuredDimension(mWidth, mHeight);
    }

    /***
     * 计算控件最小高度
     *
     * @return
     */
    private int calculateHeight() {
        return mThumbnailSize * 2 + mTextSize + SPACE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw because which label is red depends on progress.
        mBasicLine = getBasicLine(mWidth, mHeight);
        // Maps progress to a pixel offset along the track, e.g. 50 of 100 on a 640 px track gives
        // 320.
        float progressWidth = progress / mMaxProgress * mLineWidth;
        canvas.drawBitmap(mBasicLine, 0, 0, mPaint);
        // Offset by mLine_position_x, the same left inset the line starts at.
        mThumbnail_position_x = progressWidth + mLine_position_x;
        canvas.drawCircle(mThumbnail_position_x, mLine_position_y, mThumbnailSize, mPaint);
    }

    private Bitmap getBasicLine(int with, int height) {
        Bitmap bitmap = Bitmap.createBitmap(with, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(mLineStroke);
        paint.setTextSize(mTextSize);
        paint.setFakeBoldText(true);
        // 画 line
        canvas.drawLine(mLine_position_x, mLine_position_y, mLine_position_x + mLineWidth, mLine_position_y, paint);
        //画分割点
        for (int i = 0; i < labels.length; i++) {
            canvas.drawCircle(mLine_position_x + mPrewidth * i, mLine_position_y, mDotSize, paint);
        }
        // 画文字
        for (int i = 0; i < labels.length; i++) {
            Rect bounds = new Rect();
            paint.getTextBounds(labels[i], 0, labels[i].length(), bounds);
            // A label turns red only when progress is within 1 of its level value mMaxProgress * i
            // / count; with 11 labels, label 3 is red for progress strictly between 29 and 31.
            float textX = mLine_position_x + mPrewidth * i;
            Log.i("zyq", "progress :1111111 = " + progress);
            if (Math.abs(progress - mMaxProgress * i / count) < 1) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.GRAY);
            }
            // Text is centred on its dot using the measured bounds, with its baseline one thumb
            // diameter plus SPACE above the bottom, which puts it above the thumb.
            canvas.drawText(labels[i], textX - bounds.width() / 2, mHeight - (mThumbnailSize * 2 + SPACE), paint);
        }
        paint.setColor(Color.GRAY);
        return bitmap;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below consumes every event, so the move and up events keep coming to this
        // view after the down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Move follows the finger without snapping; x is measured from the track start.
                progress = ((event.getX() - getPaddingLeft() - mThumbnailSize) / mLineWidth) * mMaxProgress;
                progress = Math.max(0, Math.min(mMaxProgress, progress));
                invalidate();
                if (mListener != null) {
                    // Every callback receives progress truncated to an int.
                    mListener.onProgressChanged((int) progress);
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = (event.getX() - getPaddingLeft() - mThumbnailSize);
                if (mMustBeSelected) {
                    // Rounds to the nearest division: with mPrewidth 64, x = 100 gives (100 + 32)
                    // / 64 = 2.06, truncated to 2, so x becomes 128; the clamp that follows
                    // handles touches outside the track.
                    x = (int) ((x + mPrewidth / 2) / mPrewidth) * mPrewidth;
                }
                progress = (x / mLineWidth) * mMaxProgress;
                progress = Math.max(0, Math.min(mMaxProgress, progress));
                invalidate();
                if (mListener != null) {
                    mListener.onEndProgressChanged((int) progress);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                float x1 = (event.getX() - getPaddingLeft() - mThumbnailSize);
                if (mMustBeSelected) {
                    x1 = (int) ((x1 + mPrewidth / 2) / mPrewidth) * mPrewidth;
                }
                progress = (x1 / mLineWidth) * mMaxProgress;
                progress = Math.max(0, Math.min(mMaxProgress, progress));
                invalidate();
                if (mListener != null) {
                    mListener.onStartChanged((int) progress);
                }
                break;
        }
        return true;
    }

    public void setLevelSeekBarChangeListener(OnLevelSeekBarChangeListener levelSeekBarChangeListener) {
        mListener = levelSeekBarChangeListener;
    }


    public void setCanSelected(boolean canSelected) {
        mMustBeSelected = canSelected;
        if (mMustBeSelected && mPrewidth > 0) {
            // Converts progress to pixels, snaps to the nearest dot and converts back: on a 640 px
            // track with gaps of 64, progress 47 gives 300.8 px, (300.8 + 32) / 64 = 5.2,
            // truncated to 5, so 320 px and progress 50. This is skipped before measurement, while
            // mPrewidth is still 0.
            progress = (int) ((progress * mLineWidth / mMaxProgress + mPrewidth / 2) / mPrewidth) * mPrewidth / mLineWidth * mMaxProgress;

            Log.i("zyq", "progress = " + progress);
        }
        invalidate();
    }

    /**
     * Replaces the labels and re-runs init; the gap is recomputed from the last measured track
     * width with int division, and progress is re-snapped the same way as in setCanSelected.
     */
    public void setLabels(String[] labels) {
        this.labels = labels;
        init();
        mPrewidth = mLineWidth / count;
        if (mMustBeSelected && mPrewidth > 0) {
            progress = (int) ((progress * mLineWidth / mMaxProgress + mPrewidth / 2) / mPrewidth) * mPrewidth / mLineWidth * mMaxProgress;

            Log.i("zyq", "progress = " + progress);
        }
        invalidate();
    }

    public boolean getSelectable() {
        return mMustBeSelected;
    }

    /**
     * Callbacks get int progress: onStartChanged on touch down, onProgressChanged on each move,
     * onEndProgressChanged on touch up.
     */
    public interface OnLevelSeekBarChangeListener {

        void onProgressChanged(int progress);

        void onStartChanged(int progress);

        void onEndProgressChanged(int progress);

    }
}
