/*
 * Lists rooms in a RecyclerView, shows a progress bar on the row whose room id matches the stored
 * selection, and reports row taps to one listener. updateRooms replaces the list and the selection
 * and rebinds every row. A tap selects its row, rebinds only that row's progress state through a
 * Boolean payload, and calls the listener, unless setIsConnectingState(true) was set earlier.
 * clearSelection drops the selection and sends a false payload to every row. Each row's
 * accessibility text is rebuilt whenever its progress state changes.
 */
package com.selvedex.video.roomcontroller.select

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.rse.core.RoomInfo
import com.selvedex.uikit.view.RecyclerViewItemProgressBar
import com.selvedex.widgets.utils.AccessibilityUtils

class RoomSelectAdapter : RecyclerView.Adapter<RoomSelectAdapter.RoomViewHolder>() {

    /**
     * Null until updateRooms is first called; every reader treats null as an empty list.
     */
    private var rooms: ArrayList<RoomInfo>? = null
    private var selectedRoomId: String? = null
    private var itemClickListener: ((Int, RoomInfo?) -> Unit)? = null
    /**
     * Changed only through setIsConnectingState; while true, row taps are ignored.
     */
    private var isConnectingState: Boolean = false

    class RoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val roomNameView: TextView = view.findViewById(R.id.roomNameView)
        private val progressBar: RecyclerViewItemProgressBar = view.findViewById(R.id.progressBar)

        init {
            AccessibilityUtils.setButtonAccessibilityDelegate(view)
        }

        fun bind(roomInfo: RoomInfo, isConnecting: Boolean) {
            roomNameView.text = roomInfo.name
            setConnectingState(isConnecting)
        }

        fun setConnectingState(isConnecting: Boolean) {
            progressBar.visibility = if (isConnecting) View.VISIBLE else View.GONE
            updateContentDescription()
        }

        /**
         * Reads the progress bar's visibility rather than a flag, so it must run after the
         * visibility is set; a connecting row is announced as its name, a space, then the
         * connecting string.
         */
        private fun updateContentDescription() {
            itemView.contentDescription = if (progressBar.visibility == View.VISIBLE) {
                roomNameView.text.toString() + " " +
                    itemView.context.getString(R.string.accessibility_connecting)
            } else {
                roomNameView.text.toString()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateRooms(rooms: ArrayList<RoomInfo>?, selectedRoomId: String?) {
        this.rooms = rooms
        this.selectedRoomId = selectedRoomId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rooms?.size ?: 0

    fun getItemClickListener(): ((Int, RoomInfo?) -> Unit)? = itemClickListener

    fun isConnectingState(): Boolean = isConnectingState

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        rooms?.get(position)?.let { roomInfo ->
            holder.bind(roomInfo, roomInfo.id == selectedRoomId)
            // The lambda captures the position at bind time, and that position is what gets
            // reported when the row is tapped.
            holder.itemView.setOnClickListener { view ->
                onItemClick(position, view)
            }
        }
    }

    /**
     * With no payloads a full bind runs; otherwise only the last payload counts, and if it is not
     * a Boolean the row is left unchanged.
     */
    override fun onBindViewHolder(holder: RoomViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Partial update: the latest payload carries the connecting state.
            (payloads[payloads.size - 1] as? Boolean)?.let { isConnecting ->
                holder.setConnectingState(isConnecting)
            }
        }
    }

    private fun onItemClick(position: Int, view: View) {
        if (!isConnectingState) {
            selectedRoomId = rooms?.get(position)?.id
            // Payload true goes to the partial bind, which shows progress on this row only,
            // without rebinding its name or click listener.
            notifyItemChanged(position, true)
            itemClickListener?.invoke(position, rooms?.get(position))
            view.announceForAccessibility(
                view.context.getString(R.string.accessibility_connecting)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder =
        RoomViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.selec_rooms_item, parent, false))

    fun clearSelection() {
        selectedRoomId = null
        // Payload false hides progress row by row; with 5 rows this posts 5 separate item changes,
        // each handled by the payload overload of onBindViewHolder.
        repeat(itemCount) { notifyItemChanged(it, false) }
    }

    fun setItemClickListener(onItemClick: ((Int, RoomInfo?) -> Unit)?) {
        itemClickListener = onItemClick
    }

    /**
     * Rebinds nothing; it only changes whether later taps are accepted.
     */
    fun setIsConnectingState(isConnecting: Boolean) {
        isConnectingState = isConnecting
    }
}
