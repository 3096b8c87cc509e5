package com.example.lib_recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The goods feed inside a ParentRecyclerView. Downward scrolling first moves the outer list to
 * its end; upward scrolling that the feed cannot take at its top goes back to the outer list, for
 * drags and flings alike.
 */
public class ChildRecyclerView extends RecyclerView {

    public ChildRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ParentRecyclerView findParentRecyclerView() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ParentRecyclerView)) {
            parent = parent.getParent();
        }
        return (ParentRecyclerView) parent;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        ParentRecyclerView parent = findParentRecyclerView();
        boolean toParent = parent != null && (dy > 0 ? parent.canScrollVertically(1)
                : dy < 0 && !canScrollVertically(-1) && parent.canScrollVertically(-1));
        if (toParent) {
            parent.scrollBy(0, dy);
            if (consumed != null) {
                consumed[0] = 0;
                consumed[1] = dy;
            }
            return true;
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    /** An upward fling that starts at the top goes straight to the outer list. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        ParentRecyclerView parent = findParentRecyclerView();
        if (velocityY < 0 && !canScrollVertically(-1) && parent != null) {
            return parent.fling(velocityX, velocityY);
        }
        return super.fling(velocityX, velocityY);
    }
}
