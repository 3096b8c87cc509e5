/*
 * Tests the messages screen, whose two fragments list chat conversations and notices.
 * Conversations are seeded through JMessageClient by storeSays, which logs in as the store to
 * send, while notices come from the server state. page finds a fragment by type, rows reads the
 * rendered text of every row, and settle advances main-looper time so loads and animations land
 * before asserting. loginWithId stores the user id before the screens start, and without any login
 * the notice page sends the user to the login screen.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.fragment.MessageListFragment;
import com.privirel.zhengfeishop.fragment.NoticeListFragment;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.server.Model;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.EventPoster;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;

public class MyMessagesActivityTest extends AppTestBase {

    /**
     * The seed user's and the store's phone numbers serve as IM user names, with one IM password
     * used for both.
     */
    static final String USER = "13800000000", STORE = "13900000001", IM_PASSWORD = "YOUR_JMESSAGE_PASSWORD";

    /** The store writes to the seed user, who is then the IM's current user again. */
    static void storeSays(String text) {
        JMessageClient.login(USER, IM_PASSWORD, null);
        JMessageClient.login(STORE, IM_PASSWORD, null);
        // Sent while the store is logged in, so the text lands in the store's single conversation
        // with USER.
        JMessageClient.sendMessage(Conversation.createSingleConversation(USER).createSendTextMessage(text));
        JMessageClient.login(USER, IM_PASSWORD, null);
    }

    /** Passes animation and handler time on the main looper. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static List<String> rows(RecyclerView rv, int id) {
        settle();
        // Measuring exactly 1080 by 40000 pixels and laying out at that size makes the list tall
        // enough to bind a holder for every adapter position, so findViewHolderForAdapterPosition
        // does not return null for rows that would be off screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    static <T extends Fragment> T page(MyMessagesActivity messages, Class<T> type) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test rather than returning null when no fragment of the type has been added.
        throw new AssertionError("no " + type.getSimpleName());
    }

    void loginWithId() {
        loginSeedUser();
        // Puts the seed user's id, 1, under login_user_id on top of the seed login.
        SpUtils.getMinstance().putInt("login_user_id", 1);
    }

    @Test
    public void showsConversationsAndNotices() {
        loginWithId();
        storeSays("您好，苹果有货");
        MyMessagesActivity messages = start(MyMessagesActivity.class, new Intent().putExtra("type", "message"));
        RecyclerView convs = page(messages, MessageListFragment.class).getView().findViewById(R.id.conv_list_view);
        // One conversation with the store is expected; its content row shows the sent text and its
        // name row the shop name, not the IM user name.
        waitFor(() -> convs.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("您好，苹果有货"), rows(convs, R.id.tv_conv_content));
        assertEquals(Arrays.asList("冠县鲜果铺"), rows(convs, R.id.tv_conv_name));
        convs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = nextStarted(messages);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the store's IM user name as targetId inside a serialized
        // StoreImBean.
        assertEquals(STORE, ((StoreImBean) chat.getSerializableExtra("storeData")).targetId);

        click(messages, R.id.indicator_notice);
        // Child 1 of the notice indicator turns visible once that tab is selected.
        assertEquals(View.VISIBLE, ((ViewGroup) messages.findViewById(R.id.indicator_notice)).getChildAt(1).getVisibility());
        RecyclerView notices = page(messages, NoticeListFragment.class).getView().findViewById(R.id.rv_mymessages);
        settle();
        // Three notices are expected for the seed user, in the listed order.
        waitFor(() -> notices.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("订单提醒", "新人福利", "平台公告"), rows(notices, R.id.tv_notice_title));
    }

    @Test
    public void aFirstMessageHidesTheEmptyText() {
        loginWithId();
        MyMessagesActivity messages = start(MyMessagesActivity.class, new Intent().putExtra("type", "message"));
        View list = page(messages, MessageListFragment.class).getView();
        RecyclerView convs = list.findViewById(R.id.conv_list_view);
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.null_conversation).getVisibility());
        storeSays("您好，苹果有货");
        // Posting a MessageEvent for the store conversation's latest message is what makes the
        // already-open list show the new conversation here.
        EventPoster.post(new MessageEvent(JMessageClient.getSingleConversation(STORE).getLatestMessage()));
        waitFor(() -> convs.getAdapter().getItemCount() == 1);
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.null_conversation).getVisibility());
    }

    @Test
    public void noticeRefreshReplacesPageOneAndLoadMoreStopsAtTheLastPage() {
        loginWithId();
        synchronized (server.state()) {
            // Twelve extra notices for member 1, timed on days 11 to 22 of the month, raise the
            // total from 3 to 15, so page one shows 10 and load-more adds the remaining 5.
            for (int i = 1; i <= 12; i++) {
                Model.Notice n = new Model.Notice();
                n.id = 100 + i;
                n.memberId = 1;
                n.title = "通知" + i;
                n.text = "内容" + i;
                n.time = "2024-04-" + (10 + i) + " 10:00";
                server.state().notices.add(n);
            }
        }
        MyMessagesActivity messages = start(MyMessagesActivity.class, new Intent().putExtra("type", "notice"));
        View view = page(messages, NoticeListFragment.class).getView();
        RecyclerView notices = view.findViewById(R.id.rv_mymessages);
        SmartRefreshLayout refresh = view.findViewById(R.id.refresh_layout);
        settle();
        waitFor(() -> notices.getAdapter().getItemCount() == 10);
        settle();
        // autoRefresh returns true when a refresh starts; after it ends the list still holds 10
        // rows headed by 订单提醒, so refresh replaced page one rather than appending.
        assertTrue(refresh.autoRefresh());
        settle();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(10, notices.getAdapter().getItemCount());
        assertEquals("订单提醒", rows(notices, R.id.tv_notice_title).get(0));
        assertTrue(refresh.autoLoadMore());
        settle();
        // Load-more appends the 5 notices of page two, making 15.
        waitFor(() -> notices.getAdapter().getItemCount() == 15);
        settle();
        // With all 15 loaded, a further load-more returns false and must send no request, so the
        // server's count is taken before and compared after.
        int requests = server.requestCount();
        assertFalse(refresh.autoLoadMore());
        settle();
        assertEquals(requests, server.requestCount());
        // Row 14, the last, is 通知1, the earliest timed of the added notices.
        assertEquals("通知1", rows(notices, R.id.tv_notice_title).get(14));
    }

    @Test
    public void noticesWithoutLoginSendToLogin() {
        // With no login, the notice page shows the login toast, finishes and starts LoginActivity.
        MyMessagesActivity messages = start(MyMessagesActivity.class, new Intent().putExtra("type", "notice"));
        settle();
        waitForToast("您还未进行登录，请登录后重试");
        assertTrue(messages.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(messages).getComponent().getClassName());
    }
}
