package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    private int shownTab(MainActivity main) {
        int shown = -1;
        int count = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = main.getSupportFragmentManager().getFragments().indexOf(f);
                count++;
            }
        }
        assertEquals(1, count);
        return shown;
    }

    @Test
    public void tabsSwitch() {
        MainActivity main = start(MainActivity.class);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        click(main, R.id.tab_cart);
        assertTrue(main.findViewById(R.id.tab_cart).isSelected());
        Fragment cart = main.getSupportFragmentManager().getFragments().get(shownTab(main));
        main.showClassifyPage();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.findViewById(R.id.tab_classify).isSelected());
        assertTrue(cart.isHidden());
        main.showhomes();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertEquals(0, shownTab(main));
    }

    @Test
    public void openDrawerShowsIt() {
        MainActivity main = start(MainActivity.class);
        main.openDrawer(1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
    }
}
