/*
 * Image message item whose mutable fields start empty, null or zero and are filled after
 * construction; it reports the images item type.
 */
package app.message.model

import app.sms.viewholder.MessageItemType
import com.selvedex.common.utils.MaskingUtil

/**
 * 文本图片消息项
 */
class TextMsgImageItem(messageId: Long = 0, senderName: String? = null) :
        BaseMessageItem(messageId, senderName) {
    var name: String = ""
    var url: String = ""
    var localPath: String? = null
    var width: Int = 0
    var height: Int = 0

    /**
     * 获取消息项的类型
     * @return MessageItemType 消息类型
     */
    override fun getItemType(): MessageItemType {
        return MessageItemType.IMAGES_ITEM
    }

    override fun toString(): String {
        // The sender name passes through MaskingUtil before printing, while name, url and
        // localPath print as stored.
        return "TextMsgImageItem(id =${messageId}, name='$name', url='$url',localPath=$localPath, width=$width, height=$height,senderName=${MaskingUtil.getSafeText(senderName)})"
    }


}
