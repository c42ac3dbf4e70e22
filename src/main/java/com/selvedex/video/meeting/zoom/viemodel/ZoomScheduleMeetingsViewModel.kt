/*
 * Schedules Zoom meetings for a screen and reports the outcome through LiveData. It gets a
 * logged-in MeetingController from ZoomMeetingManager, builds a schedule from
 * RcmScheduleSettingsModel and sends it to that controller. ScheduleMeetingListener receives the
 * result. loadZoomAlternativeHosts fetches alternative hosts separately and caches them in
 * alternativeHostsLiveData, and applyScheduleSettings reads that cache, so loading hosts first
 * lets them be included.
 */
package com.selvedex.video.meeting.zoom.viemodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.core.video.IZoomMeetingUiController
import com.selvedex.core.video.IZoomScheduleUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.zoom.MeetingController
import com.selvedex.video.meeting.zoom.MeetingListener
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.schedule.RcmScheduleSettingsModel
import kotlinx.coroutines.launch
import java.util.TimeZone
import us.zoom.sdk.b_2
import us.zoom.sdk.q0_2

class ZoomScheduleMeetingsViewModel : ViewModel() {
    companion object {
        private const val TAG = "ZoomScheduleMeetingsVie"
    }

    /**
     * Set only when requestMeetingController gets a controller; until then applyMeetingId returns
     * null without joining.
     */
    private var meetingSession: MeetingController? = null

    private val scheduleUiController: IZoomScheduleUiController by lazy {
        ControllerFacade.createZoomScheduleUi()
    }

    private val meetingUiController: IZoomMeetingUiController by lazy {
        ControllerFacade.createZoomMeetingUi()
    }

    /**
     * Receives -1 when no controller or schedule info is available, otherwise the code from a
     * failed scheduling callback.
     */
    private val _errorCodeLiveData = MutableLiveData<Int>()
    val errorCodeLiveData: LiveData<Int>
        get() = _errorCodeLiveData

    /**
     * Set only when scheduling succeeds, holding the scheduled meeting and the URL taken from its
     * invitation text.
     */
    private val _errorLiveData = MutableLiveData<Pair<q0_2, String>>()
    val errorLiveData: LiveData<Pair<q0_2, String>>
        get() = _errorLiveData

    /**
     * Stays null until a fetch finds the matching meeting; once it is non-null,
     * loadZoomAlternativeHosts returns early, so hosts are fetched at most once per view model.
     */
    private val alternativeHostsLiveData = MutableLiveData<List<b_2?>?>()

    private val meetingListener by lazy { ScheduleMeetingListener() }

    private fun postErrorCodeValue(value: Int) {
        _errorCodeLiveData.value = value
    }

    private fun postErrorPair(meeting: q0_2, meetingUrl: String) {
        _errorLiveData.value = meeting to meetingUrl
    }

    /**
     * Runs in viewModelScope, whose main dispatcher is what LiveData.value setters need; the
     * callback is skipped and -1 is posted when no controller comes back.
     */
    private fun requestMeetingController(callback: () -> Unit) {
        viewModelScope.launch {
            val meetingSession = ZoomMeetingManager.requestLoggedInMeetingController()
            if (meetingSession != null) {
                meetingSession.setListener(meetingListener)
                this@ZoomScheduleMeetingsViewModel.meetingSession = meetingSession
                callback()
            } else {
                postErrorCodeValue(-1)
            }
        }
    }

    /**
     * A non-numeric meetingId makes toLong throw NumberFormatException.
     */
    fun applyMeetingId(meetingId: String) = meetingSession?.joinMeetingById(meetingId.toLong())

    fun getUserTimeZoneId(): String {
        val javaTimeZone = scheduleUiController.getUserTimeZone(TimeZone.getDefault().id)
        return javaTimeZone.identifier
    }

    fun loadAllZoomEvents() {
        meetingUiController.loadAllZoomEventImmediately()
    }

    fun loadZoomAlternativeHosts(meetingUniqueId: Long) {
        if (!ZoomMeetingUtil.isAlternativeHostBetaEnabled()) {
            return
        }
        Logger2.d(
            TAG,
            "(ZoomScheduleMeetingsViewModel.kt:88) loadZoomAlternativeHosts loadZoomAlternativeHosts: meetingUniqueId = $meetingUniqueId"
        )
        // A zero id, an already filled cache or a null controller ends the call without posting
        // anything; in the null-controller case the cache stays null, so a later call can try
        // again.
        if (meetingUniqueId == 0L) {
            return
        }
        if (alternativeHostsLiveData.value != null) {
            return
        }
        viewModelScope.launch {
            val meetingSession = ZoomMeetingManager.requestLoggedInMeetingController()
            if (meetingSession != null) {
                meetingSession.setListener(AlternativeHostsListener(meetingUniqueId))
                meetingSession.fetchMeetingList()
            }
        }
    }

    fun applyScheduleSettings(scheduleSettings: RcmScheduleSettingsModel) {
        requestMeetingController {
            val meetingTitle = scheduleSettings.meetingTitle
            // A non-null meetingTitle goes to setUserTimeZone; a null one is filled with
            // getUserTimeZoneId() before the schedule info is built, so toZoomScheduleInfo always
            // sees a value.
            if (meetingTitle != null) {
                scheduleUiController.setUserTimeZone(meetingTitle)
            } else {
                scheduleSettings.meetingTitle = getUserTimeZoneId()
            }
            val scheduleInfo = scheduleSettings.toZoomScheduleInfo()
            if (scheduleInfo != null) {
                val alternativeHostsList =
                    if (scheduleInfo.t()) {
                        alternativeHostsLiveData.value
                    } else {
                        ArrayList<b_2>()
                    }

                scheduleInfo.E(alternativeHostsList)
                val session = meetingSession
                if (session != null) {
                    session.connectMeeting(scheduleInfo)
                } else {
                    postErrorCodeValue(-1)
                }
            } else {
                postErrorCodeValue(-1)
            }
        }
    }

    private inner class AlternativeHostsListener(private val meetingId: Long) :
        MeetingListener {
        override fun onMeetingListResult(success: Boolean, meetingList: List<q0_2>?) {
            if (meetingList == null) {
                return
            }
            // Lists that lack the requested meeting id are ignored and leave the cache unchanged.
            val meeting = meetingList.find { it.D() == meetingId } ?: return
            val alternativeHostList = meeting.r()
            Logger2.d(
                TAG,
                "(ZoomScheduleMeetingsViewModel.kt:99) onMeetingList loadZoomAlternativeHosts: alternativeHostListSize = ${alternativeHostList?.size ?: 0}"
            )
            // A null host list is stored as an empty list, so the cache becomes non-null and
            // blocks later fetches.
            alternativeHostsLiveData.value = meeting.r() ?: ArrayList()
        }
    }

    private inner class ScheduleMeetingListener : MeetingListener {
        override fun onMeetingScheduled(
            success: Boolean,
            meeting: q0_2,
            errorCode: Int
        ) {
            // A success posts the meeting with its URL to errorLiveData; a failure posts only the
            // error code to errorCodeLiveData.
            if (success) {
                val invitationEmailContent = meeting.invitationEmailContentWithTime
                postErrorPair(meeting, ZoomMeetingUtil.extractMeetingUrl(invitationEmailContent))
            } else {
                postErrorCodeValue(errorCode)
            }
        }
    }
}
