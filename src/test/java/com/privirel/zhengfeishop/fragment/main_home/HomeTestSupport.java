package com.privirel.zhengfeishop.fragment.main_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privirel.zhengfeishop.AppTestBase;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.youth.banner.Banner;

import java.time.Duration;

/**
 * What the home-window tests share: opening the main window as a logged-in user and finding what
 * the screen shows.
 */
public abstract class HomeTestSupport extends AppTestBase {

    /** The main window as a logged-in user reaches it, once the category tabs are on screen. */
    protected MainActivity openMain() {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        waitShown(main, "数码家电");
        return main;
    }

    /** Runs posted work and passes frame time (layout, animations) until the text is shown. */
    protected static TextView waitShown(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            frames();
            found[0] = find(activity.getWindow().getDecorView(), text);
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets replies already on their way arrive and be shown. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            frames();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Clicks the view (or the nearest clickable parent) that shows the text. */
    protected static void tap(Activity activity, String text) {
        View view = waitShown(activity, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertStarted(Intent intent, Class<?> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** The home pager's page now on screen. */
    protected static View currentPage(MainActivity main) {
        ViewPager2 pager = main.findViewById(R.id.vp_home_main);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitFor(() -> {
            frames();
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
            return holder != null && holder.itemView.getLeft() == 0;
        });
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    protected static View waitIn(View root, String text) {
        waitFor(() -> {
            frames();
            return find(root, text) != null;
        });
        return find(root, text);
    }

    /** Taps the banner's picture at index (0 = first). */
    protected static void tapBanner(Banner banner, int index) {
        banner.stop();
        int item = banner.isInfiniteLoop() ? index + 1 : index;
        banner.setCurrentItem(item, false);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor(() -> {
            frames();
            return pages.findViewHolderForAdapterPosition(item) != null;
        });
        pages.findViewHolderForAdapterPosition(item).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
