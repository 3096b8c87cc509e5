/*
 * Starts the help center without logging in and checks that section headers toggle their rows,
 * that a question row shows its own text as a toast, and that the last guess row hides its
 * divider.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HelpCenterActivityTest extends AppTestBase {

    @Test
    public void sectionsOpenAndClose() {
        HelpCenterActivity help = start(HelpCenterActivity.class);
        View payThree = help.findViewById(R.id.pay_help_three);
        // Sections begin expanded: the first tap on pay_help hides pay_help_three and the second
        // shows it again.
        click(help, R.id.pay_help);
        assertEquals(View.GONE, payThree.getVisibility());
        click(help, R.id.pay_help);
        assertEquals(View.VISIBLE, payThree.getVisibility());
        click(help, R.id.computer_help);
        assertEquals(View.VISIBLE, help.findViewById(R.id.computer_help_two).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.computer_help_six).getVisibility());

        click(help, R.id.order_help_one);
        assertEquals("如何查看我的订单？", ShadowToast.getTextOfLatestToast());

        RecyclerView guesses = help.findViewById(R.id.what_you_find);
        // Idling lets the RecyclerView lay out, so the row at adapter position 3 has a view holder
        // instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        View last = guesses.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("购物流程", ((TextView) last.findViewById(R.id.text_help)).getText().toString());
        // Position 3 is the last guess row, and only there is the line divider expected hidden.
        assertEquals(View.GONE, last.findViewById(R.id.line).getVisibility());
    }
}
