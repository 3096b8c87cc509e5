/*
 * Tests the search page against the fake server. It covers the search history, both stored and
 * shown, goods results with their sorts and paging, search inside a shop, and shop results with
 * their goods, chat and distance sort. Searching from the search page finishes it and starts a
 * results page with the keyword, which the tests start in turn. The static helpers lay lists out
 * tall enough to read every row, and are shared with other tests.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.search.fragment.GoodsSearchFragment;
import com.privirel.zhengfeishop.activity.search.fragment.ShopSearchFragment;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.db.RecordsDao;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.server.Model;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.test.core.app.ApplicationProvider;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTestBase {

    /** The text of view id in each row of the list, in adapter order, after laying it out tall. */
    static List<String> rows(RecyclerView rv, int id) {
        // Idles first so that pending adapter updates apply. A 40000-pixel height then makes every
        // row bound, since findViewHolderForAdapterPosition returns null for rows not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    static boolean shows(RecyclerView rv, int id, int index, String text) {
        List<String> shown = rows(rv, id);
        // Returns false, not throwing, when the list is still shorter than index, so it can be
        // polled.
        return shown.size() > index && shown.get(index).equals(text);
    }

    /** Lets the footer's last animation end, then pulls up for the next page. */
    static void loadMore(SmartRefreshLayout refresh) {
        // Runs the looper 2 seconds ahead so the footer's animation from the last load finishes.
        // Before that, autoLoadMore would not start a load and would return false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.autoLoadMore());
    }

    /**
     * Returns the first attached fragment of the type, after idling so that fragment transactions
     * have run; it fails the test when there is none.
     */
    static <T extends Fragment> T page(ShopGoodsSearchActivity search, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static ShopGoodsSearchActivity results(String keyword) {
        return start(ShopGoodsSearchActivity.class, new Intent().putExtra("keyword", keyword));
    }

    static List<String> history(ShopGoodsSearchActivity search) {
        ViewGroup tags = search.findViewById(R.id.fl_search_records);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each history tag is a group whose first child is its TextView.
            out.add(((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return out;
    }

    static Intent searchFor(ShopGoodsSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search_content)).setText(keyword);
        click(search, R.id.btn_search);
        // A search finishes this page and starts a new one carrying the keyword.
        assertTrue(search.isFinishing());
        return nextStarted(search);
    }

    /** Adds on-sale goods name1..nameN to shop 1, each with one sku of the given price. */
    void addGoods(String name, double... prices) {
        synchronized (server.state()) {
            for (int i = 0; i < prices.length; i++) {
                Model.Goods g = new Model.Goods();
                // Ids run 600+i and sku ids 6000+i, and names end in i+1. buyCount (i*7)%12 gives
                // each of the 12 goods a distinct value from 0 to 11: 测试商品1 has 0, 测试商品4 has 9.
                g.id = 600 + i;
                g.shopId = 1;
                g.categoryId = 111;
                g.name = name + (i + 1);
                g.buyCount = (i * 7) % 12;
                Model.Sku k = new Model.Sku();
                k.id = 6000 + i;
                k.price = prices[i];
                k.quantity = 5;
                g.skus.add(k);
                server.state().goods.add(g);
            }
        }
    }

    @Test
    public void historyKeepsSearchedKeywordsAndClears() {
        ShopGoodsSearchActivity search = start(ShopGoodsSearchActivity.class);
        // With no history yet, the history section is hidden.
        waitFor(() -> search.findViewById(R.id.search_history_layout).getVisibility() == View.GONE);
        assertEquals("苹果", searchFor(search, "苹果").getStringExtra("keyword"));
        ShopGoodsSearchActivity again = start(ShopGoodsSearchActivity.class);
        waitFor(() -> history(again).equals(Arrays.asList("苹果")));
        ((ViewGroup) again.findViewById(R.id.fl_search_records)).getChildAt(0).performClick();
        assertEquals("苹果", nextStarted(again).getStringExtra("keyword"));
        ShopGoodsSearchActivity third = start(ShopGoodsSearchActivity.class);
        waitFor(() -> !history(third).isEmpty());
        click(third, R.id.dustbin_search);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_pop).performClick();
        waitFor(() -> third.findViewById(R.id.search_history_layout).getVisibility() == View.GONE);
        assertTrue(history(start(ShopGoodsSearchActivity.class)).isEmpty());
    }

    @Test
    public void historyIsNewestFirstWithoutRepeatsAndClearedPerUser() {
        // Records are kept per user, here "007". The counter counts change callbacks: four adds
        // and one clear make 5.
        RecordsDao dao = new RecordsDao(ApplicationProvider.getApplicationContext(), "007");
        int[] changes = {0};
        dao.setNotifyDataChanged(() -> changes[0]++);
        dao.addRecords("苹果");
        dao.addRecords("脐橙");
        dao.addRecords("大米");
        dao.addRecords("苹果");
        new RecordsDao(ApplicationProvider.getApplicationContext(), "008").addRecords("拖把");
        // Newest comes first, and searching "苹果" again moves it to the front instead of adding a
        // repeat. The limit trims the list to 2.
        assertEquals(Arrays.asList("苹果", "大米", "脐橙"), dao.getRecordsByNumber(10));
        assertEquals(Arrays.asList("苹果", "大米"), dao.getRecordsByNumber(2));
        dao.deleteUsernameAllRecords();
        assertTrue(dao.getRecordsByNumber(10).isEmpty());
        assertEquals(5, changes[0]);
        // Clearing user "007" leaves the record of "008" in place.
        assertEquals(Arrays.asList("拖把"), new RecordsDao(ApplicationProvider.getApplicationContext(), "008").getRecordsByNumber(10));
    }

    @Test
    public void goodsResultsShowAndOpenTheGoods() {
        ShopGoodsSearchActivity search = results("冠县");
        RecyclerView rv = page(search, GoodsSearchFragment.class).getView().findViewById(R.id.rv_search_result);
        // "冠县" matches the four seed goods; row 2 is 鲜活基围虾, goods "3".
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("烟台红富士苹果", "赣南脐橙", "鲜活基围虾", "东北五常大米"), rows(rv, R.id.name_shop));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = nextStarted(search);
        assertEquals(OrderDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("goodsId"));
    }

    @Test
    public void goodsSortsAndPagesKeepTheSort() {
        // Twelve goods make a first page of 10, and loading more adds the last 2.
        addGoods("测试商品", 5, 12, 3, 30, 8, 21, 1, 17, 9, 26, 14, 2);
        ShopGoodsSearchActivity search = results("测试商品");
        GoodsSearchFragment goods = page(search, GoodsSearchFragment.class);
        RecyclerView rv = goods.getView().findViewById(R.id.rv_search_result);
        SmartRefreshLayout refresh = goods.getView().findViewById(R.id.search_refresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("测试商品10", rows(rv, R.id.name_shop).get(9));
        loadMore(refresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);

        // A price sort reloads from page 1 in ascending order: 1, 2, 3 first.
        click(search, R.id.rl_price_sort);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("￥1.00", "￥2.00", "￥3.00"), rows(rv, R.id.price_shop).subList(0, 3));
        // A second tap flips to descending, 30 first. The second page keeps that order and ends 3,
        // 2, 1 at rows 9 to 11.
        click(search, R.id.rl_price_sort);
        waitFor(() -> shows(rv, R.id.price_shop, 0, "￥30.00"));
        loadMore(refresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("￥3.00", "￥2.00", "￥1.00"), rows(rv, R.id.price_shop).subList(9, 12));

        // The sales sort puts 测试商品1 (0 sold) first; row 9 shows 9 sold.
        click(search, R.id.rl_buy_count_sort);
        waitFor(() -> shows(rv, R.id.name_shop, 0, "测试商品1"));
        assertEquals("销量:9", rows(rv, R.id.tv_buy_count).get(9));
        // The combined sort brings back the order of the first load, where 测试商品2 is second.
        click(search, R.id.rl_multiple_sort);
        waitFor(() -> shows(rv, R.id.name_shop, 1, "测试商品2"));
    }

    @Test
    public void innerShopSearchStaysInTheShop() {
        ShopGoodsSearchActivity inShop = start(ShopGoodsSearchActivity.class,
                new Intent().putExtra("isInnerShopSearch", true).putExtra("sellerId", "2"));
        assertEquals(View.GONE, inShop.findViewById(R.id.rl_search_history).getVisibility());
        ShopGoodsSearchActivity found = start(ShopGoodsSearchActivity.class, searchFor(inShop, "厨房"));
        RecyclerView rv = page(found, GoodsSearchFragment.class).getView().findViewById(R.id.rv_search_result);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("麦饭石不粘炒锅"), rows(rv, R.id.name_shop));
        assertEquals(View.GONE, found.findViewById(R.id.tv_switch_type).getVisibility());
    }

    @Test
    public void shopResultsOpenShopGoodsAndChat() {
        loginSeedUser();
        ShopGoodsSearchActivity search = results("冠县");
        click(search, R.id.tv_switch_type);
        RecyclerView rv = page(search, ShopSearchFragment.class).getView().findViewById(R.id.rv_shop_search);
        // Shop results for "冠县" hold only the seed shop; its row opens the shop page with SellerId
        // "1".
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("冠县鲜果铺"), rows(rv, R.id.tv_shop_name));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Intent shop = nextStarted(search);
        assertEquals(ShopMainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("SellerId"));
        // Each shop row holds its own goods list; a goods tap opens that goods, "1".
        RecyclerView shopGoods = row.findViewById(R.id.rv_shop_goods);
        assertEquals("烟台红富士苹果", rows(shopGoods, R.id.tv_shop_goods_name).get(0));
        shopGoods.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", nextStarted(search).getStringExtra("goodsId"));
        row.findViewById(R.id.ll_connect_seller).performClick();
        Intent chat = nextStarted(search);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000001", ((StoreImBean) chat.getSerializableExtra("storeData")).targetId);
        // Clearing the token makes the chat button toast the login prompt instead of opening a
        // chat.
        SpUtils.getMinstance().putSp("token", "");
        row.findViewById(R.id.ll_connect_seller).performClick();
        assertEquals("您还未进行登录，请登录后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopDistanceSortHoldsAcrossPages() {
        loginSeedUser();
        synchronized (server.state()) {
            // Adds 11 branches, ids 51 to 61, strung north of the test point. Odd i lie i*0.03
            // away and even i lie i*0.01 away, so 冠县分店11 (0.33) is farthest and 冠县分店2 (0.02) is
            // nearest among them.
            for (int i = 1; i <= 11; i++) {
                Model.Shop s = new Model.Shop();
                s.id = 50 + i;
                s.name = "冠县分店" + i;
                s.lat = 36.4838 + i * 0.01 * (i % 2 == 0 ? 1 : 3);
                s.lng = 115.4428;
                server.state().shops.add(s);
            }
        }
        ShopGoodsSearchActivity search = results("冠县");
        click(search, R.id.tv_switch_type);
        ShopSearchFragment shops = page(search, ShopSearchFragment.class);
        RecyclerView rv = shops.getView().findViewById(R.id.rv_shop_search);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(36.4838);
        here.setLongitude(115.4428);
        // The location is fed to the fragment directly, and distance sorting then uses it.
        shops.onLocationChanged(here);
        waitFor(() -> shows(rv, R.id.tv_shop_name, 0, "冠县鲜果铺"));
        // Counts requests so far, so the wait below can see this tap's request go out.
        int asked = server.requestCount("/member/app/esshop/selectByShopName");
        click(search, R.id.rl_distance_sort);
        // The second tap waits for the first reply, so the two replies can't cross.
        waitFor(() -> server.requestCount("/member/app/esshop/selectByShopName") == asked + 1);
        // The first distance tap sorts nearest first, with the seed shop on top.
        waitFor(() -> shows(rv, R.id.tv_shop_name, 0, "冠县鲜果铺") && rv.getAdapter().getItemCount() == 10);
        click(search, R.id.rl_distance_sort);
        // The second tap sorts farthest first, with 冠县分店11 on top.
        waitFor(() -> shows(rv, R.id.tv_shop_name, 0, "冠县分店11"));
        loadMore(shops.getView().findViewById(R.id.refresh_shop_search));
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // The next page keeps that order and ends with 冠县分店2, then the seed shop, the nearest.
        assertEquals(Arrays.asList("冠县分店2", "冠县鲜果铺"), rows(rv, R.id.tv_shop_name).subList(10, 12));
    }
}
