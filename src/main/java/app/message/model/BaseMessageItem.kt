/*
 * Base for message items: the id defaults to 0 and the sender name may be null, while subclasses
 * supply the item type.
 */
package app.message.model

import app.sms.viewholder.MessageItemType

abstract class BaseMessageItem(val messageId: Long = 0, val senderName: String? = null) {

    /**
     * 获取消息项的类型
     * @return MessageItemType 消息类型
     */
    abstract fun getItemType(): MessageItemType
}
