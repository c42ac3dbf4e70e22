/*
 * Binds one conversation to a list row and sets how accessibility services read that row. bind
 * fills in the name and time and sets the selection state. setupItemAccessibility and
 * setupAccessibilityDelegate together make the row one focusable item, and its description is
 * built from the name and time views as they stand when the node is queried.
 */
package com.selvedex.phone.sms.list

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IRcConversation
import com.selvedex.uikit.utils.DateUtils2

/**
 * One row of a text conversation list (home_group_item): name, time of the last message, and a
 * check mark shown for selected rows.
 */
class ConversationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val avatarFrame: View = view.findViewById(R.id.avatarFrame)
    val checkedView: View = view.findViewById(R.id.checkedView)
    private val nameView: TextView = view.findViewById(R.id.conversationName)
    private val timeView: TextView = view.findViewById(R.id.conversationTime)

    @JvmOverloads
    fun bind(conversation: IRcConversation, selected: Boolean, selectionMode: Boolean = false) {
        nameView.text = conversation.getDisplayName()
        timeView.text = DateUtils2.formatTime(conversation.getMostRecentTextMessageTime())
        // The check mark needs both selection mode and a selected row; a selected row outside
        // selection mode only sets itemView's selected state.
        checkedView.visibility = if (selectionMode && selected) View.VISIBLE else View.GONE
        itemView.isSelected = selected
    }

    /** The row is read as one item: name, then time. */
    fun setupItemAccessibility() {
        itemView.isFocusable = true
        // Kept out of the accessibility tree so their text is read only as part of the row's
        // combined description.
        nameView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        timeView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setupAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(itemView, object : androidx.core.view.AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: androidx.core.view.accessibility.AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = "${nameView.text}, ${timeView.text}"
                // Taken from the check mark, so a row selected outside selection mode is announced
                // as not selected.
                info.isSelected = checkedView.visibility == View.VISIBLE
            }
        })
    }
}
