/*
 * Message item that pairs spannable text with a conference invitation and reports the RCC item
 * type; all its properties are fixed at construction.
 */
package app.message.model

import android.text.Spannable
import app.sms.viewholder.MessageItemType
import com.selvedex.core.IRcConferenceInvitation

/**
 * 文本RCC消息项
 */
class TextMsgRccItem(
        messageId: Long,
        val content: Spannable,
        val conferenceInvitation: IRcConferenceInvitation,
        senderName: String?
) : BaseMessageItem(messageId, senderName) {
    /**
     * 获取消息项的类型
     * @return MessageItemType 消息类型
     */
    override fun getItemType(): MessageItemType {
        return MessageItemType.RCC_ITEM
    }

    override fun toString(): String {
        // The result spans two lines, and the sender name prints unmasked, showing null when
        // absent.
        return "TextMsgRccItem(id=${messageId}, content=$content, conferenceInvitation=$conferenceInvitation)," +
                "\n             senderName=$senderName "


    }

}
