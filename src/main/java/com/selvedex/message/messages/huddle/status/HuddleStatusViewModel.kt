/*
 * Tracks one group's active huddle through an indicator controller from ControllerFacade and
 * publishes it as LiveData for the status banner. observeHuddle seeds the LiveData with the
 * current huddle, subscribes for changes, which arrive through huddleDelegate, and registers
 * meeting callbacks. release undoes those registrations and destroys the controller. It runs from
 * onCleared.
 */
package com.selvedex.message.messages.huddle.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.meeting.VideoFeatureAccess
import app.fentenor.MeetingOptions
import com.selvedex.core.EHuddleStatus
import com.selvedex.core.IHuddleIndicatorController
import com.selvedex.core.IHuddleIndicatorDelegate
import com.selvedex.core.IItemHuddle
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2
import service.ServiceListener as BrandType

class HuddleStatusViewModel : ViewModel() {

    private val huddleDelegate = object : IHuddleIndicatorDelegate() {
        // Publishes whatever huddle arrives and ignores the status flag. The fragment decides
        // visibility from the huddle's own status.
        override fun onHuddleStatusChanged(status: Boolean, huddle: IItemHuddle?) {
            Logger2.debug(TAG, "(HuddleStatusViewModel.kt:28) onHuddleStatusChanged active: $status, huddle is null: ${huddle == null}")
            _huddleLiveData.value = huddle
        }
    }

    private val meetingDelegate = object : MeetingOptions {
        override fun onMeetingId(meetingId: String) {
            meetingIdLiveData.value = meetingId
        }
    }

    private val indicatorController: IHuddleIndicatorController =
        ControllerFacade.createHuddleIndicatorUi(huddleDelegate)

    private val _huddleLiveData = MutableLiveData<IItemHuddle?>()
    val huddleLiveData: LiveData<IItemHuddle?>
        get() = _huddleLiveData

    private val meetingIdLiveData = MutableLiveData<String?>()

    /**
     * Holds the registration of the meeting callbacks. It stays null when VideoFeatureAccess
     * returns no router.
     */
    private var meetingSubscription: BrandType? = null

    /**
     * Gates the unsubscribe steps, so release only undoes registrations that observeHuddle made.
     */
    private var isSubscribed = false

    fun release() {
        if (isSubscribed) {
            indicatorController.unsubscribe()
            meetingSubscription?.unregister()
            meetingSubscription = null
            isSubscribed = false
        }
        indicatorController.onDestroy()
    }

    override fun onCleared() {
        release()
    }

    fun getActiveHuddle(groupId: Long) = indicatorController.getActiveHuddleById(groupId)

    /**
     * Gives false when the group has no active huddle, because the safe call then yields null,
     * which is not LIVE.
     */
    fun isHuddleLive(groupId: Long) =
        getActiveHuddle(groupId)?.huddleStatus == EHuddleStatus.LIVE

    fun observeHuddle(groupId: Long) {
        // Reading the current huddle first gives observers a value before any change notification
        // arrives.
        val huddle = indicatorController.getActiveHuddleById(groupId)
        _huddleLiveData.value = huddle
        indicatorController.subscribe(groupId)

        meetingSubscription = VideoFeatureAccess.getRouter()?.createMeetingCallbacks(meetingDelegate)
        isSubscribed = true
    }

    companion object {
        private const val TAG = "HuddleStatusViewModel"
    }
}
