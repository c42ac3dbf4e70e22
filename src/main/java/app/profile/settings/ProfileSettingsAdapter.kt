/*
 * Shows settings items in a RecyclerView by mapping each item class to a view type and building
 * one holder per type. A clickable item uses its ItemId ordinal as its type, and the delegate for
 * that id builds its view, which a placeholder holder wraps. Switch, header and divider items use
 * fixed types numbered after all the ordinals. Each bind stores the item in the row's tag, where
 * the shared click listener reads it back. setItems replaces the whole list, and updateItem
 * refreshes one row.
 */
package app.profile.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.items.ClickableItem
import app.settings.items.DividerItem
import app.settings.items.ItemId
import app.settings.items.SectionHeaderItem
import app.settings.items.SettingsItem
import app.settings.items.SwitchItem

internal class ProfileSettingsAdapter(
    itemActionListener: ItemActionListener? = null,
    promptListener: PromptListener? = null
) : RecyclerView.Adapter<ProfileViewHolder>() {

    private val items = mutableListOf<SettingsItem>()

    private val itemClickListener =
        View.OnClickListener { view -> onItemClick(itemActionListener, view) }

    /**
     * Only these four ids have delegates; a ClickableItem with any other id makes
     * onCreateViewHolder throw.
     */
    private val delegates: Map<ItemId, ViewDelegate> = mapOf(
        ItemId.CALL_QUEUE to CallQueueDelegate(promptListener),
        ItemId.PHOENIX_TO_RCO_PROMPT to PromptDelegate(),
        ItemId.PHOENIX_TO_PAID_PROMPT to PaidPromptDelegate(),
        ItemId.LOGOUT to LogoutDelegate(itemClickListener)
    )

    private fun itemAt(position: Int): SettingsItem {
        return items[position]
    }

    /**
     * The range 0 to size minus 1 is exactly the set of ItemId ordinals.
     */
    private fun isValidCustomType(viewType: Int) = viewType in TYPE_PROMPT..MAX_CUSTOM_TYPE

    private fun typeIndexOf(itemId: ItemId): Int = itemId.ordinal

    private fun customTypeAt(viewType: Int): ItemId {
        if (!isValidCustomType(viewType)) {
            throw RuntimeException("Invalid custom view type $viewType")
        }
        // This reverses typeIndexOf, so view type 3 maps back to the ItemId whose ordinal is 3.
        return ItemId.values()[viewType]
    }

    private fun createCustomView(viewType: Int, group: ViewGroup): View {
        val itemId = customTypeAt(viewType)
        return delegates[itemId]?.createView(group)
            ?: throw RuntimeException("Invalid custom view itemId $viewType, did you add a custom view delegate for it?")
    }

    private fun onItemClick(listener: ItemActionListener?, view: View) {
        // The cast relies on onBindViewHolder having stored the item in this view's tag.
        val settingsItem = view.tag as SettingsItem
        listener?.onItemClick(settingsItem)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // The first matching branch wins, which decides the type if an item fits more than one
        // class.
        return when (val item = itemAt(position)) {
            is SwitchItem -> {
                TYPE_BADGE
            }
            is SectionHeaderItem -> {
                TYPE_VALUE
            }
            is DividerItem -> {
                TYPE_BUTTON
            }
            is ClickableItem -> {
                typeIndexOf(item.itemId)
            }
            else -> {
                throw RuntimeException("Invalid profileSettingsItem $item")
            }
        }
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val settingItem = itemAt(position)
        // The tag is set before binding so the row's click listener can later find the item.
        holder.itemView.tag = settingItem
        holder.bind(settingItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        return when (viewType) {
            TYPE_BADGE -> BadgeViewHolder.create(
                parent,
                itemClickListener
            )
            TYPE_BUTTON -> BlankViewHolder.create(parent)
            TYPE_VALUE -> ValueViewHolder.create(parent)
            else -> PlaceholderViewHolder(
                createCustomView(
                    viewType,
                    parent
                )
            )
        }
    }

    fun setItems(newItems: List<SettingsItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun updateItem(item: SettingsItem) {
        // indexOf compares with equals, so an item with no equal entry in the current list
        // refreshes nothing.
        val position = items.indexOf(item)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    interface ItemActionListener {
        fun onItemClick(item: SettingsItem)
    }

    interface PromptListener {
        fun onPromptClick()
    }

    companion object {
        // Custom view types are the ItemId ordinals; the fixed holder types follow after them.
        private const val TYPE_PROMPT = 0
        /**
         * With, say, 5 ItemIds, the custom types are 0 to 4, badge is 5, button is 6 and value is
         * 7.
         */
        private val MAX_CUSTOM_TYPE = ItemId.values().size - 1
        private val TYPE_BADGE: Int = MAX_CUSTOM_TYPE + 1
        private val TYPE_BUTTON: Int = TYPE_BADGE + 1
        private val TYPE_VALUE: Int = TYPE_BUTTON + 1
    }
}
