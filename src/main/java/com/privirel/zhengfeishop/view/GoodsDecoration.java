/*
 * Adds spacing around list items without drawing anything. Each item gets a left offset of
 * itemSpec and a top offset of topSpec, both converted from dp to pixels in the constructor.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GoodsDecoration extends RecyclerView.ItemDecoration {

    private int topSpec;
    private int rightSpec;
    private int leftSpec;
    private Context mContext;

    public GoodsDecoration(Context mContext, int topSpec, int itemSpec) {
        this.mContext = mContext;
        // mContext is assigned first because getPxValue reads its display metrics.
        this.topSpec = getPxValue(topSpec);
        this.leftSpec = getPxValue(itemSpec);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Right and bottom stay 0. For example, topSpec 10 and itemSpec 5 at density 3 give left
        // 15 px and top 30 px.
        outRect.set(leftSpec, topSpec, 0, 0);
    }

    private int getPxValue(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }
}
