/*
 * Mirrors the shared NativeCallManager audio state into LiveData for the UI and forwards route
 * changes back to it. It registers as a listener on creation and unregisters in onCleared.
 */
package com.selvedex.phone.telephony.nativecall

import android.telecom.CallAudioState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CallAudioViewModel : ViewModel(), NativeCallManager.AudioStateListener {
    private val audioController = NativeCallManager.instance

    val audioStateLiveData = MutableLiveData<CallAudioState>()

    init {
        audioController.addAudioStateListener(this)

        // Seeds the LiveData with the current state, if there is one, so observers need not wait
        // for the next change.
        audioController.audioState?.let {
            audioStateLiveData.value = it
        }
    }

    override fun onAudioStateChanged(audioState: CallAudioState) {
        audioStateLiveData.value = audioState
    }

    fun setAudioRoute(newRoute: Int) {
        audioController.setAudioRoute(newRoute)
    }

    override fun onCleared() {
        audioController.removeAudioStateListener(this)
        super.onCleared()
    }
}
