/*
 * Lists the invite view model's contacts and groups as checkable rows. Positions are mapped to
 * items through the getItemAt extension. Ids passed in selectedIds are shown checked and disabled,
 * while other selection state is read from and written to the view model. Without a view model the
 * list is empty and selection calls do nothing.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.IRcvGroup
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * selectedIds may be null; every id it holds renders as checked with its row disabled, whatever
 * the view model says.
 */
class PmiInviteParticipantsAdapter(
    private val selectedIds: LongArray?
) : ContactSelectorAdapter() {

    companion object {
        const val TAG = "PmiInviteParticipantsAdapter"
    }

    /**
     * Null until setViewModel; every read and write below falls back to empty, false or no-op
     * while it is null.
     */
    private var viewModel: IInviteParticipantPmiMeetingViewModel? = null

    /**
     * A row is checked if the view model selected it or it is preselected. Only unchecked rows get
     * the individual avatar, loaded at size 192 with a palette color. The info line is hidden when
     * the subtitle is empty.
     */
    private fun bindContact(
        holder: ItemViewHolder,
        model: IInviteParticipantPmiMeetingViewModel,
        contact: IRcvContact
    ) {
        holder.nameView.text = contact.displayName
        val isPreselected = selectedIds?.contains(contact.id) == true

        if (model.isPersonSelected(contact.id) || isPreselected) {
            holder.setChecked(true)
        } else {
            holder.setChecked(false)
            holder.avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                contact.getPhotoUriWithSize(192),
                contact.getInitialsAvatarName(),
                AvatarColorPalette.getColor2(
                    holder.avatarView.context,
                    contact.headshotColor
                )
            )
        }
        // A preselected contact stays disabled even if the view model also marks it selected.
        holder.itemView.isEnabled = !isPreselected
        if (contact.subtitle.isEmpty()) {
            holder.infoView.visibility = View.GONE
        } else {
            holder.infoView.apply {
                visibility = View.VISIBLE
                text = contact.subtitle
            }
        }
    }

    /**
     * Groups never show an info line. An unchecked group gets the team avatar with an empty uri,
     * an empty name and color 0.
     */
    private fun bindGroup(
        holder: ItemViewHolder,
        model: IInviteParticipantPmiMeetingViewModel,
        group: IRcvGroup
    ) {
        holder.nameView.text = group.displayName
        holder.infoView.visibility = View.GONE
        val isPreselected = selectedIds?.contains(group.id) == true
        if (model.isGroupSelected(group.id) || isPreselected) {
            holder.setChecked(true)
        } else {
            holder.setChecked(false)
            holder.avatarView.setAvatarImage(AvatarType.TEAM_AVATAR, "", "", 0)
        }
        holder.itemView.isEnabled = !isPreselected
    }

    /**
     * Resolves the flat position through the section walk in PmiInviteRows; gives null when there
     * is no model.
     */
    override fun getItem(position: Int): Any? {
        return viewModel?.getItemAt(position)
    }

    override fun getItemCount(): Int {
        return viewModel?.getCount() ?: 0
    }

    /**
     * Every row uses the two-line selector layout, with the checkbox accessibility delegate
     * attached at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contacts_selector_list_item_two_line, parent, false)
        AccessibilityUtils.setCheckBoxAccessibilityDelegate(view)
        return ItemViewHolder(view)
    }

    /**
     * Items that are neither contacts nor groups, and every item when the model is null, leave the
     * holder unbound.
     */
    override fun bindItem(holder: ItemViewHolder, item: Any?) {
        viewModel?.let { v ->
            when (item) {
                is IRcvContact -> bindContact(holder, v, item)
                is IRcvGroup -> bindGroup(holder, v, item)
            }
        }
    }

    fun isGroupSelected(groupId: Long): Boolean {
        return viewModel?.isGroupSelected(groupId) ?: false
    }

    fun isPersonSelected(personId: Long): Boolean {
        return viewModel?.isPersonSelected(personId) ?: false
    }

    /**
     * These setters change only the view model and do not notify, so the caller must refresh
     * affected rows.
     */
    fun setGroupSelected(groupId: Long, isSelected: Boolean) {
        viewModel?.setGroupSelectedStatus(groupId, isSelected)
    }

    fun setPersonSelected(personId: Long, isSelected: Boolean) {
        viewModel?.setPersonSelectedStatus(personId, isSelected)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setViewModel(viewModel: IInviteParticipantPmiMeetingViewModel?) {
        this.viewModel = viewModel
        notifyDataSetChanged()
    }
}
