/*
 * Backs an in-meeting live transcription settings screen with LiveData for transcript visibility,
 * download/copy access, their lock flags, and one-way flags for not connected, not allowed and
 * meeting ended. Construction builds an active-meeting controller whose delegate raises the
 * meeting-ended flag, takes its transcription controller, seeds the LiveData from the current
 * settings, registers a settings delegate and reports the current settings to analytics. Server
 * updates only write a LiveData when its value differs. User changes go through changeVisibility
 * or changeDownloadCopy, which check connection and role, write the LiveData first and then push
 * to the controller. The settings delegate is removed in onCleared.
 */
package com.selvedex.video.settings.transcript

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.meeting.util.MeetingAnalytics
import app.logging.InMeetingLogger
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.ELiveTranscriptionConnectStatus
import com.selvedex.core.rcv.ELiveTranscriptionDownloadCopy
import com.selvedex.core.rcv.ELiveTranscriptionUpdateHistoryType
import com.selvedex.core.rcv.ELiveTranscriptionUpdateType
import com.selvedex.core.rcv.ELiveTranscriptionVisibility
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.ILiveTranscriptionDelegate
import com.selvedex.core.rcv.ILiveTranscriptionEventData
import com.selvedex.core.rcv.ILiveTranscriptionSettingsEventData
import com.selvedex.core.rcv.ILiveTranscriptionUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

/**
 * meetingId is used only once, to create the active-meeting controller in init.
 */
class TranscriptInMeetingSettingsViewModel(meetingId: String) : ViewModel() {

    /**
     * Nullable, and every use goes through a safe call, so without a controller the LiveData stays
     * unset and any change attempt reports notConnected.
     */
    private val liveTranscriptionUiController: ILiveTranscriptionUiController?
    private val liveTranscriptionDelegate: ILiveTranscriptionDelegate
    private val activeMeetingUiController: IActiveMeetingUiController?
    private val visibilityLockedData = MutableLiveData<Boolean>()
    private val downloadCopyLockedData = MutableLiveData<Boolean>()
    private val visibilityData = MutableLiveData<ELiveTranscriptionVisibility>()
    private val downloadCopyData = MutableLiveData<ELiveTranscriptionDownloadCopy>()
    private val notConnectedData = MutableLiveData<Boolean>()
    private val notAllowedData = MutableLiveData<Boolean>()
    private val meetingEndedData = MutableLiveData<Boolean>()

    val visibilityLocked: LiveData<Boolean> = visibilityLockedData
    val downloadCopyLocked: LiveData<Boolean> = downloadCopyLockedData
    val visibility: LiveData<ELiveTranscriptionVisibility> = visibilityData
    val downloadCopy: LiveData<ELiveTranscriptionDownloadCopy> = downloadCopyData
    val notConnected: LiveData<Boolean> = notConnectedData
    val notAllowed: LiveData<Boolean> = notAllowedData
    val meetingEnded: LiveData<Boolean> = meetingEndedData

    init {
        activeMeetingUiController = RcvUiFactory.createActiveMeetingUiControllerWithDelegate(
            meetingId,
            TranscriptMeetingDelegate()
        )
        liveTranscriptionUiController = activeMeetingUiController?.liveTranscriptionUiController
        // Only settings updates matter on this screen, so the history and transcription callbacks
        // are left empty.
        liveTranscriptionDelegate = object : ILiveTranscriptionDelegate() {
            override fun onUpdateHistory(
                transcriptionHistory: ArrayList<ILiveTranscriptionEventData>?,
                updateType: ELiveTranscriptionUpdateHistoryType?
            ) {
            }

            override fun onUpdateTranscription(
                newTranscription: ILiveTranscriptionEventData?,
                updateType: ELiveTranscriptionUpdateType?
            ) {
            }

            override fun onUpdateSettings(settingsEventData: ILiveTranscriptionSettingsEventData?) {
                updateSettings(settingsEventData)
            }
        }

        // Seeding from currentSettings before registering the delegate means the first callback is
        // compared against known values. The delegate must already be assigned here, because
        // addDelegate needs it.
        updateSettings(liveTranscriptionUiController?.currentSettings)
        liveTranscriptionUiController?.addDelegate(liveTranscriptionDelegate)
        syncCurrentSettings()
    }

    /**
     * The connection is checked before the role, so a disconnected non-host raises only
     * notConnected. A null controller yields a null status, which is not CONNECTED. The flags are
     * set to true and never reset here.
     */
    private fun checkConnectedAndAllowed(): Boolean {
        when {
            liveTranscriptionUiController?.connectStatus !=
                ELiveTranscriptionConnectStatus.CONNECTED -> {
                notConnectedData.value = true
            }

            !hasTranscriptPermission() -> {
                notAllowedData.value = true
            }

            else -> {
                return true
            }
        }

        return false
    }

    /**
     * Example: visibility HOST, download/copy lock false and current value ALL gives HOST, which
     * is written to LiveData and tracked. A lock of null or true, a current value other than ALL,
     * or any visibility other than HOST returns NONE without touching LiveData.
     */
    private fun resolveDownloadCopy(visibility: ELiveTranscriptionVisibility): ELiveTranscriptionDownloadCopy {
        val isUnLocked = downloadCopyLocked.value == false
        val showAll = downloadCopy.value == ELiveTranscriptionDownloadCopy.ALL
        // When visibility becomes host only and download/copy is unlocked,
        // download/copy is narrowed from all participants to host only.
        return if (visibility == ELiveTranscriptionVisibility.HOST && isUnLocked && showAll) {
            ELiveTranscriptionDownloadCopy.HOST.also {
                downloadCopyData.value = it
                MeetingAnalytics.trackTranscriptionCopyDownloadChange(it)
            }
        } else {
            ELiveTranscriptionDownloadCopy.NONE
        }
    }

    /**
     * The `== true` checks treat a null host or local-moderator value as not permitted; any one of
     * the three roles is enough.
     */
    private fun hasTranscriptPermission(): Boolean {
        return RcvMeetingsManager.getInstance().isHost == true ||
            RcvMeetingsManager.getInstance().isTemporaryModerator ||
            RcvMeetingsManager.getInstance().isLocalModerator == true
    }

    /**
     * Reports the settings to analytics only; no LiveData is written.
     */
    private fun syncCurrentSettings() {
        liveTranscriptionUiController?.currentSettings?.let { settingData ->
            MeetingAnalytics.trackLiveTranscriptionSettings(
                settingData.transcriptVisibility,
                settingData.transcriptDownloadAndCopy,
                settingData.transcriptVisibilityLocked,
                settingData.transcriptDownloadAndCopyLocked
            )
        }
    }

    /**
     * A null download/copy value keeps the previous one, but the lock value is copied whenever it
     * differs, including to null.
     */
    private fun ILiveTranscriptionSettingsEventData.updateDownloadCopy() {
        transcriptDownloadAndCopy?.let {
            if (downloadCopy.value != it) {
                downloadCopyData.value = it
            }
        }
        // Comparing before assigning avoids re-emitting an unchanged lock state to observers.
        if (downloadCopyLocked.value != transcriptDownloadAndCopyLocked) {
            downloadCopyLockedData.value = transcriptDownloadAndCopyLocked
        }
    }

    /**
     * Same pattern as updateDownloadCopy: a null visibility keeps the old value, and the lock is
     * written only on change.
     */
    private fun ILiveTranscriptionSettingsEventData.updateVisibility() {
        transcriptVisibility?.let {
            if (visibility.value != it) {
                visibilityData.value = it
            }
        }
        if (visibilityLocked.value != transcriptVisibilityLocked) {
            visibilityLockedData.value = transcriptVisibilityLocked
        }
    }

    /**
     * Shared by the initial seed in init and the delegate's onUpdateSettings callback; a null
     * payload is logged and ignored.
     */
    private fun updateSettings(settingsEventData: ILiveTranscriptionSettingsEventData?) {
        if (settingsEventData == null) {
            Logger.i(TAG, "(TranscriptInMeetingSettingsViewModel.kt:111) updateSetting SettingsEventData is null.")
            return
        }
        settingsEventData.updateVisibility()
        settingsEventData.updateDownloadCopy()
    }

    /**
     * Unregistering stops the controller from calling back into a cleared ViewModel and from
     * keeping a reference to it.
     */
    override fun onCleared() {
        liveTranscriptionUiController?.removeDelegate(liveTranscriptionDelegate)
        super.onCleared()
    }

    /**
     * Picking the value already shown does nothing and skips the permission check, so no error
     * flag is raised.
     */
    fun changeDownloadCopy(type: ELiveTranscriptionDownloadCopy) {
        if (downloadCopy.value != type && checkConnectedAndAllowed()) {
            downloadCopyData.value = type
            // Visibility is sent as NONE together with the chosen download/copy type.
            liveTranscriptionUiController?.updateSettings(
                ELiveTranscriptionVisibility.NONE,
                type
            )
            MeetingAnalytics.trackTranscriptionCopyDownloadChange(type)
            InMeetingLogger.logTranscriptDownloadCopy(type)
        }
    }

    fun changeVisibility(type: ELiveTranscriptionVisibility) {
        // LiveData is updated optimistically before the controller call, so the UI reflects the
        // choice immediately.
        if (visibility.value != type && checkConnectedAndAllowed()) {
            visibilityData.value = type
            // May also narrow download/copy to HOST as a side effect; see resolveDownloadCopy.
            val downloadType = resolveDownloadCopy(type)
            liveTranscriptionUiController?.updateSettings(type, downloadType)
            MeetingAnalytics.trackTranscriptionVisibilityChange(type)
            InMeetingLogger.logTranscriptVisibility(type)
        }
    }

    /**
     * An inner class, so it can write meetingEndedData directly. It is passed to the factory
     * before the transcription controller exists.
     */
    private inner class TranscriptMeetingDelegate : IActiveMeetingDelegate() {
        override fun onBreakoutRoomsEventChange(
            eventType: EBreakoutRoomsEventType?,
            error: IMeetingError?
        ) {
            // The start of a breakout room transition is treated like a meeting end, so the screen
            // can close.
            if (eventType == EBreakoutRoomsEventType.TRANSITION_BEGIN) {
                meetingEndedData.value = true
            }
        }

        override fun onEndPlayWelcomePrompt() {}
        override fun onUpdate(uiController: IActiveMeetingUiController?) {}
        /**
         * A null error is ignored; an error whose type is STATUS_OK is only logged.
         */
        override fun onError(err: IMeetingError?, uiController: IActiveMeetingUiController?) {
            if (err != null) {
                Logger.e(TAG, "(TranscriptInMeetingSettingsViewModel.kt:222) onError Transcript page listen to meeting end get error")
                if (err.type() != MeetingErrorType.STATUS_OK) {
                    meetingEndedData.value = true
                }
            }
        }

        /**
         * Raised whatever the error argument holds, including null.
         */
        override fun onMeetingEnded(err: IMeetingError?, uiController: IActiveMeetingUiController?) {
            meetingEndedData.value = true
        }

        override fun onMeetingRequirePassword(requirePassword: Boolean, requireAccount: Boolean) {}

        override fun onMeetingStatusChange(meetingStatus: ActiveMeetingStatus) {}
    }

    /**
     * ViewModels using this factory need a meetingId constructor argument.
     */
    class TranscriptViewModelFactory(private val meetingId: String) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory always builds this ViewModel; asking it for
            // any other class fails at the cast's use site.
            return TranscriptInMeetingSettingsViewModel(meetingId) as T
        }
    }

    companion object {
        private const val TAG = "TranscriptInMeetingSettingsViewModel"
    }
}
