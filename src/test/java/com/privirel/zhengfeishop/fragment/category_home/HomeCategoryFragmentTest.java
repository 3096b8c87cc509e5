/*
 * Drives one category page of the home pager as a logged-in user. The page has a grid of leaf
 * categories that start a keyword search. Its banner's second picture opens a goods detail screen,
 * and a goods feed sits further down the page's RecyclerView.
 */
package com.privirel.zhengfeishop.fragment.category_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.fragment.main_home.HomeTestSupport;
import com.youth.banner.Banner;

import org.junit.Test;

public class HomeCategoryFragmentTest extends HomeTestSupport {

    @Test
    public void categoryTabShowsGridBannerAndGoods() {
        MainActivity main = openMain();
        tap(main, "生鲜食品");
        View page = currentPage(main);
        for (String leaf : new String[]{"柑橘", "虾类", "鱼类", "大米", "食用油", "更多"}) {
            waitIn(page, leaf);
        }
        View apple = waitIn(page, "苹果");
        ((View) apple.getParent()).performClick();
        Intent search = nextStarted(main);
        assertStarted(search, ShopGoodsSearchActivity.class);
        assertEquals("苹果", search.getStringExtra("keyword"));

        Banner banner = page.findViewById(R.id.banner_new_home);
        assertEquals(2, banner.getRealCount());
        // Index 1 is the banner's second picture; tapBanner adds one to it when the banner loops
        // infinitely.
        tapBanner(banner, 1);
        Intent goods = nextStarted(main);
        assertStarted(goods, OrderDetails.class);
        assertEquals("3", goods.getStringExtra("goodsId"));

        ((RecyclerView) page.findViewById(R.id.rv_parent_category)).scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : new String[]{"烟台红富士苹果", "赣南脐橙"}) {
            waitIn(page, name);
        }
        RecyclerView feed = page.findViewById(R.id.recommend_rv);
        assertEquals(5, feed.getAdapter().getItemCount());
    }
}
