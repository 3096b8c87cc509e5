/*
 * Checks the logistics timeline screen, reached from an order detail, from an exchange record on
 * the after-sales tab of the order list, or opened directly with an order number. The text, row
 * and fragmentView helpers and the detail page builder come from AfterSalesTest. tracked starts
 * the screen and waits until it has either shown its no-logistics text or filled the signed state,
 * so each test reads a settled screen.
 */
package com.privirel.zhengfeishop.activity;

import static com.privirel.zhengfeishop.activity.AfterSalesTest.fragmentView;
import static com.privirel.zhengfeishop.activity.AfterSalesTest.row;
import static com.privirel.zhengfeishop.activity.AfterSalesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.SaledOformFragment;

import org.junit.Test;

/** The tracking timeline of an order and of an exchange the shop sent back. */
public class LogisticsTest extends AppTestBase {

    private static LogisticsActivity tracked(Intent intent) {
        LogisticsActivity screen = start(LogisticsActivity.class, intent);
        // Waiting on either view covers both outcomes: a sent order fills state_text, while an
        // unsent one shows text_logistic and may leave state_text empty.
        waitFor(() -> screen.findViewById(R.id.text_logistic).getVisibility() == View.VISIBLE
                || text(screen, R.id.state_text).length() > 0);
        return screen;
    }

    @Test
    public void logisticsOfAnOrder() {
        loginSeedUser();
        OrderFormDetailsActivity detail = AfterSalesTest.detail("O20240505000001");
        // The logistics button on the detail page starts the screen with an intent that tracked
        // then reuses.
        click(detail, R.id.tv_order_logistics);
        LogisticsActivity screen = tracked(nextStarted(detail));
        assertEquals("中通快递", text(screen, R.id.logistics_company));
        assertEquals("75312345678901", text(screen, R.id.ems_text));
        assertEquals("未签收", text(screen, R.id.state_text));
        RecyclerView traces = screen.findViewById(R.id.logistics_message_rv);
        // Three traces are expected; row 0 holds the arrival message and row 2 the earliest time
        // checked here.
        assertEquals(3, traces.getAdapter().getItemCount());
        assertEquals("【聊城市】快件已到达【冠县清泉营业部】，正在安排派送",
                ((TextView) row(traces, 0).findViewById(R.id.accept_station_tv)).getText().toString());
        assertEquals("2024-05-05 18:02:00", ((TextView) row(traces, 2).findViewById(R.id.accept_time_tv)).getText().toString());
    }

    @Test
    public void logisticsOfAnExchange() {
        loginSeedUser();
        OrderFormActivity orders = start(OrderFormActivity.class);
        ((ViewPager2) orders.findViewById(R.id.vp_order_form)).setCurrentItem(2, false);
        RecyclerView records = fragmentView(orders, SaledOformFragment.class).findViewById(R.id.rv_orderform);
        row(records, 0).performClick();
        Intent next = nextStarted(orders);
        // The after-sales row must start the screen flagged as an exchange, and that intent is the
        // one tracked.
        assertTrue(next.getBooleanExtra("isExchangeGoods", false));
        LogisticsActivity screen = tracked(next);
        assertEquals("顺丰速运", text(screen, R.id.logistics_company));
        assertEquals("已签收", text(screen, R.id.state_text));
    }

    /** Signed or not is read from the newest trace; the same-city courier counts "送达" as signed. */
    @Test
    public void signedFromTheFirstTrace() {
        loginSeedUser();
        // Each order is opened directly by logisticsOrdersn: the first is still on the way, the
        // second delivered, the third not sent.
        LogisticsActivity sameCityOnTheWay = tracked(new Intent().putExtra("logisticsOrdersn", "O20240504000001"));
        assertEquals("振飞同城配送", text(sameCityOnTheWay, R.id.logistics_company));
        assertEquals("未签收", text(sameCityOnTheWay, R.id.state_text));
        LogisticsActivity sameCityDelivered = tracked(new Intent().putExtra("logisticsOrdersn", "O20240506000001"));
        assertEquals("已签收", text(sameCityDelivered, R.id.state_text));
        LogisticsActivity notSent = tracked(new Intent().putExtra("logisticsOrdersn", "O20240501000001"));
        // An order with no tracking shows text_logistic and hides the whole all_layout block.
        assertEquals(View.VISIBLE, notSent.findViewById(R.id.text_logistic).getVisibility());
        assertEquals(View.GONE, notSent.findViewById(R.id.all_layout).getVisibility());
    }
}
