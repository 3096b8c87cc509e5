// Stand-in for the JMessage SDK client: an in-process IM kept in static memory. Users register on their first
// login, text messages between them are stored per user, and events reach receivers registered here.
// Callbacks are answered on the main thread.
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.List;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static Context context;

    private JMessageClient() {
    }

    /**
     * Keeps the context and starts a fresh, empty IM: users, conversations and event receivers from before
     * are forgotten (the app calls this once per process, a Robolectric test once per test).
     */
    public static void init(Context context, boolean msgRoaming) {
        JMessageClient.context = context;
        ImStore.reset();
        EventDispatch.clear();
    }

    /**
     * An empty userName answers 801003; the first login of a user name registers it with password; a later
     * login with another password answers 801004; success answers 0 "Success" and makes the user current.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        ImStore.login(userName, password, callback);
    }

    public static void logout() {
        ImStore.logout();
    }

    /** The current user, or null when nobody is logged in. */
    public static UserInfo getMyInfo() {
        return ImStore.myInfo();
    }

    public static void registerEventReceiver(Object receiver) {
        EventDispatch.register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventDispatch.unregister(receiver);
    }

    /** The current user's conversations, newest first, as a new list. */
    public static List<Conversation> getConversationList() {
        return ImStore.conversationList();
    }

    /** The current user's single conversation with userName, or null. */
    public static Conversation getSingleConversation(String userName) {
        return ImStore.single(userName);
    }

    /** As getSingleConversation(userName); the in-process IM has a single app key. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return ImStore.single(userName);
    }

    public static boolean deleteSingleConversation(String userName) {
        return ImStore.deleteSingle(userName);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return ImStore.deleteGroup(groupId);
    }

    /**
     * Stores the message and answers its send callback with 0. If the peer is registered, it receives a
     * copy; when the peer is the current user, a MessageEvent with that copy is posted to the receivers.
     */
    public static void sendMessage(Message message) {
        Message received = ImStore.send(message);
        if (received != null) {
            EventDispatch.post(new MessageEvent(received));
        }
    }
}
