/*
 * Shows the attendees of an invite view model as contact-selector rows and decides, for each row,
 * whether it looks checked and whether it can be tapped. Item count and item lookup both read the
 * view model, so the list is empty until setViewModel is called, and both setters redraw every
 * row. Selection lives in the view model, which the adapter only reads and writes on its caller's
 * behalf. Attendees whose display name appears in the supplied name list are disabled.
 */
package com.selvedex.video.meeting.zoom.invite

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.video.IAttendee
import com.selvedex.core.video.IInviteParticipantWithZoomViewModel
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees.getContactType
import com.selvedex.widgets.utils.AccessibilityUtils

open class InviteAttendeeAdapter : ContactSelectorAdapter() {
    /**
     * While null, getItemCount is 0, getItem returns null and bindItem leaves the holder as it
     * was.
     */
    private var viewModel: IInviteParticipantWithZoomViewModel? = null
    private var userNames: List<String>? = null

    override fun getItemCount(): Int {
        return viewModel?.count ?: 0
    }

    override fun getItem(position: Int): Any? {
        return viewModel?.let { getAttendeeAt(it, position) }
    }

    /**
     * Exact, case-sensitive match via List.contains; a null name or a list never set gives false.
     */
    private fun containsUserName(name: String?): Boolean {
        userNames?.let { names ->
            name?.run {
                if (names.contains(name)) {
                    return true
                }
            }
            return false
        }
        return false
    }

    override fun bindItem(holder: ItemViewHolder, item: Any?) {
        viewModel?.let { viewModel ->
            val contact = item as IAttendee
            // name
            holder.nameView.text = contact.displayName
            // extension
            holder.extensionView.text = holder.extensionView.context.getString(R.string.extension_head, contact.rcExtensionNumber)
            // The text is set either way, but it shows only for non-guests with a non-empty
            // extension.
            holder.extensionView.visibility = if (contact.rcExtensionNumber.isNotEmpty() && !contact.isGuest) View.VISIBLE else View.GONE
            // attendees already in the meeting, or sharing a name with someone in it, cannot be picked
            val isSameName = containsUserName(contact.displayName)
            val enable = !viewModel.isPersonInMeeting(contact.id) && !isSameName
            // A disabled row always takes the checked branch, so an attendee already in the
            // meeting shows checked even if never picked; only unchecked, enabled rows get their
            // avatar set here.
            if (!viewModel.isPersonSelected(contact.id) && enable) {
                holder.setChecked(false)
                // portrait
                holder.avatarView.setAvatarImage(
                    ContactUtils.getAvatarType(contact.getContactType()),
                    contact.getPhotoUriWithSize(192),
                    contact.initialsAvatarName,
                    AvatarColorPalette.getColor2(holder.avatarView.context, contact.headshotColor)
                )
            } else {
                holder.setChecked(true)
            }
            // Tappability depends only on meeting membership and a name clash, not on selection.
            holder.itemView.isEnabled = enable

            if (TextUtils.isEmpty(contact.subtitle)) {
                holder.infoView.visibility = View.GONE
            } else {
                holder.infoView.visibility = View.VISIBLE
                holder.infoView.text = contact.subtitle
            }
        }
    }

    fun isPersonSelected(personId: Long): Boolean {
        return viewModel?.isPersonSelected(personId) ?: false
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUserNames(userNames: List<String>) {
        this.userNames = userNames
        notifyDataSetChanged()
    }

    fun setPersonSelected(id: Long, isSelected: Boolean) {
        viewModel?.setPersonSelectedStatus(id, isSelected)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setViewModel(viewModel: IInviteParticipantWithZoomViewModel) {
        this.viewModel = viewModel
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        val a11yBtn = holder.itemView as View
        AccessibilityUtils.setCheckBoxAccessibilityDelegate(a11yBtn)
        return holder
    }
}
