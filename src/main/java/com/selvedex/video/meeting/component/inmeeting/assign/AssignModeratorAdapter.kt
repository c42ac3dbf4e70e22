/*
 * Lists the participants a user can pick as moderators, reading rows from an
 * IAssignModeratorViewModel that the caller swaps in with setViewModel and then notifies the list.
 * Rows of section 0 come first and section 1 follows, in one flat list. Each row shows avatar,
 * name and a checkbox, and a tap toggles the checkbox and passes the new state and the
 * participant's pid to the constructor callback.
 */
package com.selvedex.video.meeting.component.inmeeting.assign

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.utils.AccessibilityUtils
import app.binding.AssignModeratorParticipantItemBinding

class AssignModeratorAdapter(
    private val onCheckedChange: (isChecked: Boolean, pid: String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val NO_ITEM_ID = -1L
        private const val AVATAR_SIZE = 80
    }

    private var viewModel: IAssignModeratorViewModel? = null

    init {
        // Stable ids come from getItemId, which uses each participant's modelId, or NO_ITEM_ID
        // where no participant is found.
        setHasStableIds(true)
    }

    /**
     * Maps a flat adapter position onto the two sections: positions below the row count of section
     * 0 stay there, and the rest move to section 1. With 3 rows in section 0, position 5 reads
     * section 1 at index 2. Returns null with no view model, with no sections, or for a position
     * outside 0 until count().
     */
    private fun IAssignModeratorViewModel?.getParticipant(position: Int): IParticipant? {
        if (this == null) {
            return null
        }
        if (numberOfSection() == 0) {
            return null
        }

        if (position < 0 || position >= count()) {
            return null
        }

        val countPstn = numberOfRowsInSection(0)
        return if (position < countPstn) {
            cellForRowAtIndex(0, position)
        } else {
            val posInGlip = position - countPstn
            cellForRowAtIndex(1, posInGlip)
        }
    }

    override fun getItemCount(): Int {
        return viewModel?.count() ?: 0
    }

    override fun getItemId(position: Int): Long {
        val participant = viewModel.getParticipant(position)
        return participant?.modelId ?: NO_ITEM_ID
    }

    /**
     * Only stores the model; the caller must notify the list afterwards, as updateAdapters in the
     * fragment does.
     */
    fun setViewModel(viewModel: IAssignModeratorViewModel?) {
        this.viewModel = viewModel
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ParticipantViewHolder) {
            val participant = viewModel.getParticipant(position)
            if (participant != null) {
                // Selection is read from the view model rather than kept in the row, so a recycled
                // row shows the state of its new participant.
                val isSelected =
                    viewModel?.isParticipantSelectedAsModerator(participant.pid) ?: false
                holder.bind(participant, isSelected)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AssignModeratorParticipantItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ParticipantViewHolder(binding, onCheckedChange)
    }

    private class ParticipantViewHolder(
        private val binding: AssignModeratorParticipantItemBinding,
        private val onCheckedChange: (isChecked: Boolean, pid: String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            AccessibilityUtils.setCheckBoxAccessibilityDelegate(binding.root)
        }

        private fun bindAvatar(participant: IParticipant) {
            val headshotUrl = participant.getHeadshotUrlWithSize(AVATAR_SIZE)
            // A non-empty URL that matches the one already shown leaves the avatar untouched,
            // which avoids reloading it on every rebind; a null or empty URL always goes through
            // setAvatarImage.
            if (headshotUrl.isNullOrEmpty().not()) {
                if (headshotUrl == binding.avatarView.avatarUri) {
                    return
                }
            }
            binding.avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                headshotUrl,

                participant.initialsAvatarName,
                AvatarColorPalette.getColor2(
                    binding.avatarView.context,
                    participant.headshotColor
                )
            )
            binding.avatarView.background = null
        }

        fun bind(participant: IParticipant, isSelected: Boolean) {
            bindAvatar(participant)
            binding.nameText.text = participant.displayName()
            // bind checkbox.
            binding.checkBox.isChecked = isSelected
            binding.root.isSelected = isSelected
            binding.root.contentDescription = participant.displayName()
            // The listener is replaced on every bind, so it always reports the pid of the
            // participant now in this row.
            binding.root.setOnClickListener {
                binding.checkBox.isChecked = !binding.checkBox.isChecked
                binding.root.isSelected = binding.checkBox.isChecked
                // The callback receives the checkbox state after the toggle, so the view model
                // records the same value the row now shows.
                onCheckedChange(binding.checkBox.isChecked, participant.pid)
            }
        }
    }
}
