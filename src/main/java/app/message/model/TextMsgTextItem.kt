/*
 * Message item holding fixed spannable text that reports the text item type.
 */
package app.message.model

import android.text.Spannable
import app.sms.viewholder.MessageItemType

/**
 * 文本消息项
 */
class TextMsgTextItem(
        messageId: Long,
        val content: Spannable,
        senderName: String?
) : BaseMessageItem(messageId, senderName) {
    /**
     * 获取消息项的类型
     * @return MessageItemType 消息类型
     */
    override fun getItemType(): MessageItemType {
        return MessageItemType.TEXT_ITEM;
    }

    override fun toString(): String {
        // Content and sender name print in quotes without masking, so a null sender shows as
        // 'null'.
        return "TextMsgTextItem(id=${messageId}, content='$content',senderName='$senderName')"
    }

}
