/*
 * Opens the main activity under Robolectric and works its home page as a user would, through
 * banner items, section goods, the fresh images, function buttons, the coupon centre and the goods
 * feed, checking each tap by the activity it starts and the extras it carries. Each nextStarted
 * call comes right after the tap it checks, so a wrong or missing start fails at that step. Server
 * state is read or changed only while holding the state object's monitor. The paging test adds
 * goods before the main activity opens, so the first feed request already sees them. homePage
 * finds the home fragment's view, and feed brings the goods feed on screen inside it.
 */
package com.privirel.zhengfeishop.fragment.new_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.HomeSubjectActivity;
import com.privirel.zhengfeishop.activity.LeadTroopsActivity;
import com.privirel.zhengfeishop.activity.LoginActivity;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.activity.SubjectActivity;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.fragment.main_home.HomeTestSupport;
import com.privirel.zhengfeishop.server.Model;
import com.privirel.zhengfeishop.server.ShopState;
import com.youth.banner.Banner;

import org.junit.Test;

public class NewHomeFragmentTest extends HomeTestSupport {

    // ---- banner ----

    @Test
    public void bannerOpensByItsType() {
        MainActivity main = openMain();
        View home = homePage(main);
        // The list may bind a new banner view when the reply arrives, so it is looked up each time.
        waitFor(() -> ((Banner) home.findViewById(R.id.banner_new_home)).getRealCount() == 3);
        Banner banner = home.findViewById(R.id.banner_new_home);

        // Each banner position leads to a different kind of target: position 0 to a search
        // keyword, position 1 to a goods id and position 2 to a seller id. Three banners therefore
        // cover all three ways a banner can open.
        tapBanner(banner, 0);
        Intent search = nextStarted(main);
        assertStarted(search, ShopGoodsSearchActivity.class);
        assertEquals("苹果", search.getStringExtra("keyword"));
        tapBanner(banner, 1);
        Intent goods = nextStarted(main);
        assertStarted(goods, OrderDetails.class);
        assertEquals("9", goods.getStringExtra("goodsId"));
        tapBanner(banner, 2);
        Intent shop = nextStarted(main);
        assertStarted(shop, ShopMainActivity.class);
        assertEquals("2", shop.getStringExtra("SellerId"));
    }

    // ---- sections ----

    @Test
    public void sectionsShowTheirGoodsAndOpenThem() {
        MainActivity main = openMain();
        View home = homePage(main);
        ((RecyclerView) home.findViewById(R.id.rv_new_home)).scrollToPosition(2);
        // The outer list was scrolled to row 2 so the section rows get bound, and waiting for
        // these names makes sure their goods have arrived before anything is tapped.
        waitShown(main, "烟台红富士苹果");
        waitShown(main, "赣南脐橙");
        waitShown(main, "旋转拖把套装");
        tap(main, "鲜活基围虾");
        Intent seafood = nextStarted(main);
        assertStarted(seafood, OrderDetails.class);
        assertEquals("3", seafood.getStringExtra("goodsId"));

        // The view holder lookup only works for a row that is laid out. The scroll and waits above
        // bring the oil and food section on screen first, with its two goods.
        RecyclerView oil = home.findViewById(R.id.rv_oil_food);
        assertEquals(2, oil.getAdapter().getItemCount());
        oil.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent goods = nextStarted(main);
        assertStarted(goods, OrderDetails.class);
        assertEquals("4", goods.getStringExtra("goodsId"));

        // Both fresh images open the same subject screen and differ only in the int type extra, 3
        // on the left and 2 on the right. The default of 0 makes a missing extra fail the
        // assertion.
        home.findViewById(R.id.img_fresh_left).performClick();
        Intent drink = nextStarted(main);
        assertStarted(drink, HomeSubjectActivity.class);
        assertEquals(3, drink.getIntExtra("type", 0));
        home.findViewById(R.id.img_fresh_right).performClick();
        assertEquals(2, nextStarted(main).getIntExtra("type", 0));
    }

    // ---- function buttons and the coupon centre ----

    @Test
    public void functionButtonsOpenSubjectAndCouponCentre() {
        MainActivity main = openMain();
        View home = homePage(main);
        home.findViewById(R.id.ll_home_func_cloth).performClick();
        Intent subject = nextStarted(main);
        assertStarted(subject, SubjectActivity.class);
        assertEquals("CLFS", subject.getStringExtra("code"));
        assertEquals("潮流服饰", subject.getStringExtra("title"));

        home.findViewById(R.id.ll_home_func_get_coupon).performClick();
        // The recorded intent is handed to start, so the coupon centre runs with exactly the
        // extras that the home button put in it.
        LeadTroopsActivity coupons = start(LeadTroopsActivity.class, nextStarted(main));
        tapClaim(coupons, "满100减15");
        waitForToast("领取成功!");
        synchronized (server.state()) {
            // The claim must have stored a member coupon pairing user 1 with coupon 3 on the
            // server, not just shown the toast.
            assertNotNull(ShopState.find(server.state().memberCoupons, m -> m.userId == 1 && m.couponId == 3));
        }
        waitFor(() -> {
            frames();
            // The title's grandparent is the coupon row, as in tapClaim. The row is found again on
            // every poll because the list may rebind it once the claim reply comes back.
            View row = (View) find(coupons.getWindow().getDecorView(), "满100减15").getParent().getParent();
            return row.findViewById(R.id.not_get_preferential).isShown();
        });
    }

    @Test
    public void couponClaimWithoutLoginOpensLogin() {
        LeadTroopsActivity coupons = start(LeadTroopsActivity.class);
        tapClaim(coupons, "满50减5");
        // The start may come later than the tap, so the test polls with peek, which leaves the
        // intent in place for nextStarted to take.
        waitFor(() -> shadowOf(coupons).peekNextStartedActivity() != null);
        assertStarted(nextStarted(coupons), LoginActivity.class);
        synchronized (server.state()) {
            // The count stays at one member coupon; a claim stored without a login would have
            // raised it.
            assertEquals(1, server.state().memberCoupons.size());
        }
    }

    // ---- goods feed ----

    @Test
    public void feedShowsGoodsAndOpensGoodsOrShop() {
        MainActivity main = openMain();
        RecyclerView feed = feed(main);
        waitFor(() -> {
            frames();
            return find(feed, "烟台红富士苹果") != null;
        });
        // One feed row has two targets: its details area opens the goods and its shop name opens
        // the seller, both with id 1 here.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_detailss).performClick();
        Intent goods = nextStarted(main);
        assertStarted(goods, OrderDetails.class);
        assertEquals("1", goods.getStringExtra("goodsId"));
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_shop_name).performClick();
        Intent shop = nextStarted(main);
        assertStarted(shop, ShopMainActivity.class);
        assertEquals("1", shop.getStringExtra("SellerId"));
    }

    @Test
    public void feedPagesUntilTheEndThenStops() {
        synchronized (server.state()) {
            ShopState state = server.state();
            for (int i = 0; i < 25; i++) {
                // The Gson round trip gives a separate object, so changing the id and name does
                // not alter goods 1. The copies get ids 100 to 124 and names 红富士0 to 红富士24.
                Model.Goods copy = server.gson.fromJson(server.gson.toJson(state.goods(1)), Model.Goods.class);
                copy.id = 100 + i;
                copy.name = "红富士" + i;
                state.goods.add(copy);
            }
        }
        MainActivity main = openMain();
        RecyclerView feed = feed(main);
        // The first page fills exactly 20 rows. With the 25 copies there are more goods than that,
        // so reaching the end of the list must load another page.
        waitFor(() -> feed.getAdapter().getItemCount() == 20);
        scrollToEnd(feed);
        waitFor(() -> feed.getAdapter().getItemCount() > 20);
        settle();
        int total = feed.getAdapter().getItemCount();
        // Two search requests, the first page and the one added by scrolling, are counted by path
        // on the server.
        assertEquals(2, server.requestCount("system/app/tourist/goods/search"));

        scrollToEnd(feed);
        settle();
        // Scrolling to the end again adds no row and sends no third request, because the feed has
        // stopped after its last page.
        assertEquals(total, feed.getAdapter().getItemCount());
        assertEquals(2, server.requestCount("system/app/tourist/goods/search"));
    }

    // ---- helpers ----

    private static View homePage(MainActivity main) {
        // The search runs over every fragment of the main activity. It throws AssertionError so
        // that a missing home fragment fails like any other assertion.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    /** The home page's goods feed, brought on screen. */
    private static RecyclerView feed(MainActivity main) {
        View home = homePage(main);
        ((RecyclerView) home.findViewById(R.id.rv_new_home)).scrollToPosition(3);
        // recommend_rv exists inside the home view only after the outer list has bound row 3, so
        // frames are run until it can be found.
        waitFor(() -> {
            frames();
            return home.findViewById(R.id.recommend_rv) != null;
        });
        return home.findViewById(R.id.recommend_rv);
    }

    /** Scrolls the feed to its last row and lets it come to rest there. */
    private static void scrollToEnd(RecyclerView feed) {
        // The large offset is clamped to the end of the list, so this jumps straight to the last
        // rows.
        feed.scrollBy(0, 100000);
        frames();
        // scrollBy alone reports only offsets. The one-pixel smooth scroll puts the list into
        // settling, and stopScroll returns it to idle, so scroll listeners see the same change to
        // idle as at the end of a fling.
        feed.smoothScrollBy(0, 1);
        feed.stopScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 立即领取 on the coupon with this title. */
    private static void tapClaim(LeadTroopsActivity coupons, String title) {
        // The title's grandparent is the coupon row that holds the claim button. Idling the main
        // looper afterwards runs the work the click posted.
        View row = (View) waitShown(coupons, title).getParent().getParent();
        row.findViewById(R.id.get_preferential).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
