// Stand-in internals for the JMessage SDK (not an SDK class): the in-process IM's static state. It keeps the
// registered users with their passwords and nicknames, the current user, and each user's conversations;
// JMessageClient and Conversation delegate to it.
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

public final class ImStore {

    static final String APP_KEY = "local";

    public static final int USER_NOT_EXIST = 801003;
    public static final int INVALID_PASSWORD = 801004;
    public static final int NOT_LOGGED_IN = 871300;

    /** Every user name seen, registered or only a peer someone wrote to. */
    private static final Map<String, UserInfo> users = new HashMap<>();
    /** Registered users' passwords; a user name is registered by its first login. */
    private static final Map<String, String> passwords = new HashMap<>();
    /** Conversations by owner's user name. */
    private static final Map<String, List<Conversation>> conversations = new HashMap<>();
    private static UserInfo current;
    private static long sequence;

    private ImStore() {
    }

    /** Forgets all users, conversations and the current user. */
    public static synchronized void reset() {
        users.clear();
        passwords.clear();
        conversations.clear();
        current = null;
        sequence = 0;
    }

    /**
     * Registers userName with password on its first login; later logins must give the same password. The
     * result goes to callback on the main thread.
     */
    public static synchronized void login(String userName, String password, BasicCallback callback) {
        String pw = password == null ? "" : password;
        if (TextUtils.isEmpty(userName)) {
            answer(callback, USER_NOT_EXIST, "user not exist");
            return;
        }
        String known = passwords.get(userName);
        if (known != null && !known.equals(pw)) {
            answer(callback, INVALID_PASSWORD, "invalid password");
            return;
        }
        passwords.put(userName, pw);
        current = user(userName);
        answer(callback, 0, "Success");
    }

    /**
     * Stand-in internal (the IM service's admin side, as a server registers its users): makes userName known
     * with nickname; its password is still set by its first login.
     */
    public static synchronized void register(String userName, String nickname) {
        user(userName).nickname = nickname == null ? "" : nickname;
    }

    /**
     * Stand-in internal (another device of userName, for the device console): userName's single conversation
     * with the current user, created if need be; null while nobody is logged in or userName is empty.
     */
    public static synchronized Conversation conversationFrom(String userName) {
        return current == null || TextUtils.isEmpty(userName) ? null : findOrCreate(user(userName), current);
    }

    public static synchronized void logout() {
        current = null;
    }

    public static synchronized UserInfo myInfo() {
        return current;
    }

    /** The current user's conversations, newest first, as a new list; empty when nobody is logged in. */
    public static synchronized List<Conversation> conversationList() {
        List<Conversation> list = current == null
                ? new ArrayList<Conversation>() : new ArrayList<>(listOf(current.getUserName()));
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                int byDate = Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
                return byDate != 0 ? byDate : Long.compare(b.order, a.order);
            }
        });
        return list;
    }

    /** The current user's single conversation with userName, or null. */
    public static synchronized Conversation single(String userName) {
        return current == null ? null : find(current, ConversationType.single, userName);
    }

    static synchronized Conversation createSingle(String userName) {
        if (current == null || TextUtils.isEmpty(userName)) {
            return null;
        }
        return findOrCreate(current, user(userName));
    }

    public static synchronized boolean deleteSingle(String userName) {
        return delete(ConversationType.single, userName);
    }

    public static synchronized boolean deleteGroup(long groupId) {
        return delete(ConversationType.group, String.valueOf(groupId));
    }

    /**
     * Stores a sent message in its conversation and answers its send callback on the main thread. A text to
     * a registered peer is also copied, as received, into the peer's conversation with the sender, raising its
     * unread count. Returns that copy when the peer is the current user, so it can be posted as a MessageEvent;
     * otherwise null. Answers NOT_LOGGED_IN and stores nothing while nobody is logged in.
     */
    public static synchronized Message send(Message message) {
        if (current == null) {
            answer(message.sendCompleteCallback, NOT_LOGGED_IN, "user not logged in");
            return null;
        }
        Conversation conv = message.conversation;
        UserInfo sender = conv.owner;
        List<Conversation> senderList = listOf(sender.getUserName());
        if (!senderList.contains(conv)) {
            senderList.add(conv);
        }
        long date = System.currentTimeMillis();
        conv.add(message, date, ++sequence, false);
        Message forCurrent = null;
        String peerName = conv.getTargetId();
        if (conv.getType() == ConversationType.single && passwords.containsKey(peerName)
                && !peerName.equals(sender.getUserName())) {
            UserInfo peer = user(peerName);
            Conversation peerConv = findOrCreate(peer, sender);
            Message copy = new Message(peerConv, sender, MessageDirect.receive, message.getContent());
            peerConv.add(copy, date, ++sequence, true);
            if (peer == current) {
                forCurrent = copy;
            }
        }
        answer(message.sendCompleteCallback, 0, "Success");
        return forCurrent;
    }

    private static boolean delete(ConversationType type, String targetId) {
        if (current == null) {
            return false;
        }
        Iterator<Conversation> it = listOf(current.getUserName()).iterator();
        while (it.hasNext()) {
            Conversation conv = it.next();
            if (conv.getType() == type && conv.getTargetId().equals(targetId)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static UserInfo user(String userName) {
        UserInfo info = users.get(userName);
        if (info == null) {
            info = new UserInfo(userName);
            users.put(userName, info);
        }
        return info;
    }

    private static List<Conversation> listOf(String owner) {
        List<Conversation> list = conversations.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(owner, list);
        }
        return list;
    }

    private static Conversation find(UserInfo owner, ConversationType type, String targetId) {
        for (Conversation conv : listOf(owner.getUserName())) {
            if (conv.getType() == type && conv.getTargetId().equals(targetId)) {
                return conv;
            }
        }
        return null;
    }

    private static Conversation findOrCreate(UserInfo owner, UserInfo peer) {
        Conversation conv = find(owner, ConversationType.single, peer.getUserName());
        if (conv == null) {
            conv = new Conversation(owner, ConversationType.single, peer.getUserName(), peer, ++sequence);
            listOf(owner.getUserName()).add(conv);
        }
        return conv;
    }

    private static void answer(final BasicCallback callback, final int code, final String text) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, text);
            }
        });
    }
}
