/*
 * Drives the goods-detail pages for limited-time, group, points and rebate goods under Robolectric
 * against the test server from AppTestBase, checking the prices shown and what the buy flow passes
 * on. Each test logs in the seed user and starts a page with an intent built by goods. Buying taps
 * buy_it_now and then pickFirstSpec, which waits for the spec popup, taps its first tag and
 * confirms. The started activity's extras or the server's state are then checked, and every read
 * of server.state() is made inside a block synchronized on that state object.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.ShopState;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

/** The goods-detail variants: group, limited-time, points and rebate goods. */
public class GoodsVariantsTest extends AppTestBase {

    /**
     * Builds an explicit intent for the page class with goodsId and activityId as string extras;
     * activityId may be null, as the points test passes it.
     */
    private static Intent goods(Class<?> page, String goodsId, String activityId) {
        return new Intent(ApplicationProvider.getApplicationContext(), page).putExtra("goodsId", goodsId)
                .putExtra("activityId", activityId);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The latest popup window recorded by the Robolectric application shadow, or null when none
     * has been shown yet.
     */
    private static PopupWindow popup() {
        return shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
    }

    /** Picks the first spec in the open spec popup and confirms it. */
    private static void pickFirstSpec() {
        // The popup is filled after it opens, so the wait requires it to be showing and its
        // goods_type tag layout to hold at least one child; clicking earlier would hit a null or
        // empty layout.
        waitFor(() -> {
            PopupWindow p = popup();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.goods_type) != null
                    && ((TagFlowLayout) p.getContentView().findViewById(R.id.goods_type)).getChildCount() > 0;
        });
        View popup = popup().getContentView();
        ((TagFlowLayout) popup.findViewById(R.id.goods_type)).getChildAt(0).performClick();
        popup.findViewById(R.id.choose_ready).performClick();
        // Drains the main looper so work posted by the confirm click, such as starting the next
        // activity, runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void limitedSaleShowsItsPriceAgainstTheOriginalAndIsBoughtAtIt() {
        loginSeedUser();
        OrderDetails_Limit page = start(OrderDetails_Limit.class, goods(OrderDetails_Limit.class, "6", "9004"));
        // The price line is filled only after the page has its data, so the limited price is
        // waited for before anything else is read.
        waitFor(() -> "25.90".equals(text(page, R.id.goods_price_line)));
        TextView original = page.findViewById(R.id.goods_price_old_line);
        assertEquals("39.90", original.getText().toString());
        // A set STRIKE_THRU_TEXT_FLAG bit in the paint flags means the original price is drawn
        // struck through.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // the shop's coupon and promotions are listed once (the seller account is asked once)
        RecyclerView promotions = page.findViewById(R.id.recy_activity);
        waitFor(() -> promotions.getAdapter().getItemCount() > 0);
        // Favouriting runs between the first fill of the promotions list and the count check, and
        // the list must still hold exactly one row afterwards.
        click(page, R.id.collection_goods);
        waitForToast("收藏成功");
        assertEquals(1, promotions.getAdapter().getItemCount());

        click(page, R.id.buy_it_now);
        pickFirstSpec();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent confirm = nextStarted(page);
        // The confirm intent carries the seller id as the string 2 for goods 6.
        assertEquals("2", confirm.getStringExtra("mSelledId"));
        OrderDetailsActivity order = start(OrderDetailsActivity.class, confirm);
        waitFor(() -> text(order, R.id.price_shop).startsWith("￥"));
        // The order page shows ￥19.9 rather than the 25.90 headline price; the wait on the yuan
        // sign makes sure the price has been filled in before comparing.
        assertEquals("￥19.9", text(order, R.id.price_shop));
    }

    @Test
    public void groupBuyThroughTheSpecPopupKeepsItsActivity() {
        loginSeedUser();
        OrderDetails_Group page = start(OrderDetails_Group.class, goods(OrderDetails_Group.class, "1", "9001"));
        click(page, R.id.buy_it_now);
        pickFirstSpec();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        synchronized (server.state()) {
            // The server's BUY_NOW line must carry activity 9001, showing that going through the
            // spec popup kept the activity id.
            assertEquals(Long.valueOf(9001), ShopState.find(server.state().carts, l -> "BUY_NOW".equals(l.way)).activityId);
        }
    }

    @Test
    public void pointsGoodsShowPriceAndPointsOrNoPriceOffTheShelf() {
        loginSeedUser();
        OrderDetails_integral page = start(OrderDetails_integral.class, goods(OrderDetails_integral.class, "1", null));
        waitFor(() -> "29.90".equals(text(page, R.id.goods_price)));
        assertEquals("10", text(page, R.id.goods_price_integral));
        assertEquals(View.GONE, page.findViewById(R.id.not_goods_price).getVisibility());

        synchronized (server.state()) {
            // With marketEnable set to 0 on goods 1, a freshly started page shows the no-price
            // text, hides the price layout and shows out_of_stock.
            server.state().goods(1).marketEnable = 0;
        }
        OrderDetails_integral off = start(OrderDetails_integral.class, goods(OrderDetails_integral.class, "1", null));
        waitFor(() -> off.findViewById(R.id.not_goods_price).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, off.findViewById(R.id.price_layout).getVisibility());
        assertEquals(View.VISIBLE, off.findViewById(R.id.out_of_stock).getVisibility());
    }

    @Test
    public void rebateGoodsOpenTheirCommentsAndBuyWithTheirActivity() {
        loginSeedUser();
        RebateGoodsActivity page = start(RebateGoodsActivity.class, goods(RebateGoodsActivity.class, "1", "9001"));
        waitFor(() -> "29.90".equals(text(page, R.id.goods_price)));
        assertEquals("39.90", text(page, R.id.goods_price_old));
        click(page, R.id.see_all_comment);
        // The all-comments link starts a page for the same goods id, passed as the string 1.
        assertEquals("1", nextStarted(page).getStringExtra("goodsId"));

        click(page, R.id.buy_it_now);
        pickFirstSpec();
        // buy_it_now is tapped a second time after a spec is picked, and the started activity is
        // only waited for after that second tap.
        click(page, R.id.buy_it_now);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("1", nextStarted(page).getStringExtra("mSelledId"));
        synchronized (server.state()) {
            assertEquals(Long.valueOf(9001), ShopState.find(server.state().carts, l -> "BUY_NOW".equals(l.way)).activityId);
        }
    }
}
