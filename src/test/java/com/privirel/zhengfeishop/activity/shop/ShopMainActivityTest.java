/*
 * Drives the shop page, a goods menu with categories on the left, goods on the right and a cart
 * bar, against the test server, and reads outcomes from its shared state. open builds the activity
 * by hand so network replies can land before the first frame, and keeps the controller for tests
 * that tear the page down. row lays out a RecyclerView and returns a row's view; the other helpers
 * build on it to read names, tap buttons, pick spec chips and drag the list. Cart changes are
 * checked through line, which finds the server's cart line for a sku, and waitForNum, which first
 * lets the count update's delay pass.
 */
package com.privirel.zhengfeishop.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mylibrary.bean.ShoppingCartDataManager;
import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderCartDetailsActivity;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.server.Model;
import com.privirel.zhengfeishop.server.ShopState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ShopMainActivityTest extends AppTestBase {
    /**
     * Controller of the last page opened, set by open; tests that destroy the page use it.
     */
    private ActivityController<ShopMainActivity> controller;

    /**
     * The shop page with its first goods page shown. The network gets a second before the first
     * frame (when the tab pager makes its fragments' views), as a fast network would.
     */
    private ShopMainActivity open(String sellerId) {
        // Created, started and resumed but not yet visible; the intent carries the shop id under
        // SellerId.
        ActivityController<ShopMainActivity> c = Robolectric.buildActivity(ShopMainActivity.class,
                new Intent().putExtra("SellerId", sellerId)).create().start().postCreate(null).resume();
        long firstFrame = System.currentTimeMillis() + 1000;
        // A wall-clock second passes before the window is made visible and focused, which is when
        // the pager makes its fragments' views.
        waitFor(() -> System.currentTimeMillis() > firstFrame);
        c.visible().windowFocusChanged(true);
        controller = c;
        ShopMainActivity shop = c.get();
        waitFor(() -> goods(shop).getAdapter().getItemCount() > 1);
        return shop;
    }

    private static RecyclerView goods(ShopMainActivity shop) {
        return shop.findViewById(R.id.rv_right);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted to the main thread before the test
        // reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int position) {
        // Pending adapter changes are applied first. The list is then measured up to 5000 pixels
        // tall and laid out, so any row within that height has a holder; a row past it has none,
        // and reading its itemView throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(ShopMainActivity shop, int position) {
        return text(row(goods(shop), position), R.id.tv_goods_name);
    }

    private Model.CartLine line(int skuId) {
        synchronized (server.state()) {
            // Only lines with way CART count; the result is null when the server holds no such
            // line for the sku.
            return ShopState.find(server.state().carts, l -> l.skuId == skuId && "CART".equals(l.way));
        }
    }

    /** Runs the debounced count update (500 ms) and waits for the server to hold num. */
    private void waitForNum(int skuId, int num) {
        // 600 ms of looper time passes the 500 ms delay, after which the server must report the
        // new count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> line(skuId) != null && line(skuId).num == num);
    }

    @Test
    public void shopPageShowsHeaderCouponsCategoriesSortedGoodsAndSeller() {
        loginSeedUser();
        ShopMainActivity shop = open("1");
        waitFor(() -> text(shop.getWindow().getDecorView(), R.id.tv_shop_name).equals("冠县鲜果铺"));
        waitFor(() -> ((RecyclerView) shop.findViewById(R.id.rv_expend_coupon)).getAdapter().getItemCount() == 2);
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.rv_left)).getAdapter().getItemCount());
        assertEquals(5, goods(shop).getAdapter().getItemCount());
        assertEquals("烟台红富士苹果", name(shop, 0));
        // The price text has a space after the currency sign and two decimals.
        assertEquals("¥ 26.90", text(row(goods(shop), 0), R.id.tv_goods_price));
        // The first price-sort tap puts the apple first and the shrimp fourth; the second tap
        // reverses the order so the shrimp leads.
        tap(shop.findViewById(R.id.ll_sort_price));
        waitFor(() -> name(shop, 0).equals("烟台红富士苹果") && name(shop, 3).equals("鲜活基围虾"));
        tap(shop.findViewById(R.id.ll_sort_price));
        waitFor(() -> name(shop, 0).equals("鲜活基围虾"));
        RecyclerView cats = shop.findViewById(R.id.rv_left);
        // Choosing the third category narrows the list to its two goods.
        tap(row(cats, 2).findViewById(R.id.cb_name));
        waitFor(() -> goods(shop).getAdapter().getItemCount() == 2 && name(shop, 0).equals("鲜活基围虾"));
        assertEquals("山东省聊城市冠县清泉街道冠县清泉街道红旗路12号", text(shop.getWindow().getDecorView(), R.id.tv_shop_address_detail));
        tap(shop.findViewById(R.id.img_shop_phone_call));
        Dialog phone = ShadowDialog.getLatestDialog();
        // The phone icon opens a dialog whose title is the seller's phone number.
        assertEquals("13900000001", text(phone.getWindow().getDecorView(), R.id.tv_commom_title));
    }

    /** Ten more goods in shop 1, dearer the earlier they were added. */
    private void addTenGoods() {
        synchronized (server.state()) {
            for (int i = 0; i < 10; i++) {
                Model.Goods g = new Model.Goods();
                // Ids 100 to 109 and sku ids 10000 to 10009, all in shop category 105. Prices fall
                // from 100 to 91 as i rises, so the first one added is the dearest.
                g.id = 100 + i;
                g.shopId = 1;
                g.shopCatId = 105;
                g.name = "加量商品" + i;
                Model.Sku k = new Model.Sku();
                k.id = 10000 + i;
                k.price = 100 - i;
                k.quantity = 5;
                g.skus.add(k);
                server.state().goods.add(g);
            }
        }
    }

    /** The user drags the goods list up with its end in view. */
    private static void dragToEnd(RecyclerView rv) {
        // Laying out the last row first keeps the list's end in view for the drag.
        row(rv, rv.getAdapter().getItemCount() - 1);
        // MotionEvent times use the uptime clock. The gesture goes down at y 600, moves to y 300
        // after 50 ms and lifts, a 300-pixel upward drag.
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void aClosedShopPageLeavesNoCartListenerBehind() {
        loginSeedUser();
        // The baseline is 0 when no cart manager instance exists yet, so the listener list is read
        // only when there is one.
        int before = ShoppingCartDataManager.Companion.getInstance() == null ? 0 : ShoppingCartDataManager.Companion.getListeners().size();
        open("1");
        // Pausing, stopping and destroying the page must drop every cart listener it added,
        // leaving the count as before.
        controller.pause().stop().destroy();
        assertEquals(before, ShoppingCartDataManager.Companion.getListeners().size());
    }

    @Test
    public void goodsLoadMorePages() {
        loginSeedUser();
        addTenGoods();
        ShopMainActivity shop = open("1");
        // Shop 1 shows five seeded goods (see the first test) plus the ten added, fifteen in all.
        // The first page holds 12, and dragging to the end loads the last 3, giving 15.
        assertEquals(12, goods(shop).getAdapter().getItemCount());
        RecyclerView rv = goods(shop);
        dragToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals("加量商品9", name(shop, 13));
    }

    @Test
    public void sortedGoodsLoadMoreKeepsTheSort() {
        loginSeedUser();
        addTenGoods();
        ShopMainActivity shop = open("1");
        RecyclerView rv = goods(shop);
        tap(shop.findViewById(R.id.ll_sort_price));
        waitFor(() -> name(shop, 0).equals("烟台红富士苹果") && rv.getAdapter().getItemCount() == 12);
        // opening a spec picker leaves the sort as it is
        tap(row(rv, 0).findViewById(R.id.rl_have_specs));
        dragToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        // Added goods 1 and 0, priced 99 and 100, sit at rows 12 and 13: the loaded page follows
        // the price sort, not the order the goods were added.
        assertEquals("加量商品1", name(shop, 12));
        assertEquals("加量商品0", name(shop, 13));
    }

    @Test
    public void menuPlusMinusSyncsServerCartAndBarTotal() {
        loginSeedUser();
        ShopMainActivity shop = open("1");
        // In the default order row 2 holds the shrimp, sku 301.
        View shrimp = row(goods(shop), 2);
        assertEquals("鲜活基围虾", text(shrimp, R.id.tv_goods_name));
        tap(shrimp.findViewById(R.id.btn_add_count));
        // The first plus creates the server cart line; later changes go through the delayed count
        // update, hence waitForNum.
        waitFor(() -> line(301) != null && line(301).num == 1);
        tap(row(goods(shop), 2).findViewById(R.id.btn_add_count));
        waitForNum(301, 2);
        // Two of sku 301 give 136.00, so 68.00 each.
        assertEquals("136.00", text(shop.getWindow().getDecorView(), R.id.tv_goods_buy_price));
        tap(row(goods(shop), 2).findViewById(R.id.btn_delete_count));
        waitForNum(301, 1);
        tap(row(goods(shop), 2).findViewById(R.id.btn_delete_count));
        // Minus at a count of 1 removes the line instead of setting it to 0, and the bar total
        // drops to 0.00.
        waitFor(() -> line(301) == null);
        assertEquals("0.00", text(shop.getWindow().getDecorView(), R.id.tv_goods_buy_price));
    }

    @Test
    public void specsDialogAddsChosenSkuAtVipPrice() {
        loginSeedUser();
        ShopMainActivity shop = open("1");
        View view = specs(shop, 0);
        // a spec row takes the dialog's width, and its chips are laid out side by side
        RecyclerView rows = view.findViewById(R.id.rv_spec);
        ViewGroup chips = row(rows, 0).findViewById(R.id.flow_goods_specs);
        assertEquals(rows.getWidth(), row(rows, 0).getWidth());
        assertTrue(chips.getChildAt(1).getLeft() > 0 && chips.getChildAt(1).getWidth() > 0);
        // The second value of the first spec selects sku 102 at 49.9.
        choose(view, 0, 1);
        assertEquals("￥49.9", text(view, R.id.tv_goods_spec_price));
        assertEquals("库存:50", text(view, R.id.tv_specs_enable_count));
        tap(view.findViewById(R.id.tv_add_to_cart));
        waitFor(() -> line(102) != null);
        tap(view.findViewById(R.id.btn_add_count));
        waitForNum(102, 2);
        // Two of sku 102 at 49.90 give 99.80.
        assertEquals("99.80", text(shop.getWindow().getDecorView(), R.id.tv_goods_buy_price));
    }

    /** Opens the specs dialog of the goods in that row. */
    private static View specs(ShopMainActivity shop, int position) {
        tap(row(goods(shop), position).findViewById(R.id.rl_have_specs));
        // The dialog fragment is found by its tag, specs; its view is the root the callers search.
        return ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("specs")).getView();
    }

    /** Taps value chip of spec row (rows come in spec id order here: HashMap of small ints). */
    private static void choose(View dialog, int spec, int value) {
        // The chip is the value-th child of the row's flow layout, so value counts chips in
        // display order.
        tap(((ViewGroup) row(dialog.findViewById(R.id.rv_spec), spec).findViewById(R.id.flow_goods_specs)).getChildAt(value));
    }

    @Test
    public void specsMatchSkuByAllChosenSpecsWithItsPriceAndStock() {
        loginSeedUser();
        // T-shirt: 颜色 白色/黑色 x 尺码 M/L; 黑色 L (904) has no stock; grade prices for 金卡 (32) only
        View tee = specs(open("3"), 0);
        choose(tee, 0, 0);
        // With only one spec chosen no sku matches yet, so the price shows 0.
        assertEquals("￥0", text(tee, R.id.tv_goods_spec_price));
        choose(tee, 1, 0);
        // With both specs chosen, their first values match one sku, and its price and stock of 30
        // show.
        assertEquals("￥49.00", text(tee, R.id.tv_goods_spec_price));
        assertEquals("库存:30", text(tee, R.id.tv_specs_enable_count));
        choose(tee, 0, 1);
        choose(tee, 1, 1);
        assertEquals("￥52.00", text(tee, R.id.tv_goods_spec_price));
        // The out-of-stock sku still shows its price; only the add button changes.
        assertEquals("库存不足", text(tee, R.id.tv_add_to_cart));
        // a 银卡 member (31): skus without a price for that grade sell at their own price
        synchronized (server.state()) {
            Model.Membership m = new Model.Membership();
            m.userId = 1;
            m.shopId = 3;
            m.gradeId = 31;
            // Membership of user 1 in shop 3 at grade 31 is added before the page is opened again,
            // so the new page loads it.
            server.state().memberships.add(m);
        }
        ShopMainActivity shop = open("3");
        View member = specs(shop, 0);
        choose(member, 0, 0);
        choose(member, 1, 0);
        assertEquals("￥49.00", text(member, R.id.tv_goods_spec_price));
        tap(member.findViewById(R.id.tv_add_to_cart));
        waitFor(() -> line(901) != null);
        // A second goods of the same shop also adds at its own price, 1999.00, as sku 1101.
        View phone = specs(shop, 2);
        choose(phone, 0, 0);
        choose(phone, 1, 0);
        assertEquals("￥1999.00", text(phone, R.id.tv_goods_spec_price));
        tap(phone.findViewById(R.id.tv_add_to_cart));
        waitFor(() -> line(1101) != null);
    }

    @Test
    public void bottomCartListClearAndSettle() {
        loginSeedUser();
        synchronized (server.state()) {
            for (int sku : new int[]{301, 401}) {
                Model.CartLine l = new Model.CartLine();
                l.userId = 1;
                l.skuId = sku;
                // Two lines of two each are on the server before the page opens. 235.80 less the
                // 136.00 for two of sku 301 leaves 99.80 for the two of sku 401.
                l.num = 2;
                server.state().carts.add(l);
            }
        }
        ShopMainActivity shop = open("1");
        View bar = shop.getWindow().getDecorView();
        waitFor(() -> text(bar, R.id.tv_goods_buy_price).equals("235.80"));
        tap(shop.findViewById(R.id.rl_center_price));
        // Tapping the centre price opens the cart list above the bar.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_price_top_view).getVisibility());
        assertEquals(3, ((RecyclerView) shop.findViewById(R.id.rv_shopping_cart)).getAdapter().getItemCount());
        tap(shop.findViewById(R.id.rl_go_buy));
        // A second of looper time lets delayed work from the settle tap run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent next = nextStarted(shop);
        assertEquals(OrderCartDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CART", next.getStringExtra("way"));
        // The cart list is opened again to reach its clear button; confirming removes both lines
        // and zeroes the total.
        tap(shop.findViewById(R.id.rl_center_price));
        tap(shop.findViewById(R.id.tv_shopping_cart_clear));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm));
        waitFor(() -> line(301) == null && line(401) == null);
        assertEquals("0.00", text(bar, R.id.tv_goods_buy_price));
    }

    @Test
    public void collectAndUncollectShop() {
        loginSeedUser();
        ShopMainActivity shop = open("2");
        ImageView heart = shop.findViewById(R.id.iv_shop_collect);
        tap(heart);
        waitForToast("收藏店铺成功!");
        // The heart is checked by the resource its drawable was made from: the collected icon
        // after the first tap, the plain one after the second.
        waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.icon_shop_collected);
        synchronized (server.state()) {
            // A shop collect for user 1 and target shop 2 now exists; after uncollecting, the list
            // is empty.
            assertNotNull(ShopState.find(server.state().shopCollects, c -> c.userId == 1 && c.targetId == 2));
        }
        tap(heart);
        waitForToast("取消收藏店铺成功!");
        waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.icon_shop_collect);
        synchronized (server.state()) {
            assertTrue(server.state().shopCollects.isEmpty());
        }
    }

    @Test
    public void claimCouponInHeader() {
        loginSeedUser();
        ShopMainActivity shop = open("1");
        RecyclerView coupons = shop.findViewById(R.id.rv_expend_coupon);
        waitFor(() -> coupons.getAdapter().getItemCount() == 2);
        // the cheapest first: coupon 2, still to claim; the first tap unfolds the header
        tap(row(coupons, 0));
        tap(row(coupons, 0));
        waitForToast("领取成功!");
        synchronized (server.state()) {
            assertNotNull(ShopState.find(server.state().memberCoupons, m -> m.userId == 1 && m.couponId == 2));
        }
        waitFor(() -> text(row(coupons, 0), R.id.tv_get_coupon).equals("已领完"));
    }

    @Test
    public void searchInShop() {
        loginSeedUser();
        ShopMainActivity shop = open("1");
        tap(shop.findViewById(R.id.ll_shop_search));
        Intent next = nextStarted(shop);
        assertEquals(ShopGoodsSearchActivity.class.getName(), next.getComponent().getClassName());
        // The search opens in shop mode with the seller id as a string extra, and the search page
        // shows the in-shop hint.
        assertTrue(next.getBooleanExtra("isInnerShopSearch", false));
        assertEquals("1", next.getStringExtra("sellerId"));
        ShopGoodsSearchActivity search = start(ShopGoodsSearchActivity.class, next);
        assertEquals("请输入店铺内商品名称", ((TextView) search.findViewById(R.id.et_search_content)).getHint().toString());
    }
}
