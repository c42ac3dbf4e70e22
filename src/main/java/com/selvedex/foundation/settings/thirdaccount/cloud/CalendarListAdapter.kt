/*
 * Feeds calendar rows to a RecyclerView from submitted lists, diffing them by calendar id. When a
 * calendar's checked flag flips, the diff attaches PAYLOAD_CHECK_STATE, and the payload bind
 * rebinds the row and then has it announce its new state. Clicks are forwarded to clickListener as
 * calendar ids.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selvedex.foundation.settings.thirdaccount.cloud.CloudCalendarViewModel.CloudCalendarModel

class CalendarListAdapter :
    ListAdapter<CloudCalendarModel, CalendarItemViewHolder>(
        calendarItemDiffCallback
    ) {
    var clickListener: CalendarClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            CalendarItemViewHolder.layoutResId, parent, false
        )
        val holder = CalendarItemViewHolder(itemView)
        // The model is read at click time, not at creation time, so a recycled holder reports the
        // calendar it now shows; a click before any bind is ignored.
        itemView.setOnClickListener {
            holder.calendarModel?.let { calendar ->
                clickListener?.onCalendarClick(calendar.getCalendarId())
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: CalendarItemViewHolder, position: Int) {
        val calendar = getItem(position)
        holder.bind(calendar)
    }

    override fun onBindViewHolder(holder: CalendarItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Always does a full bind before announcing, so the check view visibility that the
        // announcement reads is already up to date.
        onBindViewHolder(holder, position)
        if (PAYLOAD_CHECK_STATE in payloads) {
            holder.announceCheckedState()
        }
    }

    companion object {
        const val PAYLOAD_CHECK_STATE = "PAYLOAD_CHECK_STATE"
        private val calendarItemDiffCallback =
            object : DiffUtil.ItemCallback<CloudCalendarModel>() {
                override fun areItemsTheSame(
                    oldItem: CloudCalendarModel,
                    newItem: CloudCalendarModel
                ): Boolean {
                    return oldItem.getCalendarId() == newItem.getCalendarId()
                }

                override fun areContentsTheSame(
                    oldItem: CloudCalendarModel,
                    newItem: CloudCalendarModel
                ): Boolean {
                    return oldItem == newItem
                }

                override fun getChangePayload(oldItem: CloudCalendarModel, newItem: CloudCalendarModel): Any? {
                    // Example: old unchecked and new checked gives the payload; if only other
                    // fields differ the payload is null and the row gets a plain rebind with no
                    // announcement.
                    if (oldItem.isChecked() != newItem.isChecked()) {
                        return PAYLOAD_CHECK_STATE
                    }
                    return null
                }
            }
    }

    interface CalendarClickListener {
        fun onCalendarClick(calendarId: String)
    }
}
