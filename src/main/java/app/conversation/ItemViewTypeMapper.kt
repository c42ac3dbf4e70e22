package app.conversation

import app.sms.viewholder.MessageItemType

// Message item types are mapped to view types that start after the header view type.
internal object ItemViewTypeMapper {
    /**
     * Ordinal 0 maps to view type 2, past header type 1; fromViewType returns null for unmapped
     * values.
     */
    private const val VIEW_TYPE_OFFSET = 2
    const val VIEW_TYPE_HEADER = 1
    fun toViewType(itemType: MessageItemType) = itemType.ordinal + VIEW_TYPE_OFFSET

    fun fromViewType(viewType: Int): MessageItemType? {
        val values = MessageItemType.values()
        val i = viewType - VIEW_TYPE_OFFSET
        return values.getOrNull(i)
    }
}
