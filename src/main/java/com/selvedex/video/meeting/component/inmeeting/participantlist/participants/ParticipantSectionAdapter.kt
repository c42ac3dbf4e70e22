/*
 * Delegate that draws the section header rows of the participant list. getSectionType maps a list
 * position to a section of IParticipantListViewModel by summing row counts. getRowCount and
 * getDeviceRowCount look a section up by type. bindViewHolder combines those counts with the
 * caller-set search, raise-hand and breakout-room fields into a ParticipantSectionData for the
 * header holder. The public vars are read only at bind time, so they must be set before the list
 * rebinds.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.ParticipantSectionType
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class ParticipantSectionAdapter(var viewModel: IParticipantListViewModel?) :
    SimpleItemDelegate<RecyclerView.ViewHolder> {

    var raiseHandFilterEnabled: Boolean = false
    var raiseHandCount: Int = 0
    var searchText: String = ""
    var breakoutRoomName = ""

    /**
     * Linear search for the first section of that type. Returns 0 for a null type, a null model or
     * no match.
     */
    private fun getDeviceRowCount(sectionType: ParticipantSectionType?): Int {
        sectionType ?: return 0
        val viewModel = viewModel ?: return 0
        val sectionCount = viewModel.numberOfSection()
        if (sectionCount > 0) {
            for (i in 0 until sectionCount) {
                if (viewModel.sectionType(i) == sectionType) {
                    return viewModel.deviceNumberOfRowsInSection(i)
                }
            }
        }
        return 0
    }

    /**
     * Same lookup as getDeviceRowCount, but returns numberOfRowsInSection.
     */
    fun getRowCount(sectionType: ParticipantSectionType?): Int {
        sectionType ?: return 0
        val viewModel = viewModel ?: return 0
        val sectionCount = viewModel.numberOfSection()
        if (sectionCount > 0) {
            for (i in 0 until sectionCount) {
                if (viewModel.sectionType(i) == sectionType) {
                    return viewModel.numberOfRowsInSection(i)
                }
            }
        }
        return 0
    }

    /**
     * i ends as the index of the last row in the sections walked so far. With sections of 3 and 5
     * rows and position 4, the first pass gives i = 2 and the second gives i = 7, so section 1 is
     * chosen. Position 2 stops after one pass because 2 < 2 is false, giving section 0.
     */
    private fun getSectionType(position: Int): ParticipantSectionType? {
        val viewModel = viewModel ?: return null
        var url: ParticipantSectionType? = null
        val sectionCount = viewModel.numberOfSection()
        if (sectionCount > 0) {
            // Advance through the sections until the accumulated row count reaches the position
            var startPosition = -1
            var i = -1
            while (startPosition < sectionCount && i < position) {
                startPosition += 1
                i += viewModel.numberOfRowsInSection(startPosition)
            }
            val sectionType: ParticipantSectionType? = viewModel.sectionType(startPosition)
            url = sectionType
        } else {
            val count = viewModel.count()
            "Unknown participant status, position = $position, total count = $count".also {
                Logger.i(TAG, it)
            }
        }
        return url
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.participant_section_item,
            parent,
            false
        )
        return ParticipantSectionViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return when (getSectionType(position)) {
            ParticipantSectionType.ACTIVE -> ACTIVE_SECTION_ID
            ParticipantSectionType.NOT_CONNECTED -> NOT_CONNECTED_SECTION_ID
            // In a breakout room the waiting-room header gets -1, in step with
            // ParticipantListAdapter collapsing waiting-room rows there.
            ParticipantSectionType.IN_WAITING_ROOM -> {
                if (RcvMeetingsManager.getInstance().isBreakoutRoom) {
                    NO_ID
                } else {
                    WAITING_ROOM_SECTION_ID
                }
            }
            else -> NO_ID
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val participantStatusHolder = holder as? ParticipantSectionViewHolder ?: return
        val sectionType = getSectionType(position)
        // getItemId runs getSectionType again. The admit button needs blank search text after
        // trimming, so "  " counts as blank. The raise-hand filter also needs raiseHandCount > 0.
        val sectionData = ParticipantSectionData(
            sectionId = getItemId(position),
            number = getRowCount(sectionType),
            totalDeviceCount = getDeviceRowCount(sectionType),
            isAdmitButtonVisible = searchText.trim().isEmpty(),
            breakoutRoomName = this@ParticipantSectionAdapter.breakoutRoomName,
            shouldShowRaiseHandFilter = (searchText.trim().isEmpty() && raiseHandCount > 0),
            isRaiseHandFilter = raiseHandFilterEnabled,
            raiseHandCount = raiseHandCount
        )
        participantStatusHolder.bind(sectionData)
    }

    companion object {
        private const val TAG = "ParticipantListSectionAdapter"
        private const val NO_ID: Long = -1
        /**
         * Public so other code can tell which header a row id belongs to.
         */
        const val ACTIVE_SECTION_ID = 100L
        const val NOT_CONNECTED_SECTION_ID = 101L
        const val WAITING_ROOM_SECTION_ID = 102L
    }
}
