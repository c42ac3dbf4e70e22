/*
 * Declares four abstract callbacks. One takes no arguments, and the other three receive a group
 * and post, an emailId with title and content, or a conversation and text message.
 */
package com.selvedex.core;

public abstract class IHandleNotificationCallBack {
    public abstract void onHandleNotificationComplete();
    public abstract void onShowFlip2GlipNotification(long emailId, String title, String content);
    public abstract void onShowNotification(IGroup group, IPost post, String bodyText, ENotificationType notificationType);
    public abstract void onShowSMSNotification(IRcConversation conversation, ITextMessage textMessage, String conversationText);
}
