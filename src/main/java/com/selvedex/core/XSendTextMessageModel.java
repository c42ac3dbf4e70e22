/*
 * Describes one outgoing text message: the sender number, recipient numbers, body text,
 * attachments, the conversation id and the replied-to message id. It also records whether sending
 * started from a notification and which ESendTextMode to use. Every value is fixed at construction
 * and read back through getters.
 */
package com.selvedex.core;

import java.util.ArrayList;

public final class XSendTextMessageModel {
    final String fromNumber;
    final ArrayList<String> toNumbers;
    final String text;
    final ArrayList<UploadFileModel> attachments;
    final long conversationId;
    final long replyToMessageId;
    final boolean fromNotification;
    final ESendTextMode sendTextMode;

    /**
     * Arguments are stored as given with no checks. The recipient and attachment lists are kept by
     * reference, so later edits by the caller show through the getters. The two ids are primitive
     * longs and can't be null.
     */
    public XSendTextMessageModel(String fromNumber, ArrayList<String> toNumbers, String text, ArrayList<UploadFileModel> attachments, long conversationId, long replyToMessageId, boolean fromNotification, ESendTextMode sendTextMode) {
        this.fromNumber = fromNumber;
        this.toNumbers = toNumbers;
        this.text = text;
        this.attachments = attachments;
        this.conversationId = conversationId;
        this.replyToMessageId = replyToMessageId;
        this.fromNotification = fromNotification;
        this.sendTextMode = sendTextMode;
    }

    public String getFromNumber() {
        return fromNumber;
    }

    public ArrayList<String> getToNumbers() {
        return toNumbers;
    }

    public String getText() {
        return text;
    }

    public ArrayList<UploadFileModel> getAttachments() {
        return attachments;
    }

    public long getConversationId() {
        return conversationId;
    }

    public long getReplyToMessageId() {
        return replyToMessageId;
    }

    public boolean getFromNotification() {
        return fromNotification;
    }

    public ESendTextMode getSendTextMode() {
        return sendTextMode;
    }
}
