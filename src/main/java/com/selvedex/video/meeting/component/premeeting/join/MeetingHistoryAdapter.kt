/*
 * Feeds a list view with meeting-ID history records: setRecords swaps in the backing list and asks
 * for a redraw, getCount and getItem read from that list, and getView inflates or reuses a row and
 * hands it to a ViewHolder. The holder fills in the ID, shows the title only when one exists, and
 * sets a spoken description for the row. Each inflated row keeps its holder in its tag, so
 * recycled rows skip the findViewById lookups.
 */
package com.selvedex.video.meeting.component.premeeting.join

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.common.MeetingIdHistoryRecord
import com.selvedex.uikit.utils.Logger

class MeetingHistoryAdapter(context: Context) : BaseAdapter() {

    companion object {
        private const val TAG = "MeetingHistoryAdapter"
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setRecords is first called, and a null list counts as empty, so getCount returns
     * 0.
     */
    private var records: List<MeetingIdHistoryRecord>? = null

    override fun getCount(): Int {
        return records?.size ?: 0
    }

    override fun getItem(position: Int): MeetingIdHistoryRecord? {
        // Any position outside 0 until size, including every position while records is null, is
        // logged and gives null instead of throwing.
        if (position < 0 || position >= (records?.size ?: 0)) {
            Logger.e(TAG, "Invalid item position: $position")
            return null
        }

        return records?.get(position)
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged makes the attached list rebuild its rows
     * through getCount and getView.
     */
    fun setRecords(recordList: List<MeetingIdHistoryRecord>?) {
        records = recordList
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The ID is just the position, so one ID can refer to a different record after setRecords.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            view = inflater.inflate(R.layout.meetings_join_history_item, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        records?.get(position)?.let {
            holder.bind(position, it)
        }

        return holder.rootView
    }

    private class ViewHolder(val rootView: View) {
        private val meetingIdText: TextView = rootView.findViewById(R.id.meetingIdTextView)
        private val meetingTitleText: TextView = rootView.findViewById(R.id.meetingTitleTextView)

        fun bind(position: Int, record: MeetingIdHistoryRecord) {
            meetingIdText.text = record.meetingId
            // With an empty name the title is removed from layout with GONE and the shorter
            // description string is used; position + 1 makes the spoken number 1-based, so
            // position 0 is read as item 1.
            if (record.meetingName.isNotEmpty()) {
                meetingTitleText.visibility = View.VISIBLE
                meetingTitleText.text = record.meetingName
                rootView.contentDescription =
                    rootView.context.getString(R.string.accessibility_meeting_histioy_with_topic_item, position + 1, record.meetingId, record.meetingName)
            } else {
                meetingTitleText.visibility = View.GONE
                rootView.contentDescription = rootView.context.getString(R.string.accessibility_meeting_histioy_without_topic_item, position + 1, record.meetingId)
            }
        }
    }
}
