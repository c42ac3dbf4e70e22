/*
 * Binds contact rows for the invite selector from an IInviteParticipantViewModel. Positions are
 * resolved through getContactAt, and the row count comes from the model's count. Each row shows a
 * name, an optional extension line, an optional subtitle and a check state. The check state merges
 * three sources: the model's selection, presence in the meeting or waiting room, and the
 * preselected ids passed in. Selection changes go back to the model, and assigning a new model
 * rebinds every row.
 */
package com.selvedex.video.meeting.component.inmeeting.invite

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * preselectedIds may be null, which means no contact is preselected; matching contacts are shown
 * checked and disabled.
 */
open class InviteParticipantAdapter(private val preselectedIds: LongArray?) : ContactSelectorAdapter() {

    var viewModel: IInviteParticipantViewModel? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): Any? {
        return viewModel?.getContactAt(position)
    }

    override fun getItemCount(): Int {
        // Zero while no view model is set, so no rows are bound before one is assigned.
        return viewModel?.count ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.contacts_selector_list_item_two_line, parent, false
        )
        // Every inflated row gets the checkbox accessibility delegate before it is wrapped in the
        // shared ItemViewHolder.
        AccessibilityUtils.setCheckBoxAccessibilityDelegate(view)
        return ContactSelectorAdapter.ItemViewHolder(view)
    }

    override fun bindItem(holder: ContactSelectorAdapter.ItemViewHolder, item: Any?) {
        // Without a view model nothing is written, so a recycled holder keeps the content it last
        // showed.
        viewModel?.let { viewModel ->
            val contact = item as IRcvContact
            holder.nameView.text = contact.displayName
            val context = holder.extensionView.context
            holder.extensionView.text = context.getString(R.string.extension_head, contact.rcExtensionNumber)
            // The extension line is hidden for guests and for an empty extension number, even
            // though its text is formatted in every case.
            holder.extensionView.visibility =
                if (contact.rcExtensionNumber.isNotEmpty() && !contact.isGuest) View.VISIBLE else View.GONE

            val inMeetingOrWaitingRoom = viewModel.isPersonInMeetingOrInWaitingRoom(contact.id)
            val preSelected = preselectedIds?.contains(contact.id) == true

            // Any one of the three sources checks the row; the avatar image, at size 192, is
            // loaded only in the unchecked branch.
            if (viewModel.isPersonSelected(contact.id) || inMeetingOrWaitingRoom || preSelected) {
                holder.setChecked(true)
            } else {
                holder.setChecked(false)
                val context = holder.avatarView.context
                holder.avatarView.setAvatarImage(
                    AvatarType.INDIVIDUAL_AVATAR, contact.getPhotoUriWithSize(192),
                    contact.initialsAvatarName,
                    AvatarColorPalette.getColor2(context, contact.headshotColor)
                )
            }

            // Rows already in the meeting or waiting room, or preselected, are disabled, while
            // rows checked only through the model's selection stay enabled.
            holder.itemView.isEnabled = !(inMeetingOrWaitingRoom || preSelected)
            if (TextUtils.isEmpty(contact.subtitle)) {
                holder.infoView.visibility = View.GONE
            } else {
                holder.infoView.visibility = View.VISIBLE
                holder.infoView.text = contact.subtitle
            }
        }
    }

    /**
     * Reports false when no view model is set.
     */
    fun isPersonSelected(id: Long): Boolean {
        return viewModel?.isPersonSelected(id) ?: false
    }

    /**
     * Does nothing when no view model is set.
     */
    fun setPersonSelected(id: Long, selected: Boolean) {
        viewModel?.setPersonSelectedStatus(id, selected)
    }
}
