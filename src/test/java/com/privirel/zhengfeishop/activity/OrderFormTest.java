/*
 * Checks two actions on the order list. Paying the balance of an order in tab 1 through the pay
 * dialog ends by reopening the list. Confirming receipt of an exchange in tab 2 sets the server
 * refund to COMPLETED and relabels its row. firstRow is shared with other tests to reach the first
 * laid-out row of a tab's list.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.PayWayDialog;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.PayLeftMoneyFragment;
import com.privirel.zhengfeishop.fragment.SaledOformFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderFormTest extends AppTestBase {

    /** The first row of the list in the shown tab of that fragment type, once loaded. */
    static View firstRow(OrderFormActivity page, Class<? extends Fragment> tab) {
        // A one-element array lets the polled lambda hand back the list it found.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Only the resumed fragment of that type counts, so the list comes from the tab
                // now shown and not from another page the pager holds.
                if (tab.isInstance(f) && f.isResumed()) {
                    rv[0] = f.getView().findViewById(R.id.rv_orderform);
                }
            }
            return rv[0] != null && rv[0].getAdapter().getItemCount() > 0;
        });
        // Lays the list out 1080 by 3000 so that row 0 is bound before it is looked up.
        rv[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv[0].layout(0, 0, 1080, 3000);
        return rv[0].getLayoutManager().findViewByPosition(0);
    }

    private String refundStatus() {
        synchronized (server.state()) {
            // Reads the first refund in server state; the seed supplies it.
            return server.state().refunds.get(0).status;
        }
    }

    @Test
    public void ordersPayTheBalanceAndConfirmAnExchange() {
        loginSeedUser();
        OrderFormActivity page = start(OrderFormActivity.class);
        ((TabLayout) page.findViewById(R.id.tab_order_form)).getTabAt(1).select();
        View order = firstRow(page, PayLeftMoneyFragment.class);
        assertEquals("待付尾款", ((TextView) order.findViewById(R.id.tv_oform_status)).getText().toString());
        TextView pay = order.findViewById(R.id.tv_oform_pay);
        assertEquals("支付尾款", pay.getText().toString());
        pay.performClick();
        // Paying opens a PayWayDialog. Choosing Alipay and confirming ends by starting
        // OrderFormActivity again and finishing this page.
        PayWayDialog dialog = (PayWayDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pay_by_alipay).performClick();
        dialog.findViewById(R.id.get_pay_way).performClick();
        Intent[] next = new Intent[1];
        // That activity is started on the application context rather than the page, so its shadow
        // is polled for the intent.
        waitFor(() -> (next[0] = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getNextStartedActivity()) != null);
        assertEquals(OrderFormActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(page.isFinishing());

        page = start(OrderFormActivity.class);
        ((TabLayout) page.findViewById(R.id.tab_order_form)).getTabAt(2).select();
        View refund = firstRow(page, SaledOformFragment.class);
        assertEquals("商家已发货", ((TextView) refund.findViewById(R.id.tv_refund_status)).getText().toString());
        refund.findViewById(R.id.tv_refund_confirm).performClick();
        // The confirm-receipt dialog is answered with its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        waitForToast("确认收货成功");
        assertEquals("COMPLETED", refundStatus());
        // A final copy of page, so the lambda below can use it.
        OrderFormActivity shown = page;
        // The row is fetched again on each poll, since the list reloads after the confirm and
        // rebinds its rows.
        waitFor(() -> ((TextView) firstRow(shown, SaledOformFragment.class).findViewById(R.id.tv_refund_status)).getText().toString().equals("已完成"));
    }
}
