/*
 * Drives the goods page against the fake server: its header, VIP price and reviews, the spec
 * popup, and adding to the cart. It also covers buy-now, with the shop open and with it closed,
 * collecting goods, claiming coupons, freight from a picked address, the pages the page opens, and
 * a guest sent to login. Most tests log in the seed user first, then open the page with open().
 * That call waits for the parts of the page that load in steps. Popups are found as the newest
 * window, and every tap idles the main looper so that posted work runs before the asserts.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.server.Model;
import com.privirel.zhengfeishop.server.ShopState;
import com.privirel.zhengfeishop.user.LoginUserManager;

import org.junit.Test;

import java.util.List;

public class OrderDetailsTest extends AppTestBase {

    /** The goods page of goodsId, with the logged-in chain done when there is a token. */
    private OrderDetails open(String goodsId, boolean chain) {
        // Waits for the goods name first, since the rest of the page hangs on it. With chain set,
        // it also waits for the coupon list, the last piece loaded for a logged-in user.
        OrderDetails page = start(OrderDetails.class, new Intent().putExtra("goodsId", goodsId));
        waitFor(() -> text(page, R.id.shop_goods_name).length() > 0);
        if (chain) {
            waitFor(() -> count(page, R.id.recy_coupon) > 0);
        }
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(OrderDetails page, int id) {
        // Goes through the decor view, so the same text lookup serves both the page and a popup's
        // root view.
        return text(page.getWindow().getDecorView(), id);
    }

    private static int count(OrderDetails page, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.findViewById(id)).getAdapter();
        // The adapter is null until data arrives; returning 0 then lets waitFor keep polling
        // instead of throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The window shown last (a popup over the page). */
    private static View popup() {
        // Idling first lets a pending popup attach its window; the last window view is the one
        // added most recently, the popup over the page.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    /**
     * Idles after the click so that handlers the click posted have run before the test reads the
     * views.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int position) {
        // Measures and lays out the list, up to 1080 by 1920, so its rows are bound.
        // findViewHolderForAdapterPosition finds only rows that are laid out and gives null for
        // the rest.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void detailShowsGoodsShopAndLoggedInChain() {
        loginSeedUser();
        OrderDetails page = open("1", true);
        assertEquals("烟台红富士苹果", text(page, R.id.shop_goods_name));
        assertEquals("29.9", text(page, R.id.goods_price));
        assertEquals("销量:150", text(page, R.id.tv_buy_count));
        assertEquals("冠县鲜果铺", text(page, R.id.shop_name));
        assertTrue(count(page, R.id.goods_recommend_recy) > 0);
        // For the logged-in seed user, the VIP row shows the member grade and a price of 26.9
        // against the plain 29.9.
        assertEquals("黄金会员", text(page, R.id.txt_vip_grade));
        assertEquals("26.9", text(page, R.id.txt_vip));
        assertEquals(2, count(page, R.id.comments_recy));
        assertEquals(View.VISIBLE, page.findViewById(R.id.get_coupon).getVisibility());
    }

    @Test
    public void specPopupShowsChosenSkuPriceStockAndVipPrice() {
        loginSeedUser();
        OrderDetails page = open("1", true);
        // The popup opens on the first spec at 29.9. Tapping tag 1 switches to a spec priced 55.0,
        // with 50 in stock and a VIP price of 49.9.
        click(page, R.id.choose_color_size);
        View pop = popup();
        assertEquals("￥：29.9", text(pop, R.id.goods_price));
        ViewGroup tags = pop.findViewById(R.id.goods_type);
        tap(tags.getChildAt(1));
        assertEquals("￥：55.0", text(pop, R.id.goods_price));
        // the price stands alone in its row, and the chosen tag alone is marked
        assertEquals(1, ((ViewGroup) pop.findViewById(R.id.goods_price).getParent()).getChildCount());
        // getCurrent picks the state drawable now in effect, so the chosen tag's background colour
        // differs from that of tag 0, which is not chosen.
        assertEquals(0xFFFFF0F0, ((GradientDrawable) ((ViewGroup) tags.getChildAt(1)).getChildAt(0).getBackground().getCurrent()).getColor().getDefaultColor());
        assertEquals(0xFFF5F5F5, ((GradientDrawable) ((ViewGroup) tags.getChildAt(0)).getChildAt(0).getBackground().getCurrent()).getColor().getDefaultColor());
        assertEquals("剩余50件", text(pop, R.id.tv_goods_last_number));
        assertEquals("￥：49.9", text(pop, R.id.vip_price));
        // The page's spec row takes the chosen spec's label, trailing space included.
        assertEquals("重量:5kg ", text(page, R.id.choose_color_size));
        // One tap on plus raises the amount from 1 to 2.
        tap(pop.findViewById(R.id.number_add));
        assertEquals("2", text(pop, R.id.number_buy));
    }

    @Test
    public void addToCartPutsTheLineOnTheServer() {
        loginSeedUser();
        OrderDetails page = open("1", true);
        // One plus tap before confirming makes the stored cart line for sku 101 hold num 2, with
        // way CART.
        click(page, R.id.add_to_shopcar);
        View pop = popup();
        tap(pop.findViewById(R.id.number_add));
        tap(pop.findViewById(R.id.choose_ready));
        waitForToast("添加成功");
        synchronized (server.state()) {
            Model.CartLine line = ShopState.find(server.state().carts, l -> l.skuId == 101 && "CART".equals(l.way));
            assertNotNull(line);
            assertEquals(2, line.num);
        }
    }

    @Test
    public void buyNowOpensConfirmWithBuyNowLine() {
        loginSeedUser();
        // Goods 3 has sku 301. Buy-now stores a BUY_NOW line and opens the confirm page with way
        // BUY_NOW and seller "1".
        OrderDetails page = open("3", true);
        click(page, R.id.buy_it_now);
        tap(popup().findViewById(R.id.choose_ready));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = nextStarted(page);
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BUY_NOW", next.getStringExtra("way"));
        assertEquals("1", next.getStringExtra("mSelledId"));
        synchronized (server.state()) {
            assertNotNull(ShopState.find(server.state().carts, l -> l.skuId == 301 && "BUY_NOW".equals(l.way)));
        }
    }

    @Test
    public void buyNowInClosedShopIsRefused() {
        loginSeedUser();
        OrderDetails page = open("3", true);
        synchronized (server.state()) {
            // The shop is closed after the page has loaded, so the refusal comes back from the
            // server at buy time. The page then swaps the buy button for the out-of-stock bar.
            server.state().shop(1).businessStatus = 2;
        }
        click(page, R.id.buy_it_now);
        tap(popup().findViewById(R.id.choose_ready));
        waitForToast("当前店铺已暂停营业!");
        waitFor(() -> page.findViewById(R.id.buy_it_now).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.out_of_stock_layout).getVisibility());
    }

    @Test
    public void collectAndUncollectGoods() {
        loginSeedUser();
        // The second tap on the same button takes the collect back. The whole list ends empty, so
        // the seed holds no other goods collects.
        OrderDetails page = open("2", true);
        click(page, R.id.collection_goods);
        waitForToast("收藏成功");
        synchronized (server.state()) {
            assertEquals(1, ShopState.filter(server.state().goodsCollects, c -> c.userId == 1 && c.targetId == 2).size());
        }
        click(page, R.id.collection_goods);
        waitForToast("取消收藏成功");
        synchronized (server.state()) {
            assertTrue(server.state().goodsCollects.isEmpty());
        }
    }

    @Test
    public void claimCouponAndClaimAgainIsRefused() {
        loginSeedUser();
        OrderDetails page = open("1", true);
        click(page, R.id.get_coupon);
        // Row 1 of the coupon popup claims coupon 2, which the seed user does not yet hold.
        RecyclerView list = popup().findViewById(R.id.rv_preferential);
        tap(row(list, 1).findViewById(R.id.get_preferential));
        waitForToast("领取成功");
        synchronized (server.state()) {
            assertNotNull(ShopState.find(server.state().memberCoupons, m -> m.userId == 1 && m.couponId == 2));
        }
        // Rows are fetched again after the claim, because the list rebinds them; the claimed row
        // now shows its already-claimed view.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.not_get_preferential).getVisibility());
        // coupon 1 was claimed before (seed): the server refuses and the page shows why
        tap(row(list, 0).findViewById(R.id.get_preferential));
        waitForToast("您已领取过该优惠券");
    }

    @Test
    public void pickedAddressShowsServerFreight() {
        loginSeedUser();
        synchronized (server.state()) {
            // The freight is set before the page opens, so the address pick later returns 5.5 from
            // the server.
            server.state().shop(1).freight = 5.5;
        }
        OrderDetails page = open("1", true);
        click(page, R.id.shop_address);
        Intent pick = nextStarted(page);
        // The address picker is started with a pd extra of 0.
        assertEquals(0, pick.getIntExtra("pd", -1));
        SiteActivity site = start(SiteActivity.class, pick);
        ListView lv = site.findViewById(R.id.lv_site);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // Picking the first address closes the picker and hands the address back. The page shows
        // "冠县" and then asks the server for its freight.
        shadowOf(lv).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("冠县", text(page, R.id.shop_address));
        waitFor(() -> text(page, R.id.goods_transport_money).equals("运费 ￥:5.5"));
    }

    @Test
    public void allCommentsListsReviewsWithFollowUps() {
        loginSeedUser();
        OrderDetails page = open("1", true);
        click(page, R.id.see_all_comment);
        Intent next = nextStarted(page);
        assertEquals("1", next.getStringExtra("goodsId"));
        AllCommentActivity all = start(AllCommentActivity.class, next);
        RecyclerView rv = all.findViewById(R.id.comments_recy);
        // The all-comments page, opened for goods "1", lists the same 2 reviews as the goods page.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void cartButtonOpensCartWithServerLines() {
        loginSeedUser();
        // The cart line goes straight into server state for sku 301. The page opens with chain
        // false, so it does not wait for coupons before the cart button is tapped.
        synchronized (server.state()) {
            Model.CartLine l = new Model.CartLine();
            l.userId = 1;
            l.skuId = 301;
            l.num = 1;
            server.state().carts.add(l);
        }
        OrderDetails page = open("1", false);
        click(page, R.id.ll_shopping_cart);
        Intent next = nextStarted(page);
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, next);
        ExpandableListView list = cart.findViewById(R.id.elv_shopping_car);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        // The cart lists one shop group holding the one line.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void chatWithSellerOpensChat() {
        loginSeedUser();
        // The IM login state is set before the page opens, so the chat button opens ChatActivity
        // rather than the login page.
        LoginUserManager.getInstance().saveImLoginState(0, "ok");
        OrderDetails page = open("1", true);
        click(page, R.id.ll_order_im_service);
        Intent next = nextStarted(page);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        StoreImBean store = (StoreImBean) next.getSerializableExtra("storeData");
        // The chat target is the seed shop's phone number, the same one shown as its contact
        // number.
        assertEquals("13900000001", store.targetId);
        ChatActivity chat = start(ChatActivity.class, next);
        assertEquals("冠县鲜果铺", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
    }

    @Test
    public void guestIsSentToLogin() {
        // No login here. Both adding to the cart and chatting start LoginActivity and finish the
        // goods page, so a fresh page is opened for the second case.
        OrderDetails page = open("1", false);
        click(page, R.id.add_to_shopcar);
        tap(popup().findViewById(R.id.choose_ready));
        waitForToast("您还未进行登录，请登录后重试");
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
        OrderDetails chat = open("1", false);
        click(chat, R.id.ll_order_im_service);
        assertEquals(LoginActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        assertTrue(chat.isFinishing());
    }
}
