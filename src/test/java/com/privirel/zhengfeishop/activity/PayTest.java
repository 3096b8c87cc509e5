/*
 * Covers paying for an order. placeOrder logs in, puts one cart line on the server, opens the cart
 * confirm page and submits it, then returns the pay dialog that comes up. The tests follow Alipay
 * to an unpaid order on the order list. They check WeChat when its app is missing, and how
 * WXPayEntryActivity routes the cancel and OK results. A last test checks the pay-success page's
 * recommendations and buttons.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.PayWayDialog;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.PayLeftMoneyFragment;
import com.privirel.zhengfeishop.server.Model;
import com.privirel.zhengfeishop.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTestBase {

    /** A cart confirm page for one checked line, with its order placed and the pay dialog up. */
    private PayWayDialog placeOrder() {
        // The line is one of sku 101 for user 1; the confirm page with way CART must list exactly
        // that one line before submitting.
        loginSeedUser();
        Model.CartLine l = new Model.CartLine();
        l.userId = 1;
        l.skuId = 101;
        l.num = 1;
        synchronized (server.state()) {
            server.state().carts.add(l);
        }
        OrderCartDetailsActivity page = start(OrderCartDetailsActivity.class, new Intent().putExtra("way", "CART"));
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.cart_recyclerview)).getAdapter().getItemCount() == 1);
        click(page, R.id.submit_text);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayWayDialog);
        return (PayWayDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent nextAppStarted() {
        // Intents started on the application context land here, not on the activity's shadow.
        return shadowOf(ApplicationProvider.<Application>getApplicationContext()).getNextStartedActivity();
    }

    private Model.Order lastOrder() {
        synchronized (server.state()) {
            // Orders are read from the end of the list, so this is the one placeOrder just
            // created.
            return server.state().orders.get(server.state().orders.size() - 1);
        }
    }

    @Test
    public void alipayEndsUnpaidOnTheOrderList() {
        PayWayDialog pay = placeOrder();
        // With Alipay, the flow leaves the order at CONFIRM with nothing paid and opens the order
        // list.
        pay.findViewById(R.id.pay_by_alipay).performClick();
        pay.findViewById(R.id.get_pay_way).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextAppStarted()) != null);
        assertEquals(OrderFormActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("CONFIRM", lastOrder().status);
        assertEquals(0, lastOrder().paid, 0.001);
        // the order waits on the list's first tab, to be paid later or opened
        OrderFormActivity orders = start(OrderFormActivity.class, next[0]);
        View row = OrderFormTest.firstRow(orders, PayLeftMoneyFragment.class);
        TextView payLater = row.findViewById(R.id.tv_oform_pay);
        assertEquals("去支付", payLater.getText().toString());
        payLater.performClick();
        // "去支付" opens a new PayWayDialog, not the one left from placing the order.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayWayDialog && ShadowDialog.getLatestDialog() != pay);
        row.performClick();
        // Tapping the row opens the order detail, keyed by the order's sn.
        assertEquals(lastOrder().sn, nextStarted(orders).getStringExtra("ordersn"));
    }

    @Test
    public void wechatIsMissingAndItsResultsRoute() {
        PayWayDialog pay = placeOrder();
        // Confirming without choosing Alipay goes the WeChat way; with no WeChat app present, a
        // toast says so.
        pay.findViewById(R.id.get_pay_way).performClick();
        waitForToast("您尚未安装微信客户端");

        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        // The same entry activity gets a cancel response, then an OK response. Cancel toasts and
        // goes to the order list; OK toasts success, opens PaySuccessActivity and finishes.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        waitForToast("支付取消");
        assertEquals(OrderFormActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        waitForToast("支付成功");
        assertEquals(PaySuccessActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void paySuccessRecommendsAndLeads() {
        // The page loads recommended goods. "look at order" opens the order list, while "back to
        // main" opens MainActivity and finishes, so a second instance is started for it.
        PaySuccessActivity done = start(PaySuccessActivity.class);
        RecyclerView goods = done.findViewById(R.id.recommend_rv);
        waitFor(() -> goods.getAdapter().getItemCount() > 0);
        click(done, R.id.look_at_order);
        assertEquals(OrderFormActivity.class.getName(), nextStarted(done).getComponent().getClassName());
        done = start(PaySuccessActivity.class);
        click(done, R.id.back_to_main);
        assertEquals(MainActivity.class.getName(), nextStarted(done).getComponent().getClassName());
        assertTrue(done.isFinishing());
    }
}
