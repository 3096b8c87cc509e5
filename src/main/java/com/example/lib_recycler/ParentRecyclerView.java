package com.example.lib_recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The outer list of a page whose last item holds a goods feed (a ChildRecyclerView, e.g. in a
 * ViewPager2). Scrolling down, the outer list moves until its end, then the rest of the drag or
 * fling goes on in the feed; once at its end the outer list leaves touches on the feed to the
 * feed, which hands upward scrolling back when it reaches its own top.
 */
public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The feed shown in the last item, or null while it is not laid out. */
    ChildRecyclerView findChildRecyclerView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ChildRecyclerView child = findChild(getChildAt(i));
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static ChildRecyclerView findChild(View view) {
        if (view instanceof ChildRecyclerView) {
            return view.isShown() ? (ChildRecyclerView) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ChildRecyclerView child = findChild(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Whether the current gesture began on the feed while this list was at its end. */
    private boolean childGesture;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ChildRecyclerView child = canScrollVertically(1) ? null : findChildRecyclerView();
            childGesture = child != null && isTouchIn(child, e);
            if (childGesture) {
                stopScroll();
            }
        }
        return !childGesture && super.onInterceptTouchEvent(e);
    }

    private static boolean isTouchIn(View view, MotionEvent e) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth() && y >= location[1] && y < location[1] + view.getHeight();
    }

    /**
     * Called before this list scrolls itself, by drags and by flings: what it can no longer take
     * downward goes to the feed.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        boolean result = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        int used = result && consumed != null ? consumed[1] : 0;
        int rest = dy - used;
        if (rest > 0 && !canScrollVertically(1)) {
            ChildRecyclerView child = findChildRecyclerView();
            if (child != null && child.canScrollVertically(1)) {
                child.scrollBy(0, rest);
                if (consumed != null) {
                    if (!result) {
                        consumed[0] = 0;
                    }
                    consumed[1] = used + rest;
                }
                return true;
            }
        }
        return result;
    }

    /** A downward fling that starts at the end goes straight to the feed. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (velocityY > 0 && !canScrollVertically(1)) {
            ChildRecyclerView child = findChildRecyclerView();
            if (child != null) {
                return child.fling(velocityX, velocityY);
            }
        }
        return super.fling(velocityX, velocityY);
    }
}
