/*
 * The unread count flows from the core controller's callback into LiveData that the UI observes.
 * refreshBadge asks for a new count, and destroy releases the controller.
 */
package com.selvedex.phone.voicemail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.IVoicemailBadgeDelegate
import com.selvedex.core.IVoicemailBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Unread voicemail count for the phone page badge, filled by the badge controller's callback.
 */
class VoicemailBadgeUseCase {
    private val _badgeCount = MutableLiveData<Long>()
    val badgeCount: LiveData<Long> = _badgeCount

    private val delegate = object : IVoicemailBadgeDelegate() {
        override fun onVoicemailBadgeUpdated(count: Long) {
            // Setting value must happen on the main thread, so this callback has to arrive there.
            _badgeCount.value = count
        }
    }

    /**
     * Created lazily by the first call to refreshBadge or destroy.
     */
    private val controller: IVoicemailBadgeUiController by lazy {
        ControllerFacade.createVoicemailBadgeUiAlt(delegate)
    }

    fun refreshBadge() {
        controller.queryVoicemailBadge()
    }

    fun destroy() {
        controller.onDestroy()
    }
}
