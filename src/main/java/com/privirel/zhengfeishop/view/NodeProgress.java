/*
 * Draws a horizontal step indicator: a grey track across the view's vertical middle with one
 * circle per entry of the node list, spaced evenly from x = radius to width minus radius. Circles
 * up to the selected index are filled in the accent color and joined by an accent line starting at
 * the first circle. setNodeList stores the list and measures each label; setSelectIndex or a
 * finger lift changes the selection and triggers a redraw. A tap is mapped to a node with the
 * spacing computed in the latest onDraw, so the view must have been drawn first.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.privirel.zhengfeishop.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class NodeProgress extends View {

    /**
     * The grey is shared by the track, unreached circles and the unselected text paint; the accent
     * color is shared by reached circles, the progress line and the selected text paint.
     */
    private int bgColor = Color.parseColor("#CCCCCC");
    private int foreColor = Color.parseColor("#009587");

    private Paint bgPaint;
    private Paint forePaint;
    private Paint unselectPaint;
    private Paint selectPaint;

    /**
     * Sizes in pixels, converted from dp in init: radius is 8dp, defaultHeight is 30dp and
     * marginTop is 10dp.
     */
    private int radius;
    private int defaultHeight;
    private int marginTop;//文字距离圆的距离
    /**
     * Any node whose index is less than or equal to this value is drawn as reached. A value at or
     * above the list size marks every node, and a negative value marks none.
     */
    private int selectIndex;

    private List<String> nodeList;
    /**
     * One text bounds Rect per label, in list order, rebuilt by measureText with the 10sp
     * unselected paint.
     */
    private List<Rect> mBounds;
    /**
     * Distance in pixels between neighbouring circle centers, recomputed on every onDraw and read
     * by onTouchEvent.
     */
    private int dividWidth;
    private OnClickListener onClickListener;
    public NodeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        radius= DisplayUtil.dip2px(context,8);
        defaultHeight=DisplayUtil.dip2px(context,30);
        marginTop=DisplayUtil.dip2px(context,10);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        forePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        forePaint.setColor(foreColor);
        forePaint.setStyle(Paint.Style.FILL);

        unselectPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectPaint.setColor(bgColor);
        unselectPaint.setTextSize(DisplayUtil.sp2px(context,10));

        selectPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(foreColor);
        selectPaint.setTextSize(DisplayUtil.sp2px(context,10));
    }

    /**
     * A null list is ignored and the previous list is kept. No redraw is requested here, so the
     * new nodes appear on the next invalidate.
     */
    public void setNodeList(List<String> nodeList) {
        if (nodeList != null) {
            this.nodeList = nodeList;
            measureText();
        }
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }



    private void measureText() {
        mBounds = new ArrayList<>();
        for (int i = 0; i < nodeList.size(); i++) {
            Rect rect = new Rect();
            unselectPaint.getTextBounds(nodeList.get(i), 0, nodeList.get(i).length(), rect);
            mBounds.add(rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no nodes nothing is drawn, not even the track.
        if (nodeList == null || nodeList.isEmpty())return;

        //画背景线
        bgPaint.setStrokeWidth(radius / 3);
        // The track is inset by one radius at each end so the first and last circles fit fully
        // inside the view.
        canvas.drawLine(radius, getHeight() / 2, getWidth() - radius, getHeight() / 2, bgPaint);

        //画点
        dividWidth = nodeList.size() > 1 ? (getWidth() - radius * 2) / (nodeList.size() - 1) : 0;
        //画所选点及连线
        forePaint.setStrokeWidth(radius / 2);
        // For example, width 216, radius 8 and three nodes give a spacing of (216 - 16) / 2 = 100
        // and centers at 8, 108 and 208. A single node gives a spacing of 0 and one circle at x =
        // radius.
        for (int i = 0; i < nodeList.size(); i++) {

            if (i <= selectIndex) {
                canvas.drawCircle(radius + dividWidth * i, getHeight() / 2, radius, forePaint);
                // Each reached node redraws the accent line from the first center to its own
                // center, so the last reached node leaves the line ending at the selection.
                canvas.drawLine(radius, getHeight() / 2, radius + dividWidth * i, getHeight() / 2, forePaint);
            } else {
                canvas.drawCircle(radius + dividWidth * i, getHeight() / 2, radius, bgPaint);
            }


        }


    }

    /**
     * Every event is consumed and followed by a redraw, but only ACTION_UP changes the selection.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        Log.e("onTouchEvent1",String.valueOf(action));
        if (action == MotionEvent.ACTION_DOWN) {
            Log.e("onTouchEvent","ACTION_DOWN");
        } else if (action == MotionEvent.ACTION_MOVE) {
            Log.e("onTouchEvent","ACTION_MOVE");
        } else if (action == MotionEvent.ACTION_UP) {
            Log.e("onTouchEvent","ACTION_UP");
            final float x = ev.getX();
            ev.getY();
            // x minus radius is divided by dividWidth, which is set only in onDraw, and rounded
            // half-down. For example, x = 168 with radius 8 and a spacing of 100 gives 1.6, which
            // becomes index 2, while exactly 1.5 stays at 1.
            float v = (x - radius) / dividWidth;
            selectIndex= (int) v+ ((v-(int)v)>0.5?1:0);
            if (nodeList != null) {
                // When a list is present, the rounded index is clamped to 0..size-1, so taps
                // beyond either end select the first or last node.
                selectIndex = Math.max(0, Math.min(selectIndex, nodeList.size() - 1));
            }

            if (onClickListener != null) {
                onClickListener.onCircleClick(selectIndex);
            }
        }

        invalidate();
        return true;
    }



    /**
     * setOnClickListener below takes this nested type, which is separate from View's own click
     * listener type, and it receives the clamped index after a finger lift.
     */
    public interface OnClickListener {
        void onCircleClick(int pos);
    }

    /**
     * The width is always the given spec size. The height falls back to defaultHeight whenever its
     * mode is AT_MOST. For example, wrap_content height inside a 1080 px wide parent measures as
     * 1080 by 30dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if ((widthSpecMode == MeasureSpec.AT_MOST) && (heightSpecMode == MeasureSpec.AT_MOST))//wrap_content
        {
            setMeasuredDimension(widthSpecSize, defaultHeight);
        } else if (widthSpecMode == MeasureSpec.AT_MOST)//只有宽度为wrap_content
        {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) //只有高度为wrap_content
        {
            setMeasuredDimension(widthSpecSize, defaultHeight);
        } else {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
