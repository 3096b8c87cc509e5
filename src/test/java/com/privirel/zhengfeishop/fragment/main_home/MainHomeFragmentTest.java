/*
 * Covers the home tab of the main window against the test server: the category button and drawer,
 * the category tabs before and after a pull-to-refresh, and the area-choice dialog and its saved
 * history. It also covers scanning a code through the more menu, the join-member page, and an
 * expired or empty token. Scanning opens no camera: scan stores the text in a system property
 * before building the capture screen, then hands that screen's result back to MainActivity. Area
 * state is read back through SpUtils, where the history is kept as a JSON list.
 */
package com.privirel.zhengfeishop.fragment.main_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.BrowserActivity;
import com.privirel.zhengfeishop.activity.JoinVipActivity;
import com.privirel.zhengfeishop.activity.LoginActivity;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.server.ShopState;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainHomeFragmentTest extends HomeTestSupport {

    @After
    public void noScanText() {
        // scan sets this property; clearing it after each test keeps one test's scan text out of
        // the next.
        System.clearProperty("device.scan.text");
    }

    // ---- the main window's tabs ----

    @Test
    public void categoryButtonAndMoreCellReachClassifyTabAndDrawer() {
        MainActivity main = openMain();
        click(main, R.id.tv_home_category);
        waitShown(main, "海鲜水产");
        // Once the classify tab shows, the home-only category button is hidden.
        assertFalse(main.findViewById(R.id.tv_home_category).isShown());

        click(main, R.id.tab_cart);
        waitShown(main, "购物车空空如也");
        click(main, R.id.tab_home);
        assertTrue(main.findViewById(R.id.tv_home_category).isShown());

        tap(main, "生鲜食品");
        View page = currentPage(main);
        View more = waitIn(page, "更多");
        ((View) more.getParent()).performClick();
        View drawer = main.findViewById(R.id.drawer_container);
        waitFor(() -> {
            frames();
            // Both a top-level category and a leaf must appear before the drawer counts as filled.
            return find(drawer, "粮油米面") != null && find(drawer, "柑橘") != null;
        });
    }

    // ---- home category tabs ----

    @Test
    public void categoryTabsFollowTheCategories() {
        MainActivity main = openMain();
        // Titles are every TextView under the indicator in view order; the first is the fixed home
        // tab and the rest follow the categories.
        assertEquals(Arrays.asList("首页", "生鲜食品", "日用百货", "服饰美妆", "数码家电"), tabTitles(main));
        tap(main, "日用百货");
        waitIn(currentPage(main), "拖把");
    }

    @Test
    public void refreshKeepsOneTabPerCategory() {
        MainActivity main = openMain();
        ((SmartRefreshLayout) main.findViewById(R.id.home_refresh_layout)).autoRefresh();
        waitFor(() -> {
            frames();
            // Two or more category-list requests mean the refresh has asked again after the first
            // load.
            return server.requestCount("goods/app/tourist/category/list") >= 2;
        });
        // settle lets the second reply land before counting, so a doubled tab set would show up
        // here.
        settle();
        assertEquals(Arrays.asList("首页", "生鲜食品", "日用百货", "服饰美妆", "数码家电"), tabTitles(main));
        // Five pages means one per tab, not the earlier pages plus new ones.
        assertEquals(5, ((ViewPager2) main.findViewById(R.id.vp_home_main)).getAdapter().getItemCount());
        tap(main, "服饰美妆");
        waitIn(currentPage(main), "面霜");
    }

    // ---- area choice ----

    @Test
    public void choosingAnAreaStoresItAndShowsIt() {
        MainActivity main = openMain();
        // Waits until the home screen has stored its starting location code, so the later value is
        // seen as a change.
        waitFor(() -> SpUtils.getMinstance().getInt("location") == 371525);
        click(main, R.id.location_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each choose waits for that level's list to load before clicking.
        choose(dialog, "山东省");
        choose(dialog, "聊城市");
        choose(dialog, "东昌府区");
        waitFor(() -> SpUtils.getMinstance().getInt("location") == 371502);
        assertEquals("东昌府区", SpUtils.getMinstance().getSp("localName"));
        assertEquals("东昌府区", ((TextView) main.findViewById(R.id.text_home)).getText().toString());
        assertFalse(dialog.isShowing());
        // The history was empty before, so the chosen area becomes its only entry.
        assertEquals(Arrays.asList("东昌府区"), history());
    }

    @Test
    public void areaHistoryKeepsNewestFirstAndTrims() {
        SpUtils.getMinstance().putSp("localName", "冠县");
        SpUtils.getMinstance().putInt("location", 371525);
        SpUtils.getMinstance().putSp("addresses", new Gson().toJson(Arrays.asList(
                "冠县", "历下区", "济南市", "聊城市", "山东省", "台湾省")));
        MainActivity main = openMain();

        // a place outside the service is refused and not remembered
        click(main, R.id.location_layout);
        tapHistory(ShadowDialog.getLatestDialog(), "台湾省");
        assertEquals("暂不支持此地区,请从新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(6, history().size());
        assertEquals("冠县", SpUtils.getMinstance().getSp("localName"));

        // an earlier place moves to the front, once
        click(main, R.id.location_layout);
        tapHistory(ShadowDialog.getLatestDialog(), "历下区");
        waitFor(() -> SpUtils.getMinstance().getInt("location") == 370102);
        // Trace: 历下区 was second, so it moves to index 0 and 冠县 shifts to index 1; the rest keep
        // their order and the length stays six.
        assertEquals(Arrays.asList("历下区", "冠县", "济南市", "聊城市", "山东省", "台湾省"), history());

        // a new place goes first and the oldest falls off: six are kept
        click(main, R.id.location_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, "山东省");
        choose(dialog, "聊城市");
        choose(dialog, "东昌府区");
        waitFor(() -> SpUtils.getMinstance().getInt("location") == 371502);
        // Trace: 东昌府区 is new, so it goes in front, and 台湾省, seventh, is dropped to keep six.
        assertEquals(Arrays.asList("东昌府区", "历下区", "冠县", "济南市", "聊城市", "山东省"), history());
    }

    // ---- scan; join member page ----

    @Test
    public void scanOpensBrowserOrJoinsMember() {
        MainActivity main = openMain();
        // A code that is not a member link opens the browser with the scanned text as url and a
        // fixed title.
        assertStarted(scan(main, "https://example.com/item?id=1"), BrowserActivity.class);
        // scan only peeks the started intent; nextStarted removes it so its extras can be read and
        // the queue is clear for the next scan.
        Intent browser = nextStarted(main);
        assertEquals("https://example.com/item?id=1", browser.getStringExtra("url"));
        assertEquals("扫描结果", browser.getStringExtra("title"));

        scan(main, server.baseUrl() + "goods/app/MemberGradeRelationship/scancode?shopId=3&gradeId=31");
        // The join screen starts only after the server call returns, so the test polls for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertStarted(nextStarted(main), JoinVipActivity.class);
        synchronized (server.state()) {
            // A membership for user 1, shop 3 and grade 31 shows that the join reached the server.
            assertNotNull(ShopState.find(server.state().memberships, m -> m.userId == 1 && m.shopId == 3 && m.gradeId == 31));
        }

        // a member code under another host joins on the shop's own server, where the token goes
        scan(main, "https://example.com/goods/app/MemberGradeRelationship/scancode?shopId=1&gradeId=12");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertStarted(nextStarted(main), JoinVipActivity.class);
        synchronized (server.state()) {
            assertNotNull(ShopState.find(server.state().memberships, m -> m.userId == 1 && m.shopId == 1 && m.gradeId == 12));
        }
    }

    @Test
    public void joinMemberPageShowsShopAndGradeAndOpensShop() {
        MainActivity main = openMain();
        scan(main, server.baseUrl() + "goods/app/MemberGradeRelationship/scancode?shopId=1&gradeId=12");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The join screen is built from the intent the scan produced, so it carries that scan's
        // shop and grade.
        JoinVipActivity join = start(JoinVipActivity.class, nextStarted(main));
        assertEquals("成为#冠县鲜果铺#黄金会员#", ((TextView) join.findViewById(R.id.txt_topic)).getText().toString());
        assertEquals("#冠县鲜果铺#", ((TextView) join.findViewById(R.id.txt_store)).getText().toString());
        assertEquals("黄金会员", ((TextView) join.findViewById(R.id.txt_mem_name)).getText().toString());
        click(join, R.id.img_view);
        Intent shop = nextStarted(join);
        assertStarted(shop, ShopMainActivity.class);
        // The shop screen gets the shop id as a string under the SellerId key.
        assertEquals("1", shop.getStringExtra("SellerId"));
    }

    @Test
    public void withoutValidLoginTheLoggedInOnlyPartsAskForIt() {
        // An expired token is stored before the main window starts, and no login helper is called.
        SpUtils.getMinstance().putSp("token", "expired");
        MainActivity main = start(MainActivity.class);
        waitShown(main, "数码家电");
        // settle lets the home requests finish before checking that nothing was started.
        settle();
        // the home sections answer 401 quietly
        assertNull(shadowOf(main).peekNextStartedActivity());

        click(main, R.id.tab_cart);
        waitForToast("验证信息过期，请重新登录");
        assertStarted(nextStarted(main), LoginActivity.class);

        click(main, R.id.tab_home);
        // With the token emptied, the scan shows the login toast and no membership for shop 3 is
        // recorded.
        SpUtils.getMinstance().putSp("token", "");
        scan(main, server.baseUrl() + "goods/app/MemberGradeRelationship/scancode?shopId=3&gradeId=31");
        assertEquals("您还未进行登录，请登录后重试", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            assertNull(ShopState.find(server.state().memberships, m -> m.shopId == 3));
        }
        // Row 0 is the message entry, which also asks for login.
        moreMenu(main, 0);
        assertStarted(nextStarted(main), LoginActivity.class);
    }

    // ---- helpers ----

    /** Taps the home "more" menu's row (0 消息, 1 扫一扫). */
    private static void moreMenu(MainActivity main, int row) {
        click(main, R.id.img_home_right_more);
        // The popup is taken as the latest one the application's shadow has seen.
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_conf_select);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 扫一扫 with text before the camera: returns what the scan result led to, if it started something. */
    private Intent scan(MainActivity main, String text) {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("device.scan.text", text);
        moreMenu(main, 1);
        // The capture screen is started for a result; the poll waits until that request is queued.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertStarted(request.intent, CaptureActivity.class);
        // The same capture intent also sits in the plain started queue; removing it leaves only
        // later screens there.
        nextStarted(main);
        // Only create runs; the result code and intent it sets are then delivered to main as if
        // the capture screen had finished.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, request.intent).create().get();
        shadowOf(main).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // the camera permission request is not a screen of the app
        while (shadowOf(main).peekNextStartedActivity() != null && shadowOf(main).peekNextStartedActivity().getComponent() == null) {
            nextStarted(main);
        }
        // Returns the next started screen without removing it, or null when the scan started
        // nothing.
        return shadowOf(main).peekNextStartedActivity();
    }

    private static List<String> tabTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        collectTexts(main.<MagicIndicator>findViewById(R.id.magic_indicator), titles);
        return titles;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            // A TextView is collected and not descended into; groups are walked depth first.
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void choose(Dialog dialog, String name) {
        // The first ListView found depth first in the dialog is used, looked up anew on every
        // call.
        ListView list = findList(dialog.getWindow().getDecorView());
        waitFor(() -> {
            frames();
            return indexOf(list, name) >= 0;
        });
        int position = indexOf(list, name);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapHistory(Dialog dialog, String name) {
        frames();
        // Only one frame runs first and there is no waiting, unlike choose, so the entry must
        // already be shown or item is null.
        TextView item = find(dialog.getWindow().getDecorView(), name);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int indexOf(ListView list, String name) {
        // An adapter not yet set counts as not found, which keeps choose polling.
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their String.valueOf form, so items that are not strings match
            // on toString.
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView hit = findList(((ViewGroup) root).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> history() {
        // The saved history is JSON text; Gson reads it as a raw List in saved order, or returns
        // null if nothing is stored.
        return new Gson().fromJson(SpUtils.getMinstance().getSp("addresses"), List.class);
    }
}
