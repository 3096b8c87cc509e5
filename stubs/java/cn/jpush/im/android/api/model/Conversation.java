// Stand-in for the JMessage SDK's conversation: one user's chat with a peer in the in-process IM, holding its
// messages, unread count, extra text and the date of its latest message.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Conversation {

    final UserInfo owner;
    private final ConversationType type;
    private final String targetId;
    private final Object targetInfo;
    private final List<Message> messages = new ArrayList<>();
    private int unreadCount;
    private String extra = "";
    private long lastMsgDate;
    /** Sequence of the last change, orders conversations whose dates are equal. */
    long order;

    Conversation(UserInfo owner, ConversationType type, String targetId, Object targetInfo, long order) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
        this.targetInfo = targetInfo;
        this.order = order;
    }

    /**
     * The current user's single conversation with userName, created if there is none yet; null when no
     * user is logged in or userName is empty.
     */
    public static Conversation createSingleConversation(String userName) {
        return ImStore.createSingle(userName);
    }

    public ConversationType getType() {
        return type;
    }

    /** The peer's user name for a single conversation. */
    public String getTargetId() {
        return targetId;
    }

    /** The peer's UserInfo for a single conversation (a GroupInfo for a group one). */
    public Object getTargetInfo() {
        return targetInfo;
    }

    /** Empty until updateConversationExtra sets it. */
    public synchronized String getExtra() {
        return extra;
    }

    public synchronized boolean updateConversationExtra(String extra) {
        this.extra = extra == null ? "" : extra;
        return true;
    }

    public synchronized int getUnReadMsgCnt() {
        return unreadCount;
    }

    public synchronized boolean resetUnreadCount() {
        unreadCount = 0;
        return true;
    }

    /** Null while the conversation has no message. */
    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Time in milliseconds of the latest message, 0 while there is none. */
    public synchronized long getLastMsgDate() {
        return lastMsgDate;
    }

    /** All messages, oldest first, as a new list. */
    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    /** A text message from the conversation's owner; it is stored once JMessageClient.sendMessage sends it. */
    public Message createSendTextMessage(String text) {
        return new Message(this, owner, MessageDirect.send, new TextContent(text));
    }

    synchronized void add(Message message, long date, long order, boolean unread) {
        messages.add(message);
        lastMsgDate = date;
        this.order = order;
        if (unread) {
            unreadCount++;
        }
    }

    @Override
    public String toString() {
        return "Conversation(" + type + " " + owner.getUserName() + " -> " + targetId + ")";
    }
}
