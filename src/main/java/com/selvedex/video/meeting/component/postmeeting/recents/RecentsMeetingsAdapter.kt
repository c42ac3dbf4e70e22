/*
 * Binds a list of recent-meeting models to rows inflated from meetings_recents_list_item, one row
 * per model. setMeetings swaps the whole list and redraws every row. onBindViewHolder then hands
 * each model to MeetingViewHolder, which fills the icon, topic, duration and date. It also
 * attaches a long-click hook that forwards the row view and its position to itemLongClickListener.
 * The RecentsListState given at construction decides whether rows show the recording duration or
 * the meeting duration.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.attofficeathand.android.R
import com.selvedex.core.rcv.IRecentsMeetingModel
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.core.rcv.RecordingModelState
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * A recyclerView adapter to display a list of recent meetings.
 * Every item of the list contains meeting topic, meeting date, meeting duration
 */
class RecentsMeetingsAdapter(private val state: RecentsListState): ItemClickAdapter<RecentsMeetingsAdapter.MeetingViewHolder>() {

    /**
     * Stays null until setMeetings is first called, and an unset list counts as zero rows.
     */
    private var meetings: List<IRecentsMeetingModel>? = null

    /**
     * The owner sets this to react to long presses. Its Boolean return is reported as whether the
     * press was consumed, and with no listener set the press is not consumed.
     */
    var itemLongClickListener:((itemView: View, position: Int) -> Boolean)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setMeetings(list: List<IRecentsMeetingModel>) {
        meetings = list
        // notifyDataSetChanged rebinds every visible row, which also refreshes the position that
        // each row's long-click listener captured.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return meetings?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: MeetingViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        meetings?.let { meetings ->
            val model = meetings[position]
            viewHolder.bind(model)

            viewHolder.itemView.isLongClickable = true
            // The listener closes over the position from this bind, not the holder's current
            // adapter position.
            viewHolder.itemView.setOnLongClickListener {
                itemLongClickListener?.invoke(viewHolder.itemView, position) ?: false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.meetings_recents_list_item, parent, false)
        return MeetingViewHolder(root)
    }

    /**
     * Inner, so it can read the adapter's state when choosing which duration to show.
     */
    inner class MeetingViewHolder(root: View): RecyclerView.ViewHolder(root) {

        private val recordingStatusIcon: FontIconTextView = root.findViewById(R.id.recordingStatusIcon)
        private val topicTextView: TextView = root.findViewById(R.id.topicTextView)
        private val durationTextView: TextView = root.findViewById(R.id.durationTextView)
        private val dateTextView: TextView = root.findViewById(R.id.dateTextView)

        /**
         * Shows the DurationFormatter text inside duration_format. The content description wraps
         * the accessibility form of the same text in the same format string.
         */
        private fun bindDuration(timeMs: Long) {
            val durationText = DurationFormatter.formatDuration(timeMs, true)
            durationTextView.text = durationTextView.context.getString(R.string.duration_format, durationText)
            durationTextView.contentDescription = durationTextView.context.getString(
                R.string.duration_format,
                AccessibilityUtils.getDurationDescription(itemView.context, durationText)
            )
        }

        /**
         * Shows the processing label as both the visible text and the spoken description.
         */
        private fun bindProcessing() {
            val processing = durationTextView.context.getString(R.string.recording_processing)
            durationTextView.text = processing
            durationTextView.contentDescription = processing
        }

        fun bind(meeting: IRecentsMeetingModel) {
            // The model is kept as the row view's tag, so it can be read back from the view that
            // listeners receive.
            this.itemView.tag = meeting

            val recording = meeting.recording
            // Only a recording whose state is neither NO_VIDEO nor NOT_SHARED gets the red record
            // icon. A null recording or either of those states falls back to the neutral meetings
            // icon.
            if (recording != null && recording.state != RecordingModelState.NO_VIDEO && recording.state != RecordingModelState.NOT_SHARED) {
                recordingStatusIcon.setTextColor(ContextCompat.getColor(recordingStatusIcon.context, R.color.colorDangerF02))
                recordingStatusIcon.setText(R.string.icon_rec)
            } else {
                recordingStatusIcon.setTextColor(ContextCompat.getColor(recordingStatusIcon.context, R.color.colorNeutralF05))
                recordingStatusIcon.setText(R.string.icon_meetings)
            }
            topicTextView.text = meeting.listDisplayName

            // In the recordings tab, a recordingDuration of 0L means processing: 0 shows the
            // processing label, and any non-zero value is formatted as a duration. Other tabs
            // always show the meeting's own duration.
            if (state == RecentsListState.RECORDINGS) {
                if (meeting.recordingDuration == 0L) {
                    bindProcessing()
                } else {
                    bindDuration(meeting.recordingDuration)
                }
            } else {
                bindDuration(meeting.duration)
            }

            dateTextView.text = DurationFormatter.formatDate(meeting.date.time, false, dateTextView.context)
        }
    }
}
