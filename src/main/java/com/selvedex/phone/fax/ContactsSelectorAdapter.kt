/*
 * Shows a fax's message recipients in a RecyclerView as two-line rows with an avatar, read from a
 * recipients view model that the owner swaps in. Until a view model is set, the list is empty.
 * Each row's view stores its adapter position in its tag. One shared click listener reads that
 * tag, looks the recipient back up and passes the view and recipient to listener.
 */
package com.selvedex.phone.fax

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactSelectorAdapter.ItemViewHolder
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IRcMessageContactInfo
import com.selvedex.core.IRcMessageRecipientsViewModel
import com.selvedex.foundation.contacts.ContactUtil

class ContactsSelectorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Listener to pass click events to. */
    var listener: ContactSelectListener? = null

    /** Shared item click listener. */
    private val itemClickListener = View.OnClickListener { v ->
        val position = v.tag as Int
        // Notify listener
        listener?.onContactClick(v, getContactInfo(position))
    }

    /** View model of messages recipients. */
    private var viewModel: IRcMessageRecipientsViewModel? = null

    /**
     * Zero when no view model or recipient list is set yet, so the list shows empty instead of
     * failing.
     */
    override fun getItemCount(): Int {
        return viewModel?.rcMessageRecipients?.size ?: 0
    }

    /**
     * Returns null when no view model is set. The shared click listener also calls this, with the
     * position it reads from the clicked view's tag.
     */
    fun getContactInfo(position: Int): IRcMessageContactInfo? {
        return viewModel?.rcMessageRecipients?.get(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ItemViewHolder, so any other holder type is skipped
        // without binding.
        if (holder !is ItemViewHolder) return

        holder.itemView.setOnClickListener(itemClickListener)
        // Rows are recycled across positions, so the tag must be rewritten on every bind. The
        // click listener casts it back to Int.
        holder.itemView.tag = position

        bindContactInfo(holder, getContactInfo(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.contacts_selector_list_item_two_line,
            parent,
            false
        )
    )

    /**
     * A null recipient leaves the row as it was last bound. With a display name, the name goes on
     * the first line and phoneNumber(true) on the second. Without one, the number moves to the
     * first line and the second line is removed from layout.
     */
    private fun bindContactInfo(holder: ItemViewHolder, info: IRcMessageContactInfo?) {
        if (info == null) return

        // Text
        if (!TextUtils.isEmpty(info.displayName())) {
            holder.infoView.text = info.phoneNumber(true)
            holder.nameView.text = info.displayName()
            holder.infoView.visibility = View.VISIBLE
        } else {
            holder.nameView.text = info.phoneNumber(true)
            holder.infoView.visibility = View.GONE
        }

        // Hide checkbox
        holder.checkedView.visibility = View.GONE

        // Show avatar
        holder.avatarView.visibility = View.VISIBLE
        // Image
        holder.avatarView.setAvatarImage(
            ContactUtils.getAvatarType(info.contactType()),
            ContactUtil.messageContactKey(info),
            info.initialsAvatarName(),
            AvatarColorPalette.getColor2(
                holder.avatarView.context,
                info.headShotColor()
            )
        )
    }

    /**
     * Only swaps the reference and does not notify. Call notifyDataSetChanged afterwards, as
     * FaxRecipientsListActivity does, so the rows are rebuilt.
     */
    fun updateViewModel(iRcMessageRecipientsViewModel: IRcMessageRecipientsViewModel) {
        viewModel = iRcMessageRecipientsViewModel
    }

    /**
     * info is null when the adapter has no view model at click time.
     */
    interface ContactSelectListener {
        fun onContactClick(view: View, info: IRcMessageContactInfo?)
    }
}
