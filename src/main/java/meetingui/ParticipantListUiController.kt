/*
 * Reads the participant list through the inherited uiController; while that is null, the view
 * model is null and loads do nothing.
 */
package meetingui

import com.selvedex.core.rcv.EParticipantReactionFilterType
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.video.meeting.common.controller.ParticipantListController

/** The meeting's participant list, read through the attached core list controller. */
class ParticipantListUiController : ParticipantListController() {
    override val viewModel: IParticipantListViewModel?
        get() = uiController?.participantListViewModel

    override fun loadParticipants(keyword: String, filterType: EParticipantReactionFilterType) {
        // The arguments go in reverse order: filter, then keyword.
        uiController?.loadParticipants(filterType, keyword)
    }
}
