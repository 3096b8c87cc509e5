/*
 * Checks the classify tab of the main window end to end. It opens the tab from the tab bar and
 * picks a left-hand category by list position. Tapping a child entry launches a keyword search,
 * and tapping the search box opens the same search screen with no keyword. The HomeTestSupport
 * helpers drive the main looper until the expected text shows.
 */
package com.privirel.zhengfeishop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.fragment.main_home.HomeTestSupport;

import org.junit.Test;

public class ClassifyFragmentTest extends HomeTestSupport {

    @Test
    public void classifyTabShowsChildrenOfTheChosenCategoryAndSearchesThem() {
        MainActivity main = openMain();
        click(main, R.id.tab_classify);
        waitShown(main, "海鲜水产");
        waitShown(main, "柑橘");

        ListView left = main.findViewById(R.id.lv_classify_left);
        assertEquals("数码家电", left.getAdapter().getItem(3));
        // Position 3 is the category asserted just above; the null view and the id only satisfy
        // the click signature.
        left.performItemClick(null, 3, 3);
        // Idling runs the click's posted work, so the right-hand children can load before the
        // wait.
        shadowOf(Looper.getMainLooper()).idle();
        waitShown(main, "手机通讯");
        tap(main, "智能手机");
        Intent search = nextStarted(main);
        assertStarted(search, ShopGoodsSearchActivity.class);
        assertEquals("智能手机", search.getStringExtra("keyword"));

        click(main, R.id.classify_search_layout);
        Intent box = nextStarted(main);
        assertStarted(box, ShopGoodsSearchActivity.class);
        assertNull(box.getStringExtra("keyword"));
    }
}
