/*
 * Adapts an attendees view model to a RecyclerView, inflating each row from one layout and binding
 * it from the model entry at its position. The owner swaps the model in by assigning viewModel.
 * The adapter does not notify itself, so the owner must call a notify method afterwards.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.video.IEventAttendeesViewModel
import com.selvedex.uikit.utils.Logger2

class AttendeesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var viewModel: IEventAttendeesViewModel? = null

    /**
     * A null model shows an empty list.
     */
    override fun getItemCount(): Int = viewModel?.count ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendeeViewHolder =
        AttendeeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.attendee_list_item_view,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attendee = viewModel?.getAttendeeAtIndex(position)
        // A missing entry is logged and the row is left as it was, rather than failing.
        if (attendee == null) {
            Logger2.error(TAG, "Invalid position $position, model count = ${viewModel?.count}")
            return
        }
        if (holder is AttendeeViewHolder) {
            holder.bind(attendee, position)
        }
    }

    companion object {
        private const val TAG = "AttendeesAdapter"
    }
}
