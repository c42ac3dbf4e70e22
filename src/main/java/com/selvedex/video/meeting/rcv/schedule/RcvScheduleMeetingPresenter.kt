/*
 * Drives the meeting scheduling screen: it reads settings from the schedule controller of the
 * selected delegator, turns them into an RcvScheduleSettingsModel for the view, and writes the
 * user's changes back to that controller. Most setters follow one order: change the controller,
 * rebuild the model with buildSettingsModel, then push it to the view, so the view shows state
 * read back from the controller. Delegators are loaded through scheduleDelegatorsUiController, and
 * selecting one may first have to load its conference data before a model can be built. Scheduling
 * turns the model into meeting settings owned by the selected delegator and reports the outcome
 * through ScheduleMeetingCallback. A scheduled meeting can then be saved as a local join now
 * event, and subscribe and dispose start and end the contact selection load.
 */
package com.selvedex.video.meeting.rcv.schedule

import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EBetaType
import com.selvedex.core.joinnow.IJoinNowDataChangeCallBack
import com.selvedex.core.joinnow.IJoinNowUiController
import com.selvedex.core.joinnow.XLocalJoinNowData
import com.selvedex.core.rcv.ERcvMeetingUserType
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.IMyDelegator
import com.selvedex.core.rcv.IMyScheduleDelegatorsLoadCallback
import com.selvedex.core.rcv.IMyScheduleDelegatorsLoadSelectedCallback
import com.selvedex.core.rcv.IMyScheduleDelegatorsUiController
import com.selvedex.core.rcv.IPersonalMeetingUiController
import com.selvedex.core.rcv.IRcvUiController
import com.selvedex.core.rcv.IScheduleMeetingCallback
import com.selvedex.core.rcv.IScheduleRcvSettingsUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.MeetingSettingsOwner
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.DateUtils
import com.selvedex.uikit.utils.Logger
import contacts.ContactSelectionListener
import contacts.ContactsServiceProvider
import kotlinx.coroutines.DisposableHandle
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Implements ContactSelectionListener so subscribe can pass the presenter itself as the listener
 * for the contact load.
 */
class RcvScheduleMeetingPresenter(private val view: RcvScheduleView) : ContactSelectionListener {

    /**
     * Created on first use; the default lazy mode synchronizes that first creation, as it does for
     * rcvUiController.
     */
    private val pmiController = lazy { ControllerFacade.createPersonalMeetingUi() }

    private val rcvUiController = lazy { ControllerFacade.createRcvUi() }

    /**
     * Created eagerly with the presenter, unlike the other controllers; almost every method reads
     * settings through its selectedDelegator.
     */
    private val scheduleDelegatorsUiController: IMyScheduleDelegatorsUiController =
        ControllerFacade.createMyScheduleDelegatorsUi()

    /**
     * Built with the view as its scope argument; LazyThreadSafetyMode.NONE means the first
     * creation is not synchronized.
     */
    private val joinNowUiController = lazy(LazyThreadSafetyMode.NONE) { ControllerFacade.createJoinNowUiWithScope(null, view) }

    /**
     * Created once, on first use, and handed to the join now controller through a WeakReference.
     * On a successful add it reloads all join now events and closes the screen with a result; a
     * failed add is only logged and the screen stays open.
     */
    private val dataChangeCallbackRef by lazy(LazyThreadSafetyMode.NONE) {
        WeakReference(object : IJoinNowDataChangeCallBack() {
            override fun onAddSuccess(success: Boolean) {
                if (success) {
                    Logger.info(TAG, "(RcvScheduleMeetingPresenter.kt:49) onAddSuccess ${"Save join now event without calendar to local success"}")
                    joinNowController.loadAllEvents(false)
                    view.finishWithResult()
                } else {
                    Logger.error(TAG, "(RcvScheduleMeetingPresenter.kt:53) onAddSuccess ${"Save join now event without calendar to local failed"}")
                }
            }

            // This presenter starts no delete or update of join now data, so these handlers do
            // nothing.
            override fun onDeleteSuccess(success: Boolean) {}
            override fun onUpdateSuccess(success: Boolean) {}
        })
    }

    private val joinNowController: IJoinNowUiController
        get() = joinNowUiController.value

    private val pmiController2: IPersonalMeetingUiController
        get() = pmiController.value

    private val rcvUiController2: IRcvUiController
        get() = rcvUiController.value

    /**
     * Hides progress on any outcome, but refreshes the delegator names only when the error is null
     * or its status is OK.
     */
    private val delegatorsLoadCallback = lazy {
        object : IMyScheduleDelegatorsLoadCallback() {
            override fun onLoadDelegators(meetingError: IMeetingError?) {
                view.hideProgress()
                if (meetingError == null || meetingError.type() == MeetingErrorType.STATUS_OK) {
                    refreshDelegatorNames()
                }
            }
        }
    }

    /**
     * Once the selected delegator's conference data arrives, the full model is rebuilt and sent to
     * the view, using the same success rule as delegatorsLoadCallback.
     */
    private val selectedDelegatorLoadCallback = lazy {
        object : IMyScheduleDelegatorsLoadSelectedCallback() {
            override fun onLoadSelectedDelegator(delegatorData: IMyDelegator, meetingError: IMeetingError?) {
                view.hideProgress()
                if (meetingError == null || meetingError.type() == MeetingErrorType.STATUS_OK) {
                    view.onLoaded(buildSettingsModel())
                }
            }
        }
    }

    /**
     * Keeps the pending schedule callback referenced from the presenter until the next
     * scheduleMeeting call replaces it.
     */
    private var scheduleMeetingCallback: IScheduleMeetingCallback? = null

    /**
     * Handle from the contact selection load; stays null until subscribe runs, or when no contacts
     * service is provided.
     */
    private var disposable: DisposableHandle? = null

    /**
     * Names keep the order of the delegators; an empty delegator list becomes an empty list rather
     * than null, so the view always gets a list.
     */
    private fun refreshDelegatorNames() {
        val delegatorNames = ArrayList<String>(scheduleDelegatorsUiController.delegators.let { delegators ->
            delegators.ifEmpty { return@let null }?.mapTo(ArrayList(delegators.size)) { it.name }
        }.orEmpty())
        view.showScheduleFields(buildSettingsModel(), delegatorNames)
    }

    /**
     * With reset, userType is stored as given. Otherwise the value depends on the current model:
     * when its e2ee field is enabled, ONLY_LOGIN_USER becomes ONLY_COWORKER and any other type
     * becomes ONLY_LOGIN_USER; when it is not, ALL_USER is stored. Example: userType ALL_USER,
     * reset false, e2ee enabled gives ONLY_LOGIN_USER.
     */
    fun updateJoinPermissions(userType: ERcvMeetingUserType, reset: Boolean, forceSignedIn: Boolean = false) {
        val scheduleController = scheduleDelegatorsUiController.selectedDelegator.scheduleController
        val settingsModel = buildSettingsModel()
        if (reset) {
            scheduleController.specifiedUserCanJoin = userType
        } else {
            if (settingsModel.e2eeField.isEnabled) {
                val recoverType = when (userType) {
                    ERcvMeetingUserType.ONLY_LOGIN_USER -> ERcvMeetingUserType.ONLY_COWORKER
                    else -> ERcvMeetingUserType.ONLY_LOGIN_USER
                }
                scheduleController.specifiedUserCanJoin = recoverType
            } else {
                scheduleController.specifiedUserCanJoin = ERcvMeetingUserType.ALL_USER
            }
        }
        // The model is rebuilt so it reflects the join permission just applied
        view.updateJoinFields(buildSettingsModel().apply {
            // forceSignedIn changes only the model sent to the view; the controller's waiting room
            // mode stays as it was.
            if (forceSignedIn) {
                waitingRoom.roomMode = EWaitingRoomMode.NOT_CO_WORKERS.ordinal
            }
        })
    }

    fun setWaitingRoomEnabled(enable: Boolean) {
        scheduleDelegatorsUiController.selectedDelegator.scheduleController.setWaitingRoomEnable(enable)
        view.updateJoinFields(buildSettingsModel())
    }

    fun setWaitingRoomMode(value: String) {
        // valueOf accepts only the exact name of an EWaitingRoomMode constant; any other string
        // throws IllegalArgumentException.
        scheduleDelegatorsUiController.selectedDelegator.scheduleController.setWaitingRoomMode(EWaitingRoomMode.valueOf(value))
        view.updateJoinFields(buildSettingsModel())
    }

    /** The contacts to pick from have loaded: the screen goes on to its next step, offering members when there are some. */
    override fun onContactsLoaded(hasContacts: Boolean) {
        view.onScheduleRequested(hasContacts)
    }

    fun cancelMeeting(meetingId: String) {
        // No callback is passed, so the outcome of the cancel is not reported back to this
        // presenter.
        rcvUiController2.cancelMeeting(meetingId, null)
    }

    fun getPassword(): String {
        return scheduleDelegatorsUiController.selectedDelegator.scheduleController.password
    }

    fun getRandomMeetingPassword(): String {
        return scheduleDelegatorsUiController.selectedDelegator.scheduleController.randomMeetingPassword
    }

    /**
     * Builds a fresh model on every call. Start time and duration always take the defaults rather
     * than values from the controller.
     */
    fun buildSettingsModel(): RcvScheduleSettingsModel {
        val scheduleController = scheduleDelegatorsUiController.selectedDelegator.scheduleController
        return RcvScheduleSettingsModel().apply {
            startTime = DateUtils.getDefaultStartTime()
            // DEFAULT_MEETING_DURATION converts to a duration of 30 minutes.
            duration = TimeUnit.MILLISECONDS.toMinutes(DEFAULT_MEETING_DURATION).toInt()

            scheduleController.formattedPMI.let {
                formattedPmi = it
            }

            run {
                // Only the e2ee field's active, mandatory and strict states are set here, through
                // applyE2eeSettings.
                applyE2eeSettings(scheduleController, e2eeField)
            }
            usePmi = scheduleController.enableUsePMI
            isCanOnlyJoinAfterHost = !scheduleController.allowJoinBeforeHost
            waitingRoom.let { model ->
                model.enabled = scheduleController.waitingRoomFeatureOn
                model.roomMode = scheduleController.waitingRoomMode.ordinal

                // WAITING_ROOM_OFF gets no entry. Each other mode is keyed by its ordinal:
                // selectedModes takes whether the item shows and checkedModes whether it can be
                // selected.
                val waitingRoomModes = EWaitingRoomMode.values().filterNot { it == EWaitingRoomMode.WAITING_ROOM_OFF }
                for (mode in waitingRoomModes) {
                    model.selectedModes.put(mode.ordinal, scheduleController.getWaitingRoomItemShow(mode))
                    model.checkedModes.put(mode.ordinal, scheduleController.getWaitingRoomItemSelectable(mode))
                }
            }

            isOnlyHostsCanShareScreen = !scheduleController.allowSharingScreen
            isMuteAudioForParticipants = scheduleController.muteAudioForParticipants
            isDisableVideoForParticipant = scheduleController.disableVideoForParticipants
            isOnlySignedInUserCanJoin = scheduleController.specifiedUserCanJoin == ERcvMeetingUserType.ONLY_LOGIN_USER
            isOnlySignedInCoworkerCanJoin = scheduleController.specifiedUserCanJoin == ERcvMeetingUserType.ONLY_COWORKER
            requireE2eeFlag = scheduleController.requirePassword

            // Chat is allowed only when the selected delegator is the user's own entry.
            isAllowChat = scheduleDelegatorsUiController.selectedDelegator.isMy

            // PMI takes precedence: with enableUsePMI the PMI password is used even when a
            // password is required; otherwise a required password gives the random one, and no
            // requirement gives null.
            meetingPassword = when {
                scheduleController.enableUsePMI -> scheduleController.password
                scheduleController.requirePassword -> scheduleController.randomMeetingPassword
                else -> null
            }

            // These model flags take the controller's lock states, not its setting values;
            // applyScheduleSettings copies the same mapping.
            isAllowGuestVideo = scheduleController.requirePasswordLock
            isAllowWhiteboard = scheduleController.allowJoinBeforeHostLock
            isAllowAnnotation = scheduleController.allowSharingScreenLock
            isAllowRemoteControl = scheduleController.getSpecifiedUserCanJoinLock(ERcvMeetingUserType.ONLY_LOGIN_USER)
            isMuteOnEntry = scheduleController.getSpecifiedUserCanJoinLock(ERcvMeetingUserType.ONLY_COWORKER)
            isWaitingRoomLocked = scheduleController.waitingRoomLock
        }
    }

    fun subscribe(addSpeeddialEntry: Boolean) {
        // If no contacts service is provided, disposable stays null and no contact load starts, so
        // onContactsLoaded is not reached from here.
        disposable = ContactsServiceProvider.get()?.loadContactSelection(addSpeeddialEntry, this)
    }

    fun loadPmi() {
        pmiController2.load()
    }

    fun loadDelegators() {
        // Progress is shown only when more than one delegator is already known.
        if (scheduleDelegatorsUiController.delegators.size > 1) {
            view.showProgress()
        }
        scheduleDelegatorsUiController.load(CallbackWrappers.wrapMyScheduleDelegatorsLoad(delegatorsLoadCallback.value, view))
        // Names are shown right away from the current list and refreshed again when
        // delegatorsLoadCallback reports success.
        refreshDelegatorNames()
    }

    fun dispose() {
        disposable?.dispose()
    }

    /**
     * The controller is reset first so that the model sent to the view reflects the reset
     * settings.
     */
    fun resetSettings(reset: Boolean) {
        scheduleDelegatorsUiController.selectedDelegator.scheduleController.resetSetting(reset)
        view.onLoaded(buildSettingsModel())
    }

    fun addJoinNowEventToLocal(scheduledMeeting: RcvScheduledMeetingModel) {
        // The same random id fills both id arguments of the local event.
        val eventId = UUID.randomUUID().toString()
        // Local join now data keeps its times in seconds
        val startTimeSeconds = scheduledMeeting.settings.startTime / 1000
        // Milliseconds are cut to whole seconds by integer division. Example: start 3,600,000 ms
        // with a 30 minute duration gives 3600 s and (3,600,000 + 1,800,000) / 1000 = 5400 s.
        val endTimeSeconds = (scheduledMeeting.settings.startTime + TimeUnit.MINUTES.toMillis(scheduledMeeting.settings.duration.toLong())) / 1000
        val localEvent = XLocalJoinNowData(
            eventId,
            eventId,
            scheduledMeeting.meetingName,
            scheduledMeeting.meetingId,
            startTimeSeconds,
            endTimeSeconds,
            scheduledMeeting.linkToJoin,
            true,
            scheduledMeeting.password
        )
        // The event is only saved here; reloading the events and closing the screen happen in the
        // data change callback's onAddSuccess.
        joinNowController.addJoinNowDataToLocal(localEvent, dataChangeCallbackRef.get())
    }

    /**
     * Takes the settings shown to the user, adds ownership details from the selected delegator and
     * its schedule controller, and starts the request. The result reaches the view through
     * ScheduleMeetingCallback.
     */
    fun scheduleMeeting(settings: RcvScheduleSettingsModel) {
        val delegator = scheduleDelegatorsUiController.selectedDelegator
        // When the selected delegator has no schedule controller yet, nothing happens, not even
        // showLoading.
        val scheduleController = delegator.scheduleController ?: return
        // Your own entry uses the profile display name; a delegator uses its own name.
        val displayName = if (delegator.isMy) CommonProfileInformation.getUserDisplayName() else delegator.name
        val meetingSettings = settings.toMeetingSettingsModel().apply {
            // The model stores restrictions, while the meeting settings store what attendees may
            // do, hence these negations.
            isAttendeeAudioOn = !settings.isMuteAudioForParticipants
            isAttendeeVideoOn = !settings.isDisableVideoForParticipant
            isLoginedUserCanJoin = settings.isOnlySignedInUserCanJoin
            isCoWorkerUserCanJoin = settings.isOnlySignedInCoworkerCanJoin
            owner = MeetingSettingsOwner(
                delegator.isMy,
                delegator.accountId,
                delegator.extensionId,
                scheduleController.pmi,
                scheduleController.pmiConferenceId,
                displayName
            )
            alias = scheduleController.alias
        }
        // The callback captures these settings so that the scheduled meeting model can be built
        // from them later.
        scheduleMeetingCallback = ScheduleMeetingCallback(settings)
        rcvUiController2.scheduleMeeting(meetingSettings, CallbackWrappers.wrapScheduleMeeting(scheduleMeetingCallback, view))
        view.showLoading()
    }

    fun selectDelegator(kmsIndex: Int) {
        val delegators = scheduleDelegatorsUiController.delegators
        // An index outside the delegator list is ignored.
        val selectedDelegator = delegators.getOrNull(kmsIndex) ?: return
        scheduleDelegatorsUiController.selectedDelegator = selectedDelegator
        // The delegator is already selected at this point. Without a schedule controller, progress
        // is shown, and the model reaches the view only once selectedDelegatorLoadCallback
        // succeeds.
        if (selectedDelegator.scheduleController == null) {
            view.showProgress()
            scheduleDelegatorsUiController.loadConferenceForSelectedDelegator(CallbackWrappers.wrapMyScheduleDelegatorsLoadSelected(selectedDelegatorLoadCallback.value, view))
        } else {
            view.onLoaded(buildSettingsModel())
        }
    }

    fun setAllowJoinBeforeHost(allow: Boolean) {
        // The argument is stored negated, matching buildSettingsModel, which shows
        // isCanOnlyJoinAfterHost as the negation of allowJoinBeforeHost.
        scheduleDelegatorsUiController.selectedDelegator.scheduleController.allowJoinBeforeHost = !allow
        view.updateJoinFields(buildSettingsModel())
    }

    fun setE2eeEnabled(enable: Boolean) {
        val scheduleController = scheduleDelegatorsUiController.selectedDelegator.scheduleController
        // Turning E2EE off first resets the settings with the controller's default PMI value, then
        // stores the new status; turning it on changes only the status.
        if (!enable) {
            scheduleController.resetSetting(scheduleController.defaultPmiValue)
        }
        scheduleController.setE2eeStatus(enable)
        view.applyModelToFields(buildSettingsModel(), true)
    }

    /**
     * The field is active only when the E2EE beta is on, the controller has the feature
     * permission, and E2EE is not locked while off. Example: locked true and enabled false makes
     * it inactive whatever the beta and permission say. Mandatory and strict mirror the enabled
     * and locked states.
     */
    private fun applyE2eeSettings(controller: IScheduleRcvSettingsUiController, model: RcvE2eeFieldModel) {
        val isBetaEnable = BetaInformation.isBetaEnable(EBetaType.BETA_USE_RCV_E2EE)
        val isLockButOff = controller.isE2eeLocked && !controller.isE2eeEnabled
        model.run {
            setActive(isBetaEnable && !isLockButOff && controller.hasE2eeFeaturePermission())
            setMandatory(controller.isE2eeEnabled)
            setStrict(controller.isE2eeLocked)
        }
    }

    /**
     * Stores the PMI choice and E2EE status in the controller, then refreshes the caller's model
     * in place from the controller and sends that same instance to the view.
     */
    fun applyScheduleSettings(
        scheduleSettingsModel: RcvScheduleSettingsModel,
        isUsePmi: Boolean,
        isE2ee: Boolean?
    ) {
        scheduleSettingsModel.run {
            val scheduleController = scheduleDelegatorsUiController.selectedDelegator.scheduleController
            scheduleController.enableUsePMI = isUsePmi
            // A null isE2ee re-applies the controller's current status.
            scheduleController.setE2eeStatus(isE2ee ?: scheduleController.isE2eeEnabled)
            isCanOnlyJoinAfterHost = !scheduleController.allowJoinBeforeHost
            waitingRoom.let { model ->
                model.enabled = scheduleController.waitingRoomFeatureOn
                model.roomMode = scheduleController.waitingRoomMode.ordinal

                val waitingRoomModes = EWaitingRoomMode.values().filterNot { it == EWaitingRoomMode.WAITING_ROOM_OFF }
                for (mode in waitingRoomModes) {
                    model.selectedModes.put(mode.ordinal, scheduleController.getWaitingRoomItemShow(mode))
                    model.checkedModes.put(mode.ordinal, scheduleController.getWaitingRoomItemSelectable(mode))
                }
            }

            isOnlyHostsCanShareScreen = !scheduleController.allowSharingScreen
            isMuteAudioForParticipants = scheduleController.muteAudioForParticipants
            isDisableVideoForParticipant = scheduleController.disableVideoForParticipants
            isOnlySignedInUserCanJoin = scheduleController.specifiedUserCanJoin == ERcvMeetingUserType.ONLY_LOGIN_USER
            isOnlySignedInCoworkerCanJoin = scheduleController.specifiedUserCanJoin == ERcvMeetingUserType.ONLY_COWORKER

            scheduleController.formattedPMI.let {
                formattedPmi = it
            }
            usePmi = isUsePmi

            requireE2eeFlag = scheduleController.requirePassword
            // Uses the isUsePmi argument, which matches enableUsePMI because it was stored just
            // above.
            meetingPassword = when {
                isUsePmi -> scheduleController.password
                scheduleController.requirePassword -> scheduleController.randomMeetingPassword
                else -> null
            }
            isAllowGuestVideo = scheduleController.requirePasswordLock
            isAllowWhiteboard = scheduleController.allowJoinBeforeHostLock
            isAllowAnnotation = scheduleController.allowSharingScreenLock
            isAllowRemoteControl = scheduleController.getSpecifiedUserCanJoinLock(ERcvMeetingUserType.ONLY_LOGIN_USER)
            isMuteOnEntry = scheduleController.getSpecifiedUserCanJoinLock(ERcvMeetingUserType.ONLY_COWORKER)
            isWaitingRoomLocked = scheduleController.waitingRoomLock
        }
        // Fields not set above, such as startTime, duration, e2eeField and isAllowChat, keep the
        // caller's values.
        view.onLoaded(scheduleSettingsModel)
    }

    /**
     * Reports the outcome of a schedule request to the view; an inner class so it can reach the
     * presenter's view.
     */
    private inner class ScheduleMeetingCallback(
        private val settings: RcvScheduleSettingsModel
    ) : IScheduleMeetingCallback() {
        override fun onScheduleMeeting(
            meetingItemWrapper: IMeetingItemWrapper?,
            meetingError: IMeetingError
        ) {
            // A missing meeting item counts as a failure even when the status is OK.
            if (meetingItemWrapper == null || meetingError.type() != MeetingErrorType.STATUS_OK) {
                view.onScheduleFailed()
                return
            }
            // The result combines the returned meeting item with the settings that were submitted.
            val meetingModel = RcvScheduledMeetingModel.fromMeetingItemWrapper(meetingItemWrapper, settings)
            view.onMeetingScheduled(meetingModel)
        }
    }

    companion object {
        private const val TAG = "RcvScheduleMeetingPresenter"

        /**
         * 1800000 ms is 30 minutes.
         */
        private const val DEFAULT_MEETING_DURATION = 1800000L

        fun create(view: RcvScheduleView): RcvScheduleMeetingPresenter {
            return RcvScheduleMeetingPresenter(view)
        }
    }
}
