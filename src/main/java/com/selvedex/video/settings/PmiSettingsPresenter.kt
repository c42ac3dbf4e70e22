/*
 * Drives a personal meeting settings view. Most setters log an analytics event, push the change to
 * the personal meeting controller and redraw the view from the controller's model. Results come
 * back asynchronously through the delegate overrides, the PMI, room-name and password callbacks,
 * and the inner SettingsDelegate; most of these redraw the view from the current model. A second
 * settings controller, built with a null delegate, is only read for its end-to-end encryption
 * flag. When that flag is set, personal meeting use for instant meetings is turned off in the
 * view.
 */
package com.selvedex.video.settings

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.ERcvMeetingUserType
import com.selvedex.core.rcv.ESetPersonalMeetingIdError
import com.selvedex.core.rcv.ESetPersonalRoomNameError
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IPersonalMeetingDelegate
import com.selvedex.core.rcv.IPersonalMeetingUiController
import com.selvedex.core.rcv.IRcvSettingsDelegate
import com.selvedex.core.rcv.IRcvSettingsUiController
import com.selvedex.core.rcv.ISetRcvPMICallback
import com.selvedex.core.rcv.ISetRcvPRNCallback
import com.selvedex.core.rcv.ISetRcvPasswordCallback
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.utils.Logger2

class PmiSettingsPresenter(
    private val view: PersonalMeetingSettingView
) : IPersonalMeetingDelegate() {

    private val settingsDelegate = SettingsDelegate()
    private val pmiController = ControllerFacade.createPersonalMeetingUi()
    private val settingsUiController: IRcvSettingsUiController =
        ControllerFacade.createRcvSettingsUi(settingsDelegate, view)

    /**
     * Read once when the presenter is built, then passed with every model the view receives.
     */
    private val accountType = CommonProfileInformation.getUserTypeForTeamDescription()
    private val pmiCallback = object : ISetRcvPMICallback() {
        override fun onPMISet(error: ESetPersonalMeetingIdError?, value: String?) {
            view.onSetMeetingIdError(pmiController.model, accountType, error)
        }
    }

    /**
     * Only its useE2eeForInstant flag is read, in loadPmiSettings and SettingsDelegate.
     */
    private val instantSettingsUiController: IRcvSettingsUiController =
        RcvUiFactory.createRcvSettingsUiController(null)
    private val prnCallback = object : ISetRcvPRNCallback() {
        override fun onPRNSet(error: ESetPersonalRoomNameError?, value: String?) {
            view.onSetRoomNameError(pmiController.model, accountType, error)
        }
    }
    /**
     * Created on first use. As an inner class it reads pmiController and view from this presenter.
     */
    private val passwordCallback: PasswordCallback by lazy {
        PasswordCallback()
    }

    init {
        // Until this runs, load results from pmiController cannot reach this presenter's
        // overrides, so loadPmiSettings must come after construction.
        pmiController.setDelegate(DelegateProxies.wrapPersonalMeetingDelegate(this, view))
    }

    /**
     * The generated password goes through the same update path as a typed one, so its outcome
     * arrives in PasswordCallback.
     */
    fun generatePassword() {
        val password = pmiController.randomMeetingPassword
        setMeetingPassword(password)
    }

    /**
     * Both loads answer asynchronously: the PMI model through onLoad or onHandleError, and the
     * settings through SettingsDelegate.onSettingsLoaded. The switch is shown only when E2EE for
     * instant meetings is off; for example, useE2eeForInstant true gives
     * setPersonalMeetingSwitch(false).
     */
    fun loadPmiSettings() {
        pmiController.load()
        settingsUiController.loadSettings()

        val useE2EForInstantMtg = instantSettingsUiController.useE2eeForInstant
        view.setPersonalMeetingSwitch(!useE2EForInstantMtg)
    }

    fun reloadSettingsView() {
        // Reload UI Model
        view.onPersonalMeetingIdUpdated(pmiController.model, accountType)
    }

    /**
     * The view is not refreshed here. A failed update is handled in
     * SettingsDelegate.onSettingsUpdated.
     */
    fun setUsePmiForInstant(enable: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Use personal meeting for instant meetings", enable)
        settingsUiController.setUsePmiForInstant(enable)
    }

    /**
     * On error, the whole model is re-sent through onPersonalMeetingModelLoaded, the same call
     * used when a password or settings update fails.
     */
    override fun onHandleError(
        controller: IPersonalMeetingUiController,
        error: IMeetingError
    ) {
        view.onPersonalMeetingModelLoaded(controller.model, accountType)
    }

    override fun onLoad(controller: IPersonalMeetingUiController) {
        view.onPersonalMeetingIdUpdated(controller.model, accountType)
    }

    override fun onLoadHandleError(controller: IPersonalMeetingUiController?, error: IMeetingError?) {
        // A null error gives the type "Unknown". Only a log line is written and the view is left
        // as is.
        val type = error?.type() ?: "Unknown"
        val message = "onLoadHandleError, type: $type"
        Logger2.info(TAG, "(RcvPmiSettingsPresenter.kt:85) onLoadHandleError $message")
    }

    override fun onUpdateRcvJoinUri(value: String?) {
        // Nothing to do here
    }

    override fun onUpdateRcvPMI(value: String?) {
        // Nothing to do here
    }

    fun setCoworkerJoinOnly(enable: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Only signed in co-workers can join", enable)
        // Both join setters write one shared user-type value, so turning either one off sets
        // ALL_USER and clears whichever restriction was on.
        val userType = if (enable) {
            ERcvMeetingUserType.ONLY_COWORKER
        } else {
            ERcvMeetingUserType.ALL_USER
        }
        pmiController.setSpecifiedUserCanJoin(userType)
        refreshSettingsView()
    }

    fun setSignedInUsersJoinOnly(enable: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Only signed in users can join", enable)
        val userType = if (enable) {
            ERcvMeetingUserType.ONLY_LOGIN_USER
        } else {
            ERcvMeetingUserType.ALL_USER
        }
        pmiController.setSpecifiedUserCanJoin(userType)
        refreshSettingsView()
    }

    fun setJoinAfterHostOnly(enable: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Participants can only join after me", enable)
        // if enable, set allowJoinBefore false
        pmiController.setAllowJoinBeforeHost(!enable)
        refreshSettingsView()
    }

    /**
     * This logs under the same setting name as setWaitingRoomEnabled. The two events differ only
     * in value: a mode label here, ON/OFF there.
     */
    fun setWaitingRoomMode(mode: EWaitingRoomMode) {
        SettingsAnalytics.trackWaitingRoomMode("Enable waiting room", mode)
        pmiController.setWaitingRoomMode(mode)
        refreshSettingsView()
    }

    fun setWaitingRoomEnabled(enable: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Enable waiting room", enable)
        pmiController.setWaitingRoomEnable(enable)
        refreshSettingsView()
    }

    fun setPersonalRoomName(roomName: String) {
        // An empty name deletes the stored name and redraws at once from the current model, before
        // prnCallback answers.
        if (roomName.isEmpty()) {
            pmiController.deletePersonalRoomName(prnCallback)
            view.onPersonalMeetingIdUpdated(pmiController.model, accountType)
        } else if (roomName.length < MIN_ROOM_NAME_LENGTH ||
            !PhoneSettingsHelper.containsLowerCase(roomName)
        ) {
            // Invalid names are rejected locally before reaching the server
            view.onPersonalMeetingRequestStarted()
            // A name shorter than MIN_ROOM_NAME_LENGTH fails the length check at once; for
            // example, "abc" has length 3, which is below 5. Nothing is sent, and the view is
            // redrawn from the stored model.
            view.onPersonalMeetingIdUpdated(pmiController.model, accountType)
        } else if (!PhoneSettingsHelper.matchesLowerCaseSuffix(roomName)) {
            view.onPersonalMeetingRequestStarted()
            view.onPersonalMeetingIdUpdated(pmiController.model, accountType)
        } else {
            // This is the only branch that sends a new name. The outcome arrives in prnCallback,
            // which passes the error, possibly null, to onSetRoomNameError.
            pmiController.updatePersonalRoomName(roomName, prnCallback)
        }
    }

    /**
     * The audio and video mute setters do not redraw the view, unlike the join, waiting-room and
     * screen-share setters.
     */
    fun setAudioMuteForParticipants(mute: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Mute audio for participants", mute)
        pmiController.setAudioMute(mute)
    }

    fun setVideoMuteForParticipants(mute: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Turn off camera for participants", mute)
        pmiController.setVideoMute(mute)
    }

    /**
     * The outcome arrives in pmiCallback, which reports it through onSetMeetingIdError.
     */
    fun setMeetingShortId(shortId: String) {
        pmiController.updateMeetingShortId(shortId, pmiCallback)
    }

    fun setMeetingPassword(password: String) {
        pmiController.updateMeetingPassword(password, passwordCallback)
    }

    /**
     * Only false acts: it sends an empty password. Passing true does nothing here.
     */
    fun setPasswordEnabled(enable: Boolean) {
        if (!enable) {
            pmiController.updateMeetingPassword("", passwordCallback)
        }
    }

    fun setScreenShareHostOnly(enable: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Only hosts can share screen", enable)
        // if enable, set allowSharingScreen false
        pmiController.setAllowSharingScreen(!enable)
        refreshSettingsView()
    }

    private fun refreshSettingsView() {
        view.onPersonalMeetingIdUpdated(pmiController.model, accountType)
    }

    private inner class PasswordCallback : ISetRcvPasswordCallback() {
        override fun onPasswordSet(error: ESetPersonalMeetingIdError, value: String?) {
            // Enum constants are single instances, so !== compares values. On failure the full
            // model is reloaded first; the id update is sent in both cases.
            if (error !== ESetPersonalMeetingIdError.STATUS_OK) {
                view.onPersonalMeetingModelLoaded(pmiController.model, accountType)
            }
            view.onPersonalMeetingIdUpdated(pmiController.model, accountType)
        }
    }

    private inner class SettingsDelegate : IRcvSettingsDelegate() {
        /**
         * Enabled only when usePmiForInstant is true and E2EE is off; for example, true with E2EE
         * on gives false.
         */
        private fun updateInstantMeetingSetting() {
            val useE2EForInstantMtg = instantSettingsUiController.useE2eeForInstant
            view.setPersonalMeetingEnabled(settingsUiController.usePmiForInstant && !useE2EForInstantMtg)
        }

        override fun onSettingsLoaded(success: Boolean) {
            updateInstantMeetingSetting()
        }

        /**
         * A successful update leaves the view alone. A failure restores the switch from the
         * controller values and reloads the model.
         */
        override fun onSettingsUpdated(success: Boolean) {
            if (!success) {
                updateInstantMeetingSetting()
                view.onPersonalMeetingModelLoaded(pmiController.model, accountType)
            }
        }
    }

    companion object Factory {
        private const val TAG = "RcvPmiSettingsPresenter"

        private const val MIN_ROOM_NAME_LENGTH = 5

        fun create(view: PersonalMeetingSettingView): PmiSettingsPresenter {
            return PmiSettingsPresenter(view)
        }
    }
}
