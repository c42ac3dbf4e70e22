/*
 * Observes a backend-disable flag and clears the imported transcription enabled flag only on true;
 * false or null leave it unchanged, so this never re-enables it.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import androidx.lifecycle.Observer
import com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription.enabled as transcriptEnabled

class TranscriptDisableObserver internal constructor() : Observer<Boolean?> {

    override fun onChanged(backendDisable: Boolean?) {
        if (backendDisable == true) {
            transcriptEnabled = false
        }
    }
}
