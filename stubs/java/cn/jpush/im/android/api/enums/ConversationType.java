// Stand-in for the JMessage SDK's conversation types; the in-process IM only creates single conversations.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group, chatroom
}
