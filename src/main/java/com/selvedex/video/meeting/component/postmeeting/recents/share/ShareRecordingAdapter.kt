/*
 * Backs the share list with one fixed action row at adapter position 0, followed by one row per
 * ShareContactModel. Every conversion between adapter position and list index therefore shifts by
 * one: getItem, refreshItem and the row click listener each apply that offset. Contact rows report
 * taps as list indices through OnItemClickListener. The action row reports taps through
 * AddMemberListener.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.utils.AccessibilityUtils

class ShareRecordingAdapter(
    private val shareList: List<ShareContactModel>
) : ContactSelectorAdapter() {
    private var itemClickListener: OnItemClickListener? = null

    var addMemberListener: AddMemberListener? = null

    /**
     * Example: position 3 returns shareList[2]; position 0 is the action row and returns null.
     */
    override fun getItem(position: Int): Any? {
        return if (position < 1) {
            null
        } else {
            shareList[position - 1]
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the action row, so an empty list still shows one row.
        return shareList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ACTION) {
            ActionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.group_profile_list_action_item,
                    parent,
                    false
                )
            )
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.contacts_selector_list_item_two_line,
                parent,
                false
            )
            // Contact rows get checkbox accessibility behaviour, and their secondary info line is
            // hidden.
            AccessibilityUtils.setCheckBoxAccessibilityDelegate(view)
            ItemViewHolder(view).apply {
                infoView?.visibility = View.GONE
            }
        }
    }

    override fun bindItem(holder: ItemViewHolder, item: Any?) {
        // The item view's tag is expected to hold the adapter position; with no tag, with the
        // action row, or with a null item, nothing is bound.
        val index = holder.itemView.tag as Int? ?: return
        val type = getItemViewType(index)
        if (type != VIEW_TYPE_CONTACT) {
            return
        }

        val model = item as ShareContactModel? ?: return
        holder.nameView.text = model.participantModel.name

        if (model.participantModel.name.isEmpty()) {
            Logger2.i(TAG, "(ShareRecordingAdapter.kt:62) onBindViewHolder ${"Participant name is empty"}")
        }

        // Only unshared rows set an avatar image; shared rows show the checked state.
        if (model.shared) {
            holder.setChecked(true)
        } else {
            holder.setChecked(false)
            holder.avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                model.participantModel.headshotUrl,
                model.participantModel.initialsAvatarName,
                model.participantModel.avatarColor
            )
        }

        // Binding sets the listener again each time, so recycled views always report their current
        // tag.
        holder.itemView.setOnClickListener(rowClickListener)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun refreshItem(position: Int) {
        // Converts a list index to an adapter position: index 0 refreshes row 1.
        notifyItemChanged(position + 1)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_ACTION
        } else {
            VIEW_TYPE_CONTACT
        }
    }

    private val rowClickListener = View.OnClickListener { view ->
        val position = view.tag as Int? ?: return@OnClickListener
        // Example: a tag of 1 is reported as list index 0.
        itemClickListener?.onItemClick(view, position - 1)
    }

    inner class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<TextView>(R.id.addMemberTextView).setText(R.string.add_company_contacts)
            // The listener is read when the row is tapped, so it can be assigned after the holder
            // is created.
            view.setOnClickListener {
                addMemberListener?.onAddMemberClick()
            }
        }
    }

    interface AddMemberListener {
        fun onAddMemberClick()
    }

    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_ACTION = 1
        const val VIEW_TYPE_CONTACT = 2

        private const val TAG = "ShareRecordingAdapter"
    }
}
