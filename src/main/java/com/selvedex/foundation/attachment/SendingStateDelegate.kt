/*
 * Relays sending-state events from a monitor controller to a FileSendingStateView. subscribe
 * registers one file id with a guarded proxy built from this delegate and the view; the overridden
 * callbacks then turn completion, progress, status and start events into view calls.
 */
package com.selvedex.foundation.attachment

import com.selvedex.core.ESendStatus
import com.selvedex.core.ISendingStateMonitorDelegate
import com.selvedex.core.ISendingStateMonitorUiController
import com.selvedex.core.UploadCompleteStatus
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies

class SendingStateDelegate(fileSendingStateView: FileSendingStateView) : ISendingStateMonitorDelegate() {
    private val view: FileSendingStateView = fileSendingStateView

    /**
     * Created once per delegate, so getProgress, subscribe and unsubscribeAll all reach the same
     * controller instance.
     */
    private val controller: ISendingStateMonitorUiController =
        ControllerFacade.createSendingStateMonitorUi()

    fun getProgress(id: Long) = controller.getProgress(id)

    fun subscribe(id: Long) {
        controller.subscribe(
            id,
            DelegateProxies.guardSendingStateMonitorDelegate(this@SendingStateDelegate, view)
        )
    }

    fun unsubscribeAll() {
        controller.unsubscribeAll()
    }

    override fun onComplete(id: Long, uploadCompleteStatus: UploadCompleteStatus) {
        // Any completion status other than SUCCESS is shown to the view as FAIL.
        if (uploadCompleteStatus == UploadCompleteStatus.SUCCESS)
            view.onUploadSucceeded(id)
        else view.onStatusChanged(id, ESendStatus.FAIL)
    }

    override fun onProgressChanged(id: Long, progress: Long, maxProgress: Long) {
        // Multiplies before dividing to keep an integer percentage, truncated: 512 of 2048 gives
        // 51200 / 2048 = 25. maxProgress must be non-zero, since Long division by zero throws.
        val percentage = (progress * 100 / maxProgress).toInt()
        view.onProgressUpdated(id, percentage)
    }

    override fun onSendingStateChanged(id: Long, eSendStatus: ESendStatus) {
        view.onStatusChanged(id, eSendStatus)
    }

    override fun onStart(id: Long) {
        view.onSendStarted(id)
    }
}
