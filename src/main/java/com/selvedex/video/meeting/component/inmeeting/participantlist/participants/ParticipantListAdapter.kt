/*
 * RecyclerView adapter that shows the participants held by an IParticipantListViewModel given
 * through updateData. It reads the count and the rows from that model on demand and keeps no copy.
 * Each bind writes the adapter position into the item view's tag, so the single click listener
 * attached in onCreateViewHolder can report a position to clickListener. Model, highlight and
 * action changes rebind everything through notifyDataSetChanged. refreshParticipant rebinds one
 * row by passing the participant as a payload. Clearing the adapter or detaching it from its
 * RecyclerView drops the model, which makes the list empty.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.widgets.recyclerview.OnItemClickListener

class ParticipantListAdapter(private val operationListener: OperationListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means zero items. It is set by updateData and cleared by clearParticipants and
     * onDetachedFromRecyclerView.
     */
    private var viewModel: IParticipantListViewModel? = null
    /**
     * Passed to each holder's setMode on every bind.
     */
    private var highlightPosition: Int = 0

    /**
     * Forwarded to setSpeakingEnabled on full binds.
     */
    private var actionsEnabled = true
    /**
     * Setting this does not notify, so the new text shows only at the next bind.
     */
    var filterText: String = ""

    var clickListener: OnItemClickListener? = null

    /**
     * Applies only in breakout rooms. The row collapses to zero height instead of being removed,
     * so getItemCount and positions stay the same.
     */
    private fun hideIfInWaitingRoom(participant: IParticipant, holder: RecyclerView.ViewHolder) {
        if (RcvMeetingsManager.getInstance().isBreakoutRoom &&
            participant.status() == EParticipantStatus.IN_WAITING_ROOM
        ) {
            holder.itemView.visibility = View.GONE
            holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                height = 0
            }
        }
    }

    override fun getItemCount(): Int {
        return viewModel?.count() ?: 0
    }

    init {
        // Stable ids rely on getItemId, which returns each participant's modelId.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return viewModel?.let {
            it.getParticipantAt(position)?.modelId
        } ?: NO_ID
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearParticipants() {
        viewModel = null
        notifyDataSetChanged()
    }

    fun getParticipant(position: Int): IParticipant? =
        viewModel?.let {
            it.getParticipantAt(position)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ParticipantViewHolder2) {
            // using position of adapter for view holder tag in order to handle interactions
            holder.itemView.tag = position
            viewModel?.let { model ->
                model.getParticipantAt(position)?.let { participant ->
                    holder.setMode(highlightPosition)
                    holder.bind(participant, filterText)
                    hideIfInWaitingRoom(participant, holder)
                }
            }
            // Applied even when no participant exists at this position.
            holder.setSpeakingEnabled(actionsEnabled)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.participant_list_item,
            parent,
            false
        )
        view.setOnClickListener {
            // The tag is read at click time, so the listener reports the position from the latest
            // bind, not from creation.
            val position = it.tag as? Int
            if (position != null) {
                clickListener?.onItemClick(it, position)
            } else {
                // Reached if the view is clicked before any bind has set its tag.
                Logger.b(TAG, "Invalid position")
            }
        }
        return ParticipantViewHolder2(view, operationListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        viewModel = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ParticipantViewHolder2) {
            // Stops any running speaking animation once the row leaves the window.
            holder.resetSpeakingAnimation()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(viewModel: IParticipantListViewModel?, highlightPosition: Int) {
        this.highlightPosition = highlightPosition
        this.viewModel = viewModel
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showActions() {
        actionsEnabled = true
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun hideActions() {
        actionsEnabled = false
        notifyDataSetChanged()
    }

    fun refreshParticipant(participant: IParticipant) {
        // With no model the position is null and nothing is notified.
        val position = viewModel?.let { it.indexOfParticipant(participant) }
        if (position != null) {
            // Passing the participant as the payload sends the rebind through the three-argument
            // onBindViewHolder.
            notifyItemChanged(position, participant)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is ParticipantViewHolder2) {
            holder.itemView.tag = position
            // Each IParticipant payload rebinds the row, so when payloads are merged the last one
            // wins. Other payload types are ignored.
            payloads.forEach { payload ->
                (payload as? IParticipant)?.let {
                    holder.setMode(highlightPosition)
                    holder.bind(it, filterText)
                    hideIfInWaitingRoom(it, holder)
                }
            }
            // An empty payload list falls back to super, which calls the two-argument
            // onBindViewHolder for a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * Handed to every ParticipantViewHolder2 so row controls can report pin, mute, selection and
     * more-menu events.
     */
    interface OperationListener {
        fun onMoreClicked(participant: IParticipant, anchor: View)

        fun onParticipantSelected(participant: IParticipant)

        fun isOperationAllowed(participant: IParticipant): Boolean

        fun onPinRequested(participantId: Long)

        fun onUnpinRequested(participantId: Long)

        fun onMuteChanged(participantId: Long, isMuted: Boolean)
    }

    companion object {
        private const val TAG = "ParticipantListAdapter"
        private const val NO_ID: Long = -1
    }
}
