/*
 * Immutable record of one chat message with its ID, sender, time text, content, type, source and
 * two flags. It defines no equals or hashCode, so two instances compare equal only when they are
 * the same object.
 */
package com.selvedex.core.rcv;

public final class ChatMessage {
    final String chatId;

    final String sender;

    /**
     * Time is kept as a String exactly as supplied; nothing here parses or validates it.
     */
    final String time;

    final String content;

    final EInBralaNoDescribeType chatType;

    final ChatMessageSource source;

    final boolean breakoutRoomsOpen;

    /**
     * Fixed at construction; a changed bubble state needs a new ChatMessage.
     */
    final boolean hasBubbleShown;

    public ChatMessage(String chatId, String sender, String time, String content, EInBralaNoDescribeType chatType, ChatMessageSource source, boolean breakoutRoomsOpen, boolean hasBubbleShown) {
        this.chatId = chatId;
        this.sender = sender;
        this.time = time;
        this.content = content;
        this.chatType = chatType;
        this.source = source;
        this.breakoutRoomsOpen = breakoutRoomsOpen;
        this.hasBubbleShown = hasBubbleShown;
    }

    public String getChatId() {
        return this.chatId;
    }

    public String getSender() {
        return this.sender;
    }

    public String getTime() {
        return this.time;
    }

    public String getContent() {
        return this.content;
    }

    public EInBralaNoDescribeType getChatType() {
        return this.chatType;
    }

    public ChatMessageSource getSource() {
        return this.source;
    }

    public boolean getBreakoutRoomsOpen() {
        return this.breakoutRoomsOpen;
    }

    public boolean getHasBubbleShown() {
        return this.hasBubbleShown;
    }

    public String toString() {
        // String concatenation prints null fields as "null", so this does not throw on missing
        // values.
        return "ChatMessage{chatId=" + this.chatId + ",sender=" + this.sender + ",time=" + this.time + ",content=" + this.content + ",chatType=" + this.chatType + ",source=" + this.source + ",breakoutRoomsOpen=" + this.breakoutRoomsOpen + ",hasBubbleShown=" + this.hasBubbleShown + "}";
    }
}
