/*
 * Supplies the section header rows for the participant list. It maps a flat position to its
 * section in the view model and gives one item id to every position in an active section and
 * another to all other positions. It binds a header whose connection state is on only for active
 * sections. Without a view model, ids are NO_ID and binding does nothing.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.ParticipantSectionType
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class ParticipantSectionAdapter(
    var viewModel: IParticipantListViewModel?
) : SimpleItemDelegate<RecyclerView.ViewHolder> {
    private fun IParticipantListViewModel.getParticipantStatus(position: Int): Int {
        val section = numberOfSection()
        var statusType = TYPE_INACTIVE

        if (section > 0) {
            var currentSection = -1
            var currentRows = -1

            // Walks the sections, adding each one's row count to a running last index that starts
            // at -1, until that index reaches the position. With rows [3, 2] and position 4:
            // section 0 gives 2, and 2 < 4, so section 1 gives 4 and the walk stops on section 1.
            // Position 2 stops on section 0.
            while (currentSection < section && currentRows < position) {
                currentRows += numberOfRowsInSection(++currentSection)
            }
            statusType =
                if (sectionType(currentSection) == ParticipantSectionType.ACTIVE) TYPE_ACTIVE and TYPE_INACTIVE
                else TYPE_INACTIVE
        } else {
            // With no sections the position can't be placed, so it is logged and TYPE_UNKNOWN is
            // returned, which getItemId maps to NO_ID and bindViewHolder treats as not active.
            val info = "Unknown participant status, position = $position, total count = ${count()}"
            Logger2.i(TAG, "(SearchParticipantListSectionAdapter.kt:59) getParticipantStatusAt $info")
            statusType = TYPE_UNKNOWN
        }
        return statusType
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.participant_section_item, parent, false)
            .let(::SectionViewHolder)
    }

    override fun getItemId(position: Int): Long {
        viewModel?.apply {
            return when (getParticipantStatus(position)) {
                TYPE_ACTIVE -> ACTIVE_ITEM_ID
                TYPE_INACTIVE -> INACTIVE_ITEM_ID
                else -> NO_ID
            }
        }
        return NO_ID
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        viewModel?.apply {
            (holder as? SectionViewHolder)?.showConnectionState(
                getParticipantStatus(position) == TYPE_ACTIVE
            )
        }
    }

    companion object {
        private const val TAG = "ParticipantListSectionAdapter"

        private const val NO_ID: Long = -1

        // Active
        const val ACTIVE_ITEM_ID: Long = 0x64

        // Inactive
        const val INACTIVE_ITEM_ID: Long = 0x65

        private const val TYPE_ACTIVE = 200
        private const val TYPE_INACTIVE = 201
        private const val TYPE_UNKNOWN = 202
    }
}
