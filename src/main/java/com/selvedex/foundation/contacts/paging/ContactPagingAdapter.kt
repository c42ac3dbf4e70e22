/*
 * Binds contacts from a ContactSearchSource into two-line RecyclerView rows that show the name,
 * the first phone number with its label, and an avatar. The row count and each row's item are read
 * from the source when needed, at bind time. After the text views are filled, the holder stores
 * the contact's extension number as the row tag and builds the row's accessibility description
 * from those views.
 */
package com.selvedex.foundation.contacts.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceAvatarView
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IContact
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.foundation.contacts.search.local.ContactSearchSource
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.utils.AccessibilityUtils

class ContactPagingAdapter(private val viewModel: ContactSearchSource) : ItemClickAdapter<ContactPagingAdapter.ContactViewHolder>() {
    override fun getItemCount() = viewModel.getCount()

    override fun onBindViewHolder(viewHolder: ContactViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val item = viewModel.getItem(position, true)
        // Items that are not IContact arrive as null, and bind then returns without touching any
        // view.
        viewHolder.bind(item as? IContact)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contacts_selector_list_item_two_line, parent, false)
        return ContactViewHolder(view)
    }

    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: PresenceAvatarView = itemView.findViewById(R.id.avatar_view)
        private val displayNameView: TextView = itemView.findViewById(R.id.display_name_text_view)
        private val displayInfoView: TextView = itemView.findViewById(R.id.display_info_text_view)

        fun bind(contact: IContact?) {
            contact ?: return
            displayNameView.text = contact.displayName
            // Only the first phone number is shown; with an empty list this block is skipped and
            // the info view's text and visibility stay as they were.
            contact.phoneNumbers.getOrNull(0)?.let {
                val contactName = ContactLabelHelper.getInstance().getPhoneLabel(contact.type, it.type)
                // For example, label "Work" and data "6505550100" give "Work: 6505550100".
                displayInfoView.text = "$contactName: ${it.data}"
                displayInfoView.visibility = View.VISIBLE
            }
            avatarView.setAvatarImage(
                ContactUtils.getAvatarType(contact.type),
                ContactUtil.contactKey(contact),
                contact.initialsAvatarName,
                AvatarColorPalette.getColor2(avatarView.context, contact.headshotColor))

            val extCode = contact.rcExtensionNumber
            // The extension number replaces whatever tag an earlier bind left on this recycled
            // view.
            itemView.tag = extCode
            // Must run after both text views are set, because the description is read back from
            // them.
            updateContentDescription()
        }

        private fun updateContentDescription() {
            val format = itemView.context.getString(R.string.accessibility_paging_to)
            // The display name fills the first format slot, and the info text fills the second
            // after passing through AccessibilityUtils.spaceOutDigits.
            itemView.contentDescription = String.format(format, displayNameView.text, AccessibilityUtils.spaceOutDigits(displayInfoView.text))
        }
    }
}
