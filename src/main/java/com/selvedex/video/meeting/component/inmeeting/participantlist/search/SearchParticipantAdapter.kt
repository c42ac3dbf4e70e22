/*
 * Renders search results as participant rows read straight from the view model, passing the
 * current search key to each row's bind. Replacing the view model triggers a full refresh; the
 * item count is the model's count, or 0 when there is none.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.video.meeting.component.inmeeting.participantlist.participants.ParticipantViewHolder
import com.selvedex.video.meeting.component.inmeeting.participantlist.participants.getParticipantAt
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class SearchParticipantAdapter : ItemClickAdapter<RecyclerView.ViewHolder>() {

    /**
     * Setting this does not notify; rows pick up a new key only when they are next bound.
     */
    var searchKey: String? = null

    @SuppressLint("NotifyDataSetChanged")
    var viewModel: IParticipantListViewModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getParticipant(position: Int) = viewModel?.getParticipantAt(position)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = LayoutInflater
        .from(parent.context)
        .inflate(R.layout.search_participant_list_item, parent, false)
        .let(::ParticipantViewHolder)

    override fun getItemCount(): Int {
        return viewModel?.count() ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Positions with no participant are left unbound after the base class bind.
        val participant = getParticipant(position) ?: return
        (holder as? ParticipantViewHolder)?.bind(participant, searchKey ?: "")
    }
}
