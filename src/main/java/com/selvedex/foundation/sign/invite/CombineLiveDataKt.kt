/*
 * Registers each given LiveData as a source of this mediator, so a change in any one of them
 * recomputes the mediator's value through the combiner.
 */
package com.selvedex.foundation.sign.invite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

inline fun <T> MediatorLiveData<T>.combineLiveData(vararg liveDatas: LiveData<*>, crossinline combiner: () -> T) {
    liveDatas.forEach { liveData ->
        this.addSource(liveData) {
            this.value = combiner()
        }
    }
}
