/*
 * Callable that, when local audio unmute is allowed, refreshes the fragment's captions state
 * through a static helper; otherwise it shows a dialog built from the configured title and message
 * resources.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import app.state.AudioSourceStateModel
import com.selvedex.uikit.utils.DialogUtils
import config.AppConfigProvider

internal class AudioUnmuteAction(
    private val audioSourceState: AudioSourceStateModel,
    private val fragment: ActiveMeetingFragment
) : Function0<Unit> {

    override fun invoke() {
        if (audioSourceState.isAllowUnmuteLocalAudio) {
            ActiveMeetingFragment.refreshCaptionsState(fragment)
        } else {
            DialogUtils.showDialogWithResIds(
                ActiveMeetingFragment.getBaseActivity(fragment),
                AppConfigProvider.getConfig().titleRes,
                AppConfigProvider.getConfig().messageRes
            )
        }
    }
}
