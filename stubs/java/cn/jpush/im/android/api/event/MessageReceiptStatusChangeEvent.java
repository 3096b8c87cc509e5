// Stand-in for the JMessage SDK's event that read receipts of a conversation changed; never posted by the in-process IM itself.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

public class MessageReceiptStatusChangeEvent {

    private final Conversation conversation;

    public MessageReceiptStatusChangeEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
