// Stand-in for the JMessage SDK's message direction: send for messages of the owner, receive for the peer's.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
