/*
 * Publishes the instant-meeting end-to-end encryption setting to the UI through LiveData. The
 * values come from a settings UI controller that is created with an inner delegate. loadSettings
 * asks the controller to load; the delegate's onSettingsLoaded then reads the lock state and
 * current value back from the controller and posts them. setUseE2eeForInstant hands a change to
 * the controller, and onSettingsUpdated republishes the controller's value and reports success or
 * failure through settingUpdated. The delegate callbacks assign LiveData values directly, which
 * LiveData permits only on the main thread.
 */
package com.selvedex.video.settings.e2ee

import app.meeting.util.MeetingAnalytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IRcvSettingsDelegate
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.uikit.utils.Logger2

class RcvEndToEndEncryptionViewModel : ViewModel() {
    /**
     * Declared before uiController because property initializers run in declaration order, and the
     * controller is created with this delegate.
     */
    private val delegate = RcvSettingsDelegate()

    private val uiController = RcvUiFactory.createRcvSettingsUiController(delegate)

    private val _useE2eeForInstant = MutableLiveData<Boolean>()

    val useE2eeForInstant: LiveData<Boolean> = _useE2eeForInstant

    private val _settingUpdated = MutableLiveData<Boolean>()

    val settingUpdated: LiveData<Boolean> = _settingUpdated

    private val _e2eeLocked = MutableLiveData<Boolean>()

    val e2eeLocked: LiveData<Boolean> = _e2eeLocked

    /**
     * While true, setUseE2eeForInstant drops requests; onSettingsUpdated resets it to false.
     */
    private var isUpdating = false

    /**
     * Unhooks the delegate given to the controller at creation before the ViewModel goes away.
     */
    override fun onCleared() {
        uiController?.setDelegate(null)
        super.onCleared()
    }

    fun loadSettings() {
        uiController.loadSettings()
    }

    /**
     * Does not touch _useE2eeForInstant; observers see the new value only after onSettingsUpdated
     * reads it back from the controller.
     */
    fun setUseE2eeForInstant(useE2eeForInstant: Boolean) {
        if (isUpdating) {
            Logger2.i(TAG, "(RcvEndToEndEncryptionViewModel.kt:43) setEndToEndEncryptionValue requesting.")
            return
        }
        uiController?.setUseE2eeForInstant(useE2eeForInstant)
    }

    private fun loadUseE2eeForInstant() {
        _useE2eeForInstant.value = uiController.getUseE2eeForInstant()
    }

    private fun forwardUseE2eeForInstant(useE2eeForInstant: Boolean) {
        _useE2eeForInstant.value = useE2eeForInstant
    }

    inner class RcvSettingsDelegate : IRcvSettingsDelegate() {
        override fun onSettingsLoaded(isLoaded: Boolean) {
            _e2eeLocked.value = uiController.isE2eeLocked()
            loadUseE2eeForInstant()
            Logger2.i(TAG, "(RcvEndToEndEncryptionViewModel.kt:56) onSettingsLoaded isLoaded:$isLoaded.")
        }

        override fun onSettingsUpdated(isUpdated: Boolean) {
            isUpdating = false
            // On failure the value LiveData keeps its previous state, while settingUpdated still
            // receives false.
            if (isUpdated) {
                val useE2eeForInstant = uiController.getUseE2eeForInstant()
                forwardUseE2eeForInstant(useE2eeForInstant)
                // The On/Off label comes from the value read back from the controller, not from
                // the value that was requested.
                MeetingAnalytics.trackInstantMeetingE2ee(if (useE2eeForInstant) "On" else "Off")
            }
            _settingUpdated.value = isUpdated
            Logger2.i(TAG, "(RcvEndToEndEncryptionViewModel.kt:67) onSettingsUpdated isUpdate:$isUpdated.")
        }
    }

    companion object {
        private const val TAG = "RcvEndToEndEncryptionViewModel"
    }
}
