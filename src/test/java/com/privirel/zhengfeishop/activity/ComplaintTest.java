/*
 * Checks filing a complaint from an order's detail page, and listing and withdrawing complaints,
 * using AfterSalesTest's static detail, row and text helpers. Server state is read under its lock;
 * the seed data starts with two complaints, so a newly filed one sits at index 2.
 */
package com.privirel.zhengfeishop.activity;

import static com.privirel.zhengfeishop.activity.AfterSalesTest.row;
import static com.privirel.zhengfeishop.activity.AfterSalesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Filing a complaint from an order; listing and withdrawing complaints. */
public class ComplaintTest extends AppTestBase {

    /**
     * Counted under the state's lock, like every other read of the server state in these tests.
     */
    private int complaintCount() {
        synchronized (server.state()) {
            return server.state().complaints.size();
        }
    }

    @Test
    public void fileAComplaint() {
        loginSeedUser();
        OrderFormDetailsActivity detail = AfterSalesTest.detail("O20240505000001");
        // The complaint button opens the form for that order's seller, passing its id as the
        // string 2.
        click(detail, R.id.tv_order_complaint);
        Intent next = nextStarted(detail);
        assertEquals("2", next.getStringExtra("sellerId"));
        Complaint form = start(Complaint.class, next);
        assertEquals("T20240505000001", text(form, R.id.complaint_sn));

        // Submitting with no text only shows a toast asking for the reason; the count staying at
        // two shows nothing was posted.
        click(form, R.id.submit_complaint);
        assertEquals("请详细描述投诉的原因", ShadowToast.getTextOfLatestToast());
        assertEquals(2, complaintCount());

        ((EditText) form.findViewById(R.id.complaint_content)).setText("炒锅外包装破损");
        click(form, R.id.submit_complaint);
        // The success toast follows the post, and the form then finishes.
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        synchronized (server.state()) {
            // Index 2 is the third complaint, the one just filed after the two seeded ones.
            Model.Complaint filed = server.state().complaints.get(2);
            assertEquals("O20240505000001", filed.orderSn);
            assertEquals("PENDING", filed.status);
            // The shop id matches the sellerId extra the detail page passed.
            assertEquals(2, filed.shopId);
            assertEquals("炒锅外包装破损", filed.text);
        }
    }

    @Test
    public void listAndWithdrawComplaints() {
        loginSeedUser();
        MyComplaintActivity screen = start(MyComplaintActivity.class);
        RecyclerView list = screen.findViewById(R.id.complaint_my_rv);
        // The list loads asynchronously; both seeded complaints must be in before rows are read.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View done = row(list, 0);
        assertEquals("订单号：O20240502000001", ((TextView) done.findViewById(R.id.order_text_complain)).getText().toString());
        assertEquals("已完成", ((TextView) done.findViewById(R.id.state_complain)).getText().toString());
        // A completed complaint offers no cancel button.
        assertEquals(View.GONE, done.findViewById(R.id.cancel_complaint).getVisibility());
        View accepted = row(list, 1);
        assertEquals("已受理", ((TextView) accepted.findViewById(R.id.state_complain)).getText().toString());

        // Withdrawing the accepted complaint removes its row locally and deletes complaint 2 on
        // the server.
        accepted.findViewById(R.id.cancel_complaint).performClick();
        waitForToast("取消成功");
        assertEquals(1, list.getAdapter().getItemCount());
        synchronized (server.state()) {
            assertFalse(server.state().complaints.stream().anyMatch(c -> c.id == 2));
        }
    }
}
