/*
 * Runs a one-to-one text chat through JMessage. onCreate loads the stored conversation with the
 * peer, clears its unread count and lists each past message. send creates the conversation on
 * first use, sends the typed text, and adds it to the list only after the send succeeds.
 * onEventMainThread adds incoming messages from the same peer while the screen is open. Each
 * message shows as one line: the sender label, then the text.
 */
package com.privirel.zhengfeishop.im.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.BaseActivity;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.im.entity.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Text chat with one store. "storeData" (StoreImBean) gives the title (storeName) and the peer's
 * IM user name (targetId).
 */
public class ChatActivity extends BaseActivity {

    private StoreImBean storeData;
    private Conversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText etInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The screen needs this extra, because storeName and targetId are read from it here and on
        // every send and receive.
        storeData = (StoreImBean) getIntent().getSerializableExtra("storeData");
        ((TextView) findViewById(R.id.tv_chat_title)).setText(storeData.storeName);
        findViewById(R.id.iv_chat_back).setOnClickListener(v -> finish());
        etInput = findViewById(R.id.et_chat_input);
        // Plain one-line rows; show appends, so messages appear in the order they are added.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        findViewById(R.id.tv_chat_send).setOnClickListener(v -> send());

        // Null when no conversation with targetId exists yet; send then creates one.
        conversation = JMessageClient.getSingleConversation(storeData.targetId);
        if (conversation != null) {
            // Opening the chat counts as reading it, so the stored unread count goes back to zero.
            conversation.resetUnreadCount();
            for (Message message : conversation.getAllMessage()) {
                show(message);
            }
        }
    }

    private void send() {
        String text = etInput.getText().toString();
        // Blank or whitespace-only input sends nothing and leaves the field as it is.
        if (text.trim().isEmpty()) {
            return;
        }
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(storeData.targetId);
            // Posts the new conversation as a createConversation Event on EventBus. This happens
            // only once, because the conversation is kept for later sends.
            EventBus.getDefault().post(new Event(Event.Type.createConversation, conversation, null));
        }
        final Message message = conversation.createSendTextMessage(text);
        // The message joins the list only when code is 0. Any other code shows msg as a toast and
        // the text is not listed, although the field has already been cleared.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                if (code == 0) {
                    show(message);
                } else {
                    Toast.makeText(ChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        JMessageClient.sendMessage(message);
        // Cleared as soon as the message is handed to sendMessage, before the result arrives.
        etInput.setText("");
    }

    private void show(Message message) {
        // Your own messages are labelled 我 and the peer's carry the store name. Every message's
        // content is read as TextContent.
        String who = message.getDirect() == MessageDirect.send ? "我" : storeData.storeName;
        adapter.add(who + "：" + ((TextContent) message.getContent()).getText());
    }

    /**
     * A message from the store while the chat is open.
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // Messages from any other user are ignored on this screen.
        if (message.getFromUser().getUserName().equals(storeData.targetId)) {
            show(message);
            // The first message of a new chat can arrive before a local conversation was loaded,
            // so it is looked up here before its unread count is reset.
            if (conversation == null) {
                conversation = JMessageClient.getSingleConversation(storeData.targetId);
            }
            conversation.resetUnreadCount();
        }
    }
}
