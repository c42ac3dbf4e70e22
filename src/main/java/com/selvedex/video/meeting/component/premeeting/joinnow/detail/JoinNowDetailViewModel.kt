/*
 * Exposes event detail, not-found and change signals for one event from either the device calendar
 * or a remote calendar. The source is chosen once from providerId at construction. updateEvent
 * triggers a load on the chosen controller, and onCleared releases it.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.joinnow.ECalendarProviderId

/**
 * providerId is fixed for the ViewModel's life, and every branch below tests it the same way.
 */
class JoinNowDetailViewModel(private val providerId: ECalendarProviderId) : ViewModel() {

    private var deviceController: DeviceCalendarController? = null
    private var remoteController: RemoteCalendarController? = null

    val detail: LiveData<JoinNowEventDetailModel>
    val state: LiveData<Any>
    val events: LiveData<Any>

    /**
     * Only the device controller supplies state and events. For remote providers these are empty
     * MutableLiveData that nothing here ever posts to.
     */
    init {
        if (providerId == ECalendarProviderId.DEVICE) {
            val controller = DeviceCalendarController()
            detail = controller.eventDetailData
            state = controller.notFoundSignal
            events = controller.eventChangedSignal
            deviceController = controller
        } else {
            val controller = RemoteCalendarController()
            detail = controller.getEventLiveData()
            remoteController = controller
            state = MutableLiveData()
            events = MutableLiveData()
        }
    }

    /**
     * time is only passed on for remote providers; the device load uses just the two ids.
     */
    fun updateEvent(eventId: String, instanceId: String, time: Long) {
        if (providerId == ECalendarProviderId.DEVICE) {
            deviceController?.loadData(eventId, instanceId)
        } else {
            remoteController?.loadEvent(eventId, instanceId, time, providerId)
        }
    }

    override fun onCleared() {
        if (providerId == ECalendarProviderId.DEVICE) {
            deviceController?.release()
        } else {
            remoteController?.release()
        }
        super.onCleared()
    }

    /**
     * Needed because the ViewModel takes a constructor argument, which the default factory cannot
     * supply.
     */
    class ViewModelFactory(private val providerId: ECalendarProviderId) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return JoinNowDetailViewModel(providerId) as T
        }
    }
}
