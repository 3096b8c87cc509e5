/*
 * Checks the old shop page against the fake server for one seed shop. It checks the shop header,
 * the goods in two of its pager tabs and the recorded page view. It then checks a follow that
 * raises the count, the details page opened from the name, and the count handed back on back
 * press. A second test searches inside another shop, once with one hit and once with none. Reads
 * of the server state lock on that state object, as the server side writes the same lists.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.ShopState;

import org.junit.Test;

/** The old shop page (StoreAttentionActivity with its goods tabs) and the shop details it opens. */
public class OldShopPageTest extends AppTestBase {

    /**
     * Reads a TextView's current text as a plain String, so it can be compared with assertEquals
     * or polled inside waitFor.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The goods names of a tab of the shop page, once it shows. */
    private static String tabGoods(StoreAttentionActivity shop, int position) {
        // The tag has the form "android:switcher:<pager id>:<position>", which the fragment
        // manager uses for pager pages. The fragment and its view exist only once the pager has
        // built that page, so the lookup is polled before it is read.
        String tag = "android:switcher:" + R.id.page_attention + ":" + position;
        waitFor(() -> shop.getSupportFragmentManager().findFragmentByTag(tag) != null
                && shop.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        // The names come back as one comma-joined string in list order, so the asserts below
        // compare whole lists at once.
        return OldBrowseScreensTest.names(shop.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.shoprv_attention));
    }

    @Test
    public void shopPageShowsTheShopItsGoodsAndFollows() {
        loginSeedUser();
        StoreAttentionActivity shop = start(StoreAttentionActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), StoreAttentionActivity.class).putExtra("SellerId", "1"));
        // The shop loads asynchronously from SellerId "1", so the name is awaited before the
        // follower count is read.
        waitFor(() -> "冠县鲜果铺".equals(text(shop, R.id.name_attention)));
        assertEquals("128人关注", text(shop, R.id.attention_number));
        // the all-goods tab pages the shop's search; the 精选 tab shows its hot goods
        assertEquals("烟台红富士苹果,赣南脐橙,鲜活基围虾,东北五常大米", tabGoods(shop, 2));
        // Tapping the 精选 tab shows its indicator view; tab 0 then lists only the shop's hot goods,
        // two of the four.
        click(shop, R.id.sift_tame_layout);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.view_siftteam).getVisibility());
        assertEquals("烟台红富士苹果,东北五常大米", tabGoods(shop, 0));
        // The page view must be recorded with kind "shop" for seller 1; find returns null when
        // nothing matches.
        synchronized (server.state()) {
            assertNotNull(ShopState.find(server.state().pageViews, v -> "shop".equals(v.kind) && v.sellerId == 1));
        }

        // The follow button appears only after the follow state is known; tapping it moves the
        // count 128 to 129 and adds a collect row for user 1 and shop 1.
        waitFor(() -> shop.findViewById(R.id.attention_layout).getVisibility() == View.VISIBLE);
        click(shop, R.id.attention_layout);
        waitFor(() -> "129人关注".equals(text(shop, R.id.attention_number)));
        synchronized (server.state()) {
            assertNotNull(ShopState.find(server.state().shopCollects, c -> c.userId == 1 && c.targetId == 1));
        }

        click(shop, R.id.name_layout);
        // nextStarted hands back the intent the shop page fired, which then starts the details
        // page.
        StoreDetailsActivity details = start(StoreDetailsActivity.class, nextStarted(shop));
        waitFor(() -> "冠县鲜果铺".equals(text(details, R.id.store_name)));
        assertEquals("129人关注", text(details, R.id.store_collect));
        assertEquals("联系电话：13900000001", text(details, R.id.store_phone));
        assertEquals("店铺地址：冠县清泉街道红旗路12号", text(details, R.id.store_address));

        // Going back sets a result that carries the new follow count, "129", as the subscribeNum
        // extra.
        shop.onBackPressed();
        assertEquals("129", shadowOf(shop).getResultIntent().getStringExtra("subscribeNum"));
    }

    @Test
    public void searchInTheShopShowsHitsOrSaysNone() {
        // No user is logged in here; the in-shop search still runs against shop 2.
        StoreAttentionActivity shop = start(StoreAttentionActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), StoreAttentionActivity.class).putExtra("SellerId", "2"));
        ((TextView) shop.findViewById(R.id.edit_attention)).setText("洗衣液");
        click(shop, R.id.search_attention);
        RecyclerView hits = shop.findViewById(R.id.rv_attention);
        // In shop 2, "洗衣液" gives exactly one hit. "苹果" gives none, which hides the list and shows
        // the empty text in its place.
        waitFor(() -> hits.getAdapter().getItemCount() == 1);
        ((TextView) shop.findViewById(R.id.edit_attention)).setText("苹果");
        click(shop, R.id.search_attention);
        waitFor(() -> shop.findViewById(R.id.attention_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hits.getVisibility());
    }
}
