/*
 * Runs a meeting-scheduling form as a list of editable fields and turns it into a scheduled
 * meeting, with an optional calendar entry. On view creation the fragment restores saved fields or
 * seeds ZoomMeetingSettingsViewModel from the ScheduleOptions argument. That view model's
 * allSettingsState then builds the MeetingScheduleFieldBuilder, and its per-setting LiveData keep
 * the individual rows in sync. Edits arrive through dialog confirmations, row clicks and activity
 * results; each one updates the field builder, the adapter row and usually a view model.
 * Submitting validates the form, schedules through ZoomScheduleMeetingsViewModel, may update
 * alternative hosts, then writes the calendar event and closes with RESULT_MEETING_SCHEDULED.
 */
package com.selvedex.video.meeting.zoom.schedule

import com.selvedex.video.meeting.zoom.viemodel.fromScheduleAudioType
import com.selvedex.video.meeting.zoom.viemodel.toScheduleAudioType
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources3.AppConfig
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.UserConfigUtils
import com.selvedex.core.video.EAudioOptions
import com.selvedex.core.video.EUpdateMeetingAlternativeHostsResultType
import com.selvedex.core.video.EZoomMeetingSettingPageType
import com.selvedex.core.video.EZoomMeetingSettingType
import com.selvedex.core.video.ZoomMeetingAllSettingsStruct
import com.selvedex.foundation.app.AppPermissionManager
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.DateField
import com.selvedex.uikit.base.field.DurationField
import com.selvedex.uikit.base.field.FieldActionListener
import com.selvedex.uikit.base.field.FieldAdapter
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.base.field.MultiLineTextField
import com.selvedex.uikit.base.field.RequiredTextField
import com.selvedex.uikit.base.field.SwitchField
import com.selvedex.uikit.base.field.TextField
import com.selvedex.uikit.base.field.TextInputField
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.permission.PermissionCallback
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.rcv.schedule.MeetingScheduleCallback
import com.selvedex.video.meeting.rcv.schedule.RepeatRuleBuilder
import com.selvedex.video.meeting.rcv.schedule.SwitchInputField
import com.selvedex.video.meeting.zoom.CalendarEventParams
import com.selvedex.video.meeting.zoom.ScheduleOptions
import com.selvedex.video.meeting.zoom.ZoomAddHostViewModel
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.video.meeting.zoom.schedule.timezone.TimeZoneLocalization
import com.selvedex.video.meeting.zoom.schedule.timezone.TimeZoneSelectorActivity
import com.selvedex.video.meeting.zoom.viemodel.ZoomAlternativeHostErrorInfo
import com.selvedex.video.meeting.zoom.viemodel.ZoomMeetingSettingsViewModel
import com.selvedex.video.meeting.zoom.viemodel.ZoomScheduleMeetingsViewModel
import com.selvedex.widgets.tokenautocomplete.Contact
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.meeting.util.MeetingUtil
import com.selvedex.common.utils.CommonAppUtil
import app.meeting.util.MeetingAnalytics
import us.zoom.sdk.q0_2 as MeetingItem
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Owns the schedule form and serves as the callback for field clicks, dialog confirmations and
 * adapter changes. Every update helper looks rows up in fieldsModel and returns early while it is
 * null, so any setting update that arrives before the fields are built is dropped.
 */
open class RcmScheduleMeetingFragment : AbstractBaseFragment(), MeetingScheduleCallback, FieldActionListener, FieldAdapter.OnFieldChangedListener, FieldDialogCallback {

    /**
     * Assigned in setupFieldList, which runs before initDefaultFields; setupFieldAdapter reads
     * this view, so that order must hold.
     */
    private lateinit var fieldListView: RecyclerView
    lateinit var zoomScheduleMeetingsViewModel: ZoomScheduleMeetingsViewModel
    private lateinit var zoomSettingsViewModel: ZoomMeetingSettingsViewModel
    private lateinit var zoomAddHostViewModel: ZoomAddHostViewModel

    /**
     * The built form. It is null until applyAllSettings runs or a saved instance state restores
     * it, and it is written to the saved state as a Serializable.
     */
    private var fieldsModel: MeetingScheduleFieldBuilder? = null
    private var fieldAdapter: FieldAdapter? = null
    private var scheduleOptions: ScheduleOptions? = null
    /**
     * Set only when the alternative-host update reports something other than SUCCESS. It is passed
     * back to the caller in the result intent under EXTRA_ADD_HOST_ERROR_INFO.
     */
    private var alternativeHostErrorInfo: ZoomAlternativeHostErrorInfo? = null
    private var editMode: Boolean = false
    /**
     * Holds the newly scheduled meeting while the alternative-host update is pending, so
     * onAlternativeHostsUpdated can go on to show its invitation.
     */
    private var scheduledMeeting: MeetingItem? = null
    /**
     * The last alternative-host contacts. They are handed to the host picker as the preselection
     * and kept across configuration changes under ADD_HOST_EXTRA.
     */
    private var addHostContacts: ArrayList<Contact> = arrayListOf()
    /**
     * The selected ixvaLor countries, taken from the options argument, the picker result or the
     * view model. They are saved in state and copied into the settings model on submit.
     */
    private var ixvaLorCountries: ArrayList<IxvaLorCountryModel> = arrayListOf()

    /**
     * Open so that a subclass can report edit mode. In edit mode the field builder is created in
     * that mode and buildSettingsModel takes start time and duration from the arguments.
     */
    open fun isEditMode(): Boolean = editMode

    /**
     * All three view models are scoped to this fragment, so they survive configuration changes
     * together with it.
     */
    private fun initViewModels() {
        zoomScheduleMeetingsViewModel = ViewModelProvider(this).get(ZoomScheduleMeetingsViewModel::class.java)
        zoomSettingsViewModel = ViewModelProvider(this).get(ZoomMeetingSettingsViewModel::class.java)
        zoomAddHostViewModel = ViewModelProvider(this).get(ZoomAddHostViewModel::class.java)
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so callbacks stop when the view is destroyed.
     * Each one forwards a setting to a method that edits a single row in fieldsModel.
     */
    private fun observeViewModels() {
        zoomSettingsViewModel.allSettingsState.observe(viewLifecycleOwner) { settingItem ->
            applyAllSettings(settingItem.data)
        }

        zoomSettingsViewModel.hostVideoOn.observe(viewLifecycleOwner) { boolSetting ->
            updateHostVideoField(boolSetting.value, boolSetting.locked)
        }

        zoomSettingsViewModel.attendeeVideoOn.observe(viewLifecycleOwner) { boolSetting ->
            updateAttendeeVideoField(boolSetting.value, boolSetting.locked)
        }

        zoomSettingsViewModel.onlySignedInUsersCanJoin.observe(viewLifecycleOwner) { boolSetting ->
            updateOnlySignedInField(boolSetting.value, boolSetting.locked)
        }

        zoomSettingsViewModel.allowJoinBeforeHost.observe(viewLifecycleOwner) { boolSetting ->
            updateJoinBeforeHostField(boolSetting.value, boolSetting.locked)
        }

        zoomSettingsViewModel.waitingRoom.observe(viewLifecycleOwner) { boolSetting ->
            updateWaitingRoomField(boolSetting.value, boolSetting.locked)
        }

        zoomSettingsViewModel.usePmi.observe(viewLifecycleOwner) { boolSetting ->
            updatePmiSwitch(boolSetting.value)
        }

        zoomSettingsViewModel.meetingPassword.observe(viewLifecycleOwner) { passwordSetting ->
            updatePasswordField(
                passwordSetting.passwordToggle,
                passwordSetting.passwordValue.orEmpty(),
                passwordSetting.locked
            )
        }

        zoomSettingsViewModel.audioOptionState.observe(viewLifecycleOwner) { audioOptionSetting ->
            updateAudioOptionField(
                audioOptionSetting.showInternetAudio,
                audioOptionSetting.showTelephone,
                audioOptionSetting.showTelephoneAndInternetAudio,
                audioOptionSetting.showThirdParty,
                audioOptionSetting.selectedItem,
                audioOptionSetting.locked
            )
        }

        zoomSettingsViewModel.autoRecording.observe(viewLifecycleOwner) { recordingSetting ->
            updateAutoRecordingField(
                recordingSetting.showLocalRecording,
                recordingSetting.showCloudRecording,
                recordingSetting.selectedItem,
                recordingSetting.locked
            )
        }

        zoomSettingsViewModel.ixvaLorCountry.observe(viewLifecycleOwner) { vectorSetting ->
            onIxvaLorCountryIdsChanged(vectorSetting.value)
        }

        zoomSettingsViewModel.meetingUrl.observe(viewLifecycleOwner) { meetingUrl ->
            openMeetingUrl(meetingUrl)
        }

        zoomSettingsViewModel.pmiLoading.observe(viewLifecycleOwner) { isLoading ->
            setProgressVisible(isLoading)
        }

        // The value emitted on errorLiveData is a pair whose first element is the scheduled
        // MeetingItem; this is how the success path of submit continues.
        zoomScheduleMeetingsViewModel.errorLiveData.observe(viewLifecycleOwner) { result ->
            onMeetingResult(result.first)
        }

        // Scheduling failures arrive here as an integer code.
        zoomScheduleMeetingsViewModel.errorCodeLiveData.observe(viewLifecycleOwner) { errorCode ->
            handleScheduleError(errorCode)
        }

        // The alternative-host list drives both the ADD_HOST row text and the picker preselection.
        zoomAddHostViewModel.alternativeHosts.observe(viewLifecycleOwner) { contacts ->
            updateAddHostField(contacts)
        }

        // Emitted after the hosts of a freshly scheduled meeting are updated. It resumes the flow
        // that was paused in onMeetingResult.
        zoomAddHostViewModel.updateResults.observe(viewLifecycleOwner) { result ->
            onAlternativeHostsUpdated(result)
        }
    }

    /**
     * Either reattaches restored fields or starts the first load; the fields are then built
     * asynchronously once allSettingsState emits.
     */
    private fun initDefaultFields() {
        // On restore the fields already hold the user's edits, so the view model is not reseeded
        // and no rebuild is requested.
        if (fieldsModel != null) {
            setupFieldAdapter(fieldsModel!!)
            return
        }
        // With no arguments, options is null and every flag below falls back to false with an
        // empty country list.
        val options = arguments?.getParcelable<ScheduleOptions>(SCHEDULE_OPTIONS_ARG)
        scheduleOptions = options
        ixvaLorCountries = options?.ixvaLorCountries ?: arrayListOf()

        // The telephony flag enables both internet audio and telephone-plus-internet audio;
        // third-party audio has its own flag.
        zoomSettingsViewModel.setPageType(EZoomMeetingSettingPageType.SCHEDULE)
        zoomSettingsViewModel.updateIxvaLorCountry(
            ZoomMeetingUtil.getUpperCaseIsoNames(ixvaLorCountries)
        )
        zoomSettingsViewModel.updateAudioOptions(
            showInternetAudio = options?.enableTelephony ?: false,
            showTelephoneAndInternetAudio = options?.enableTelephony ?: false,
            showThirdParty = options?.enableThirdPartyAudio ?: false
        )
        zoomSettingsViewModel.updateAutoRecording(
            showCloudRecording = options?.isCloudRecordingSupported ?: false,
            showLocalRecording = options?.isLocalRecordingSupported ?: false
        )
        // Seeds schedule-for with the user's own PMI, so the form starts out scheduling for the
        // current user.
        zoomSettingsViewModel.updateScheduleForOthers(UserConfigUtils.getZoomMeetingPMI().toString())
        // Requests a full settings emission, which reaches applyAllSettings and builds the field
        // list.
        zoomSettingsViewModel.refreshAllSettingsState()
    }

    /**
     * Inflates the schedule layout that holds the field_list RecyclerView; it returns null if no
     * inflater is given.
     */
    override fun createFallbackView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(
            R.layout.schedule_meeting_activity,
            container,
            false
        )
    }

    /**
     * The order matters. State must be restored before initDefaultFields checks fieldsModel, and
     * the list view must exist before an adapter is attached to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)
        initViewModels()
        observeViewModels()
        setupFieldList(view)
        initDefaultFields()
    }

    /**
     * Saves the form, countries and host contacts so that restoreState can rebuild without
     * reloading settings.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(STATE_FIELDS, fieldsModel)
        outState.putParcelableArrayList(STATE_KEY_COUNTRIES, ixvaLorCountries)
        outState.putParcelableArrayList(ADD_HOST_EXTRA, addHostContacts)
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupFieldList(view: View) {
        fieldListView = view.findViewById(R.id.field_list)
        fieldListView.layoutManager = LinearLayoutManager(requireContext())
        // Any touch on the list hides the soft keyboard.
        fieldListView.setOnTouchListener { _, _ ->
            hideKeyboard()
            // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
            // still receive clicks.
            false
        }
    }

    /**
     * A null bundle means a first launch and changes nothing. Keys that are missing or hold the
     * wrong type leave the defaults in place.
     */
    private fun restoreState(state: Bundle?) {
        if (state != null) {
            fieldsModel = state.getSerializable(STATE_FIELDS) as? MeetingScheduleFieldBuilder

            state.getParcelableArrayList<IxvaLorCountryModel>(STATE_KEY_COUNTRIES)?.let {
                ixvaLorCountries = it
            }

            state.getParcelableArrayList<Contact>(ADD_HOST_EXTRA)?.let {
                addHostContacts = it
            }
        }
    }

    /**
     * Reattaches this fragment as the listener on the builder and the new adapter. Without that,
     * restored or rebuilt fields would not report clicks or changes.
     */
    private fun setupFieldAdapter(fieldsList: MeetingScheduleFieldBuilder) {
        fieldsList.attachListener(this)
        fieldAdapter = ZoomScheduleAdapter(fieldsList).apply {
            setChangeListener(this@RcmScheduleMeetingFragment)
        }
        fieldListView.adapter = fieldAdapter
    }

    /**
     * Expects the topic as the first visible field. An empty text falls back to the hint, and any
     * other field type gives an empty string.
     */
    private fun getMeetingTopic(): String {
        return (fieldsModel?.getVisibleFields()?.getOrNull(0) as? MultiLineTextField)?.let {
            if (it.text.isNotEmpty()) it.text else it.hint
        }.orEmpty()
    }

    /**
     * Builds the default title from the user's display name and the brand name, in the format of
     * default_ixlevan_meeting_title.
     */
    private fun buildDefaultMeetingTitle(): String {
        val userName = CommonProfileInformation.getUserDisplayName()
        return formatMeetingTitle(userName)
    }

    private fun formatMeetingTitle(userName: String): String = getString(
        R.string.default_ixlevan_meeting_title,
        userName,
        getBrandName()
    )

    /**
     * One brand constant gets a separate display name, but only when the adapted locale is France
     * or Canada French; every other case uses dynamic_brand_name.
     */
    private fun getBrandName(): String {
        if (AppConfig.brand == Brand.TELUS) {
            val locale = AppUtil.getAdaptedLocale()
            if (Locale.FRANCE == locale || Locale.CANADA_FRENCH == locale) {
                return getString(R.string.zoom_telus_brand_display_name)
            }
        }
        return getString(R.string.dynamic_brand_name)
    }

    /**
     * Called when a field dialog is confirmed. It routes by field id, pushes the new value to the
     * settings view model where one applies, and refreshes the row.
     */
    override fun onConfirmed(field: AbstractField) {
        when (field.id) {
            FieldId.START_TIME_FIELD_ID -> onStartTimeChanged(field as DurationField)
            FieldId.END_TIME_FIELD_ID -> onEndTimeChanged(field as DurationField)
            FieldId.REPEAT_FIELD_ID, FieldId.REPEAT_ENDING_TYPE_FIELD_ID -> onRepeatFieldChanged(field)
            // The list value is an AudioOption name. It is converted to the view model's audio
            // type, and notifyFieldUpdated also re-evaluates the ixvaLor countries row visibility,
            // which depends on the audio choice.
            FieldId.AUDIO_OPTION_FIELD_ID -> {
                val value = (field as? ListField<*>)?.value ?: ""
                zoomSettingsViewModel.updateAudioOptions(
                    selectedItem = AudioOption.valueOf(value).fromScheduleAudioType()
                )
                notifyFieldUpdated(field)
            }
            // Auto-recording values are stored as plain strings, so the selection is passed
            // through unchanged.
            FieldId.AUTO_RECORDING -> {
                val value = (field as? ListField<*>)?.value ?: ""
                zoomSettingsViewModel.updateAutoRecording(selectedItem = value)
                updateField(field)
            }
            FieldId.SCHEDULE_FOR -> {
                (field as? ListField<*>)?.let {
                    onScheduleForChanged(it.value)
                }
            }
            // The password dialog edits the input inside the REQUIRE_PASSWORD switch. A non-empty
            // password turns the requirement on and an empty one turns it off.
            FieldId.MEETING_PASSWORD_FIELD_ID -> {
                // A hard cast, so the form must contain a REQUIRE_PASSWORD row of type
                // SwitchInputField.
                val requiredField = fieldsModel?.findField(FieldId.REQUIRE_PASSWORD) as SwitchInputField
                zoomSettingsViewModel.updateMeetingPassword(
                    toggleOn = requiredField.inputField.text.isNotEmpty(),
                    password = requiredField.inputField.text
                )
                // Copies the input text into the switch field's own state before the row is
                // redrawn.
                requiredField.syncFromInputField()
                updateField(requiredField)
            }
            else -> {
                // Any other confirmed field is refreshed. Passing the switch state makes the
                // refresh use notifyFieldChanged; non-switches pass null.
                val checkedValue = (field as? SwitchField)?.isChecked
                updateField(field, checkedValue)
            }
        }
    }

    /**
     * Does nothing unless a SCHEDULE_FOR list row exists. Otherwise it parses the chosen entry
     * into an email and PMI, relabels the PMI switch, tells the view model whom the meeting is
     * for, sets the title to that person's name, and reloads the alternative hosts.
     */
    private fun onScheduleForChanged(value: String) {
        val scheduleField = fieldsModel?.findField(FieldId.SCHEDULE_FOR) as? ListField<*>
            ?: return
        updateField(scheduleField)
        val (email, pmi) = MeetingScheduleFieldBuilder.parseNameValue(value)
        updatePmiLabel(pmi)
        zoomSettingsViewModel.updateScheduleForOthers(pmi.toString())
        zoomSettingsViewModel.setEmail(email)
        updateMeetingTitleField(ZoomMeetingUtil.getParticipantName(email))
        updatePmiDependentFields()
    }

    /**
     * Runs only when validation passes and the network check succeeds. Scheduling starts after the
     * permission request reports completion; the result comes back through errorLiveData or
     * errorCodeLiveData.
     */
    override fun onSubmitClicked() {
        if (validateScheduleInput() && CommonAppUtil.checkNetwork(requireContext(), null)) {
            buildSettingsModel()?.let { model ->
                AppPermissionManager.getInstance().requestPermission(
                    this@RcmScheduleMeetingFragment,
                    object : PermissionCallback {
                        // The progress dialog shown here is dismissed by showMeetingInvitation,
                        // showScheduleFailure or handleScheduleError.
                        override fun onComplete() {
                            showProgressDialog()
                            zoomScheduleMeetingsViewModel.applyScheduleSettings(model)
                        }
                    }
                )
            }
        }
    }

    /**
     * Checks the repeat end date first, then the password, and shows one dialog for the first rule
     * that fails. Both checks return false while the form is not yet built.
     */
    private fun validateScheduleInput(): Boolean {
        if (!isRepeatEndDateValid()) {
            DialogUtils.showDialogWithText(
                requireContext(),
                null,
                getString(R.string.repeat_end_date_should_be_after_meeting_start_date)
            )
            return false
        }
        if (!isPasswordValid()) {
            DialogUtils.showDialogWithText(
                requireContext(),
                null,
                getString(R.string.password_required_for_this_meeting)
            )
            return false
        }
        return true
    }

    /**
     * The scheduled meeting takes one of two paths. With the alternative-host beta on, it waits
     * for the host update before showing the invitation; otherwise it goes straight to the
     * invitation and calendar step.
     */
    private fun onMeetingResult(meetingItem: MeetingItem) {
        if (ZoomMeetingUtil.isAlternativeHostBetaEnabled()) {
            scheduledMeeting = meetingItem
            // The meeting's D() value is passed to the host update; the result arrives through
            // updateResults.
            zoomAddHostViewModel.updateAlternativeHosts(meetingItem.D())
        } else {
            showMeetingInvitation(meetingItem)
        }
    }

    /**
     * Keeps the end after the start. If the new start is at or past the end, the end moves to
     * start plus 1800000 ms (30 minutes); for example, a start of 10:00 with an end of 10:00 gives
     * an end of 10:30.
     */
    private fun onStartTimeChanged(startTime: DurationField) {
        val endTimeField = fieldsModel?.findField(FieldId.END_TIME_FIELD_ID)
        if (endTimeField is DurationField) {
            val endTime = endTimeField
            if (endTime.duration - startTime.duration <= 0) {
                endTime.duration = startTime.duration + 1800000L
                fieldsModel?.replaceField(endTime)
                fieldAdapter?.notifyFieldChanged(endTime.id)
            }
        }
        fieldsModel?.replaceField(startTime)
        fieldAdapter?.notifyFieldChanged(startTime.id)
    }

    /**
     * The mirror of onStartTimeChanged. An end at or before the start pulls the start back to end
     * minus 30 minutes, so an end of 09:00 against a start of 09:30 gives a start of 08:30.
     */
    private fun onEndTimeChanged(endTime: DurationField) {
        val startTimeField = fieldsModel?.findField(FieldId.START_TIME_FIELD_ID)
        if (startTimeField is DurationField) {
            val startTime = startTimeField
            if (endTime.duration - startTime.duration <= 0) {
                startTime.duration = endTime.duration - 1800000L
                fieldsModel?.replaceField(startTime)
                fieldAdapter?.notifyFieldChanged(startTime.id)
            }
        }
        fieldsModel?.replaceField(endTime)
        fieldAdapter?.notifyFieldChanged(endTime.id)
    }

    /**
     * Flips the switch locally, pushes the new state to the view model when the id maps to a
     * setting type, redraws the row and announces on or off for accessibility.
     */
    private fun onSwitchFieldClicked(field: SwitchField) {
        field.isChecked = !field.isChecked
        toSettingType(field.id)?.let { settingType ->
            zoomSettingsViewModel.updateBoolSetting(settingType, field.isChecked)
        }
        updateField(field, field.isChecked)
        setAccessibilityText(field.isChecked)
        // Using the PMI or not changes which PMI the alternative hosts are loaded for, so they are
        // reloaded.
        if (field.id == FieldId.USE_PMI_ZOOM) {
            updatePmiDependentFields()
        }
    }

    /**
     * Toggles only the requirement and sends the new state to the view model without a password
     * argument; the password itself is set through the input dialog.
     */
    private fun onRequirePasswordToggled(field: SwitchInputField) {
        field.toggle()
        zoomSettingsViewModel.updateMeetingPassword(
            toggleOn = field.isActive
        )
        updateField(field, field.isActive)
        setAccessibilityText(field.isActive)
    }

    private fun openIxvaLorCountryPicker() {
        MeetingNavigator.openIxvaLorCountryList(this, ixvaLorCountries, REQUEST_DIAL_IN_COUNTRIES)
    }

    /**
     * Routes a row tap to the matching picker, dialog, toggle or activity. The keyboard is hidden
     * first so it does not cover the dialog; ids not listed are ignored.
     */
    override fun onFieldClicked(field: AbstractField, id: Int) {
        hideKeyboard()
        when (field.id) {
            FieldId.END_TIME_FIELD_ID, FieldId.START_TIME_FIELD_ID -> showTimePickerDialog(field as DurationField)
            FieldId.START_DATE_FIELD_ID, FieldId.REPEAT_ENDING_ON_FIELD_ID -> showDatePickerDialog(field as DateField)
            FieldId.REPEAT_FIELD_ID, FieldId.REPEAT_ENDING_TYPE_FIELD_ID,
            FieldId.AUDIO_OPTION_FIELD_ID, FieldId.AUTO_RECORDING,
            FieldId.SCHEDULE_FOR -> showListDialog(field as ListField<*>)
            FieldId.TIME_ZONE_FIELD_ID -> launchTimeZoneSelector(field as TextInputField)
            FieldId.MEETING_PASSWORD_FIELD_ID -> showPasswordInputDialog(field as TextField)
            FieldId.REQUIRE_PASSWORD -> onRequirePasswordToggled(field as SwitchInputField)
            FieldId.DIAL_IN_SELECT_COUNTRIES -> openIxvaLorCountryPicker()
            FieldId.HOST_VIDEO_ON_FIELD_ID,
            FieldId.ATTENDEE_VIDEO_ON_FIELD_ID,
            FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN,
            FieldId.JOIN_BEFORE_HOST_FIELD_ID,
            FieldId.WAITING_ROOM_SWITCH_FIELD_ID,
            FieldId.USE_PMI_ZOOM -> onSwitchFieldClicked(field as SwitchField)
            FieldId.ADD_HOST -> MeetingUtil.openAddZoomHostPicker(
                this,
                REQUEST_SELECT_CONTACTS,
                addHostContacts
            )
            else -> Unit
        }
    }

    override fun onCancelled(field: AbstractField) {
    }

    override fun canGoBack(): Boolean = true

    /**
     * Passes the field's enabled state to the adapter so the row can redraw its action.
     */
    override fun onFieldAction(field: AbstractField) {
        fieldAdapter?.notifyFieldAction(field.id, field.isEnabled)
    }

    private fun showDatePickerDialog(fieldItem: DateField) {
        DialogFragmentLauncher.showDateDialog(fragmentManager, fieldItem, this)
    }

    private fun showTimePickerDialog(fieldItem: DurationField) {
        DialogFragmentLauncher.showTimeDialog(requireFragmentManager(), fieldItem, this)
    }

    private fun showListDialog(fieldItem: ListField<*>) {
        DialogFragmentLauncher.showListDialog(fragmentManager, fieldItem, this)
    }

    private fun showPasswordInputDialog(fieldItem: TextField) {
        DialogFragmentLauncher.showInputDialog(
            requireFragmentManager(),
            fieldItem,
            this,
            R.layout.password_require_input_dialog,
            true
        )
    }

    /**
     * Sends the current field text as the preselected identifier. The choice returns in
     * onActivityResult under REQUEST_TIME_ZONE.
     */
    private fun launchTimeZoneSelector(field: TextInputField) {
        val intent = Intent(requireContext(), TimeZoneSelectorActivity::class.java).apply {
            putExtra(TimeZoneSelectorActivity.EXTRA_TIME_ZONE_IDENTIFIER, field.text)
        }
        startActivityForResult(intent, REQUEST_TIME_ZONE)
    }

    /**
     * Converts the form into the model sent for scheduling. The topic comes from the first visible
     * field (falling back to its hint) and the countries from this fragment's list; the result is
     * null only when no fields exist.
     */
    private fun buildSettingsModel(): RcmScheduleSettingsModel? {
        val topic = getMeetingTopic()
        val fields = fieldsModel ?: return null
        val settings = fields.toModel().apply {
            this.topic = topic
            this.ixvaLorCountries = this@RcmScheduleMeetingFragment.ixvaLorCountries
        }

        // In edit mode, start and duration come from the arguments rather than the form. The
        // defaults are the current time and TimeUnit.MILLISECONDS.toMinutes(1800000) = 30 minutes.
        if (isEditMode()) {
            val options = arguments?.getParcelable<ScheduleOptions>(SCHEDULE_OPTIONS_ARG)
            settings.startTime = options?.meetingStartTime ?: DateUtils2.getCurrentTime()
            settings.duration = options?.meetingDuration
                ?: TimeUnit.MILLISECONDS.toMinutes(1800000L).toInt()
        }

        return settings
    }

    /**
     * Uses the time-zone row's text only when the row exists and is enabled; otherwise it uses the
     * device default. TimeZone.getTimeZone returns GMT for an id it does not recognise.
     */
    fun resolveTimeZoneId(): String {
        val timeZoneField = fieldsModel?.findField(FieldId.TIME_ZONE_FIELD_ID) as? TextInputField
        return if (timeZoneField != null && timeZoneField.isEnabled) {
            TimeZone.getTimeZone(timeZoneField.text).id
        } else {
            TimeZone.getDefault().id
        }
    }

    /**
     * True only when both calendar read and write permissions are held.
     */
    private fun hasCalendarPermission(): Boolean {
        return PermissionChecker.hasPermissions(
            requireContext(),
            arrayOf(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            )
        )
    }

    /**
     * Inserts the event right away if both permissions are held. Otherwise it asks for them; a
     * denial shows the calendar failure dialog and passes the meeting id to applyMeetingId
     * instead.
     */
    private fun checkCalendarPermissionAndInsert(eventParams: CalendarEventParams) {
        if (hasCalendarPermission()) {
            insertEvent2Calendar(eventParams)
        } else {
            checkCalendarPermission(
                denied = { zoomScheduleMeetingsViewModel.applyMeetingId(eventParams.meetingId) },
                granted = { insertEvent2Calendar(eventParams) }
            )
        }
    }

    /**
     * Loads the existing events through the view model, then runs InsertEventCalendarAction on
     * BgThreadPoolExecutor. The result intent is set only if no exception is thrown; a failure is
     * logged and shows the schedule error dialog.
     */
    private fun insertEvent2Calendar(eventParams: CalendarEventParams) {
        zoomScheduleMeetingsViewModel.loadAllZoomEvents()
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "Failed to insert the meeting into the calendar", throwable)
            showScheduleError()
        }
        CoroutineScope(Dispatchers.Unconfined + exceptionHandler).launch {
            withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                InsertEventCalendarAction(this@RcmScheduleMeetingFragment, eventParams).invoke()
            }
            // The result intent carries any alternative-host error, which is null when the host
            // update succeeded or never ran.
            val intent = Intent()
            intent.putExtra(EXTRA_ADD_HOST_ERROR_INFO, alternativeHostErrorInfo)
            // RESULT_MEETING_SCHEDULED (100) tells the launching activity that a meeting was
            // created; it is set before finish() closes the screen.
            requireActivity().setResult(RESULT_MEETING_SCHEDULED, intent)
            finish()
        }
    }

    /**
     * Always dismisses the progress dialog, even for a null meeting, which happens when the host
     * update returns before any meeting was stored.
     */
    private fun showMeetingInvitation(meetingItem: MeetingItem?) {
        dismissProgressDialog()
        if (meetingItem == null) return

        val meetingUrl = ZoomMeetingUtil.extractMeetingUrl(meetingItem.invitationEmailContentWithTime)
        val uniqueId = ZoomMeetingUtil.encodeMeetingUniqueId(meetingItem.D())
        // The event description is the invitation text with the encoded unique id appended after
        // "UUID: ".
        val rcvFormattedMeetingId = meetingItem.invitationEmailContentWithTime + "UUID: " + uniqueId
        val meetingId = meetingItem.D().toString()
        val topic = meetingItem.meetingTopic
        val startTime = meetingItem.startTime
        // N() is added to the start as minutes. For example, N() = 45 gives endTime = startTime +
        // 2,700,000 ms.
        val endTime = TimeUnit.MINUTES.toMillis(meetingItem.N().toLong()) + meetingItem.startTime

        // Optional attendee emails taken from the hosting activity's intent; null when that extra
        // is absent.
        val selectedEmails = activity?.intent
            ?.getStringArrayListExtra("extra_member_emails")

        val eventParams = CalendarEventParams(
            meetingId = meetingId,
            meetingTopic = topic,
            description = rcvFormattedMeetingId,
            meetingLink = meetingUrl,
            beginTime = startTime,
            endTime = endTime,
            preEmails = selectedEmails
        )
        // The calendar insert (or the fallback on denial) is started before the analytics call,
        // and that insert is what finishes the screen.
        checkCalendarPermissionAndInsert(eventParams)

        // Reports the schedule with the meeting flags and the current number of alternative hosts.
        MeetingAnalytics.trackScheduleMeeting(
            meetingItem.t(),
            meetingItem.canJoinBeforeHost,
            !meetingItem.f(),
            !meetingItem.v(),
            zoomAddHostViewModel.alternativeHostsCount
        )
    }

    fun showScheduleError() {
        DialogUtils.showDialogWithResIds(
            requireContext(),
            R.string.sorry,
            R.string.schedule_meeting_error_message
        )
    }

    /**
     * Only error code 300 shows the invalid-topic message, and that branch dismisses the progress
     * dialog itself; any other code goes to showScheduleFailure.
     */
    private fun handleScheduleError(errorCode: Int) {
        if (errorCode == 300) {
            dismissProgressDialog()
            DialogUtils.showDialogWithResIds(
                requireContext(),
                R.string.cannot_schedule_meeting,
                R.string.input_valid_meeting_topic_message
            )
        } else {
            showScheduleFailure()
        }
    }

    /**
     * Writes the field back into the builder and refreshes its row. A non-null value selects
     * notifyFieldChanged; null selects notifyItemChanged with the id.
     */
    private fun updateField(field: AbstractField, value: Any? = null) {
        fieldsModel?.replaceField(field)
        if (value == null) {
            fieldAdapter?.notifyItemChanged(field.id, value)
        } else {
            fieldAdapter?.notifyFieldChanged(field.id)
        }
    }

    /**
     * Used for audio-option changes, because the ixvaLor countries row's visibility must be
     * re-evaluated before the row is redrawn.
     */
    private fun notifyFieldUpdated(field: AbstractField) {
        fieldsModel?.updateIxvaLorCountriesVisibility()
        updateField(field)
    }

    /**
     * A change to the repeat frequency or the ending type can show or hide the repeat-ending rows,
     * so visibility is recalculated first.
     */
    private fun onRepeatFieldChanged(field: AbstractField) {
        fieldsModel?.updateRepeatEndingVisibility()
        updateField(field)
    }

    /**
     * Shows the localized name of the chosen zone id; it does nothing when the form has no
     * time-zone row.
     */
    private fun updateTimeZoneField(zoneId: String) {
        val field = fieldsModel?.findField(FieldId.TIME_ZONE_FIELD_ID) as? TextInputField
            ?: return
        field.text = TimeZoneLocalization.instance.getLocalizedName(
            requireContext().resources,
            zoneId
        )
        updateField(field)
    }

    /**
     * Wraps the given name in the default title format, so the title reads as a meeting of the
     * person being scheduled for.
     */
    private fun updateMeetingTitleField(title: String) {
        val field = fieldsModel?.findField(FieldId.SCHEDULE_MEETING_TITLE) as? MultiLineTextField
            ?: return
        field.text = formatMeetingTitle(title)
        updateField(field)
    }

    private fun updateAttendeeVideoField(value: Boolean, locked: Boolean) {
        updateSwitchField(FieldId.ATTENDEE_VIDEO_ON_FIELD_ID, value, locked)
    }

    private fun updateJoinBeforeHostField(value: Boolean, locked: Boolean) {
        updateSwitchField(FieldId.JOIN_BEFORE_HOST_FIELD_ID, value, locked)
    }

    private fun updateHostVideoField(value: Boolean, locked: Boolean) {
        updateSwitchField(FieldId.HOST_VIDEO_ON_FIELD_ID, value, locked)
    }

    private fun updateWaitingRoomField(value: Boolean, locked: Boolean) {
        updateSwitchField(FieldId.WAITING_ROOM_SWITCH_FIELD_ID, value, locked)
    }

    private fun updateOnlySignedInField(value: Boolean, locked: Boolean) {
        updateSwitchField(FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN, value, locked)
    }

    private fun updatePmiSwitch(value: Boolean) {
        updateSwitchField(FieldId.USE_PMI_ZOOM, value)
    }

    /**
     * Shared by all switch observers. A locked setting is shown by highlighting the row; a null
     * lock, as for the PMI switch, leaves the highlight unchanged.
     */
    private fun updateSwitchField(id: FieldId, checked: Boolean, locked: Boolean? = null) {
        val field = fieldsModel?.findField(id) as? SwitchField ?: return
        field.isChecked = checked
        if (locked != null) {
            field.isHighlighted = locked
        }
        updateField(field)
    }

    /**
     * Puts the formatted PMI into the switch title, so the label follows the schedule-for choice.
     */
    private fun updatePmiLabel(pmi: Long) {
        val field = fieldsModel?.findField(FieldId.USE_PMI_ZOOM) as? SwitchField
            ?: return
        field.title = requireContext().getString(
            R.string.use_pmi,
            zoomSettingsViewModel.getFormattedMeetingId(pmi)
        )
        updateField(field)
    }

    private fun openMeetingUrl(meetingUrl: String) {
        IntentUtils.openUrl(
            requireContext(),
            meetingUrl
        )
    }

    /**
     * Speaks on or off after a toggle, because the switch change alone may not be announced.
     */
    private fun setAccessibilityText(value: Boolean) {
        val accessibilityText = if (value) getString(R.string.on) else getString(R.string.off)
        fieldListView.announceForAccessibility(accessibilityText)
    }

    /**
     * Applies the view model's password state. The input always receives the password, but setText
     * on the switch happens only while the toggle is on; a locked setting highlights the row.
     */
    private fun updatePasswordField(toggle: Boolean, password: String, locked: Boolean) {
        val field = fieldsModel?.findField(FieldId.REQUIRE_PASSWORD) as? SwitchInputField
            ?: return
        field.isActive = toggle
        field.isHighlighted = locked
        field.inputField.text = password
        if (toggle) {
            field.setText(password)
        }
        fieldsModel?.replaceField(field)
        fieldAdapter?.notifyFieldChanged(field.id)
    }

    /**
     * The list is stored even when the countries row is missing, so buildSettingsModel and saved
     * state still see it.
     */
    private fun updateIxvaLorCountriesField(countries: ArrayList<IxvaLorCountryModel>) {
        ixvaLorCountries = countries
        val field = fieldsModel?.findField(FieldId.DIAL_IN_SELECT_COUNTRIES) as? TextInputField
            ?: return
        field.text = ZoomMeetingUtil.getIxvaLorCountriesDisplayText(
            requireContext(),
            countries
        )
        updateField(field)
    }

    /**
     * Converts the view model's id list into country models before updating the row.
     */
    private fun onIxvaLorCountryIdsChanged(ids: ArrayList<String>) {
        updateIxvaLorCountriesField(ZoomMeetingUtil.toIxvaLorCountryModels(ids))
    }

    /**
     * Ignores null emissions. Otherwise it fills a fresh settings model from the options argument
     * (default start now, default duration 30 minutes) and the values and lock flags in the
     * settings struct, then rebuilds the whole form from it.
     */
    private fun applyAllSettings(setting: ZoomMeetingAllSettingsStruct?) {
        if (setting == null) return
        RcmScheduleSettingsModel().apply {
            this.startTime = scheduleOptions?.meetingStartTime ?: DateUtils2.getCurrentTime()
            this.duration = scheduleOptions?.meetingDuration
                ?: TimeUnit.MILLISECONDS.toMinutes(1800000L).toInt()
            this.meetingTitle = zoomScheduleMeetingsViewModel.getUserTimeZoneId()
            this.isRegistrationRequired = scheduleOptions?.enableTelephony ?: false
            this.isApprovalRequired = scheduleOptions?.enableThirdPartyAudio ?: false
            this.ixvaLorCountries = scheduleOptions?.ixvaLorCountries ?: arrayListOf()
            this.isWaitingRoomEnabled = scheduleOptions?.enableOnlySignedUserCanJoin ?: false
            this.isMeetingLocked = scheduleOptions?.isCloudRecordingSupported ?: false
            this.isZoomRoomAllowed = scheduleOptions?.isLocalRecordingSupported ?: false
            this.isJoinBeforeHost = setting.usePMI.value
            this.isParticipantVideoOn = setting.onlySignedInUsersCanJoin.value
            this.isSpeakerView = setting.onlySignedInUsersCanJoin.locked
            this.isAutoRecord = setting.allowJoinBeforeHost.value
            this.isEncryptionEnabled = setting.allowJoinBeforeHost.locked
            this.isPasscodeRequired = setting.startHostVideo.value
            this.isOwnPmi = setting.startHostVideo.locked
            this.isVoipEnabled = setting.startParticipantsVideo.value
            this.isCaptchaRequired = setting.startParticipantsVideo.locked
            this.audioOption = setting.audioOptions.selectedItem.toScheduleAudioType()
            this.isAudioAutoStart = setting.audioOptions.locked
            this.isHostKeyRequired = setting.meetingPassword.locked
            this.audioOption = setting.audioOptions.selectedItem.toScheduleAudioType()
            this.passcode = setting.meetingPassword.passwordValue
            this.isMuteUponEntry = setting.meetingPassword.passwordToggle
            this.isCloudRecordingOn = setting.enableWaitingRoom.value
            this.isLocalRecordingOn = setting.enableWaitingRoom.locked
            this.agenda = setting.autoRecording.selectedItem
        }.also { settingsModel ->
            setupFieldsFromSettings(settingsModel)
        }
    }

    /**
     * Creates a new field builder, so every emission of allSettingsState replaces the whole form,
     * along with any edits already made in it.
     */
    private fun setupFieldsFromSettings(settingsModel: RcmScheduleSettingsModel) {
        MeetingScheduleFieldBuilder(
            requireContext(),
            settingsModel,
            buildDefaultMeetingTitle(),
            isEditMode()
        ).also { fieldsList ->
            setupFieldAdapter(fieldsList)
            // Assigned after the adapter is attached; observers that run later find the new fields
            // through this reference.
            fieldsModel = fieldsList
        }
    }

    /**
     * Rebuilds the recording choices from the supported modes. Each option pair is used as (label,
     * value), and the stored selection is then reapplied.
     */
    private fun updateAutoRecordingField(
        showLocalRecording: Boolean,
        showCloudRecording: Boolean,
        selectedItem: String,
        locked: Boolean
    ) {
        val autoRecordingField = fieldsModel?.findField(FieldId.AUTO_RECORDING) as? ListField<*>
            ?: return
        autoRecordingField.isHighlighted = locked
        // When fieldsModel is null the options are left unchanged, but the selected value is still
        // set on the row.
        fieldsModel?.buildAutoRecordingOptions(
            requireContext(),
            showLocalRecording,
            showCloudRecording
        )?.let { items ->
            autoRecordingField.setOptions(
                items.map { it.first }.toTypedArray(),
                items.map { it.second }.toTypedArray()
            )
        }
        autoRecordingField.value = selectedItem
        fieldsModel?.replaceField(autoRecordingField)
        updateField(autoRecordingField)
    }

    /**
     * Same pattern as the recording row, but the option values are the names of the schedule audio
     * types, which is the form that AudioOption.valueOf in onConfirmed expects back.
     */
    private fun updateAudioOptionField(
        showInternetAudio: Boolean,
        showTelephone: Boolean,
        showTelephoneAndInternetAudio: Boolean,
        showThirdParty: Boolean,
        selectedItem: EAudioOptions,
        locked: Boolean
    ) {
        val audioOptionField = fieldsModel?.findField(FieldId.AUDIO_OPTION_FIELD_ID) as? ListField<*>
            ?: return
        audioOptionField.isHighlighted = locked
        // The selection is set before the option list is rebuilt.
        audioOptionField.value = selectedItem.toScheduleAudioType().name
        fieldsModel?.buildAudioOptions(
            requireContext(),
            showInternetAudio,
            showTelephone,
            showTelephoneAndInternetAudio,
            showThirdParty
        )?.let { items ->
            audioOptionField.setOptions(
                items.map { item -> item.first }.toTypedArray(),
                items.map { item -> item.second.name }.toTypedArray()
            )
        }
        fieldsModel?.replaceField(audioOptionField)
        notifyFieldUpdated(audioOptionField)
    }

    /**
     * Also implements the MeetingScheduleCallback failure hook; it always clears the progress
     * dialog before showing the error.
     */
    override fun showScheduleFailure() {
        dismissProgressDialog()
        DialogUtils.showDialogWithResIds(
            requireContext(),
            R.string.cannot_schedule_meeting,
            R.string.cannot_schedule_meeting_message
        )
    }

    /**
     * The message names the full app name so the user knows which app needs calendar access.
     */
    private fun showCalendarUpdateFailure() {
        DialogUtils.showDialogWithText(
            requireContext(),
            getString(R.string.cannot_update_to_calendar),
            getString(
                R.string.cannot_update_to_calendar_message,
                getString(R.string.full_app_name)
            )
        )
    }

    /**
     * Asks for calendar read and write together. A denial always shows the calendar failure dialog
     * before running the caller's denied action.
     */
    private fun checkCalendarPermission(denied: () -> Unit, granted: () -> Unit) {
        PermissionChecker.from(requireActivity())
            .permissions(
                listOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
            )
            .onDenied {
                showCalendarUpdateFailure()
                denied()
            }
            .onGranted(granted)
            .request()
    }

    /**
     * Driven by pmiLoading, so the loading indicator follows the view model's PMI requests.
     */
    private fun setProgressVisible(visible: Boolean) {
        if (visible) showLoading3() else hideLoading3()
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), view?.windowToken)
    }

    /**
     * Valid when the password requirement is off, or when it is on with a non-empty password. It
     * is false while the form is not built.
     */
    private fun isPasswordValid(): Boolean {
        val model = fieldsModel ?: return false
        val requirePasswordField = model.findField(FieldId.REQUIRE_PASSWORD) as SwitchInputField
        return !requirePasswordField.isActive || requirePasswordField.inputField.text.isNotEmpty()
    }

    /**
     * Valid when the end-date row is disabled or unset (millis <= 0). Otherwise the start date
     * must not be after the end date; equal dates pass.
     */
    private fun isRepeatEndDateValid(): Boolean {
        val model = fieldsModel ?: return false
        val repeatEndDateField = model.findField(FieldId.REPEAT_ENDING_ON_FIELD_ID) as DateField
        if (!repeatEndDateField.isEnabled || repeatEndDateField.dateMillis <= 0L) {
            return true
        }
        val startDateField = model.findField(FieldId.START_DATE_FIELD_ID) as DateField
        return startDateField.dateMillis <= repeatEndDateField.dateMillis
    }

    /**
     * Builds a recurrence rule string from the repeat rows, using the standard frequency keywords,
     * and returns null when repeat is at index 0 or no form exists.
     */
    fun buildRecurrenceRule(): String? {
        val model = fieldsModel ?: return null
        val repeatField = model.findField(FieldId.REPEAT_FIELD_ID) as ListField<*>
        val repeatEndField = model.findField(FieldId.REPEAT_ENDING_TYPE_FIELD_ID) as ListField<*>
        val endDateField = model.findField(FieldId.REPEAT_ENDING_ON_FIELD_ID) as DateField

        // Index 0 of the repeat list means no repetition.
        if (repeatField.getSelectedIndex() > 0) {
            val repeatRuleBuilder = RepeatRuleBuilder().apply {
                // Every two weeks is expressed as WEEKLY with INTERVAL=2. An unrecognised value
                // appends an empty frequency.
                appendFrequency(
                    when (repeatField.value) {
                        RepeatFrequency.EVERY_DAY.name -> "DAILY"
                        RepeatFrequency.EVERY_WEEK.name -> "WEEKLY"
                        RepeatFrequency.EVERY_2_WEEKS.name -> "WEEKLY;INTERVAL=2"
                        RepeatFrequency.EVERY_MONTH.name -> "MONTHLY"
                        RepeatFrequency.EVERY_YEAR.name -> "YEARLY"
                        else -> ""
                    }
                )
                // An UNTIL date is added only when an ending type other than the first is chosen.
                if (repeatEndField.getSelectedIndex() > 0) {
                    appendUntil(endDateField.dateMillis)
                }
            }
            return repeatRuleBuilder.build()
        }

        return null
    }

    /**
     * Handles the three pickers started by this fragment, told apart by request code. Results
     * other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Replaces the time-zone row with the chosen id.
            requestCode == REQUEST_TIME_ZONE && resultCode == Activity.RESULT_OK -> {
                if (data != null && data.hasExtra(
                        TimeZoneSelectorActivity
                            .EXTRA_TIME_ZONE_IDENTIFIER
                    )
                ) {
                    updateTimeZoneField(
                        data.getStringExtra(
                            TimeZoneSelectorActivity
                                .EXTRA_TIME_ZONE_IDENTIFIER
                        )!!
                    )
                }
            }

            // Shows the picked countries and sends their upper-case ISO names to the view model,
            // which uses the same form as the initial seeding.
            requestCode == REQUEST_DIAL_IN_COUNTRIES && resultCode == Activity.RESULT_OK -> {
                if (data != null && data.hasExtra("argument_dial_in_countries")) {
                    val countries = data.getParcelableArrayListExtra<IxvaLorCountryModel>("argument_dial_in_countries")
                    if (countries != null) {
                        updateIxvaLorCountriesField(countries)
                        zoomSettingsViewModel.updateIxvaLorCountry(
                            ZoomMeetingUtil.getUpperCaseIsoNames(countries)
                        )
                    }
                }
            }

            // Only updates the view model; the row is redrawn when alternativeHosts emits back to
            // updateAddHostField.
            requestCode == REQUEST_SELECT_CONTACTS && resultCode == Activity.RESULT_OK -> {
                data?.getParcelableArrayListExtra<Contact>("selected_contacts")?.let {
                    zoomAddHostViewModel.setAlternativeHosts(it)
                }
            }
        }
    }

    /**
     * The contacts are stored before the row lookup, so the picker preselection stays current even
     * without an ADD_HOST row.
     */
    private fun updateAddHostField(contacts: ArrayList<Contact>) {
        addHostContacts = contacts
        val addHostField = fieldsModel?.findField(FieldId.ADD_HOST) as? RequiredTextField
            ?: return
        // An empty list clears the text. Otherwise it shows a plural count; for example, three
        // contacts use the how_many_hosts quantity string with 3.
        if (contacts.isEmpty()) {
            addHostField.text = ""
        } else {
            addHostField.text = resources.getQuantityString(R.plurals.how_many_hosts, contacts.size, contacts.size)
        }
        updateField(addHostField)
    }

    /**
     * Continues the scheduling flow after the alternative-host update.
     */
    private fun onAlternativeHostsUpdated(result: Pair<EUpdateMeetingAlternativeHostsResultType, String>) {
        // Any result other than SUCCESS is kept as error info for the result intent, but
        // scheduling still proceeds.
        if (result.first != EUpdateMeetingAlternativeHostsResultType.SUCCESS) {
            alternativeHostErrorInfo = ZoomAlternativeHostErrorInfo(
                result.first,
                result.second
            )
        }
        // Uses the meeting stored in onMeetingResult; if none was stored, showMeetingInvitation
        // just dismisses the progress dialog.
        showMeetingInvitation(scheduledMeeting)
    }

    /**
     * A form without a schedule-for row counts as scheduling with the user's own PMI.
     */
    private fun isPmiScheduleFor(): Boolean {
        val scheduleForListField = fieldsModel?.findField(FieldId.SCHEDULE_FOR) as? ListField<*>
            ?: return true
        val (_, pmi) = MeetingScheduleFieldBuilder.parseNameValue(scheduleForListField.value)
        return pmi == UserConfigUtils.getZoomMeetingPMI()
    }

    /**
     * Reloads alternative hosts for whoever the meeting is scheduled for. A PMI of 0 is passed
     * when the use-PMI switch is off; nothing happens without that switch.
     */
    private fun updatePmiDependentFields() {
        val usePmiSwitch = fieldsModel?.findField(FieldId.USE_PMI_ZOOM) as? SwitchField
        val scheduleForListField = fieldsModel?.findField(FieldId.SCHEDULE_FOR) as? ListField<*>
        if (usePmiSwitch == null) return
        val isPmiScheduleFor = isPmiScheduleFor()
        if (isPmiScheduleFor) {
            // For the user's own schedule-for choice, the stored PMI is used only while the switch
            // is on.
            val pmi = if (usePmiSwitch.isChecked) UserConfigUtils.getZoomMeetingPMI() else 0L
            zoomAddHostViewModel.loadAlternativeHosts(pmi)
            zoomScheduleMeetingsViewModel.loadZoomAlternativeHosts(pmi)
        } else if (scheduleForListField != null) {
            val (_, pmi) = MeetingScheduleFieldBuilder.parseNameValue(scheduleForListField.value)
            val finalPmi = if (usePmiSwitch.isChecked) pmi else 0L
            zoomAddHostViewModel.loadAlternativeHostsForOtherPmi(finalPmi)
            zoomScheduleMeetingsViewModel.loadZoomAlternativeHosts(finalPmi)
        }
    }

    /**
     * Maps the six switch rows that have a view-model setting. Any other id returns null, so the
     * toggle only updates the row.
     */
    private fun toSettingType(fieldId: FieldId): EZoomMeetingSettingType? = when (fieldId) {
        FieldId.HOST_VIDEO_ON_FIELD_ID -> EZoomMeetingSettingType.HOST_VIDEO_ON
        FieldId.ATTENDEE_VIDEO_ON_FIELD_ID -> EZoomMeetingSettingType.ATTENDEE_VIDEO_ON
        FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN -> EZoomMeetingSettingType.ONLY_SIGNED_IN_USERS_CAN_JOIN
        FieldId.JOIN_BEFORE_HOST_FIELD_ID -> EZoomMeetingSettingType.ALLOW_JOIN_BEFORE_HOST
        FieldId.WAITING_ROOM_SWITCH_FIELD_ID -> EZoomMeetingSettingType.WAITING_ROOM
        FieldId.USE_PMI_ZOOM -> EZoomMeetingSettingType.USE_PMI
        else -> null
    }

    companion object {
        /**
         * The three request codes identify which picker result onActivityResult is handling.
         */
        private const val REQUEST_TIME_ZONE = 10
        private const val REQUEST_DIAL_IN_COUNTRIES = 11
        private const val REQUEST_SELECT_CONTACTS = 12

        /**
         * The result intent key under which the alternative-host error info is returned.
         */
        const val EXTRA_ADD_HOST_ERROR_INFO = "extra_add_host_error_info"

        const val RESULT_MEETING_SCHEDULED = 100

        private const val TAG =
            "RcmScheduleMeetingFragment"

        private const val SCHEDULE_OPTIONS_ARG =
            "arg_schedule_meeting_options"

        /**
         * Saved-state keys for the field builder and the country list.
         */
        private const val STATE_FIELDS = "FIELDS"
        private const val STATE_KEY_COUNTRIES = "extra_key_countries"

        private const val ADD_HOST_EXTRA =
            "extra_add_host"

        /**
         * The only way shown to pass ScheduleOptions. It is read from the arguments in
         * initDefaultFields and again in edit mode by buildSettingsModel.
         */
        fun newInstance(options: ScheduleOptions) =
            RcmScheduleMeetingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SCHEDULE_OPTIONS_ARG, options)
                }
            }
    }
}
