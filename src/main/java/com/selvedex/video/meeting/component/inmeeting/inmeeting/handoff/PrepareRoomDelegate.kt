/*
 * Drives room preparation through a PrepareRoomViewModel and reports the outcome to a Host.
 * Construction obtains the view model from storeOwner and registers status and error observers
 * bound to lifecycleOwner, so a caller only needs setHost and then startPrepareRoom. A successful
 * status is dispatched by its code to a join, a waiting notice or a take control request, and a
 * failed one goes to onPrepareFailed with its code. Every host call is null-safe, so events
 * delivered before setHost or after clearHost reach no host.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.utils.Logger

class PrepareRoomDelegate(
    private val storeOwner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val joinId: String? = null,
    private val joinPassword: String? = null,
    private val autoJoin: Boolean = false
) {
    private var host: Host? = null
    private var prepareViewModel: PrepareRoomViewModel? = null

    init {
        initPrepareRoomViewModel()
    }

    private fun initPrepareRoomViewModel() {
        // ViewModelProvider returns the existing instance for this store owner if there is one,
        // and in that case the factory and its autoJoin value are not used.
        prepareViewModel = ViewModelProvider(storeOwner, PrepareRoomViewModel.PrepareRoomViewModelFactory(autoJoin)).get(PrepareRoomViewModel::class.java)
        prepareViewModel?.status?.observe(lifecycleOwner) { prepareStatus ->
            Logger.i(TAG, "(PrepareRoomDelegate.kt:59) initPrepareRoomViewModel\$lambda-1 Enter status = ${prepareStatus.isSuccessful} code = ${prepareStatus.statusCode}")
            handlePrepareStatus(prepareStatus.isSuccessful, prepareStatus.statusCode)
        }

        prepareViewModel?.errorEvent?.observe(lifecycleOwner) { event ->
            handleControllerAlert(event.errorType)
        }
    }

    private fun handleControllerAlert(errorType: MeetingErrorType) {
        Logger.i(TAG, "(PrepareRoomDelegate.kt:82) handleControllerAlert errorType = $errorType")
        host?.onControllerError(errorType)
    }

    private fun handlePrepareStatus(isSuccess: Boolean, code: Int) {
        if (isSuccess) {
            dispatchPrepareAction(code)
        } else {
            host?.onPrepareFailed(code)
        }
    }

    private fun joinMeeting() {
        Logger.i(TAG, "(PrepareRoomDelegate.kt:47) joinMeeting Enter")
        // Without a join ID this does nothing, so code 1 has no effect for a delegate built
        // without one.
        joinId?.let { jId ->
            prepareViewModel?.joinMeeting(jId, joinPassword)
        }
    }

    /**
     * Dispatch prepare room action according to prepare step
     *
     * @param step Prepare step code
     */
    private fun dispatchPrepareAction(step: Int) {
        // Codes other than 1, 2 and 5 are ignored. Example: a successful status with code 5 first
        // tells the host, then asks the view model to take control.
        when (step) {
            1 -> {
                joinMeeting()
            }

            2 -> {
                host?.onPrepareWaiting()
            }

            5 -> {
                host?.onTakeControlRequired()
                takeControl()
            }
        }
    }

    fun setHost(host: Host) {
        this.host = host
    }

    fun startPrepareRoom() {
        Logger.i(TAG, "(PrepareRoomDelegate.kt:37) startPrepareRoom Enter")
        // joinId is passed as it is and may be null.
        prepareViewModel?.startPrepareRoom(joinId)
    }

    fun takeControl() {
        Logger.i(TAG, "(PrepareRoomDelegate.kt:42) takeControl Enter")
        prepareViewModel?.takeControl()
    }
    fun clearHost() {
        host = null
    }

    interface Host {
        fun onPrepareWaiting()
        fun onPrepareFailed(code: Int)
        fun onControllerError(type: MeetingErrorType)
        fun onTakeControlRequired()
    }

    companion object {
        private const val TAG = "PrepareRoomDelegate"
    }
}
