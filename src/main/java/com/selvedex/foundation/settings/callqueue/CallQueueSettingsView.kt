package com.selvedex.foundation.settings.callqueue

import com.selvedex.core.ICallQueuePresenceViewModel
import base.BaseView

/**
 * Receives presenter results, where each Boolean is true only when the controller reported no
 * error.
 */
interface CallQueueSettingsView : BaseView {
    fun showCallQueueList(list: ArrayList<ICallQueuePresenceViewModel>, result: Boolean)
    fun showUpdateResult(result: Boolean)
}
