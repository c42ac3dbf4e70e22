/*
 * Backs a join-now screen. It triggers loading of all Zoom events, runs meeting syncs through a
 * ZoomJoinNowEventSyncController and publishes each outcome as a LiveData pair. The controller
 * runs in viewModelScope and reports through a MeetingLoadCallback, which posts (true, meeting) on
 * success or (false, null) on failure. Syncing all PMI meetings first goes through an
 * AppPermissionManager request and only starts from that request's completion callback.
 */
package com.selvedex.video.meeting.zoom.viemodel

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.core.video.IZoomMeetingUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.AppPermissionManager
import com.selvedex.uikit.permission.PermissionCallback
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.zoom.MeetingLoadCallback
import com.selvedex.video.meeting.zoom.ZoomJoinNowEventSyncController
import us.zoom.sdk.q0_2

class ZoomJoinNowViewModel : ViewModel() {

    companion object {
        private const val TAG = "ZoomJoinNowEventViewModel"
    }

    /**
     * The Boolean is the success flag, and the meeting is non-null only when the flag is true.
     * Because the callbacks use setValue, they must run on the main thread.
     */
    private val resultLiveData = MutableLiveData<Pair<Boolean, q0_2?>>()

    private val uiController: IZoomMeetingUiController by lazy {
        ControllerFacade.createZoomMeetingUi()
    }

    /**
     * The controller is created on the first sync or cancel call. It is tied to viewModelScope, so
     * its coroutines end when this ViewModel is cleared.
     */
    private val syncManager by lazy {
        ZoomJoinNowEventSyncController(
            viewModelScope,
            object : MeetingLoadCallback {
                override fun onLoaded(meeting: q0_2) {
                    Logger2.debug(TAG, "(ZoomJoinNowEventViewModel.kt:31) onSyncSuccess onSyncSuccess enter")
                    resultLiveData.value = Pair(true, meeting)
                }

                override fun onLoadFailed() {
                    Logger2.debug(TAG, "(ZoomJoinNowEventViewModel.kt:36) onSyncFailed onSyncFailed enter")
                    resultLiveData.value = Pair(false, null)
                }
            }
        )
    }

    fun getResultLiveData(): LiveData<Pair<Boolean, q0_2?>> {
        return resultLiveData
    }

    fun loadAllZoomEvents() {
        uiController.loadAllZoomEventImmediately()
    }

    fun cancelSync() {
        // Cancelling is done by asking the controller to reload all events, and this creates the
        // controller if it does not exist yet.
        syncManager.reloadAllEvents()
    }

    fun syncAllPmiMeeting(activity: Activity, id: Long) {
        // Only a FragmentActivity can go through the permission request; any other activity is
        // just logged, and no sync runs or result is posted.
        if (activity is FragmentActivity) {
            AppPermissionManager.getInstance().requestPermissionFromActivity(
                activity,
                object : PermissionCallback {
                    // onComplete carries no grant status, so the sync starts without checking one.
                    override fun onComplete() {
                        syncManager.syncAllPmiMeeting(activity, id)
                    }
                }
            )
        } else {
            Logger2.info(
                TAG,
                "(ZoomJoinNowEventViewModel.kt:56) syncAllPmiMeeting activity is not FragmentActivity, can not check bluetooth permission"
            )
        }
    }

    fun joinNow(context: Context, id: Long, meeting: q0_2) {
        // The outcome arrives later through resultLiveData, not as a return value.
        syncManager.syncCurrentMeeting(context, id, meeting)
    }
}
