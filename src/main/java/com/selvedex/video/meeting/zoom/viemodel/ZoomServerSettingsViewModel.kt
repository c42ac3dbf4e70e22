/*
 * Loads one Zoom meeting by its unique id through the logged-in meeting controller, publishes its
 * option maps, alternative host lists and results as LiveData, and writes a settings struct back
 * to that meeting. loadData raises loadPending before its fetch. Any applySettings call made
 * before the fetch returns is parked in pendingSettings, and onMeetingOptionsLoaded replays it.
 * Each request registers a fresh MeetingListener on the controller and keeps it in
 * meetingCallback. Results are posted as a pair of success flag and meeting.
 */
package com.selvedex.video.meeting.zoom.viemodel

import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.core.common.UserConfigUtils
import com.selvedex.core.video.EAudioOptions
import com.selvedex.core.video.ZoomMeetingAllSettingsStruct
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.zoom.MeetingListener
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import kotlinx.coroutines.launch
import us.zoom.sdk.b_2
import us.zoom.sdk.q0_2

class ZoomServerSettingsViewModel : ViewModel() {

    /**
     * Filled by loadData from the audio controller, and only when that controller is non-null.
     */
    private val audioOptionsState = MutableLiveData<ArrayMap<EAudioOptions, Boolean>>()
    /**
     * Keyed by the literal strings "local" and "cloud".
     */
    private val recordingOptionsState = MutableLiveData<ArrayMap<String, Boolean>>()

    /**
     * Carries the outcome of editMeeting. The meeting is null whenever success is false.
     */
    private val meetingUpdateResult = MutableLiveData<Pair<Boolean, q0_2?>>()
    /**
     * Posted by onMeetingOptionsLoaded once per loadData call.
     */
    private val meetingOptionsResult = MutableLiveData<Pair<Boolean, q0_2?>>()
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Only ever set to true, and only when the audio controller's e() returns true.
     */
    private val recordingEnabledState = MutableLiveData<Boolean>()
    /**
     * Holds the most recently registered listener. Each new request overwrites it.
     */
    private var meetingCallback: MeetingListener? = null
    /**
     * Null means not fetched yet. An empty list means fetched with no hosts, and
     * loadZoomAlternativeHosts treats any non-null value as already loaded.
     */
    private val alternativeHosts = MutableLiveData<List<b_2>>()
    private val pmiAlternativeHosts = MutableLiveData<List<b_2>>()

    /**
     * True from loadData until onMeetingOptionsLoaded. While it is true, applySettings defers.
     */
    private var loadPending = false
    /**
     * Only the latest deferred struct survives. A second early call replaces the first.
     */
    private var pendingSettings: ZoomMeetingAllSettingsStruct? = null
    /**
     * Assigned only when loadData finds a matching meeting. Without it, applySettings reports
     * failure.
     */
    private var currentMeeting: q0_2? = null

    val audioOptionsLiveData: LiveData<ArrayMap<EAudioOptions, Boolean>>
        get() = audioOptionsState

    val recordingOptionsLiveData: LiveData<ArrayMap<String, Boolean>>
        get() = recordingOptionsState

    val meetingUpdateResultLiveData: LiveData<Pair<Boolean, q0_2?>>
        get() = meetingUpdateResult

    val meetingOptionsResultLiveData: LiveData<Pair<Boolean, q0_2?>>
        get() = meetingOptionsResult

    val loadingLiveData: LiveData<Boolean>
        get() = loadingState

    val recordingEnabledLiveData: LiveData<Boolean>
        get() = recordingEnabledState

    private fun setLoading(isLoading: Boolean) {
        loadingState.value = isLoading
    }

    /**
     * Returns early if the beta check fails, if the id is 0, or if the targeted list is already
     * non-null. For example, usePmi = true with pmiAlternativeHosts holding an empty list starts
     * no fetch. Otherwise it fetches the meeting list and stores the matching meeting's r() in the
     * chosen list.
     */
    fun loadZoomAlternativeHosts(usePmi: Boolean, meetingUniqueId: Long) {
        if (!ZoomMeetingUtil.isAlternativeHostBetaEnabled()) {
            return
        }
        Logger.d(TAG, "loadZoomAlternativeHosts: usePmi = $usePmi, meetingUniqueId = $meetingUniqueId")
        if (meetingUniqueId == 0L) {
            return
        }
        if (usePmi && pmiAlternativeHosts.value != null) {
            return
        }
        if (!usePmi && alternativeHosts.value != null) {
            return
        }
        viewModelScope.launch {
            val controller = ZoomMeetingManager.requestLoggedInMeetingController()
            if (controller != null) {
                object : MeetingListener {
                    override fun onMeetingListResult(
                        success: Boolean,
                        meetings: List<q0_2>?
                    ) {
                        // With no match or a null list, nothing is posted. The list stays null, so
                        // a later call fetches again.
                        val meeting = meetings?.firstOrNull { it.D() == meetingUniqueId } ?: return
                        Logger.d(TAG, "loadZoomAlternativeHosts: alternativeHostListSize = ${meeting.r()?.size ?: 0}")
                        if (usePmi) {
                            pmiAlternativeHosts.value = meeting.r() ?: ArrayList()
                        } else {
                            alternativeHosts.value = meeting.r() ?: ArrayList()
                        }
                    }
                }.also {
                    controller.setListener(it)
                    controller.fetchMeetingList()
                    meetingCallback = it
                }
            }
        }
    }

    /**
     * Sends r() to the PMI list when t() is true or the id equals the user's PMI, and to the
     * regular list otherwise.
     */
    private fun onMeetingOptionsLoaded(success: Boolean, meeting: q0_2?) {
        Logger.d(TAG, "onMeetingOptionsLoaded: alternativeHostListSize = ${meeting?.r()?.size ?: 0}")
        if (meeting != null) {
            if (meeting.t() || meeting.D() == UserConfigUtils.getZoomMeetingPMI()) {
                pmiAlternativeHosts.value = meeting.r() ?: ArrayList()
            } else {
                alternativeHosts.value = meeting.r() ?: ArrayList()
            }
        }
        meetingOptionsResult.value = success to meeting
        // This must be cleared before the replay below. Otherwise applySettings would just defer
        // the struct again.
        loadPending = false
        pendingSettings?.let { applySettings(it) }
        // The struct is dropped after one replay, even if that replay reported failure.
        pendingSettings = null
    }

    /**
     * Only a failure clears loading. On success, loadingState keeps its current value.
     */
    private fun postMeetingUpdateResult(success: Boolean, meeting: q0_2?) {
        if (!success) {
            setLoading(false)
        }
        meetingUpdateResult.value = success to meeting
    }

    /**
     * Copies each field of allSettings onto currentMeeting and submits it via editMeeting, unless
     * a load is still pending or no meeting was loaded.
     */
    fun applySettings(allSettings: ZoomMeetingAllSettingsStruct) {
        if (loadPending) {
            pendingSettings = allSettings
            // Loading is shown while the settings wait for onMeetingOptionsLoaded.
            setLoading(true)
            return
        }

        val meeting = currentMeeting
        if (meeting == null) {
            postMeetingUpdateResult(false, null)
            return
        }

        // Inside with, unqualified calls such as u, j and D resolve on the meeting.
        with(meeting) {
            // Security
            u(allSettings.startHostVideo.value.not())
            w(allSettings.startParticipantsVideo.value.not())
            n(allSettings.allowJoinBeforeHost.value)
            j(if (allSettings.meetingPassword.passwordToggle) allSettings.meetingPassword.passwordValue else "")
            // Call In
            y(allSettings.audioOptions.selectedItem.toSdkAudioType())
            // general
            h(allSettings.usePMI.value)
            // The PMI list is chosen when usePMI is set or the meeting id equals the PMI. The
            // list's value may be null if it was never loaded, and it is passed as is.
            E(if (allSettings.usePMI.value || D() == UserConfigUtils.getZoomMeetingPMI()) {
                pmiAlternativeHosts
            } else {
                this@ZoomServerSettingsViewModel.alternativeHosts
            }.value)
            x(ZoomMeetingManager.getAudioController()?.l())
            // When availableIxvalorCountry is null, both calls in this block are skipped.
            availableIxvalorCountry?.let {
                it.g(allSettings.ixvaLorCountry.value)
                it.f(ZoomMeetingManager.getAudioController()?.a()?.b())
            }
            // repeat
            if (C() && repeatTypeCode == 0) {
                g(1)
            }
            // WR
            K(allSettings.enableWaitingRoom.value)
            // Auto Recording
            if (allSettings.autoRecording.showCloudRecording || allSettings.autoRecording.showLocalRecording) {
                m(toAutoRecordType(allSettings.autoRecording.selectedItem))
            }

            editMeeting(this)
        }
    }

    /**
     * Sets loading, then registers the listener before calling editMeeting, so the update callback
     * reaches it. A null controller reports failure at once.
     */
    private fun editMeeting(meeting: q0_2) {
        setLoading(true)
        viewModelScope.launch {
            val controller = ZoomMeetingManager.requestLoggedInMeetingController()
            if (controller == null) {
                Logger.d(TAG, "requestLoggedInMeetingController() is null")
                postMeetingUpdateResult(false, null)
                return@launch
            }

            object : MeetingListener {
                /**
                 * A failed update posts null rather than the callback's meeting. A successful one
                 * posts the meeting the callback returned.
                 */
                override fun onMeetingUpdated(success: Boolean, meeting: q0_2) {
                    Logger.d(TAG, "onMeetingUpdated: success = $success")
                    if (!success) {
                        postMeetingUpdateResult(false, null)
                    } else {
                        postMeetingUpdateResult(true, meeting)
                    }
                }
            }.also {
                Logger.d(TAG, "edit meeting start")
                controller.setListener(it)
                controller.editMeeting(meeting)
                meetingCallback = it
            }
        }
    }

    /**
     * Sets loadPending before launching, so an applySettings call that lands during the fetch is
     * deferred. With a null controller, failure is reported and loading is cleared.
     */
    fun loadData(meetingUniqueId: Long) {
        loadPending = true
        viewModelScope.launch {
            val controller = ZoomMeetingManager.requestLoggedInMeetingController()
            if (controller == null) {
                onMeetingOptionsLoaded(false, null)
                setLoading(false)
            } else {
                // This local copies the e() check so the list callback can read it later.
                var recordingEnabled = false
                ZoomMeetingManager.getAudioController()?.run {
                    if (e()) {
                        recordingEnabled = true
                        recordingEnabledState.value = true
                    }
                    recordingOptionsState.value = arrayMapOf(
                        "local" to i(),
                        "cloud" to g()
                    )
                    // BOTH and TELEPHONE share the value of j(). VOIP is always true.
                    audioOptionsState.value = arrayMapOf(
                        EAudioOptions.BOTH to j(),
                        EAudioOptions.TELEPHONE to j(),
                        EAudioOptions.THIRD_PARTY_AUDIO to f(),
                        EAudioOptions.VOIP to true,
                    )
                }
                object : MeetingListener {
                    override fun onMeetingListResult(success: Boolean, meetings: List<q0_2>?) {
                        // Loading is cleared on every list result, whether or not a match is
                        // found.
                        setLoading(false)
                        val meeting = meetings?.find { meeting ->
                            meeting.D() == meetingUniqueId
                        }

                        if (meeting == null) {
                            onMeetingOptionsLoaded(false, null)
                        } else {
                            if (recordingEnabled.not()) {
                                // When recording is not enabled, d(false) is applied before the
                                // meeting is stored and published.
                                meeting.d(false)
                            }
                            currentMeeting = meeting
                            onMeetingOptionsLoaded(true, meeting)
                        }
                    }
                }.also {
                    controller.setListener(it)
                    controller.fetchMeetingList()
                    meetingCallback = it
                }
            }
        }
    }

    companion object {
        /**
         * Tag for every Logger.d call in this class.
         */
        private const val TAG = "ZoomServerSettingsViewModel"
    }
}
