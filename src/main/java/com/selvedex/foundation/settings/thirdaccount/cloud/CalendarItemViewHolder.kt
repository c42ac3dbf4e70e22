/*
 * Shows one calendar row with its name and a check mark, and can speak its checked state to
 * accessibility services. bind stores the model and derives the selection, check visibility and
 * content description from it. announceCheckedState later reads the state back from the check
 * view's visibility, so it reflects only the most recent bind.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.foundation.settings.thirdaccount.cloud.CloudCalendarViewModel.CloudCalendarModel
import app.binding.CheckedItemBinding

class CalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = CheckedItemBinding.bind(itemView)

    /**
     * Exposed read-only so the adapter's click listener can find which calendar this recycled row
     * currently shows; null until the first bind.
     */
    var calendarModel: CloudCalendarModel? = null
        private set

    fun bind(calendarModel: CloudCalendarModel) {
        this.calendarModel = calendarModel
        val calendarName = calendarModel.getCalendarName()
        val isChecked = calendarModel.isChecked()
        with(binding) {
            titleView.text = calendarName
            titleView.isSelected = isChecked
            checkedView.visibility = if (isChecked) View.VISIBLE else View.GONE
            // The whole-row description carries both name and selection, so a screen reader reads
            // them together.
            itemView.contentDescription = if (isChecked) {
                root.context.getString(R.string.accessibility_selected_item, calendarName)
            } else {
                root.context.getString(R.string.accessibility_not_selected_item, calendarName)
            }
        }
    }

    fun announceCheckedState() {
        // Announces only for the row that has accessibility focus, so state changes on other rows
        // stay silent.
        if (itemView.isAccessibilityFocused) {
            val stateDescription = itemView.context.getString(
                if (binding.checkedView.visibility == View.VISIBLE) {
                    R.string.on
                } else {
                    R.string.off
                }
            )
            val context = itemView.context
            val accessibilityManager = context.getSystemService(AccessibilityManager::class.java)
            if (accessibilityManager != null) {
                val event = AccessibilityEvent.obtain()
                event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                event.className = itemView.accessibilityClassName
                event.packageName = context.packageName
                // The announcement text is the content description followed by the on/off word.
                event.text.add(itemView.contentDescription)
                event.text.add(stateDescription)
                accessibilityManager.sendAccessibilityEvent(event)
            }
        }
    }

    companion object {
        const val layoutResId = R.layout.settings_calendar_item_preference
    }
}
