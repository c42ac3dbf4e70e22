/*
 * Exposes an elapsed-time value as read-only LiveData backed by a private mutable copy, which
 * reset sets to zero.
 */
package com.selvedex.video.meeting.component.premeeting.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ElapsedTimeViewModel {
    val elapsedTime: LiveData<Long>
        get() = mutableElapsedTime

    private val mutableElapsedTime = MutableLiveData<Long>()

    fun reset() {
        mutableElapsedTime.value = 0L
    }

    fun stop() {
    }
}
