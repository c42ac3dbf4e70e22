package com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore

import android.view.View
import com.selvedex.core.rcv.IParticipant

/**
 * Handles the click on a participant's more icon and the popup window shown for it.
 */
interface ParticipantMoreListener {
    /**
     * Invoked when the more icon of a participant is clicked.
     * @param participant related participant instance.
     * @param view more view which has been clicked.
     * @param anchorOffset more view anchor offset points.
     * @param canPerformAction a function to check whether an action can be performed on the participant.
     * @param policy the policy ruling which menu items are displayed.
     * @param callback optional callback receiving a boolean result.
     */
    fun onParticipantMoreClick(
        participant: IParticipant,
        view: View,
        anchorOffset: Pair<Float,Float>,
        canPerformAction: (MoreMenuAction, IParticipant) -> Boolean,
        policy: ParticipantMenuPolicy,
        callback: (Boolean) -> Unit = {}
    )

    /**
     * Invoked to dismiss the popup window if shown.
     * @param animated whether dismiss it with animation.
     */
    fun dismissParticipantPopupWindow(animated: Boolean = false)
}
