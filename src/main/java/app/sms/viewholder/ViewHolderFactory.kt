package app.sms.viewholder

import android.view.ViewGroup
import com.selvedex.phone.sms.conversation.message.item.viewholder.ImageItemViewHolder
import com.selvedex.phone.sms.conversation.message.item.viewholder.MessageItemViewHolder
import com.selvedex.phone.sms.conversation.message.item.viewholder.RccTextViewHolder
import com.selvedex.phone.sms.conversation.message.item.viewholder.TextFileViewHolder
import com.selvedex.phone.sms.conversation.message.item.viewholder.TextViewHolder

/**
 * Factory that creates different [MessageItemViewHolder] instances
 * based on the message type.
 */
object ViewHolderFactory {
    /**
     * Creates a matching [MessageItemViewHolder] based on the [itemType].
     *
     * @param parent The parent [ViewGroup].
     * @param itemType The message type determining the view holder to return.
     * @return A concrete [MessageItemViewHolder] for the provided type.
     */
    fun createViewHolder(parent: ViewGroup, itemType: MessageItemType): MessageItemViewHolder {
        // The when has no else branch, so adding a MessageItemType fails to compile until it is
        // mapped here.
        return when (itemType) {
            MessageItemType.TEXT_ITEM -> TextViewHolder(parent)
            // File messages use TextFileViewHolder. Each call builds a new holder and never takes
            // one from a pool.
            MessageItemType.FILE_ITEM -> TextFileViewHolder(parent)
            MessageItemType.IMAGES_ITEM -> ImageItemViewHolder(parent)
            MessageItemType.RCC_ITEM -> RccTextViewHolder(parent)
        }
    }
}
