/*
 * Feeds a RecyclerView with join-now rows from its own list of IJoinNowEvent and picks a free-time
 * or event layout for each row from the event type. setEvents replaces the whole list.
 * updateEvents patches single positions in place. Event rows receive both click listeners;
 * free-time rows only show a time range.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.EJoinNowEventStatus
import com.selvedex.core.joinnow.EJoinNowEventType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.video.meeting.component.premeeting.associate.PrivaLinStatusView
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowEventViewHolder
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class JoinNowEventAdapter(
        private val joinNowItemClickListener: JoinNowItemClickListener,
        private val privaLinClickListener: PrivaLinStatusView.OnPrivaLinClickListener
) : ItemClickAdapter<RecyclerView.ViewHolder>() {
    /**
     * Only setEvents and updateEvents change this list, and every position-based method indexes it
     * directly.
     */
    private val joinNowEvents: ArrayList<IJoinNowEvent> = ArrayList()

    init {
        // Stable IDs let RecyclerView match rows across notifyDataSetChanged by getItemId rather
        // than by position.
        setHasStableIds(true)
    }

    interface JoinNowItemClickListener {
        fun onEventSelectionChanged(selections: ArrayList<Int>, joinNowEvent: IJoinNowEvent)
        fun onEventDetailClick(joinNowEvent: IJoinNowEvent)
        fun onEventJoinClick(joinNowEvent: IJoinNowEvent)
        fun onJoinIntentLaunched(intent: Intent, status: EJoinNowEventStatus)
    }

    override fun getItemCount(): Int {
        return joinNowEvents.size
    }

    override fun getItemViewType(position: Int): Int {
        val joinNowEvent: IJoinNowEvent = joinNowEvents[position]
        // Calendar events and any unlisted type use the event layout; only free time uses the free
        // layout.
        return when (joinNowEvent.eventType) {
            EJoinNowEventType.EVENT_CALENDAR -> VIEW_TYPE_EVENT
            EJoinNowEventType.EVENT_FREE_TIME -> VIEW_TYPE_FREE
            else -> VIEW_TYPE_EVENT
        }
    }

    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            VIEW_TYPE_EVENT -> {
                // A numeric instance identifier becomes the ID itself, so "4021" gives 4021; a
                // non-numeric one falls back to its string hash.
                joinNowEvents[position].eventInstanceIdentifier.run {
                    toLongOrNull() ?: this.hashCode().toLong()
                }
            }
            // Use different stable ID for VIEW_TYPE_FREE and VIEW_TYPE_EVENT
            VIEW_TYPE_FREE -> STABLE_ID_FREE_TIME
            else -> STABLE_ID_UNKNOWN
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEvents(newEvents: List<IJoinNowEvent>) {
        joinNowEvents.clear()
        joinNowEvents.addAll(newEvents)
        notifyDataSetChanged()
    }

    /**
     * Keys are adapter positions. An empty list ignores the whole map.
     */
    fun updateEvents(updatedEventMap: Map<Int, IJoinNowEvent>) {
        if (joinNowEvents.isEmpty()) {
            return
        }
        updatedEventMap.forEach { (position, event) ->
            if (position >= joinNowEvents.size) {
                return
            }
            // Replacing only on a matching instance identifier keeps a map built against an older
            // list from overwriting a different event.
            if (event.eventInstanceIdentifier == joinNowEvents[position].eventInstanceIdentifier) {
                joinNowEvents[position] = event
                notifyItemChanged(position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (holder) {
            is FreeTimeViewHolder -> holder.bind(joinNowEvents[position])
            is JoinNowEventViewHolder -> holder.bindEvent(joinNowEvents[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_TYPE_FREE builds an event holder, matching the fallback in
        // getItemViewType.
        return if (viewType == VIEW_TYPE_FREE) {
            val freeTimeView = LayoutInflater.from(parent.context).inflate(R.layout.join_now_list_free_item,
                    parent, false)
            FreeTimeViewHolder(freeTimeView)
        } else {
            val eventView = LayoutInflater.from(parent.context).inflate(R.layout.join_now_list_event_item,
                    parent, false)
            JoinNowEventViewHolder(eventView, joinNowItemClickListener, privaLinClickListener)
        }
    }

    class FreeTimeViewHolder(freeTimeView: View) : RecyclerView.ViewHolder(freeTimeView) {
        private val timeTextView: TextView = freeTimeView.findViewById(R.id.free_time_text)

        fun bind(joinNowEvent: IJoinNowEvent) {
            timeTextView.text = JoinNowUtil.getFreeTimeText(itemView.context,
                    joinNowEvent.startTime, joinNowEvent.endTime)
        }
    }

    companion object {
        private const val VIEW_TYPE_FREE = 100
        private const val VIEW_TYPE_EVENT = 101
        private const val STABLE_ID_UNKNOWN = -1L
        private const val STABLE_ID_FREE_TIME = -2L
    }
}
