/*
 * Walks the car goods flow against seeded goods: the detail page with its price and foldable
 * parameter list, the purchase calculator whose pie chart is drawn onto a recording canvas, the
 * insurance gender picker, and the dealer store list. Each later screen is opened by taking the
 * intent the previous screen started, through nextStarted, and starting it. That way each step
 * tests one hand-off.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.view.PieChartView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The car goods page and what it leads to: the purchase calculator, insurance and the dealer's stores. */
public class CarGoodsTest extends AppTestBase {

    /**
     * Reads a TextView's text under any view, so it works on an activity's decor view or a list
     * row alike.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void carPageShowsPriceAndFoldedParameters() {
        loginSeedUser();
        OrderDetailsCarActivity car = start(OrderDetailsCarActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), OrderDetailsCarActivity.class).putExtra("goodsId", "11"));
        View root = car.getWindow().getDecorView();
        waitFor(() -> "1999.00".equals(text(root, R.id.goods_price)));
        assertEquals("2499.00", text(root, R.id.goods_price_old));
        RecyclerView params = car.findViewById(R.id.sku_recy);
        // Folded, the parameter list shows one row. Tapping the open button unfolds it to all
        // three rows and relabels the button to collapse.
        assertEquals(1, params.getAdapter().getItemCount());
        click(car, R.id.open);
        assertEquals(3, params.getAdapter().getItemCount());
        assertEquals("收起", text(root, R.id.open));
        View last = params.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("上市时间", text(last, R.id.param_name));
        assertEquals("2024年3月", text(last, R.id.param_value));

        click(car, R.id.add_to_shopcar);
        // On this page the add-to-cart button only shows a booking toast, while the buy and
        // address buttons start other screens.
        assertEquals("预约看车", ShadowToast.getTextOfLatestToast());
        click(car, R.id.buy_it_now);
        assertEquals(ComputerMoneyWhenByCar.class.getName(), nextStarted(car).getComponent().getClassName());
        click(car, R.id.choose_address);
        assertEquals(ChooseAddress.class.getName(), nextStarted(car).getComponent().getClassName());
    }

    @Test
    public void calculatorShowsTheShareOfEachCost() {
        ComputerMoneyWhenByCar entry = start(ComputerMoneyWhenByCar.class);
        click(entry, R.id.computer_price);
        BuyCarCalculatorActivity calculator = start(BuyCarCalculatorActivity.class, nextStarted(entry));
        // Advances the main looper three seconds so that posted or delayed work on the calculator
        // has run before the chart is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PieChartView pie = calculator.findViewById(R.id.percentPieView);
        // The chart is measured and laid out at 800 by 400, then drawn onto a bitmap-backed canvas
        // so that Robolectric's shadow canvas records each arc and text it draws.
        pie.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, 800, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        pie.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        // 裸车 378000, 税 41400, 杂物 500, 保险 14440 of 434340
        assertEquals(4, drawn.getArcPaintHistoryCount());
        // Trace: 378000 / 434340 ≈ 0.8703, so the first slice sweeps 0.8703 × 360 ≈ 313.30 degrees
        // starting from -90, the top, and is labelled 87.0%. Likewise 41400 / 434340 ≈ 0.0953
        // gives 34.31 degrees and 9.5%.
        assertEquals(-90f, drawn.getDrawnArc(0).startAngle, 0.01f);
        assertEquals(313.30f, drawn.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(34.31f, drawn.getDrawnArc(1).sweepAngle, 0.01f);
        assertEquals("裸车 87.0%", drawn.getDrawnTextEvent(0).text);
        assertEquals("税 9.5%", drawn.getDrawnTextEvent(1).text);
        assertEquals("杂物 0.1%", drawn.getDrawnTextEvent(2).text);
        assertEquals("保险 3.3%", drawn.getDrawnTextEvent(3).text);

        click(calculator, R.id.insurance);
        InsuranceActivity insurance = start(InsuranceActivity.class, nextStarted(calculator));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView genders = findList(picker.getWindow().getDecorView());
        // Picks the second gender row and confirms; the screen then toasts the chosen value.
        shadowOf(genders).performItemClick(1);
        OldBrowseScreensTest.clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("女", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dealerStoresOpenTheirDetails() {
        ChooseAddress stores = start(ChooseAddress.class);
        RecyclerView list = stores.findViewById(R.id.choose_address_recy);
        // Runs pending main-thread work so the five stores are bound before the first row's
        // details button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_store_details).performClick();
        ViewStoreDetails details = start(ViewStoreDetails.class, nextStarted(stores));
        assertEquals("门店详情", text(details.getWindow().getDecorView(), R.id.tv_title_name));
    }

    /**
     * Depth-first search that returns the first ListView in v or its descendants, or null when
     * there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

}
