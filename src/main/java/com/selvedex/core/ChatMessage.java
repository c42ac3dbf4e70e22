/*
 * Holds one chat message as plain final values: chat ID, sender, time, content, a public flag and
 * the message source, with getters and a toString. Nothing is parsed or checked, and the time
 * stays the string it was given.
 */
package com.selvedex.core;

public final class ChatMessage {

    /*package*/ final String chatId;

    /*package*/ final String sender;

    /*package*/ final String time;

    /*package*/ final String content;

    /*package*/ final boolean isPublic;

    /*package*/ final ChatMessageSource source;

    /**
     * Stores the arguments as given; a null string or source is kept and prints as null.
     */
    public ChatMessage(String chatId, String sender, String time, String content, boolean isPublic, ChatMessageSource source) {
        this.chatId = chatId;
        this.sender = sender;
        this.time = time;
        this.content = content;
        this.isPublic = isPublic;
        this.source = source;
    }

    /**
     * 消息所在会话 id
     */
    public String getChatId() {
        return chatId;
    }

    /**
     * 消息发送者
     */
    public String getSender() {
        return sender;
    }

    /**
     * 消息发送时间
     */
    public String getTime() {
        return time;
    }

    /**
     * 消息正文
     */
    public String getContent() {
        return content;
    }

    /**
     * 是否公开信息
     */
    public boolean getIsPublic() {
        // Named getIsPublic rather than isPublic, matching the get prefix of the other getters.
        return isPublic;
    }

    /**
     * 消息来源
     */
    public ChatMessageSource getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "chatId=" + chatId +
                ",sender=" + sender +
                ",time=" + time +
                ",content=" + content +
                ",isPublic=" + isPublic +
                ",source=" + source +
                "}";
    }
}
