/*
 * Shows goods as an endless ViewPager of cards built from one HomeListData. The constructor builds
 * one CategoryPagerView for each good, in goodsList order. getCount reports Integer.MAX_VALUE, and
 * instantiateItem and destroyItem map any pager position back to a card by taking it modulo the
 * card count. One card object serves every position that maps to it. Its click listener reads
 * goodsList at that card's index to open OrderDetails.
 */
package com.privirel.zhengfeishop.fragment.new_home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.bean.HomeListResult;

import java.util.ArrayList;

//日用品循环滑动
public class DailyGoodsAdapter extends PagerAdapter {
    private Context mContext;
    private HomeListResult.HomeListData homeListData;
    /**
     * Holds the cards in goodsList order, so card i shows good i; the click listener relies on
     * this. The list stays empty when homeListData is null.
     */
    private ArrayList<View> viewList;
    public DailyGoodsAdapter(Context context, HomeListResult.HomeListData homeListData) {
        this.mContext = context;
        this.homeListData = homeListData;
        viewList = new ArrayList<>();
        if (homeListData != null) {
            for (HomeListResult.HomeListData.HomeGoodsData info : homeListData.goodsList) {
                viewList.add(new CategoryPagerView(mContext, info));
            }
        }
    }
    /**
     * Returning 0 for no goods keeps the pager away from the modulo steps, which would divide by
     * zero on an empty list. Otherwise the count is effectively unbounded, so swiping never
     * reaches an end.
     */
    public int getCount() {
        return viewList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Maps the position the same way instantiateItem does, so the card removed is the one that was
     * added for this position.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position > viewList.size() - 1) {
            position = position % viewList.size();
        }
        container.removeView(viewList.get(position));
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with three goods, position 7 gives index 7 % 3 = 1.
        if (position > viewList.size() - 1) {
            position = position % viewList.size();
        }
        // The index is captured as final so the click listener keeps the card's own index and not
        // a later position.
        final int index = position;
        View mCategoryView = viewList.get(index);
        //添加点击监听
        mCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads goodsId from homeListData at the captured index. This matches the card
                // because viewList was built in goodsList order.
                Intent intent = new Intent(mContext, OrderDetails.class);
                intent.putExtra("goodsId",homeListData.goodsList.get(index).goodsId);
                mContext.startActivity(intent);
            }
        });
        //添加到容器
        if (mCategoryView.getParent() != null) {
            ((ViewGroup) mCategoryView.getParent()).removeView(mCategoryView);
        }
        // The same card is reused for many positions, so it may still be attached from an earlier
        // position. The check above detaches it first, because adding a view that already has a
        // parent throws IllegalStateException.
        container.addView(mCategoryView);
        return mCategoryView;
    }

    /**
     * instantiateItem returns the view itself as the page key, so a page matches only its own view
     * object.
     */
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Inflates layout_daily_goods_item into itself and fills it once in the constructor. It is
     * never rebound, so each card keeps showing the good it was built for.
     */
    public class CategoryPagerView extends RelativeLayout {

        private ImageView imgPagerGoodsPic;

        private TextView tvPagerGoodsName,tvPagerGoodsPrice;

        public CategoryPagerView(Context context, HomeListResult.HomeListData.HomeGoodsData data) {
            super(context);

            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            factory.inflate(R.layout.layout_daily_goods_item, this);

            imgPagerGoodsPic = findViewById(R.id.img_pager_goods_pic);
            tvPagerGoodsName = findViewById(R.id.tv_pager_goods_name);
            tvPagerGoodsPrice = findViewById(R.id.tv_pager_goods_price);
            Glide.with(context).load(data.thumbnail).into(imgPagerGoodsPic);
            tvPagerGoodsName.setText(data.goodsName);
            tvPagerGoodsPrice.setText("¥ "+data.price);
        }
    }
}
