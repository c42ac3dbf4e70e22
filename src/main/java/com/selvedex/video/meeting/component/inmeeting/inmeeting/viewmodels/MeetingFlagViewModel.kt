/*
 * Holds one Boolean flag as LiveData. It has no value until setState is first called, and each
 * call publishes the given value.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MeetingFlagViewModel : ViewModel() {

    private val stateLiveData = MutableLiveData<Boolean>()
    val stateSignal: LiveData<Boolean> = stateLiveData

    fun setState(isEnabled: Boolean) {
        stateLiveData.value = isEnabled
    }
}
