/*
 * Reads the core message's properties once, at construction, and collects the content items that
 * make up the message. Later changes to the core message do not change these stored property
 * values.
 */
package app.conversation

import app.message.model.BaseMessageItem
import com.selvedex.core.ERcSmsErrorType
import com.selvedex.core.ESendStatus
import com.selvedex.core.ITextMessage

/**
 * Wrapper for [ITextMessage] that provides easy access to its properties.
 */
class TextConversationMessage(val coreMessage: ITextMessage) {
    val id = coreMessage.id
    private val displayName: String = coreMessage.displayName
    val isCreatedByMyself = coreMessage.isCreatedByMyself
    val creationTime = coreMessage.creationTime
    val sendStatus: ESendStatus = coreMessage.sendStatus
    val errorCodeType: ERcSmsErrorType = coreMessage.errorCodeType
    val hasRecordAttachment = coreMessage.recordAttachment.isNotEmpty()

    /**
     * Starts empty and is filled only through addContentItem, which keeps the order in which items
     * were added.
     */
    val contentItems = mutableListOf<BaseMessageItem>()

    /**
     * Throws NoSuchElementException when no item has been added yet, so callers must add at least
     * one first.
     */
    val firstContentItem get() = contentItems.first()

    val hasSingleContentItem get() = contentItems.size == 1

    fun addContentItem(item: BaseMessageItem) = contentItems.add(item)

    /**
     * trimMargin strips each line up to its pipe, giving a three-line summary; displayName is read
     * only here.
     */
    override fun toString() = """
        |TextConversationMessage(id=$id, displayName='$displayName',
            |isCreatedByMyself=$isCreatedByMyself, creationTime=$creationTime,
            |contentItems=$contentItems)
    """.trimMargin()
}
