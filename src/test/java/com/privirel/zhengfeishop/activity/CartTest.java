/*
 * Exercises the shopping cart screen against cart lines placed straight into the test server's
 * state for seed user 1. Totals are read from the footer after each tap and compared with what the
 * checked lines cost. The server's copy of each line shows that checks and quantity changes were
 * sent. The empty cart's links are followed into group buying and the main screen. Every read or
 * write of the shared state here synchronizes on it.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTestBase {

    /**
     * Adds a line straight to the server state, so it must run before openCart for the screen to
     * load it.
     */
    private void addLine(int skuId, int num) {
        Model.CartLine l = new Model.CartLine();
        l.userId = 1;
        l.skuId = skuId;
        l.num = num;
        synchronized (server.state()) {
            server.state().carts.add(l);
        }
    }

    /**
     * Looks a line up by sku in the server's state. Null means the server no longer holds it,
     * which the delete test waits for.
     */
    private Model.CartLine line(int skuId) {
        synchronized (server.state()) {
            for (Model.CartLine l : server.state().carts) {
                if (l.skuId == skuId) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The list row at a flat position (groups and their goods), laid out. */
    private static View row(ExpandableListView elv, int flat) {
        // Lays the list out 4000 pixels tall so every group and child row becomes a child view.
        // getChildAt then matches the flat position only while nothing is scrolled off the top.
        elv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        elv.layout(0, 0, 1080, 4000);
        return elv.getChildAt(flat);
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ShoppingCartActivity openCart(int groups) {
        loginSeedUser();
        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        ExpandableListView elv = cart.findViewById(R.id.elv_shopping_car);
        // The adapter is set only once the cart has loaded, so the wait checks it is non-null
        // before counting groups.
        waitFor(() -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getGroupCount() == groups);
        return cart;
    }

    @Test
    public void cartChecksCountsAndSettles() {
        addLine(101, 1);
        addLine(501, 2);
        ShoppingCartActivity cart = openCart(2);
        ExpandableListView elv = cart.findViewById(R.id.elv_shopping_car);
        assertEquals("冠县鲜果铺", ((TextView) row(elv, 0).findViewById(R.id.tv_shopcar_group_name)).getText().toString());
        assertEquals("百货生活馆", ((TextView) row(elv, 2).findViewById(R.id.tv_shopcar_group_name)).getText().toString());
        // Both lines count at first: 26.90 for one of sku 101 plus 118.00 for two of sku 501 gives
        // 144.90.
        assertEquals("￥144.90", text(cart, R.id.price_shopcar));

        // Flat row 2 is the second shop's group header. Unchecking it drops sku 501's 118.00,
        // leaving 26.90.
        tap(row(elv, 2), R.id.iv_shopcar_group_check);
        waitFor(() -> !line(501).checked);
        assertEquals("￥26.90", text(cart, R.id.price_shopcar));
        // Row 1 is sku 101's line. Plus raises it to two, so the footer reads 2 × 26.90 = 53.80.
        tap(row(elv, 1), R.id.tv_shopcar_child_plus);
        waitFor(() -> line(101).num == 2);
        assertEquals("2", ((TextView) row(elv, 1).findViewById(R.id.tv_shopcar_child_num)).getText().toString());
        assertEquals("￥53.80", text(cart, R.id.price_shopcar));

        // Settling starts the cart confirm page with way CART, the value the checkout tests pass
        // to load cart lines.
        cart.findViewById(R.id.knot_layout).performClick();
        Intent settle = nextStarted(cart);
        assertEquals(OrderCartDetailsActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("CART", settle.getStringExtra("way"));
    }

    @Test
    public void deletingEverythingShowsHotGoodsAndLinks() {
        addLine(101, 1);
        ShoppingCartActivity cart = openCart(1);
        ExpandableListView elv = cart.findViewById(R.id.elv_shopping_car);
        TextView edit = cart.findViewById(R.id.compile_shopcar);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        // Delete in edit mode asks for confirmation. Once the server drops the line, the
        // empty-state layout and the hot goods list appear, and the button returns to its edit
        // label.
        click(cart, R.id.delete_shopcar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        waitFor(() -> line(101) == null);
        waitFor(() -> cart.findViewById(R.id.no_shop_nested).getVisibility() == View.VISIBLE);
        RecyclerView hot = cart.findViewById(R.id.shopcar_rv);
        waitFor(() -> hot.getAdapter().getItemCount() > 0);
        assertEquals("编辑", edit.getText().toString());

        click(cart, R.id.look_seckill_text);
        Intent seckill = nextStarted(cart);
        assertEquals(GroupBookingActivity.class.getName(), seckill.getComponent().getClassName());
        GroupBookingActivity groups = start(GroupBookingActivity.class, seckill);
        ListView list = groups.findViewById(R.id.lv_group_booking);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        Intent group = nextStarted(groups);
        assertEquals(OrderDetails_Group.class.getName(), group.getComponent().getClassName());
        assertEquals("1", group.getStringExtra("goodsId"));
        assertEquals("9001", group.getStringExtra("activityId"));

        click(cart, R.id.look_home_text);
        assertEquals(MainActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
        // Inside the main screen, the same empty-cart home link is checked by the home tab
        // becoming selected.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_cart);
        waitFor(() -> main.findViewById(R.id.no_shop_nested).getVisibility() == View.VISIBLE);
        click(main, R.id.look_home_text);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void totalsFollowTheCheckedLines() {
        addLine(101, 1);
        addLine(501, 2);
        addLine(601, 1);
        ShoppingCartActivity cart = openCart(2);
        ExpandableListView elv = cart.findViewById(R.id.elv_shopping_car);
        // Trace: 26.90 + 118.00 + 25.90 for sku 601 = 170.80. The count shows the quantities
        // summed, 1 + 2 + 1 = 4.
        assertEquals("￥170.80", text(cart, R.id.price_shopcar));
        assertEquals("(4)", text(cart, R.id.num_shopcar));
        // Flat row 4 is sku 601, the second child under the second shop; unchecking it removes
        // 25.90.
        tap(row(elv, 4), R.id.iv_shopcar_child_check);
        waitFor(() -> !line(601).checked);
        assertEquals("￥144.90", text(cart, R.id.price_shopcar));
        // The quantity is already one, so minus is refused with a toast rather than going below
        // one.
        tap(row(elv, 1), R.id.tv_shopcar_child_minus);
        assertEquals("商品数量不能再减少了", ShadowToast.getTextOfLatestToast());

        // The select-all control toggles. With a line unchecked, the first tap checks all. The
        // second unchecks all, so the total reads 0.00, settling is refused and nothing starts.
        click(cart, R.id.check_all_layout);
        waitFor(() -> line(601).checked);
        assertEquals("￥170.80", text(cart, R.id.price_shopcar));
        click(cart, R.id.check_all_layout);
        waitFor(() -> !line(101).checked && !line(501).checked && !line(601).checked);
        assertEquals("￥0.00", text(cart, R.id.price_shopcar));
        click(cart, R.id.knot_layout);
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(cart));

        tap(row(elv, 0), R.id.iv_shopcar_group_check);
        waitFor(() -> line(101).checked);
        assertEquals("￥26.90", text(cart, R.id.price_shopcar));
        click(cart, R.id.knot_layout);
        OrderCartDetailsActivity confirm = start(OrderCartDetailsActivity.class, nextStarted(cart));
        // The confirm page's total adds the first shop's 5.00 freight to the 26.90 goods price.
        waitFor(() -> text(confirm, R.id.total_prices).equals("￥31.90"));
    }
}
