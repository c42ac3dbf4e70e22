/*
 * View callbacks for sending events of one file, keyed by its id: status, success, progress and
 * start.
 */
package com.selvedex.foundation.attachment

import com.selvedex.core.ESendStatus
import base.BaseView

interface FileSendingStateView: BaseView {
    fun onStatusChanged(id: Long, status: ESendStatus)
    fun onUploadSucceeded(id: Long)
    fun onProgressUpdated(id: Long, percentage: Int)
    fun onSendStarted(id: Long)
}
