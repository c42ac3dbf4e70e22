/*
 * Publishes a missed-call badge count as LiveData. It gets the count from a controller made by
 * ControllerFacade, which reports back through the inner listener. startBadgeUpdates creates that
 * controller once and sends the first query. onCleared destroys it.
 */
package com.selvedex.phone.calllog.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.IMissedCallBadgeDelegate
import com.selvedex.core.IMissedCallBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class MissedCallBadgeViewModel : ViewModel() {
    private val delegate: MissedCallBadgeListener by lazy { MissedCallBadgeListener() }

    private val _badgeCount = MutableLiveData<Int>()
    val badgeCount: LiveData<Int>
        get() = _badgeCount

    private var uiController: IMissedCallBadgeUiController? = null

    fun startBadgeUpdates() {
        // A second call finds the controller already set and does nothing.
        if (uiController == null) {
            uiController = ControllerFacade.createMissedCallBadgeUiAlt(delegate)
            uiController?.queryMissedCallBadge()
        }
    }

    override fun onCleared() {
        uiController?.onDestroy()
        super.onCleared()
    }

    inner class MissedCallBadgeListener : IMissedCallBadgeDelegate() {
        override fun onMissedCallBadgeUpdated(count: Long) {
            // toInt keeps only the low 32 bits of the Long count, and a direct value assignment
            // needs the main thread.
            _badgeCount.value = count.toInt()
        }
    }
}
