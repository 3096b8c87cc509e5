/*
 * Opens the return shipment form and checks its courier list dialog. A tap picks a row and closes
 * the dialog, the check mark follows the pick, and submitting switches the form to its second
 * section. The dialog is built once and shown again on each open.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The return shipment form, its courier chosen from a single-choice list. */
public class RefundGoodsInfoTest extends AppTestBase {

    /**
     * Gives the resource id that a row's check image was created from, telling the selected mark
     * from the unselected one.
     */
    private static int mark(ViewGroup rows, int i) {
        ImageView check = rows.getChildAt(i).findViewById(R.id.iv_list_item_select);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void courierChoice() {
        RefundGoodsInfo form = start(RefundGoodsInfo.class);
        click(form, R.id.choose_way);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退货方式", ((TextView) dialog.findViewById(R.id.tv_list_dialog_title)).getText().toString());
        ViewGroup rows = dialog.findViewById(R.id.ll_list_dialog_items);
        // The list holds four couriers; row 2 is 圆通快递.
        assertEquals(4, rows.getChildCount());
        assertEquals("圆通快递", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_list_item_title)).getText().toString());

        // A pick closes the dialog. Reopening shows the same dialog instance, with row 2 marked
        // and the others unmarked.
        rows.getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        click(form, R.id.choose_way);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals(R.mipmap.more_select, mark(rows, 2));
        assertEquals(R.mipmap.not_select, mark(rows, 0));
        // Picking row 3 moves the mark there and clears it from row 2.
        rows.getChildAt(3).performClick();
        assertEquals(R.mipmap.more_select, mark(rows, 3));
        assertEquals(R.mipmap.not_select, mark(rows, 2));

        // Submitting hides the first section and shows the second.
        click(form, R.id.submit_tracking_number);
        assertEquals(View.GONE, form.findViewById(R.id.first_linear).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.second_linear).getVisibility());
    }
}
