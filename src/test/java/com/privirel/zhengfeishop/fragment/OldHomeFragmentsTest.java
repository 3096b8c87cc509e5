/*
 * Exercises home and shop-tab fragments outside the main window by attaching each one to a fresh
 * bare AppCompatActivity. Each check reads the goods names its RecyclerView shows, comma-joined in
 * order. show replaces the shared host on every call, so checks on host refer to the fragment
 * shown most recently.
 */
package com.privirel.zhengfeishop.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OldBrowseScreensTest;
import com.privirel.zhengfeishop.activity.shop.NoticeListActivity;
import com.privirel.zhengfeishop.utils.MyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Home and shop-tab fragments nothing shows any more, each in a plain host activity. */
public class OldHomeFragmentsTest extends AppTestBase {

    /**
     * Activity from the latest show call; the HomeCateFragment and HomePreferenceFragment lines
     * reuse it for their pager and context.
     */
    private AppCompatActivity host;

    private <T extends Fragment> T show(T fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists as soon as show
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String goods(Fragment f, int listId) {
        // Joining the names is left to OldBrowseScreensTest.names; the fragment must have been
        // shown, or getView is null.
        return OldBrowseScreensTest.names(f.getView().findViewById(listId));
    }

    @Test
    public void rankingListsACategoryBestSoldFirstUnderItsBanner() {
        RankingFragment ranking = new RankingFragment();
        Bundle args = new Bundle();
        args.putString("ranking", "销量榜");
        args.putString("categoryId", "1");
        // Arguments are set before show because show attaches the fragment at once.
        ranking.setArguments(args);
        show(ranking);
        assertEquals("东北五常大米,烟台红富士苹果,压榨花生油 5L,赣南脐橙,鲜活基围虾", goods(ranking, R.id.rv_ranking));
        assertEquals(View.VISIBLE, ranking.getView().findViewById(R.id.xbanner_ranking).getVisibility());
    }

    @Test
    public void homeGoodsPagesListTheirGoods() {
        // This pager is built on its own separate activity, while the two fragments below reuse
        // host.
        HomeButtomFragment digital = show(new HomeButtomFragment(new MyViewPager(Robolectric.buildActivity(
                AppCompatActivity.class).setup().get()), 4, 0));
        assertEquals("智能手机 X1,智能电饭煲 4L", goods(digital, R.id.recommend_rv));

        HomeCateFragment fresh = show(new HomeCateFragment(new MyViewPager(host), host));
        assertEquals("烟台红富士苹果,赣南脐橙,鲜活基围虾,东北五常大米,压榨花生油 5L", goods(fresh, R.id.recommend_rv));

        // the goods of shops with a full-discount promotion (shop 2: 满99减10)
        HomePreferenceFragment discount = show(new HomePreferenceFragment(new MyViewPager(host)));
        assertEquals("旋转拖把套装,薰衣草洗衣液,麦饭石不粘炒锅,压榨花生油 5L", goods(discount, R.id.recommend_rv));
    }

    @Test
    public void messagesPageOpensTheNotices() {
        HomeMessageFragment messages = show(new HomeMessageFragment());
        // Advancing the looper a full second lets delayed work run before the child fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MessageListFragment.class, messages.getChildFragmentManager()
                .findFragmentById(R.id.rl_message_list_container).getClass());
        messages.getView().findViewById(R.id.btn_go_check_msg).performClick();
        // host here is the activity from this test's show call, so the started notice screen comes
        // from the messages fragment.
        assertEquals(NoticeListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopTabsShowTheirGoodsEvenWithoutTheSlides() {
        // a visitor gets no slides (they need a login); the goods show all the same
        assertEquals("烟台红富士苹果,东北五常大米", goods(show(new ShopSiftFragment("1")), R.id.shoprv_attention));
        // Each shop fragment takes the shop id as a string; the three tabs of shop "1" each list a
        // different subset.
        assertEquals("赣南脐橙", goods(show(new ShopRecommendFragment("1")), R.id.shoprv_attention));
        assertEquals("鲜活基围虾", goods(show(new ShopUpdateFragment("1")), R.id.shoprv_attention));
        assertEquals("纯棉圆领T恤,玻尿酸保湿面霜,智能手机 X1,智能电饭煲 4L",
                goods(show(new ShopShopFragment("3")), R.id.shoprv_attention));
    }
}
