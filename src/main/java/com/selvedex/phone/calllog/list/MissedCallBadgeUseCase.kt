/*
 * Wraps a missed-call badge controller from ControllerFacade and republishes each count it
 * reports, unchanged as a Long, through LiveData. Both the controller and its delegate are lazy,
 * so the first call to refresh or stop creates them. refresh asks for a new count, and the answer
 * arrives through the delegate.
 */
package com.selvedex.phone.calllog.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.IMissedCallBadgeDelegate
import com.selvedex.core.IMissedCallBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger

class MissedCallBadgeUseCase {
    private val delegate by lazy {
        object : IMissedCallBadgeDelegate() {
            override fun onMissedCallBadgeUpdated(count: Long) {
                Logger.d(TAG, "UnreadCount: $count")
                _missedCallCount.value = count
            }
        }
    }

    private val controller: IMissedCallBadgeUiController by lazy {
        ControllerFacade.createMissedCallBadgeUi(delegate)
    }

    /**
     * This is declared after the delegate that writes it, which works because the delegate is only
     * built when the controller is first used, after construction ends.
     */
    private val _missedCallCount = MutableLiveData<Long>()
    val missedCallCount: LiveData<Long> = _missedCallCount

    fun stop() {
        controller.onDestroy()
    }

    fun refresh() {
        controller.queryMissedCallBadge()
    }

    companion object {
        private const val TAG = "MissedCallBadgeUseCase"
    }
}
