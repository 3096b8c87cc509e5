package com.privirel.zhengfeishop.im.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Posted on EventBus when a chat creates or deletes a conversation or leaves a draft in it.
 */
public class Event {
    public enum Type {
        createConversation, deleteConversation, draft
    }

    private final Type type;
    private final Conversation conversation;
    private final String draft;

    public Event(Type type, Conversation conversation, String draft) {
        this.type = type;
        this.conversation = conversation;
        this.draft = draft;
    }

    public Type getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getDraft() {
        return draft;
    }
}
