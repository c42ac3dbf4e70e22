/*
 * Binds the top row of each expandable contact entry in a selection list: name, subtitle, check
 * mark, guest registration marker, extension, presence avatar and expand arrow. bindGroup runs on
 * every bind and hands each part to a helper that sets the hidden state as well as the visible
 * one, so recycled holders don't show old content. Display flags and listeners are plain fields
 * set by the owner and read at bind time. The exception is selectable, which only matters when a
 * holder is created. Clicks report the position and contact captured at bind time through
 * GroupItemListener.
 */
package com.selvedex.foundation.contacts.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ExtensionItemBinding
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceAvatarView
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IMergedContact
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.AccessibilityUtils
import expandable.adapter.ExpandableGroupBinder

class ContactSelectionGroupAdapter : ExpandableGroupBinder<ContactSelectionGroupData, ContactSelectionGroupAdapter.GroupViewHolder>() {
    /**
     * Read only in onCreateViewHolder, so it must be set before holders are created; holders made
     * earlier get no checkbox accessibility delegate.
     */
    private var selectable = false
    private var showExtension = true
    private var showPresence = false

    /**
     * 联系人视图的点击事件
     */
    var selectListener: GroupItemListener? = null

    /**
     * 联系人头像的点击事件
     */
    private var avatarClickListener: GroupItemListener? = null

    /**
     * 展开折叠的箭头点击事件
     */
    private var arrowClickListener: GroupItemListener? = null

    fun setArrowClickListener(listener: GroupItemListener?) {
        arrowClickListener = listener
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun setShowExtension(showExtension: Boolean) {
        this.showExtension = showExtension
    }

    fun setShowPresence(showPresence: Boolean) {
        this.showPresence = showPresence
    }

    override fun bindGroup(holder: GroupViewHolder, position: Int, expanded: Boolean, group: ContactSelectionGroupData) {
        val contact = group.contact

        holder.mainText.text = contact.displayName
        holder.summaryText.text = contact.subtitle
        // Selected and kept contacts look the same: either one shows the check mark, and
        // bindItemState marks the row selected on the same condition.
        holder.checkedView.visibility = if (group.isSelected || group.isKept) View.VISIBLE else View.GONE
        val closeCheckedView = contact.isGuestPerson && !contact.hasRegistered
        holder.unregisterView.visibility = if (closeCheckedView) View.VISIBLE else View.GONE

        bindItemState(holder.itemView, group, position, contact)
        bindExtension(contact, holder.extensionText)
        bindAvatar(position, contact, holder.avatarView)
        bindArrowButton(position, contact, expanded, holder.arrow)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): GroupViewHolder {
        return GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_selection_group_item, parent, false))
            .also {
                if (selectable) {
                    AccessibilityUtils.setCheckBoxAccessibilityDelegate(it.itemView)
                }
            }
    }

    private fun bindItemState(itemView: View, group: ContactSelectionGroupData, position: Int, contact: IMergedContact) {
        itemView.isSelected = group.isSelected || group.isKept
        // The handler captures this bind's position and contact; when selectListener is null, the
        // view's current handler is not replaced.
        selectListener?.let { listener -> itemView.setOnClickListener { listener.onItemClick(position, contact) } }
    }

    private fun bindExtension(contact: IMergedContact, extensionView: TextView) {
        val extension = contact.rcExtensionNumber
        // The extension shows only when the flag is on, the contact is an RC or Glip member and
        // the number is non-empty; otherwise the view is hidden so a recycled row never keeps an
        // earlier extension.
        if (showExtension && contact.isRcOrGlipMember() && extension.isNotEmpty()) {
            extensionView.text = extensionView.context.getString(R.string.extension_head, extension)
            extensionView.visibility = View.VISIBLE
        } else {
            extensionView.visibility = View.GONE
        }
    }

    private fun bindAvatar(position: Int, contact: IMergedContact, avatar: PresenceAvatarView) {
        avatar.setAvatarImage(
            ContactUtils.getAvatarType(contact.type),
            ContactUtil.mergedContactKey(contact),
            contact.initialsAvatarName,
            AvatarColorPalette.getColor2(avatar.context, contact.headshotColor)
        )
        if (showPresence) {
            // Presence is tracked only for Glip or company contacts, through their remote id; any
            // other type, or presence turned off, passes 0.
            val presentId = if (ContactUtil.isGlipOrCompanyType(contact.type)) {
                contact.contactRemoteId
            } else 0L
            avatar.updatePresenterId(presentId)
        } else {
            avatar.updatePresenterId(0L)
        }

        avatarClickListener?.let { listener -> avatar.setOnClickListener { listener.onItemClick(position, contact) } }
    }

    private fun bindArrowButton(position: Int, contact: IMergedContact, expanded: Boolean, arrow: FontIconButton) {
        arrow.apply {
            // The arrow appears only when a contact has more than one item, and both its glyph and
            // its spoken description follow the expanded flag.
            if (contact.getContactItemCount() > 1) {
                visibility = View.VISIBLE
                text = if (expanded) context.getString(R.string.icon_arrow_up) else context.getString(R.string.icon_arrow_down)
                contentDescription = if (expanded) {
                    context.getString(R.string.accessibility_contact_collapse)
                } else {
                    context.getString(R.string.accessibility_contact_expand)
                }
            } else {
                visibility = View.GONE
            }
        }
        // Fires for both expanding and collapsing; only position and contact are passed, not the
        // expanded state.
        arrowClickListener?.let { listener -> arrow.setOnClickListener { listener.onItemClick(position, contact) } }
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private val binding = ExtensionItemBinding.bind(itemView)
        val checkedView = binding.checkedView
        val mainText = binding.mainText
        val summaryText = binding.summaryText
        val arrow = binding.arrowButton
        val unregisterView = binding.unregisterView
        val avatarView = binding.avatarView
        val extensionText = binding.extensionText
    }

    /**
     * Used for row, avatar and arrow clicks alike.
     */
    interface GroupItemListener {
        fun onItemClick(position: Int, contact: IMergedContact)
    }
}
