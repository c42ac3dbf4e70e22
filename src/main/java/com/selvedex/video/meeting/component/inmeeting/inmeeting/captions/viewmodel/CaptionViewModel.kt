/*
 * Exposes closed-caption state to the meeting UI as LiveData: on/off plus text size, the latest
 * caption lines, permissions, text size and the settings menu model. It takes its controllers from
 * the active meeting and registers a listener. When that listener reports a successful enable or
 * disable, it sets a persisted last-meeting CC flag and recomputes ccState. Captions count as on
 * only when the meeting has CC enabled and that flag is true, so the flag works as a local
 * show/hide switch. User actions call the controller and record analytics, and results come back
 * through the listener.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.captions.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.captions.CaptionModel
import app.captions.CaptionSettingsMenuModel
import app.captions.ClosedCaptionsStatus
import app.logging.InMeetingLogger
import app.meeting.util.MeetingAnalytics
import com.selvedex.core.rcv.ClosedCaptionsTextSize
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IClosedCaptionsConfigUiController
import com.selvedex.core.rcv.IClosedCaptionsEventData
import com.selvedex.core.rcv.IClosedCaptionsListener
import com.selvedex.core.rcv.IClosedCaptionsUiController
import com.selvedex.core.rcv.ILiveTranscriptionUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

class CaptionViewModel(skipSetup: Boolean = false) : ViewModel() {
    private val _ccState = MutableLiveData<ClosedCaptionsStatus>()
    val ccState: LiveData<ClosedCaptionsStatus> = _ccState

    private val _captionItems = MutableLiveData<List<CaptionModel>>()
    val captionItems: LiveData<List<CaptionModel>> = _captionItems

    private val _textSize = MutableLiveData<ClosedCaptionsTextSize>()
    val textSize: LiveData<ClosedCaptionsTextSize> = _textSize

    private val _meetingPermission = MutableLiveData<Boolean>()
    private val _settingPermission = MutableLiveData<Boolean>()
    val meetingPermission: LiveData<Boolean> = _meetingPermission
    val settingPermission: MutableLiveData<Boolean> = _settingPermission

    private val _settingsState = MutableLiveData<CaptionSettingsMenuModel>()
    val settingsState: LiveData<CaptionSettingsMenuModel> = _settingsState

    /**
     * Receives controller callbacks. A failed enable or disable only logs, so the flag and ccState
     * stay unchanged.
     */
    private val ccListener: IClosedCaptionsListener = object : IClosedCaptionsListener() {
        override fun onEnableCc(status: Boolean) {
            if (status) {
                ccConfigController?.lastMeetingCcStatus = true
                updateCcState()
            } else {
                Logger2.e(TAG, "Enable CC response failed")
            }
        }

        override fun onDisableCc(status: Boolean) {
            if (status) {
                ccConfigController?.lastMeetingCcStatus = false
                updateCcState()
            } else {
                Logger2.e(TAG, "Disable CC response failed")
            }
        }

        // A null batch is ignored. Otherwise the whole caption list is replaced, not appended to,
        // and postValue lets this run off the main thread.
        override fun onCcEvent(captionsEvents: ArrayList<IClosedCaptionsEventData>?) {
            captionsEvents?.let {
                val captionList = ArrayList<CaptionModel>()
                it.forEach {
                    val data = CaptionModel(it.transcript, it.participant)
                    captionList.add(data)
                }
                _captionItems.postValue(captionList)
            }
        }
    }

    private var meetingUiController: IActiveMeetingUiController? = null
    private var closedCaptionsUiController: IClosedCaptionsUiController? = null
    private var liveTranscriptionUiController: ILiveTranscriptionUiController? = null
    private var ccConfigController: IClosedCaptionsConfigUiController? = null

    /**
     * With skipSetup the meeting controllers stay null, so every call through them does nothing
     * and meeting permission resolves to false. The config controller is still created.
     */
    init {
        if (!skipSetup) {
            meetingUiController = RcvMeetingsManager.getInstance().activeMeetingUiController
            closedCaptionsUiController = meetingUiController?.closedCaptionsUiController
            liveTranscriptionUiController = meetingUiController?.liveTranscriptionUiController
        }
        closedCaptionsUiController?.init()
        ccConfigController = ControllerFacade.createClosedCaptionsConfigUi()
        // Attaching the listener here lets enable, disable and caption events from the controller
        // reach this model.
        closedCaptionsUiController?.setDelegate(ccListener)
        _meetingPermission.value = closedCaptionsUiController?.hasCcMeetingPermission() == true
        _settingPermission.value = ccConfigController?.hasCcSettingPermission() == true
        updateCcState()
    }

    /**
     * Without meeting permission, ccState keeps its last value. Example: meeting CC on with the
     * flag false gives isCcOn false. Text size falls back to SMALL when there is no config
     * controller.
     */
    private fun updateCcState() {
        val isLastMeetingCcOn = ccConfigController?.lastMeetingCcStatus == true
        if (closedCaptionsUiController?.hasCcMeetingPermission() == true) {
            val isCcOn = closedCaptionsUiController?.closedCaptionsIsEnable() == true && isLastMeetingCcOn
            val ccTextSize = ccConfigController?.ccTextSize ?: ClosedCaptionsTextSize.SMALL
            _ccState.value = ClosedCaptionsStatus(isCcOn, ccTextSize)
        }
    }

    /**
     * Only requests the change. The flag and ccState update later, when onDisableCc reports
     * success.
     */
    fun disableCaptions() {
        closedCaptionsUiController?.disableClosedCaptions()
        MeetingAnalytics.trackClosedCaptions(option = "Off", source = "Long press menu")
        MeetingAnalytics.trackActiveMeetingAction("Turn off CC")
    }

    /**
     * Re-enables meeting CC only when the user last had it on, it is currently off, and CC meeting
     * permission is held.
     */
    fun restoreCaptions() {
        if (ccConfigController?.lastMeetingCcStatus != true) {
            return
        }
        closedCaptionsUiController?.let { controller ->
            if (!controller.closedCaptionsIsEnable() && controller.hasCcMeetingPermission()) {
                controller.enableClosedCaptions()
            }
        }
    }

    fun trackCcSource(from: String) {
        val isEnable = closedCaptionsUiController?.closedCaptionsIsEnable() == true
        MeetingAnalytics.trackOpenLiveTranscription(source = from, isCcEnabled = isEnable)
    }

    /**
     * Asks the controller to resend caption events, but only while CC is enabled.
     */
    fun reloadEvents() {
        closedCaptionsUiController?.let {
            if (it.closedCaptionsIsEnable()) {
                it.reloadCcEvent()
            }
        }
    }

    /**
     * Stores the size in config only. textSize and ccState change only after refreshTextSize or
     * refresh.
     */
    fun setTextSize(textSize: ClosedCaptionsTextSize) {
        ccConfigController?.ccTextSize = textSize
    }

    /**
     * There are three cases. If meeting CC is on but hidden locally, the code just sets the flag
     * and shows it. If it is on and shown, it requests disable. If it is off, it requests enable,
     * and onEnableCc sets the flag later.
     */
    fun toggleCaption() {
        val isCcOn = closedCaptionsUiController?.closedCaptionsIsEnable() == true
        val isLastMeetingCcOn = ccConfigController?.lastMeetingCcStatus == true
        // CC is already on in the meeting but hidden locally: only show the UI.
        if (isCcOn && !isLastMeetingCcOn) {
            ccConfigController?.lastMeetingCcStatus = true
            updateCcState()
            Logger2.e(TAG, "CC has been opened, but no UI is displayed, now the UI is displayed")
            return
        }
        if (isCcOn) {
            closedCaptionsUiController?.disableClosedCaptions()
            MeetingAnalytics.trackClosedCaptions("Off", source = MORE_MENU_SOURCE)
            MeetingAnalytics.trackActiveMeetingAction("Turn off CC")
        } else {
            closedCaptionsUiController?.enableClosedCaptions()
            MeetingAnalytics.trackClosedCaptions("On", source = MORE_MENU_SOURCE)
            MeetingAnalytics.trackActiveMeetingAction("Turn on CC")
        }
        // Logs the state being requested, which is the opposite of the state read at the start.
        InMeetingLogger.logFlagInfo(
            isCcOn.not(),
            MORE_MENU_SOURCE
        )
    }

    fun refresh() {
        updateCcState()
    }

    /**
     * Publishes the stored text size only when the user has CC setting permission.
     */
    fun refreshTextSize() {
        if (ccConfigController?.hasCcSettingPermission() == true) {
            _textSize.value = ccConfigController?.ccTextSize
        }
    }

    /**
     * Text size falls back to MEDIUM here, unlike SMALL in updateCcState. The menu is published
     * when setting options exist or in portrait. In landscape without options, settingsState keeps
     * its old value.
     */
    fun updateSettings(isPortrait: Boolean) {
        val ccTextSize = ccConfigController?.ccTextSize ?: ClosedCaptionsTextSize.MEDIUM
        val settingMenuModel = CaptionSettingsMenuModel(
            ccTextSize,
            ccConfigController?.hasCcSettingPermission() == true
        )
        if (settingMenuModel.hasCcOptions || isPortrait) {
            _settingsState.value = settingMenuModel
        }
    }

    /**
     * Releases the closed-captions controller when the ViewModel is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        closedCaptionsUiController?.onDestroy()
    }

    companion object {
        private const val MORE_MENU_SOURCE = "More menu"
        const val TAG = "CaptionViewModel"
    }

    /**
     * Always builds a CaptionViewModel, whatever modelClass is requested, and casts it to T
     * unchecked.
     */
    class CaptionViewModelFactory(private val skipSetup: Boolean) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CaptionViewModel(skipSetup) as T
        }
    }
}
