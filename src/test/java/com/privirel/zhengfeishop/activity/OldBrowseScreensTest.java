/*
 * Opens browse screens directly by intent and checks what they show, taking goods and notices from
 * the test server. names and clickText are shared with other tests: names joins a goods list's row
 * titles with commas, and clickText taps the first view carrying a label. The tests cover category
 * goods pages, a notice list, two pages with their own text, and the map page's navigation picker.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.shop.NoticeListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Browse screens nothing starts in the app any more, opened by intent. */
public class OldBrowseScreensTest extends AppTestBase {

    /** The goods names a goods list shows, in order, once it has rows (other tests use it too). */
    public static String names(RecyclerView list) {
        // Waits until the adapter exists and holds rows; with an empty list the wait never
        // succeeds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and idling 50 ms binds that row, since only laid-out rows
            // have view holders to read.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Names are joined by commas with no spaces and no leading comma, so rows a, b and c
            // give a,b,c.
            out.append(i == 0 ? "" : ",").append(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.name_shop)).getText());
        }
        return out.toString();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(ApplicationProvider.getApplicationContext(), type);
    }

    @Test
    public void categoryPathPagesListTheirGoods() {
        // With title 美妆 the page lists a single goods and shows the title as its heading.
        FoodHomeActivity food = start(FoodHomeActivity.class, intent(FoodHomeActivity.class).putExtra("title", "美妆"));
        assertEquals("玻尿酸保湿面霜", names(food.findViewById(R.id.rv_fresh)));
        assertEquals("美妆", ((TextView) food.findViewById(R.id.tv_title_name)).getText().toString());

        HouseholdActivity household = start(HouseholdActivity.class);
        assertEquals("旋转拖把套装,薰衣草洗衣液,麦饭石不粘炒锅", names(household.findViewById(R.id.rv_fresh)));

        // MakeupActivity given the HOUSEHOLD type lists the same three goods as HouseholdActivity.
        MakeupActivity makeup = start(MakeupActivity.class, intent(MakeupActivity.class).putExtra("type", MakeupActivity.HOUSEHOLD));
        assertEquals("旋转拖把套装,薰衣草洗衣液,麦饭石不粘炒锅", names(makeup.findViewById(R.id.rv_fresh)));
    }

    @Test
    public void noticeListShowsTheUsersNotices() {
        loginSeedUser();
        NoticeListActivity notices = start(NoticeListActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_mymessages);
        // One second on the main looper lets the list start its own refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list refreshes itself
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // A further idle binds the rows before the holder at position 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("订单提醒", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_notice_title)).getText().toString());
    }

    @Test
    public void pagesOfTheirOwnContent() {
        InvestSubjectActivity invest = start(InvestSubjectActivity.class);
        assertHasText(invest, "招商加盟");

        DealSuccessActicity deal = start(DealSuccessActicity.class);
        assertHasText(deal, "交易成功");
        // look_at_order shows the 立即评价 toast, and back then finishes the page.
        click(deal, R.id.look_at_order);
        assertEquals("立即评价", ShadowToast.getTextOfLatestToast());
        click(deal, R.id.back);
        assertEquals(true, deal.isFinishing());
    }

    @Test
    public void mapOffersNavigationApps() {
        MapActivity map = start(MapActivity.class);
        click(map, R.id.navigation);
        Dialog picker = ShadowDialog.getLatestDialog();
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.autonavi.minimap", nextStarted(map).getDataString());
    }

    private static void assertHasText(Activity a, String text) {
        ArrayList<View> hits = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the window must show the text, which also serves as the failure
        // message.
        assertEquals(text, 1, hits.size());
    }

    /** Taps the first view showing the label (other tests use it too). */
    static void clickText(View root, String label) {
        ArrayList<View> hits = new ArrayList<>();
        root.findViewsWithText(hits, label, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view shows the label.
        hits.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
