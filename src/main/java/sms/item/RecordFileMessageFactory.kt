/*
 * Turns an attachment into a TextMsgImageItem with name, URL, width, height and a local path that
 * is filled only when a local copy exists.
 */
package sms.item

import app.message.model.BaseMessageItem
import app.message.model.TextMsgImageItem
import com.selvedex.core.IRcRecordAttachment
import java.io.File

class RecordFileMessageFactory(private val attachment: IRcRecordAttachment) : MessageItemFactory() {

    /**
     * Empty string unless localUrl is non-empty and a file exists at localFullPath; the check runs
     * again on each read.
     */
    private val localFilePath: String
        get() = if (attachment.localUrl().isNotEmpty() && File(attachment.localFullPath()).exists()) {
            attachment.localFullPath()
        } else {
            ""
        }

    override fun toMessageItem(parentId: String?): BaseMessageItem {
        return TextMsgImageItem(attachment.id, parentId).apply {
            name = attachment.fileName()
            url = attachment.url()
            localPath = localFilePath
            width = attachment.width().toInt()
            height = attachment.height().toInt()
        }
    }
}
