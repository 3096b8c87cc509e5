/*
 * Tests the order confirm pages against state placed in the test server: the buy-now page for one
 * goods line, and the cart page with one card per seller. Helpers add cart lines, addresses and
 * coupons while holding the state's lock. A page is then started, and the test waits for its
 * prices before tapping through address, delivery time, pay-on-arrival and invoice choices.
 * Submitting waits for the pay dialog. After that, the orders, their fields and the remaining cart
 * lines are read back from the server.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.PayWayDialog;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.Model;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends AppTestBase {

    /**
     * Returns the line it adds so a test can clear its checked flag or later see whether the
     * server removed it. The way value marks it as a cart line or a buy-now line.
     */
    private Model.CartLine addLine(int skuId, int num, String way) {
        Model.CartLine l = new Model.CartLine();
        l.userId = 1;
        l.skuId = skuId;
        l.num = num;
        l.way = way;
        synchronized (server.state()) {
            server.state().carts.add(l);
        }
        return l;
    }

    private void addAddress(int id, int countyId, int townId, String addr) {
        Model.Address a = new Model.Address();
        a.id = id;
        a.userId = 1;
        a.provinceId = 370000;
        // Integer division drops the last two digits, so county 371502 gives city 371500 and
        // county 370102 gives 370100.
        a.cityId = countyId / 100 * 100;
        a.countyId = countyId;
        a.townId = townId;
        a.name = "李四";
        a.mobile = "13800000001";
        a.addr = addr;
        a.lat = "36.45";
        a.lng = "115.98";
        synchronized (server.state()) {
            server.state().addresses.add(a);
        }
    }

    private void giveCoupon(int id, int couponId) {
        Model.MemberCoupon m = new Model.MemberCoupon();
        m.id = id;
        m.userId = 1;
        m.couponId = couponId;
        synchronized (server.state()) {
            server.state().memberCoupons.add(m);
        }
    }

    /**
     * The most recently created order; get throws when the list is empty.
     */
    private Model.Order lastOrder() {
        synchronized (server.state()) {
            return server.state().orders.get(server.state().orders.size() - 1);
        }
    }

    private int orderCount() {
        synchronized (server.state()) {
            return server.state().orders.size();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private OrderDetailsActivity buyNowPage() {
        // Opens buy-now for goods 1 and waits until the original price shows a yuan sign, meaning
        // the page has loaded its line.
        OrderDetailsActivity page = start(OrderDetailsActivity.class, new Intent()
                .putExtra("goodsId", "1").putExtra("mSelledId", "1").putExtra("way", "BUY_NOW"));
        waitFor(() -> text(page, R.id.original_cost_details).startsWith("￥"));
        return page;
    }

    private OrderCartDetailsActivity cartPage(int sellers) {
        OrderCartDetailsActivity page = start(OrderCartDetailsActivity.class, new Intent().putExtra("way", "CART"));
        RecyclerView rv = page.findViewById(R.id.cart_recyclerview);
        // The adapter holds one card per seller of the loaded lines, so the count is the number of
        // sellers the test expects.
        waitFor(() -> rv.getAdapter().getItemCount() == sellers);
        return page;
    }

    /** The seller row at a position of the cart confirm page, as the page lays it out. */
    private static View seller(OrderCartDetailsActivity page, int position) {
        // A short idle lets the RecyclerView finish its layout, since findViewByPosition returns
        // null for a position not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView rv = page.findViewById(R.id.cart_recyclerview);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static PayWayDialog submit(Activity page) {
        click(page, R.id.submit_text);
        // Waits until the latest dialog is a showing pay dialog. The tests read the new orders
        // right after this returns.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayWayDialog && ShadowDialog.getLatestDialog().isShowing());
        return (PayWayDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void buyNowConfirmSubmitsTheChoices() {
        loginSeedUser();
        addLine(101, 2, "BUY_NOW");
        addAddress(2, 371502, 371502001, "东关大街1号");
        OrderDetailsActivity page = buyNowPage();
        assertEquals("山东省聊城市冠县红旗路88号", text(page, R.id.name_site));
        assertEquals("烟台红富士苹果", text(page, R.id.shopname_details));
        assertEquals("2", text(page, R.id.figure_text));
        assertEquals("￥53.80", text(page, R.id.original_cost_details));
        waitFor(() -> text(page, R.id.total_prices).equals("￥53.80"));
        // With the seller's 5.00 freight and the 5.00 coupon, 53.80 + 5.00 - 5.00 leaves the total
        // at 53.80.
        assertEquals("已优惠5.00元", text(page, R.id.choose_name));

        click(page, R.id.site_details_relat);
        Intent pick = nextStarted(page);
        // The address list is opened with pd 0. In this mode, tapping a row finishes the list and
        // the confirm page shows the chosen address.
        assertEquals(0, pick.getIntExtra("pd", -1));
        SiteActivity sites = start(SiteActivity.class, pick);
        ListView list = sites.findViewById(R.id.lv_site);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertTrue(sites.isFinishing());
        waitFor(() -> text(page, R.id.name_site).equals("山东省聊城市东昌府区东关大街1号"));

        assertEquals("(预付款比例:30%)", text(page, R.id.tv_pay_ratio));
        // Checking pay on arrival here is what later gives the order cod 1.
        page.findViewById(R.id.check_arrive_pay).performClick();
        click(page, R.id.aog_layout);
        // The delivery time choice is a popup window, not a dialog, so it is fetched from the
        // application's shadow.
        View pop = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.workday_text).performClick();
        pop.findViewById(R.id.affirm_cancel_delivery).performClick();
        assertEquals("仅工作日", text(page, R.id.pay_delivery_text));
        click(page, R.id.enter_invoice);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog invoice = ShadowDialog.getLatestDialog();
        ((EditText) invoice.findViewById(R.id.message_reset)).setText("张三");
        invoice.findViewById(R.id.invoic_sure).performClick();
        waitFor(() -> text(page, R.id.invoice_text).equals("普票（商品明细-个人）"));
        // the buyer changes their mind: no invoice after all
        click(page, R.id.enter_invoice);
        // Reopening the invoice gives a new dialog instance, so the wait checks it differs from
        // the first one.
        waitFor(() -> ShadowDialog.getLatestDialog() != invoice && ShadowDialog.getLatestDialog().isShowing());
        Dialog none = ShadowDialog.getLatestDialog();
        none.findViewById(R.id.layout_voiceinfo).performClick();
        none.findViewById(R.id.invoic_sure).performClick();
        assertEquals("不开发票", text(page, R.id.invoice_text));

        submit(page);
        Model.Order order = lastOrder();
        assertEquals(2, order.addressId);
        assertEquals("仅工作日", order.receiveTime);
        assertEquals(1, order.cod);
        // The last invoice choice was none, so the order carries no receipt id.
        assertEquals(0, order.receiptId);
        assertEquals(5.0, order.couponPrice, 0.001);
        assertEquals(53.80, order.orderPrice, 0.001);
    }

    @Test
    public void cartConfirmShowsEachSellerAndSubmits() {
        loginSeedUser();
        addLine(101, 2, "CART");
        addLine(501, 2, "CART");
        OrderCartDetailsActivity page = cartPage(2);
        View first = seller(page, 0), second = seller(page, 1);
        assertEquals("冠县鲜果铺", text(first, R.id.seller_name));
        assertEquals("￥53.80", text(first, R.id.original_cost_details));
        assertEquals("(预付款比例:30%)", text(first, R.id.tv_pay_ratio));
        assertEquals("￥5.00", text(first, R.id.freight_details));
        assertEquals("百货生活馆", text(second, R.id.seller_name));
        assertEquals("￥118.00", text(second, R.id.original_cost_details));
        assertEquals("￥1.00", text(second, R.id.freight_pack_price));
        waitFor(() -> text(page, R.id.total_prices).equals("￥162.80"));
        // each seller's card and its goods lines take the list's whole width
        RecyclerView list = page.findViewById(R.id.cart_recyclerview), lines = first.findViewById(R.id.recyview);
        assertEquals(list.getWidth(), first.getWidth());
        assertEquals(lines.getWidth(), lines.getChildAt(0).getWidth());

        first.findViewById(R.id.check_arrive_pay).performClick();
        click(page, R.id.aog_layout);
        View pop = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.dayoff_text).performClick();
        pop.findViewById(R.id.affirm_cancel_delivery).performClick();
        assertEquals("仅休息日", text(page, R.id.pay_delivery_text));
        click(page, R.id.enter_invoice);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog invoice = ShadowDialog.getLatestDialog();
        // The company invoice takes a company name and a tax number. The second seller's order
        // then carries a non-zero receipt id.
        invoice.findViewById(R.id.invoic_comment_unit).performClick();
        ((EditText) invoice.findViewById(R.id.unitname_info)).setText("聊城某公司");
        ((EditText) invoice.findViewById(R.id.numbername_info)).setText("91371500MA0000000X");
        invoice.findViewById(R.id.invoic_sure).performClick();
        waitFor(() -> text(page, R.id.invoice_text).equals("普票（商品明细-单位）"));

        int before = orderCount();
        PayWayDialog pay = submit(page);
        // Submitting creates one order per seller in card order, so the first new order belongs to
        // the first card and the next to the second.
        assertEquals(before + 2, orderCount());
        synchronized (server.state()) {
            Model.Order fruit = server.state().orders.get(before), goods = server.state().orders.get(before + 1);
            assertEquals(1, fruit.cod);
            assertEquals(0, goods.cod);
            assertEquals("仅休息日", fruit.receiveTime);
            assertTrue(goods.receiptId != 0);
            assertEquals(53.80, fruit.orderPrice, 0.001);
        }
        // Dismissing the pay dialog without paying opens the order list and finishes the confirm
        // page.
        pay.findViewById(R.id.choose_pay_way_dissmiss).performClick();
        assertEquals(OrderFormActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void firstUsableCouponIsTheDefaultOfEachSeller() {
        loginSeedUser();
        // Coupons 2 and 3 are added to what the seed user already has. With one 26.90 line, 26.90
        // + 5.00 freight - 3.00 gives 28.90.
        giveCoupon(12, 2);
        giveCoupon(13, 3);
        addLine(101, 1, "BUY_NOW");
        OrderDetailsActivity buyNow = buyNowPage();
        waitFor(() -> text(buyNow, R.id.total_prices).equals("￥28.90"));
        assertEquals("已优惠3.00元", text(buyNow, R.id.choose_name));

        addLine(101, 2, "CART");
        addLine(501, 2, "CART");
        OrderCartDetailsActivity cart = cartPage(2);
        // The cart page sets each seller's default coupon separately: 5.00 for the first seller
        // and 15.00 for the second.
        waitFor(() -> text(cart, R.id.total_prices).equals("￥147.80"));
        assertEquals("已优惠5.00元", text(seller(cart, 0), R.id.choose_name));
        assertEquals("已优惠15.00元", text(seller(cart, 1), R.id.choose_name));

        seller(cart, 0).findViewById(R.id.choose_preferential).performClick();
        View pop = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow().getContentView();
        RecyclerView coupons = pop.findViewById(R.id.preference_recy);
        // The popup's list is laid out by hand so that its second row exists for
        // findViewByPosition.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        coupons.layout(0, 0, 1080, 2000);
        // Choosing the first seller's second coupon, worth 3.00, raises the total by 5.00 - 3.00,
        // so 147.80 + 2.00 = 149.80.
        coupons.getLayoutManager().findViewByPosition(1).performClick();
        pop.findViewById(R.id.affirm_cancel).performClick();
        waitFor(() -> text(cart, R.id.total_prices).equals("￥149.80"));
        assertEquals("已优惠3.00元", text(seller(cart, 0), R.id.choose_name));
    }

    @Test
    public void submittingEmptiesOnlyTheBoughtLines() {
        loginSeedUser();
        Model.CartLine bought = addLine(101, 1, "CART");
        Model.CartLine unchecked = addLine(601, 1, "CART");
        // An unchecked cart line is left off the cart page, so only one seller card appears, and
        // the line must survive the submit.
        unchecked.checked = false;
        Model.CartLine buyNow = addLine(501, 1, "BUY_NOW");
        submit(cartPage(1));
        synchronized (server.state()) {
            assertTrue(!server.state().carts.contains(bought));
            assertTrue(server.state().carts.contains(unchecked) && server.state().carts.contains(buyNow));
        }
        submit(buyNowPage());
        synchronized (server.state()) {
            // Submitting buy-now removes the BUY_NOW line while the unchecked cart line stays.
            assertTrue(!server.state().carts.contains(buyNow) && server.state().carts.contains(unchecked));
        }
    }

    @Test
    public void undeliverableOrMissingAddressBlocksTheOrder() {
        loginSeedUser();
        addLine(101, 1, "BUY_NOW");
        addAddress(2, 370102, 370102001, "泉城路1号");
        synchronized (server.state()) {
            // Makes the added address, county 370102, the default. The page then warns that it
            // cannot deliver there and refuses to submit.
            server.state().addresses.get(0).def = false;
            server.state().addresses.get(1).def = true;
        }
        int before = orderCount();
        OrderDetailsActivity page = buyNowPage();
        waitForToast("当前选择的地址不支持配送!");
        // Clearing toasts first makes the next assertion show that the submit click raised the
        // warning itself, not the page load.
        ShadowToast.reset();
        click(page, R.id.submit_text);
        assertEquals("当前选择的地址不支持配送!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, orderCount());

        synchronized (server.state()) {
            // With no address at all, the cart page asks the user to add one, and confirming
            // starts the address screen.
            server.state().addresses.clear();
        }
        addLine(201, 1, "CART");
        OrderCartDetailsActivity cart = start(OrderCartDetailsActivity.class, new Intent().putExtra("way", "CART"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请添加您的收货地址", text(ask.getWindow().getDecorView(), R.id.tv_message));
        ask.findViewById(R.id.tv_logout_confirm).performClick();
        assertEquals(SiteActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
    }
}
