/*
 * Runs order detail and after-sales flows against the server's seeded orders. Each test checks
 * both the screens and the Model.Refund the server recorded. Static helpers wait for views filled
 * from server replies (detail text, list rows, fragment views) and drive the reason sheet. The
 * refund test goes from the order list to a refund-only request and then to a refused duplicate.
 * The return test picks a freight payer and a second pickup address. The exchange test checks
 * quantity limits and the spec dialog. Sticky EventBus events are cleared after each test, so
 * events from one test do not reach screens in the next.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.SiteListBean;
import com.privirel.zhengfeishop.dialog.SpecsSelectDialog;
import com.privirel.zhengfeishop.fragment.PayLeftMoneyFragment;
import com.privirel.zhengfeishop.fragment.SaledOformFragment;
import com.privirel.zhengfeishop.server.Model;
import com.privirel.zhengfeishop.server.ShopState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order detail and after-sales requests: refund only, return, exchange. */
public class AfterSalesTest extends AppTestBase {

    @After
    public void dropStickyEvents() {
        // Sticky events outlive the screens that posted them; removing them stops a later test's
        // subscribers from receiving them when they register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row view of an adapter position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        // A row exists only after the adapter is filled and a layout pass runs, so the wait keeps
        // idling the looper until the holder is there.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View fragmentView(OrderFormActivity screen, Class<? extends Fragment> type) {
        // Waits until a fragment of the given type exists and has created its view, since a bare
        // instance has no view to search.
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return true;
            }
            return false;
        });
        // Returns the first matching fragment's view; the null return is reached only if no such
        // fragment is left after the wait.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    static OrderFormDetailsActivity detail(String sn) {
        OrderFormDetailsActivity detail = start(OrderFormDetailsActivity.class, new Intent().putExtra("ordersn", sn));
        // The order number text appears only after the detail reply is shown, so it marks the
        // screen as loaded.
        waitFor(() -> text(detail, R.id.tv_order_sn).equals("订单编号：" + sn));
        return detail;
    }

    /** Picks a reason in the reason sheet: a preset one by what takes the tap, or "其它" with typed text. */
    static void pickReason(ReturnsRefundsActivity form, int mark, String other) {
        click(form, R.id.cause_text);
        // The reason sheet is a PopupWindow, found as the latest one the application shadow
        // recorded.
        PopupWindow sheet = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
        View content = sheet.getContentView();
        // mark is used only when other is null; otherwise the other-reason row is tapped and its
        // text field is filled.
        if (other == null) {
            content.findViewById(mark).performClick();
        } else {
            content.findViewById(R.id.rl_cancel_5).performClick();
            ((EditText) content.findViewById(R.id.et_other_reason)).setText(other);
        }
        // Confirming the choice must also close the sheet.
        content.findViewById(R.id.affirm_cancel).performClick();
        assertFalse(sheet.isShowing());
    }

    static Model.Refund lastRefund(ShopState state) {
        synchronized (state) {
            // The newest request is the last one in the list; it is read with the state locked.
            return state.refunds.get(state.refunds.size() - 1);
        }
    }

    @Test
    public void refundFromTheOrderList() {
        loginSeedUser();
        OrderFormActivity orders = start(OrderFormActivity.class);
        ((ViewPager2) orders.findViewById(R.id.vp_order_form)).setCurrentItem(1, false);
        OrderFormTest.firstRow(orders, PayLeftMoneyFragment.class).performClick();
        Intent next = nextStarted(orders);
        assertEquals("O20240504000001", next.getStringExtra("ordersn"));

        OrderFormDetailsActivity detail = start(OrderFormDetailsActivity.class, next);
        // The paid amount shows once the detail reply is in, so the other fields can be checked
        // right away.
        waitFor(() -> text(detail, R.id.tv_paid_money).equals("￥16.47"));
        assertEquals("张三", text(detail, R.id.tv_ship_name));
        assertEquals("山东省聊城市冠县清泉街道红旗路88号", text(detail, R.id.tv_ship_address));
        View goods = row(detail.findViewById(R.id.rv_order_details), 0);
        assertEquals("东北五常大米", ((TextView) goods.findViewById(R.id.shopname_ofdetails)).getText().toString());
        // For this order the exchange button on the goods row is hidden while the logistics entry
        // shows.
        assertEquals(View.GONE, goods.findViewById(R.id.btn_change_goods).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_logistics).getVisibility());

        click(detail, R.id.tv_order_refund);
        next = nextStarted(detail);
        // The refund entry starts the form with retreat set to "0"; the exchange button passes
        // "2".
        assertEquals("0", next.getStringExtra("retreat"));
        ReturnsRefundsActivity form = start(ReturnsRefundsActivity.class, next);
        assertEquals("16.47", text(form, R.id.price_text));
        // A refund-only request has no pickup address row.
        assertEquals(View.GONE, form.findViewById(R.id.ll_pickup_address).getVisibility());
        click(form, R.id.submit_button);
        // The missing-reason toast is read right after the click, without waiting, so this check
        // runs on the device alone.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        pickReason(form, R.id.cancel_img1, null);
        assertEquals("规格/款式/数量拍错", text(form, R.id.cause_text));
        ((EditText) form.findViewById(R.id.price_text)).setText("16.48");
        // One cent above the paid 16.47 is refused with the limit in the message.
        click(form, R.id.submit_button);
        assertEquals("退款金额不能超过16.47元", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.price_text)).setText("10");
        click(form, R.id.submit_button);
        waitForToast("申请已提交，请等待商家处理");
        assertTrue(form.isFinishing());
        // A successful submit closes both the form and the detail screen beneath it.
        assertTrue(detail.isFinishing());
        Model.Refund refund = lastRefund(server.state());
        assertEquals("仅退款", refund.type);
        // The stored price is the edited 10, not the paid amount the form started with.
        assertEquals(10.0, refund.price, 0.001);
        assertEquals("规格/款式/数量拍错", refund.reason);

        // the order list turns to the after-sales records, the new one first
        assertEquals(2, ((ViewPager2) orders.findViewById(R.id.vp_order_form)).getCurrentItem());
        RecyclerView records = fragmentView(orders, SaledOformFragment.class).findViewById(R.id.rv_orderform);
        // The list holds two records once the new one arrives, and the new one is at position 0.
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        assertEquals("售后单号：" + refund.sn, ((TextView) row(records, 0).findViewById(R.id.tv_refund_sn)).getText().toString());

        // a second request of the same kind is refused with the screen's own words
        OrderFormDetailsActivity again = detail("O20240504000001");
        // A new detail screen for the same order shows the pending request.
        assertEquals("售后：仅退款 待审核", text(again, R.id.tv_order_after_sale));
        click(again, R.id.tv_order_refund);
        ReturnsRefundsActivity second = start(ReturnsRefundsActivity.class, nextStarted(again));
        pickReason(second, R.id.cancel_img1, null);
        click(second, R.id.submit_button);
        // The server refuses a second request of the same kind, and the form stays open so its
        // message can be read.
        waitForToast("您已经申请过了，请您耐心等待");
        assertFalse(second.isFinishing());
    }

    @Test
    public void returnWithAPickedPickupAddress() {
        loginSeedUser();
        // Adds a second address for user 1 with the state locked, before any screen loads
        // addresses.
        synchronized (server.state()) {
            Model.Address other = new Model.Address();
            other.id = 2;
            other.userId = 1;
            other.name = "李四";
            other.mobile = "13900000002";
            other.provinceId = 370000;
            other.cityId = 371500;
            other.countyId = 371502;
            other.townId = 371502001;
            other.addr = "东昌路1号";
            server.state().addresses.add(other);
        }
        OrderFormDetailsActivity detail = detail("O20240505000001");
        click(detail, R.id.tv_order_return);
        // Kept as a controller so the test can later take the form through pause, stop and
        // destroy.
        ActivityController<ReturnsRefundsActivity> controller =
                Robolectric.buildActivity(ReturnsRefundsActivity.class, nextStarted(detail)).setup();
        ReturnsRefundsActivity form = controller.get();
        // A return starts with the full paid amount, and the pickup contact starts with the user's
        // own phone.
        assertEquals("129.00", text(form, R.id.price_text));
        assertEquals("13800000000", text(form, R.id.tv_address_phone));

        click(form, R.id.shipping);
        Dialog payer = ShadowDialog.getLatestDialog();
        ((ViewGroup) payer.findViewById(R.id.ll_list_dialog_items)).getChildAt(1).performClick();
        assertEquals("商家承担", text(form, R.id.shipping));
        assertFalse(payer.isShowing());

        click(form, R.id.ll_pickup_address);
        Intent pick = nextStarted(form);
        // The address picker is started with pd set to 0.
        assertEquals(0, pick.getIntExtra("pd", -1));
        SiteActivity site = start(SiteActivity.class, pick);
        ListView addresses = site.findViewById(R.id.lv_site);
        waitFor(() -> addresses.getAdapter().getCount() == 2);
        // The order of the addresses is not assumed; the index of the added address is found by
        // its name.
        int li = "李四".equals(((SiteListBean.RowsBean) addresses.getAdapter().getItem(0)).getName()) ? 0 : 1;
        // performItemClick still calls the list's item click listener when no view is given.
        addresses.performItemClick(null, li, li);
        // Idling hands the picked address back to the form, which then shows the new receiver and
        // phone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(site.isFinishing());
        assertEquals("李四", text(form, R.id.tv_address_receiver));
        assertEquals("13900000002", text(form, R.id.tv_address_phone));

        pickReason(form, R.id.rl_cancel_4, null);
        click(form, R.id.submit_button);
        waitForToast("申请已提交，请等待商家处理");
        Model.Refund refund = lastRefund(server.state());
        assertEquals("退货退款", refund.type);
        // The request carries the id of the picked address, 2, not the default one.
        assertEquals(2, refund.addressId);
        assertEquals("商家承担", refund.freightBear);
        assertEquals(129.0, refund.price, 0.001);

        controller.pause().stop().destroy();
        // After destroy, the form must no longer be an EventBus subscriber.
        assertFalse(EventBus.getDefault().isRegistered(form));
    }

    @Test
    public void exchangeWithAQuantity() {
        loginSeedUser();
        OrderFormDetailsActivity detail = detail("O20240506000001");
        RecyclerView goods = detail.findViewById(R.id.rv_order_details);
        TextView exchange = row(goods, 0).findViewById(R.id.btn_change_goods);
        assertEquals(View.VISIBLE, exchange.getVisibility());
        exchange.performClick();
        Intent next = nextStarted(detail);
        assertEquals("2", next.getStringExtra("retreat"));
        // The exchange button passes retreat "2" and the skuId of its goods row.
        assertEquals(903, next.getIntExtra("skuId", 0));
        ReturnsRefundsActivity form = start(ReturnsRefundsActivity.class, next);
        // The form allows at most 2 of this item.
        assertEquals("(最多可申请2)个", text(form, R.id.tv_apply_number));
        assertEquals(View.GONE, form.findViewById(R.id.ll_refund_money).getVisibility());

        // Three taps up stop at the limit of 2.
        for (int i = 0; i < 3; i++) click(form, R.id.btn_add_count);
        assertEquals("2", text(form, R.id.tv_select_goods_count));
        // Three taps down stop at 1; the next tap brings the count back to 2 for the submit.
        for (int i = 0; i < 3; i++) click(form, R.id.btn_delete_count);
        assertEquals("1", text(form, R.id.tv_select_goods_count));
        click(form, R.id.btn_add_count);
        click(form, R.id.tv_change_goods_name);
        Dialog specs = ShadowDialog.getLatestDialog();
        // Tapping the goods name opens a SpecsSelectDialog; only closing it is checked here.
        assertTrue(specs instanceof SpecsSelectDialog);
        specs.findViewById(R.id.dismiss_specs_dialog).performClick();
        assertFalse(specs.isShowing());

        // The 0 passed as mark is never used, because the other-reason path is taken.
        pickReason(form, 0, "黑色偏小，想换同款");
        assertEquals("其它", text(form, R.id.cause_text));
        click(form, R.id.submit_button);
        waitFor(form::isFinishing);
        Model.Refund refund = lastRefund(server.state());
        assertEquals("换货", refund.type);
        assertEquals(903, refund.items.get(0).skuId);
        // The quantity sent is the 2 set before the dialog opened.
        assertEquals(2, refund.items.get(0).num);
        // The typed text is sent as remark, while the form shows the other-reason label as the
        // reason.
        assertEquals("黑色偏小，想换同款", refund.remark);

        OrderFormDetailsActivity after = detail("O20240506000001");
        TextView state = row(after.findViewById(R.id.rv_order_details), 0).findViewById(R.id.btn_change_goods);
        // A new detail screen shows the exchange as under review on the goods button.
        assertEquals("换货审核中", state.getText().toString());
        state.performClick();
        // While under review, tapping the button starts no activity.
        assertNull(nextStarted(after));
    }
}
