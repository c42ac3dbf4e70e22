/*
 * Shows a fixed list of recents participants in a RecyclerView, one row per model with an
 * individual avatar and the name. onCreateViewHolder inflates the row layout and wraps it in
 * ParticipantViewHolder, which looks up its two views once. onBindViewHolder then hands the model
 * at the row position to bind. The list is never changed here, so the item count stays equal to
 * its size.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsParticipantModel
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class ParticipantAdapter(private val participants: List<RecentsParticipantModel>) :
    ItemClickAdapter<ParticipantAdapter.ParticipantViewHolder>() {
    /**
     * The ViewHolder for a participant item in the adapter.
     */
    inner class ParticipantViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        /**
         * Both views are looked up once per holder and reused each time RecyclerView rebinds the
         * row to another position.
         */
        private val avatarView: AvatarView = root.findViewById(R.id.avatar_view)
        private val mainText: TextView = root.findViewById(R.id.main_text)

        /**
         * Binds the participant model to the view.
         *
         * @param model The participant data.
         */
        fun bind(model: RecentsParticipantModel) {
            avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                model.headshotUrl,
                model.initialsAvatarName,
                model.avatarColor
            )
            mainText.text = model.name
        }
    }

    override fun getItemCount(): Int {
        return participants.size
    }

    override fun onBindViewHolder(viewHolder: ParticipantViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        // The position indexes the list directly, so it only matches a model while the list passed
        // in stays unchanged.
        viewHolder.bind(participants[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and parent is passed so
        // the row's layout params are resolved against it.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.meetings_recents_participant_list_item, parent, false)
        return ParticipantViewHolder(itemView)
    }
}
