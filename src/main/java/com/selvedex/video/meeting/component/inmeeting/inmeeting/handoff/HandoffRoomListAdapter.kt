/*
 * Lists handoff rooms in a RecyclerView and marks at most one room as selected by showing a
 * progress bar on its row. updateRooms replaces the list and the selection and redraws everything.
 * Row clicks and clearSelection send Boolean payloads, so only the progress bar and content
 * description of the affected rows are redrawn. Placeholder mode replaces the item count with a
 * single fixed row.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.HandOffRoomListLayoutBinding
import com.attofficeathand.android.R
import com.selvedex.rse.core.RoomInfo
import com.selvedex.uikit.view.RecyclerViewItemProgressBar

class HandoffRoomListAdapter : RecyclerView.Adapter<HandoffRoomListAdapter.RoomViewHolder>() {

    /**
     * Null until updateRooms is called; a null list gives zero rows outside placeholder mode.
     */
    private var roomInfos: ArrayList<RoomInfo>? = null
    private val placeholderCount: Int = 1
    /**
     * Matched by id at bind time, so a selection survives a list refresh if the new list holds a
     * room with the same id.
     */
    private var selectedRoomId: String? = null

    var showPlaceholder: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onRoomClickListener: ((Int, RoomInfo) -> Unit)? = null

    override fun getItemCount(): Int {
        // In placeholder mode the count is 1 whatever the list holds; e.g. 5 rooms with
        // showPlaceholder true give one row.
        return if (showPlaceholder) placeholderCount else (roomInfos?.size ?: 0)
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        // Nothing is bound when the list is null or empty, so a placeholder row keeps its inflated
        // state.
        roomInfos?.let { list ->
            if (list.size > 0) {
                val room = list[position]
                holder.bind(room, room.id == selectedRoomId)
                // position is captured at bind time, so the payload and the listener use the row's
                // index from its last full bind.
                holder.itemView.setOnClickListener {
                    this@HandoffRoomListAdapter.selectedRoomId = room.id
                    // The true payload takes the partial path below and turns on only this row's
                    // progress bar, without rebinding the name.
                    notifyItemChanged(position, true)
                    onRoomClickListener?.invoke(position, room)
                    it.announceForAccessibility(it.context.getString(R.string.accessibility_connecting))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        when {
            payloads.isEmpty() -> {
                onBindViewHolder(holder, position)
            }
            else -> {
                // Only the latest payload matters: it carries the progress visibility.
                when (val payload = payloads[payloads.size - 1]) {
                    is Boolean -> {
                        // Payloads of any other type fall through and leave the row unchanged.
                        holder.setProgressVisible(payload)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = HandOffRoomListLayoutBinding.inflate(layoutInflater, parent, false)
        return RoomViewHolder(binding)
    }

    fun clearSelection() {
        selectedRoomId = null
        val count = itemCount
        if (count > 0) {
            for (i in 0 until count) {
                // The false payload hides each row's progress bar; selectedRoomId is already null,
                // so a later full bind shows the same state.
                notifyItemChanged(i, false)
            }
        }
    }

    /**
     * Calling without selectedRoomId clears any previous selection.
     */
    fun updateRooms(roomInfos: ArrayList<RoomInfo>?, selectedRoomId: String? = null) {
        this.roomInfos = roomInfos
        this.selectedRoomId = selectedRoomId
        notifyDataSetChanged()
    }

    inner class RoomViewHolder(private val binding: HandOffRoomListLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val roomNameView: TextView = binding.roomName
        private val progressBar: RecyclerViewItemProgressBar = binding.progressBar

        fun bind(roomInfo: RoomInfo, isSelected: Boolean) {
            roomNameView.text = roomInfo.name
            setProgressVisible(isSelected)
        }

        fun setProgressVisible(isVisible: Boolean) {
            progressBar.isVisible = isVisible
            updateContentDescription()
        }

        private fun updateContentDescription() {
            // Reads the bar's actual visibility, so it must run after isVisible is set, as
            // setProgressVisible does.
            itemView.contentDescription = if (progressBar.isVisible) {
                "${roomNameView.text} ${itemView.context.getString(R.string.accessibility_connecting)}"
            } else {
                roomNameView.text.toString()
            }
        }
    }
}
