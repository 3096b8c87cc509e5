/*
 * Holds three public Strings: a user name, a target id and the latest message text.
 */
package com.privirel.zhengfeishop.bean;

public class MessageItemBean {
    public String userName;
    public String targetId;
    public String latestMessage;
}
