/*
 * Exercises the subject page and the food home-subject page against the test server. texts
 * collects every string shown under a view, first laying out a RecyclerView tall enough that all
 * its rows exist. addGoods extends the server's goods list so a page has more to load. The subject
 * test checks the first page, the banner count, a load-more, the search link and a refresh after
 * the subject is removed. The food test checks tiles, banner and goods, then opens a tile's own
 * goods page.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.Model;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SubjectPagesTest extends AppTestBase {

    /** The texts of every TextView under view; a RecyclerView is first laid out tall enough for all its rows. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof RecyclerView) {
            // Measured at exactly 1080 by 40000 pixels, the list binds rows for every adapter
            // position; at its normal size only rows on screen would be children to read.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 40000);
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Adds on-sale goods named name1..nameN to the server, in the category, copies of goods 1. */
    void addGoods(int n, int categoryId, String name) {
        synchronized (server.state()) {
            Model.Goods proto = server.state().goods(1);
            for (int i = 1; i <= n; i++) {
                Model.Goods g = new Model.Goods();
                // Ids follow the list size, so each new goods gets a fresh id: with 10 goods
                // already, the first gets 510 and the next 511, as each add grows the list.
                g.id = 500 + server.state().goods.size();
                g.shopId = 1;
                g.categoryId = categoryId;
                g.name = name + i;
                // The sku list is shared by reference with goods 1, not copied, so a change to
                // either list shows in both.
                g.skus = proto.skus;
                server.state().goods.add(g);
            }
        }
    }

    @Test
    public void subjectPageShowsGoodsLoadsMoreAndSearches() {
        loginSeedUser();
        addGoods(5, 221, "炒锅");
        Intent intent = new Intent().putExtra("title", "本地超市").putExtra("code", "BDCS");
        SubjectActivity page = start(SubjectActivity.class, intent);
        RecyclerView rv = page.findViewById(R.id.rv_goods_list);
        // The count is polled because goods arrive from the server after start.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertTrue(texts(rv).contains("烟台红富士苹果"));
        View header = rv.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 is the header row, which holds the banner and the search box.
        assertEquals(2, ((Banner) header.findViewById(R.id.img_subject_banner)).getRealCount());
        ((SmartRefreshLayout) page.findViewById(R.id.category_refresh)).autoLoadMore();
        // Load-more brings in rows that include the added goods, so the fifth one is now shown.
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        assertTrue(texts(rv).contains("炒锅5"));
        header.findViewById(R.id.search_tv_search).performClick();
        assertEquals(ShopGoodsSearchActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        // a refresh whose subject is gone stops the spinner
        synchronized (server.state()) {
            server.state().subjects.clear();
        }
        SmartRefreshLayout refresh = page.findViewById(R.id.category_refresh);
        // The first refresh gets two seconds of looper time before the second starts.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        // Waiting first for a non-idle state shows the second refresh really began, so the next
        // wait cannot pass before it has run. That wait idles the looper in 50 ms steps until the
        // spinner returns to None.
        waitFor(() -> refresh.getState() != RefreshState.None);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return refresh.getState() == RefreshState.None;
        });
    }

    @Test
    public void foodPageShowsTilesAndGoodsAndATileOpensItsGoods() {
        loginSeedUser();
        HomeSubjectActivity food = start(HomeSubjectActivity.class, new Intent().putExtra("type", HomeSubjectActivity.FOOD));
        RecyclerView rv = food.findViewById(R.id.rv_goods_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals(2, ((Banner) food.findViewById(R.id.img_cate_banner)).getRealCount());
        assertTrue(texts(rv).contains("鲜活基围虾"));
        click(food, R.id.img_cate_two);
        // The tile's intent opens another instance of the same activity, which shows no banner and
        // the parent page's title at top left.
        HomeSubjectActivity tile = start(HomeSubjectActivity.class, nextStarted(food));
        RecyclerView tileGoods = tile.findViewById(R.id.rv_goods_list);
        waitFor(() -> tileGoods.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, tile.findViewById(R.id.ll_banner_image).getVisibility());
        assertEquals("美食", ((TextView) tile.findViewById(R.id.tv_left_top)).getText().toString());
        List<String> shown = texts(tileGoods);
        assertTrue(shown.contains("烟台红富士苹果") && shown.contains("东北五常大米"));
    }
}
