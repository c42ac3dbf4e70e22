/*
 * Adapts the incoming-call presenter contract onto a controller that ControllerFacade creates
 * lazily on first use, forwarding headshot, color, abbreviation and reject calls to it.
 * updateCallerAvatar combines several of those lookups and hands the result to the optional view,
 * which may be null.
 */
package app.meeting.incoming

import com.selvedex.core.rcv.IIncomingCallUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.video.meeting.component.incoming.IncomingCallPresenter
import com.selvedex.video.meeting.component.incoming.IncomingCallView
import java.util.Locale

class IncomingCallUiAdapter(private val view: IncomingCallView?) : IncomingCallPresenter {
    private val controller: IIncomingCallUiController by lazy {
        ControllerFacade.createIncomingCallUi()
    }

    override fun getHeadshotColor2(id: Long): Long {
        return controller.getHeadshotColor(id)
    }

    override fun rejectMeeting2(meetingId: String, inviterId: Long) {
        controller.rejectMeeting(meetingId, inviterId)
        // Runs after the controller rejects the meeting and clears the video handler held by the
        // shared notification hub.
        GlipNotificationHub.instance.videoHandler.reset()
    }

    override fun updateCallerAvatar(avatar: String?, updatedAt: Long?, inviterId: Long?, inviterName: String?) {
        // A sized headshot URL needs both the version timestamp and the inviter id. Otherwise the
        // raw avatar string is shown, or empty text when that is null.
        val avatarUrl: String = if (updatedAt != null && inviterId != null) {
            controller.getCallerHeadshot(inviterId, updatedAt, 192)
        } else {
            avatar ?: ""
        }
        val shotColor = inviterId?.let { controller.getHeadshotColor(it) }
        val abbreviation = inviterName?.let {
            controller.abbreviationString(it).uppercase(Locale.getDefault())
        } ?: ""
        view?.showCallerAvatar(avatarUrl, abbreviation, shotColor)
    }

    override fun getCallerHeadshot2(inviterId: Long, inviterHeadShotVersion: Long, size: Int): String {
        return controller.getCallerHeadshot(inviterId, inviterHeadShotVersion, size)
    }

    override fun abbreviateName(str: String): String {
        return controller.abbreviationString(str)
    }

    override fun answerMeeting2(meetingId: String, inviterId: Long) {
    }
}
