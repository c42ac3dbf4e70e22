/*
 * Binds suggested team rows in a multitype list. Each bind draws the avatar and name, hides the
 * summary and the arrow, and asks the selection checker whether the row is selected. The host
 * supplies the checker and the click listener through the setters.
 */
package com.selvedex.message.associate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.drakeet.multitype.ItemViewBinder
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.IGroup
import com.selvedex.message.messages.MessagesUtil
import com.selvedex.widgets.image.AvatarView

/**
 * One suggested team row; the check mark follows the selection checker, a tap goes to the click
 * listener.
 */
class SuggestedGroupAdapter : ItemViewBinder<IGroup, SuggestedGroupAdapter.GroupViewHolder>() {
    /**
     * The checker is asked on every bind; the adapter keeps no selection state of its own.
     */
    interface SelectionChecker {
        fun isSelected(item: IGroup): Boolean
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, item: IGroup)
    }

    private var selectionChecker: SelectionChecker? = null
    private var itemClickListener: ItemClickListener? = null

    fun setSelectionChecker(checker: SelectionChecker?) {
        selectionChecker = checker
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GroupViewHolder =
        GroupViewHolder(inflater.inflate(R.layout.contact_selection_group_item, parent, false))

    override fun onBindViewHolder(holder: GroupViewHolder, item: IGroup) {
        // The avatar kind comes from the group type and its individual state, and the headshot URL
        // is requested for size 192.
        holder.avatarView.setAvatarImage(
            MessagesUtil.getAvatarType(item.groupType, item.individualGroupState),
            item.getIndividualGroupHeadshotUrlWithSize(192),
            item.individualAvatarName,
            AvatarColorPalette.getColor2(holder.itemView.context, item.headshotColor)
        )
        holder.mainText.text = item.displayName
        holder.summaryText.visibility = View.GONE
        holder.arrow.visibility = View.GONE
        // A null checker means nothing is selected; the row's selected state and the check mark
        // both follow this one value.
        val selected = selectionChecker?.isSelected(item) == true
        holder.itemView.isSelected = selected
        holder.checkedView.visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows later
            // moves; it can be RecyclerView.NO_POSITION while the row is being removed.
            itemClickListener?.onItemClick(holder.bindingAdapterPosition, item)
        }
    }

    /**
     * Looks up its views once, when the holder is created, so binds make no findViewById calls.
     */
    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: AvatarView = view.findViewById(R.id.avatarView)
        val mainText: TextView = view.findViewById(R.id.mainText)
        val summaryText: TextView = view.findViewById(R.id.summaryText)
        val checkedView: View = view.findViewById(R.id.checkedView)
        val arrow: View = view.findViewById(R.id.arrow)
    }
}
