/*
 * Implements the incoming-call presenter on top of a controller that ControllerFacade creates on
 * first use, and pushes a computed avatar to a view that may be null. updateCallerAvatar resolves
 * the URL, initials and colour, then calls showCallerAvatar once. The other methods forward
 * straight to the controller, and rejecting also stops the incoming video notification.
 */
package com.selvedex.video.meeting.component.incoming

import com.selvedex.core.video.IIncomingZoomFenteNorUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.GlipNotificationHub
import java.util.Locale

internal class IncomingCallPresenterImpl(
    private val view: IncomingCallView?
) : IncomingCallPresenter {
    private val controller: IIncomingZoomFenteNorUiController by lazy {
        ControllerFacade.createIncomingZoomFenteNorUi()
    }

    override fun updateCallerAvatar(
        inviterHeadShot: String?,
        inviterHeadShotVersion: Long?,
        inviterId: Long?,
        caller: String?
    ) {
        // A 192-pixel headshot URL is requested only when both version and id are known; for
        // example, version 3 with a null id gives null here and the controller is not called.
        val optAvatarUrl = invokeIfBothNotNull(inviterHeadShotVersion, inviterId) { version, callerId ->
            controller.getCallerHeadshot(callerId, version, 192)
        }
        // Falls back to the invite's own headshot string, then to an empty string, so the view
        // never receives a null URL.
        val avatarUrl = optAvatarUrl ?: inviterHeadShot ?: ""

        val initialName = caller?.let {
            controller.abbreviationString(caller).uppercase(Locale.getDefault()) ?: ""
        } ?: ""

        // Stays null when there is no inviter id, which the view receives as a null colour.
        val headshotColor = inviterId?.let { controller.getHeadshotColor(it) }

        view?.showCallerAvatar(avatarUrl, initialName, headshotColor)
    }

    override fun abbreviateName(name: String): String = controller.abbreviationString(name)

    override fun getHeadshotColor2(inviterId: Long): Long = controller.getHeadshotColor(inviterId)

    override fun getCallerHeadshot2(inviterId: Long, inviterHeadShotVersion: Long, size: Int): String = controller.getCallerHeadshot(inviterId, inviterHeadShotVersion, size)

    override fun answerMeeting2(meetingId: String, inviterId: Long) { controller.answerMeeting(meetingId, inviterId) }

    override fun rejectMeeting2(meetingId: String, inviterId: Long) {
        controller.rejectMeeting(meetingId, inviterId)

        GlipNotificationHub.instance.videoHandler.stopIncomingVideo()
    }
}
