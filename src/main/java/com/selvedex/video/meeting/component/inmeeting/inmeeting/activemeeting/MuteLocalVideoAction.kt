/*
 * Callable that mutes local video via the fragment's local participant view model, skipped when
 * that is null.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

internal class MuteLocalVideoAction(private val fragment: ActiveMeetingFragment) : Function0<Unit> {
    override fun invoke() {
        ActiveMeetingFragment.getLocalParticipantViewModel(fragment)?.setLocalVideoMute(true)
    }
}
