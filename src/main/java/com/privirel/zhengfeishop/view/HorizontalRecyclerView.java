/*
 * A RecyclerView that claims mostly horizontal moves. When such a move happens and the list can
 * scroll in any direction, it asks its parent to stop intercepting touch events. The direction
 * comes from the offset between the current point and the ACTION_DOWN point stored in downX and
 * downY. Every event is then passed on to the normal RecyclerView dispatch, whatever the
 * direction.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    private float downX;
    private float downY;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();
        int orientation;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                orientation = getOrientation(x - downX, y - downY);
                switch (orientation) {
                    case 'r'://右
                    case 'l'://左
                        // canLeft is true if horizontal scrolling is possible either way; canRight
                        // is true if vertical scrolling is possible either way. Either one is
                        // enough.
                        boolean canLeft = (true == canScrollHorizontally(-1)) || (true == canScrollHorizontally(1));
                        boolean canRight = (true == canScrollVertically(-1)) || (true == canScrollVertically(1));
                        if (canLeft || canRight) {
                            ViewParent parent = getParent();
                            if (parent != null) {
                                // The request is only made here. For vertical moves nothing is
                                // asked of the parent.
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        Log.e("Scroll", "左右滑动");
                        break;
                    case 't'://上
                        Log.e("Scroll", "上下滑动");
                        break;
                    case 'b'://下
                        Log.e("Scroll", "上下滑动");
                        break;
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns a char code as an int, which dispatchTouchEvent matches against char cases. Ties go
     * to the vertical branch: dx=30, dy=-10 gives 'r', while dx=-5, dy=5 gives 'b'.
     */
    private int getOrientation(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            //X轴移动
            return dx > 0 ? 'r' : 'l';
        }
        //Y轴移动
        return dy > 0 ? 'b' : 't';
    }
}
