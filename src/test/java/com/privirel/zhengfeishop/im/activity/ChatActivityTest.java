/*
 * Drives the chat screen against the JMessage client used in these tests: a text sent by the seed
 * user, a reply from a store account delivered as a message event, the conversation row in the
 * messages screen, and a chat opened from a notification click. The client has one current user at
 * a time, so storeSays logs in as the store to send and then logs back in as the user before
 * reading. shown turns the chat list's adapter items into strings, where the user's own texts
 * begin with 我： and received ones with the store name.
 */
package com.privirel.zhengfeishop.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.MyMessagesActivity;
import com.privirel.zhengfeishop.bean.StoreImBean;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.EventPoster;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class ChatActivityTest extends AppTestBase {

    static final String USER = "13800000000", STORE = "13900000001", IM_PASSWORD = "YOUR_JMESSAGE_PASSWORD";

    /** The store writes to the seed user, who is then the IM's current user again; returns what the user got. */
    static Message storeSays(String text) {
        // The sender is switched by logging in as the store. The final login as the user makes the
        // returned message the copy that the user received, read from the user's conversation with
        // the store.
        JMessageClient.login(USER, IM_PASSWORD, null);
        JMessageClient.login(STORE, IM_PASSWORD, null);
        JMessageClient.sendMessage(Conversation.createSingleConversation(USER).createSendTextMessage(text));
        JMessageClient.login(USER, IM_PASSWORD, null);
        return JMessageClient.getSingleConversation(STORE).getLatestMessage();
    }

    static List<String> shown(ChatActivity chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.lv_chat_messages)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The assertions match against each item's string form, such as 我：苹果还有货吗.
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    @Test
    public void sendsAndReceivesTextsAndTheConversationIsListed() {
        loginSeedUser();
        JMessageClient.login(USER, IM_PASSWORD, null);
        StoreImBean store = new StoreImBean();
        store.storeName = "冠县鲜果铺";
        store.targetId = STORE;
        // The store travels as the serializable storeData extra, and its name becomes the chat
        // title.
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("storeData", store));
        assertEquals("冠县鲜果铺", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("苹果还有货吗");
        click(chat, R.id.tv_chat_send);
        waitFor(() -> shown(chat).contains("我：苹果还有货吗"));
        // Posting the event delivers the store's reply to the open chat as an incoming message.
        EventPoster.post(new MessageEvent(storeSays("有货，今天发")));
        waitFor(() -> shown(chat).contains("冠县鲜果铺：有货，今天发"));

        MyMessagesActivity messages = start(MyMessagesActivity.class);
        // Pending transactions are run at once so the list fragment and its view exist before the
        // lookup below.
        messages.getSupportFragmentManager().executePendingTransactions();
        RecyclerView convs = messages.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.conv_list_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> convs.getAdapter().getItemCount() == 1);
        // The list gets an exact size and a layout so that it creates a child row for the
        // conversation; without them getChildAt(0) would have no row to read.
        convs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        convs.layout(0, 0, 1080, 2000);
        assertEquals("有货，今天发", ((TextView) convs.getChildAt(0).findViewById(R.id.tv_conv_content)).getText().toString());
    }

    @Test
    public void tappingAChatNotificationOpensTheChatNamedByTheShop() {
        loginSeedUser();
        Message received = storeSays("订单已发货");
        EventPoster.post(new NotificationClickEvent(received));
        // The chat is started from outside any activity, so its intent is read from the
        // application's shadow.
        Intent intent = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(STORE, ((StoreImBean) intent.getSerializableExtra("storeData")).targetId);
        ChatActivity chat = start(ChatActivity.class, intent);
        // The title shows the store name even though the intent came only from the notification.
        assertEquals("冠县鲜果铺", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        assertEquals("冠县鲜果铺：订单已发货", shown(chat).get(0));
    }
}
