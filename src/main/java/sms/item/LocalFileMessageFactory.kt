/*
 * Turns an attachment into a TextMsgFileItem keyed by the attachment id and the given, possibly
 * null, parent id, copying its file name and URL.
 */
package sms.item

import app.message.model.BaseMessageItem
import com.selvedex.core.IRcRecordAttachment
import com.selvedex.phone.sms.conversation.message.item.model.TextMsgFileItem

class LocalFileMessageFactory(private val attachment: IRcRecordAttachment) : MessageItemFactory() {
    override fun toMessageItem(parentId: String?): BaseMessageItem {
        return TextMsgFileItem(attachment.id, parentId).apply {
            fileName = attachment.fileName()
            downloadUrl = attachment.url()
            filePath = attachment.fileType()
        }
    }
}
