/*
 * Turns a grid RecyclerView into a self-paging carousel and can refit its span count to the item
 * size. onItemsChanged stores the RecyclerView and arms a timer on a Handler bound to the creating
 * thread's Looper; each tick scrolls down by the whole rows on screen and re-arms itself.
 * onLayoutCompleted schedules calculate to derive the span count from the first child.
 * slideCountHeight totals the auto-scrolled pixels to decide when to jump back up and notify the
 * RollPositionListener.
 */
package com.privirel.zhengfeishop.fragment.new_home.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView缓慢自动滚动，用于轮播 GridLayoutManager
 * <p>
 * 使用设置滚动距离来实现滚动效果
 */
public class LjGridLayoutManager extends GridLayoutManager {
    private static final String TAG = LjGridLayoutManager.class.getName();
    private Handler handler = new Handler();
    private boolean isLayout = true;
    private RecyclerView recyclerView;
    private boolean isPageUp = true;
    private int pageUpTime = 1000;
    private RollPositionListener positionListener;

    public LjGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public LjGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public LjGridLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 设置在每次条目布局之后，是否重新计算列数
     */
    public void setLayout(boolean isLayout) {
        this.isLayout = isLayout;
    }

    public void setPageUp(boolean isPageUp) {
        // Restarting needs the RecyclerView stored by onItemsChanged; setting true while already
        // true leaves the pending tick alone.
        boolean wasPageUp = this.isPageUp;
        this.isPageUp = isPageUp;
        if (!wasPageUp && isPageUp && recyclerView != null) {
            startPageUp();
        }
    }

    public void setPageUpTime(int pageUpTime) {
        this.pageUpTime = pageUpTime;
    }

    /**
     * 自动翻页的时间间隔
     */
    public int getPageUpTime() {
        // Zero means a 10000 ms interval, not an immediate repeat.
        return pageUpTime == 0 ? 10000 : pageUpTime;
    }


    private void startPageUp() {
        // Removing the pending tick first keeps at most one queued, so repeated data changes reset
        // the countdown rather than stacking pages.
        handler.removeCallbacks(pageUpRunnable);
        //保证可见数量一直进行翻页一次
        int pageUpTime = getPageUpTime();
        handler.postDelayed(pageUpRunnable, pageUpTime);
    }

    /**
     * 进行图片自动滚动
     */
    private Runnable pageUpRunnable = new Runnable() {
        @Override
        public void run() {
            // A negative interval or setPageUp(false) ends the loop; onItemsChanged starts it
            // again, as does setPageUp(true) after paging was disabled.
            if (getPageUpTime() <= 0) return;
            if (!isPageUp) return;

            pageUp();
            startPageUp();
        }
    };

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // The RecyclerView reference is set only here, so paging starts after the adapter's first
        // full data set change.
        this.recyclerView = recyclerView;
        startPageUp();

    }

    private Runnable updateCount = new Runnable() {
        @Override
        public void run() {
            calculate();
        }
    };

    /**
     * 如果设置了每次布局之后，都进行重新计算宽度
     *
     * @param state
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Earlier posts of updateCount are not removed. A span change from calculate requests
        // another layout, and the chain stops because calculate returns early once the count is
        // unchanged.
        if (!isLayout) return;
        //延迟后再计算列数
        handler.postDelayed(updateCount, 200);
    }

    public void calculate() {
        if (getChildCount() == 0) {
            return;
        }

        View view = getChildAt(0);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        int spanCount;

        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            int width = view.getWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            if (width <= 0) return;
            // Only whole cells count: a 1080 px width over a 340 px child with 10 px side margins
            // gives 1080 / 360 = 3.
            spanCount = getWidth() / width;
        } else {
            int height = view.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            if (height <= 0) return;
            spanCount = getHeight() / height;
        }

        if (spanCount == getSpanCount()) {
            return;
        }

        // A child wider than the manager gives 0, for example 300 / 360; GridLayoutManager rejects
        // span counts below 1.
        if (spanCount == 0) { //不够以后设置数量可以大于0，因为要设置自动翻页，就不支持为0了
            spanCount = 1;
        }

        setSpanCount(spanCount);
    }

    public interface RollPositionListener {
        //滚动到最后是触发
        void onRollToBottom();
    }


    /**
     * 滚动总高度，这是设置一次过翻页滚动至哪里去.可以根据此属性来进行自动翻页
     * 注意若在翻页过程中手动拉动页面,不对此属性进行控制
     */
    private int slideCountHeight;

    public void setPositionListener(RollPositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * 翻页逻辑
     */
    private void pageUp() {
        if (recyclerView == null) {
            try {
                throw new Exception("如果要使用翻页功能则不能直接加载数据，应通过notifyDataSetChanged 把数据更新过去");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getOrientation() != LinearLayoutManager.VERTICAL) {
            try {
                throw new Exception("翻页只暂时只支持垂直翻页，不支持水平翻页。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 手指按下的时候，在进行提示.此时不进行页面滚动。并不改变滚动高度
         */
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;

        if (getItemCount() == 0 || getChildCount() == 0 || getSpanCount() == 0) return;
        View view = getChildAt(0);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemHeight = view.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        int slideCount = 0; //构成一次滚动的可见数量
        int visibleCount = 0;//一个屏幕里面可见的条目数量


        // Partly visible items count too, as findLastVisibleItemPosition includes any item with
        // some part on screen.
        visibleCount = (findLastVisibleItemPosition() - findFirstVisibleItemPosition()) + 1;

        // With 3 spans and positions 0 to 8 visible, 9 / 3 - 1 = 2 rows move; 4 visible gives 4 /
        // 3 - 1 = 0, and 3 or fewer visible take the else branch, giving 1 or 0.
        if (getSpanCount() < visibleCount) {//可见的条目是否超过多行显示。若是多行显示，最后一行的条目显示了一部分但是没有显示完，需要减一
            slideCount = visibleCount / getSpanCount() - 1;
        } else {
            slideCount = visibleCount / getSpanCount();
        }

        slideCountHeight += slideCount * itemHeight;

        int maxHeight = (getItemCount() * itemHeight) / getSpanCount();
        int offsetHeight = maxHeight - slideCountHeight;
        int slidecount = 0;
        // For example, 30 items of 200 px over 3 spans give maxHeight 2000. Ticks of 400 px move
        // forward four times, and on the fifth the total hits 2000, so the list scrolls back by
        // 2000 px, the total resets and the listener is told the end was reached.
        if (offsetHeight <= 0) {
            slidecount = 0 - maxHeight;
            slideCountHeight = 0;
            if (positionListener != null) {
                positionListener.onRollToBottom();
            }
        } else {
            // When no whole row fits, the scroll is zero, yet the listener is still notified on
            // every such tick.
            if (slideCount == 0) {
                if (positionListener != null) {
                    positionListener.onRollToBottom();
                }
            }
            slidecount = slideCount * itemHeight;
        }

        recyclerView.smoothScrollBy(0, slidecount);
    }
}
