/*
 * Checks the main screen's tabs and side drawer. Tabs are switched both by clicking and by
 * showClassifyPage and showhomes, and each switch is judged by the tab view's selected state and
 * by which fragments are hidden; tab finds those fragments by type in the support fragment
 * manager. The drawer test opens the end drawer and checks that back closes it without finishing
 * the activity.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.ClassifyFragment;
import com.privirel.zhengfeishop.fragment.ShopCarFragment;
import com.privirel.zhengfeishop.fragment.main_home.MainHomeFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    private Fragment tab(MainActivity main, Class<?> type) {
        // Running pending transactions first makes fragments added or hidden by the last switch
        // show up in getFragments.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Returns null when no fragment of that type has been added, so the callers would then
        // fail on isHidden.
        return null;
    }

    @Test
    public void tabsSwitch() {
        MainActivity main = start(MainActivity.class);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        click(main, R.id.tab_cart);
        assertTrue(main.findViewById(R.id.tab_cart).isSelected());
        assertTrue(tab(main, MainHomeFragment.class).isHidden());
        main.showClassifyPage();
        assertTrue(main.findViewById(R.id.tab_classify).isSelected());
        assertTrue(tab(main, ShopCarFragment.class).isHidden());
        assertFalse(tab(main, ClassifyFragment.class).isHidden());
        main.showhomes();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertFalse(tab(main, MainHomeFragment.class).isHidden());
        assertTrue(tab(main, ClassifyFragment.class).isHidden());
    }

    @Test
    public void openDrawerShowsItAndBackClosesIt() {
        MainActivity main = start(MainActivity.class);
        main.openDrawer(1);
        // One second on the main looper lets the drawer's open animation run to its end before the
        // check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
        // Back with the drawer open must close it and keep the activity running.
        main.onBackPressed();
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
        assertFalse(main.isFinishing());
    }
}
