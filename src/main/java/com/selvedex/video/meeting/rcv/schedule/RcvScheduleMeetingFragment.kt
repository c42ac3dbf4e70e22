/*
 * Drives a schedule-meeting screen built as a list of editable fields, keeping those fields in
 * step with a presenter and scheduling, reusing or cancelling a meeting. onViewCreated restores
 * saved fields and meeting, creates the presenter, starts watching account auth status, prepares
 * the list and asks the presenter for PMI data. The presenter answers through showScheduleFields,
 * onLoaded, updateJoinFields and applyModelToFields, which write values into field objects and
 * notify the adapter by FieldId. Taps arrive in onFieldClicked and dialog results in onConfirmed
 * or onCancelled; each edits a field, replaces it in scheduleFields and usually forwards the new
 * value to the presenter. scheduleMeeting turns the fields, the date and time flags and the title
 * into a settings model and compares it with scheduledMeeting to reuse or replace it, and
 * onScheduleClicked then picks the next screen from the model's audio option.
 */
package com.selvedex.video.meeting.rcv.schedule

import app.meeting.util.MeetingAnalytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.BrandUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.rcv.ERcvMeetingUserType
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.AbstractFieldList
import com.selvedex.uikit.base.field.DateField
import com.selvedex.uikit.base.field.DurationField
import com.selvedex.uikit.base.field.FieldActionListener
import com.selvedex.uikit.base.field.FieldAdapter
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.MultiLineTextField
import com.selvedex.uikit.base.field.SwitchField
import com.selvedex.uikit.base.field.SelectableListField
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.TextField
import com.selvedex.uikit.base.field.TextInputField
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.view.bubble.TooltipWindow
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.rcv.schedule.filed.RcvScheduleFieldList
import com.selvedex.video.meeting.rcv.schedule.filed.ScheduleFieldAdapter
import app.message.callbacks.MessageRouter
import app.message.callbacks.MessageViewCallbacksExt

/**
 * Receives view callbacks from the presenter, field clicks and changes from the adapter, and
 * dialog results from DialogFragmentLauncher. It owns the field list and the last scheduled
 * meeting. Most helpers return early while scheduleFields is null, so presenter callbacks that
 * arrive before showScheduleFields change nothing.
 */
class RcvScheduleMeetingFragment : AbstractBaseFragment(), RcvScheduleView, RcvScheduleActionView,
    MessageViewCallbacksExt, FieldAdapter.OnFieldChangedListener, FieldDialogCallback,
    FieldActionListener, ScheduleMeetingHost {

    /**
     * Assigned in setupFieldList during onViewCreated. announceToggleState reads it, so no switch
     * may be toggled before the view is created.
     */
    private lateinit var fieldListView: RecyclerView
    /**
     * Null until restoreState or showScheduleFields sets it. Each showScheduleFields call replaces
     * it with a freshly built list, including a list restored from saved state.
     */
    private var scheduleFields: RcvScheduleFieldList? = null
    /**
     * Built once, on the first showScheduleFields call. Later calls keep this adapter and hand it
     * the new field list through setFieldGroup.
     */
    private var fieldAdapter: ScheduleFieldAdapter? = null
    /**
     * Assigned in createPresenter during onViewCreated and disposed in onDestroyView. Both
     * lifecycle methods must therefore run in that order.
     */
    private lateinit var scheduleMeetingPresenter: RcvScheduleMeetingPresenter
    private var thirdAccountViewModel: AccountStatusProviderViewModel? = null

    /**
     * Holds the meeting the presenter last returned. It survives recreation through the saved
     * instance state. It is compared with the current fields to decide whether to reuse the
     * meeting, and it is cancelled by id on back or when the navigator does not report the current
     * meeting.
     */
    private var scheduledMeeting: RcvScheduledMeetingModel? = null
    /**
     * Both flags start false and are written only with true in this class. They are not put into
     * the saved state, so after recreation they start false again, even when the restored fields
     * hold edited values.
     */
    private var startDateChanged = false
    private var timeChanged = false
    /**
     * Read from the arguments. When true, a team schedule result opens team member selection for
     * groupId; otherwise create-team member selection opens with the typed team name.
     */
    private var isScheduleFromTeam = false
    private var groupId = 0L
    /**
     * Both flags are updated by the auth status observer and are read only when showScheduleFields
     * builds a new RcvScheduleFieldList. A status change therefore reaches the fields only when
     * the presenter calls showScheduleFields again.
     */
    private var microsoftConnected = false
    private var googleConnected = false
    /**
     * Created on the first showTooltip call and reused after that. It is dismissed on a
     * configuration change or by a second tap on an anchor.
     */
    private var tooltipBubble: TooltipWindow? = null
    /**
     * Set to true only by applyPmiChange, and nothing shown here sets it back. Once it is true,
     * isFieldEditable returns false for self-scheduling, updateSwitchByModel keeps the password
     * input active, and the options group is no longer shown as selected.
     */
    private var pmiChangedByUser = false

    /**
     * Created when the fragment is constructed, with this fragment passed as both arguments. It
     * stays null when MessageRouter has no presenter factory, and the safe call in
     * onScheduleClicked then sends nothing.
     */
    private val messageSink = MessageRouter.getPresenterFactory()?.createPresenter(this, this)

    /**
     * Missing arguments leave the defaults: not from a team, and a group id of 0.
     */
    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        isScheduleFromTeam = arguments?.getBoolean(ARG_IS_SCHEDULE_FROM_TEAM_KEY) ?: false
        groupId = arguments?.getLong(ARG_GROUP_ID_KEY) ?: 0L
    }

    /**
     * Returns null when there is no inflater. The layout is inflated without attaching it to the
     * container.
     */
    override fun createFallbackView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater?.inflate(R.layout.schedule_meeting_activity, container, false)

    /**
     * Blocks navigation only when the create-team switch is both editable and checked while the
     * trimmed team name is empty. For example, a checked editable switch with a name of "  "
     * returns false. A missing switch, or one that is off or not editable, returns true.
     * isNextEnabled uses the same rule.
     */
    override fun canNavigateBack(): Boolean {
        val teamField = scheduleFields?.findField(FieldId.CREATE_TEAM_FIELD_ID) as? SwitchField
            ?: return true

        if (teamField.isEditable && teamField.isChecked) {
            return getTeamName().isNotEmpty()
        }

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView. A new presenter is created on the next onViewCreated.
        scheduleMeetingPresenter.dispose()
    }

    /**
     * The order matters. Restored state is in place before the presenter exists, and the list is
     * set up before loadPmi, so presenter callbacks that reach showScheduleFields can attach the
     * adapter to fieldListView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)
        createPresenter()
        initThirdAccountViewModel()
        setupFieldList(view)
        scheduleMeetingPresenter.loadPmi()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupFieldList(view: View) {
        fieldListView = view.findViewById(R.id.field_list)
        fieldListView.layoutManager = LinearLayoutManager(requireContext())
        // Hides the keyboard on every touch of the list. Returning false leaves the touch
        // unconsumed, so the RecyclerView still scrolls and delivers clicks.
        fieldListView.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
    }

    private fun createPresenter() {
        scheduleMeetingPresenter = RcvScheduleMeetingPresenter.create(this)
    }

    /**
     * A missing bundle changes nothing. A stored value of the wrong type comes back as null
     * through the safe casts.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (null == savedInstanceState) {
            return
        }
        scheduleFields = savedInstanceState.getSerializable(EXTRA_FIELDS_KEY) as? RcvScheduleFieldList
        scheduledMeeting = savedInstanceState.getParcelable<Parcelable>(EXTRA_SCHEDULED_MEETING_KEY) as? RcvScheduledMeetingModel
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values are written before super, and either may be null. The time and date flags
        // and pmiChangedByUser are not saved.
        outState.putSerializable(EXTRA_FIELDS_KEY, scheduleFields)
        outState.putParcelable(EXTRA_SCHEDULED_MEETING_KEY, scheduledMeeting)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs only when a meeting has been scheduled. A null audio option falls back to 4 and a
     * missing origin page to 1. The callback reads scheduledMeeting again when it fires, so it
     * cancels the meeting current at that moment, and only when that meeting has a non-empty id.
     */
    override fun onExpand() {
        hideLoading()
        scheduledMeeting?.run {
            val fromPage = arguments?.getInt(ARG_SCHEDULE_FROM_KEY, 1) ?: 1
            val audioOption = settings.audioOption?.toInt() ?: 4
            ScheduleNavigator.launch(
                requireContext(),
                audioOption,
                this
            ) { option: Int, isCurrentMeeting: Boolean ->
                MeetingAnalytics.trackScheduleSegment(option, fromPage, this)
                if (isCurrentMeeting) {
                    this@RcvScheduleMeetingFragment.finish()
                } else {
                    scheduledMeeting?.run {
                        meetingId.takeIf { it.isNotEmpty() }?.let {
                            scheduleMeetingPresenter.cancelMeeting(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows loading before handing the meeting to the presenter, and tracks the event with option
     * value 4 and the given page.
     */
    private fun addJoinNowEventToLocal(meetingModel: RcvScheduledMeetingModel, fromPage: Int) {
        showLoading()
        scheduleMeetingPresenter.addJoinNowEventToLocal(meetingModel)
        MeetingAnalytics.trackScheduleSegment(4, fromPage, meetingModel)
    }

    /**
     * Exits at once when no field list exists yet. Otherwise it writes the PMI title, the switch
     * values and the password, derives enabled and visible states, and then runs updateJoinFields,
     * applyModelToFields without the more-option flag, and updateFieldsFromSettings, in that
     * order.
     */
    override fun onLoaded(settings: RcvScheduleSettingsModel) {
        val fields = scheduleFields ?: return
        val meetingTitle = getString(R.string.use_personal_meeting, settings.formattedPmi)
        setFieldHint(fields, FieldId.USE_PMI_RCV, meetingTitle)

        setSwitchValue(fields, FieldId.USE_PMI_RCV, settings.usePmi)
        setSwitchValue(fields, FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID, settings.isOnlyHostsCanShareScreen)
        setSwitchValue(fields, FieldId.MUTE_AUDIO_FIELD_ID, settings.isMuteAudioForParticipants)
        setSwitchValue(fields, FieldId.MUTE_VIDEO_FIELD_ID, settings.isDisableVideoForParticipant)
        // The MEETING_PASSWORD_FIELD_ID switch is set from isRequireE2ee, not from a password
        // flag. setSwitchValue returns without effect when that field is not a SwitchField.
        setSwitchValue(fields, FieldId.MEETING_PASSWORD_FIELD_ID, settings.isRequireE2ee)
        setMeetingPassword(settings.meetingPassword)

        // && binds tighter than ||, so this reads as recording, or e2ee enabled, or (usePmi and
        // editable). For example, with recording off, e2ee off and usePmi on, it equals
        // isFieldEditable.
        val canUsePassword = settings.isAllowRecording || settings.e2eeField.isEnabled ||
                settings.usePmi && isFieldEditable(fields)
        setFieldEnabled(fields, FieldId.REQUIRE_PASSWORD, canUsePassword)
        setFieldVisible(fields, FieldId.REQUIRE_PASSWORD, settings.isWaitingRoomBypassAllowed(settings.isAllowRecording))
        // Runs after the password text is set, so only the active state of the switch input is
        // adjusted here.
        updateSwitchByModel(fields, FieldId.REQUIRE_PASSWORD, settings)

        val canUseScreenSharing = settings.isAllowAnnotation && isFieldEditable(fields)
        setFieldEnabled(fields, FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID, canUseScreenSharing)

        updateJoinFields(settings)
        applyModelToFields(settings, false)
        updateFieldsFromSettings(settings)
    }

    /**
     * The adapter is notified only when the hint really changes. A field that is missing or of
     * another type is skipped.
     */
    private fun setMultiLineFieldHint(fields: AbstractFieldList, fieldId: FieldId, hint: String) {
        val field = fields.findField(fieldId) as? MultiLineTextField ?: return
        if (field.hint != hint) {
            field.hint = hint
            fieldAdapter?.notifyItemChanged(fieldId)
        }
    }

    /**
     * Sets the four join-related switches, rebuilds the waiting room list, and then derives the
     * enabled and visible flags for each join option from the same settings.
     */
    override fun updateJoinFields(settings: RcvScheduleSettingsModel) {
        val fields = scheduleFields ?: return
        fields.run {
            setSwitchValue(this, FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID, settings.isCanOnlyJoinAfterHost)
            setSwitchValue(this, FieldId.WAITING_ROOM_SWITCH_FIELD_ID, settings.waitingRoom.enabled)
            // updateWaitingRoomField casts the waiting room field without a null check, so it
            // expects that field to exist in the list.
            updateWaitingRoomField(settings.waitingRoom)
            setSwitchValue(this, FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN, settings.isOnlySignedInUserCanJoin)
            setSwitchValue(this, FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN, settings.isOnlySignedInCoworkerCanJoin)

            // Same precedence as the password rule: whiteboard allowed, or e2ee enabled, or
            // (usePmi and editable).
            val canUseOnlyAfterHost = settings.isAllowWhiteboard ||
                    settings.e2eeField.isEnabled ||
                    settings.usePmi && isFieldEditable(fields)
            setFieldEnabled(this, FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID, canUseOnlyAfterHost)
            setFieldVisible(this, FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID, settings.isWaitingRoomBypassAllowed(settings.isAllowWhiteboard))

            // Example: with isJoinBlockedForOthers false and usePmi true while editable, the field
            // is highlighted but has isEnabled set to false by setFieldVisible.
            setFieldEnabled(this, FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN, settings.isJoinBlockedForOthers || (settings.usePmi && isFieldEditable(this)))
            setFieldVisible(this, FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN, settings.isJoinBlockedForOthers)
            setFieldEnabled(this, FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN, settings.isJoinBlockedForGuest || (settings.usePmi && isFieldEditable(this)))
            setFieldVisible(this, FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN, settings.isJoinBlockedForGuest)

            val canUseWaitingRoom = settings.isAllowGuestVideo ||
                    settings.e2eeField.isEnabled ||
                    settings.usePmi && isFieldEditable(fields)
            setFieldEnabled(this, FieldId.WAITING_ROOM_SWITCH_FIELD_ID, canUseWaitingRoom)
            setFieldVisible(this, FieldId.WAITING_ROOM_SWITCH_FIELD_ID, settings.isWaitingRoomBypassAllowed(settings.isAllowGuestVideo))
        }
    }

    /**
     * Builds a new field list on every call from the settings, the default and PMI titles, the
     * delegators, the team flag and the connected-account flags. The first call creates the
     * adapter with stable ids and a tooltip action; later calls only swap its field group.
     */
    override fun showScheduleFields(settings: RcvScheduleSettingsModel, delegators: List<String>) {
        val fields = RcvScheduleFieldList(
            requireContext(),
            settings,
            getDefaultMeetingTitle(),
            getPmiMeetingTitle(CommonProfileInformation.getUserDisplayName()),
            delegators,
            isScheduleFromTeam,
            microsoftConnected,
            googleConnected
        )

        // The listener is attached before the list is stored or shown, so field actions on the new
        // list reach onFieldAction.
        fields.attachListener(this)
        scheduleFields = fields
        if (null == fieldAdapter) {
            fieldAdapter = ScheduleFieldAdapter(this, fields).apply {
                setOnFieldChangedListener(this@RcvScheduleMeetingFragment)
                setHasStableIds(true)
                setActionListener { view: View, content: String ->
                    showTooltip(view, content)
                }
            }
            fieldListView.adapter = fieldAdapter
        } else {
            fieldAdapter?.setFieldGroup(fields)
        }
    }

    /**
     * Acts as a toggle. If the tooltip is showing, a tap dismisses it; otherwise it opens below
     * the anchor, centred, with a 24dp dimension resource as the offset.
     */
    private fun showTooltip(anchor: View, content: String) {
        if (null == tooltipBubble) {
            tooltipBubble = TooltipWindow(requireContext(), content).apply {
                setFocusable(true)
            }
        }

        if (tooltipBubble?.isShowing == true) {
            dismissTooltip()
        } else {
            tooltipBubble?.showBelow(anchor, TooltipWindow.Alignment.CENTER, requireContext().resources.getDimension(R.dimen.dimen_24dp))
        }
    }

    private fun dismissTooltip() {
        if (tooltipBubble?.isShowing == true) {
            tooltipBubble?.dismiss()
        }
    }

    /**
     * Hides the keyboard and then dispatches by field id. Each branch casts to the field type it
     * expects for that id, and ids that are not listed are ignored.
     */
    override fun onFieldClicked(field: AbstractField, pos: Int) {
        hideKeyboard()
        when (field.id) {
            FieldId.END_TO_END_ENCRYPTION -> {
                onMeetingOptionToggled(field as SwitchField)
            }
            FieldId.MUTE_VIDEO_FIELD_ID,
            FieldId.MUTE_AUDIO_FIELD_ID,
            FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID -> {
                toggleSwitchValue(field as SwitchField)
            }
            FieldId.USE_PMI_RCV -> {
                // usePmi is chosen from the state before the toggle. A switch that was on sends
                // false, and one that was off sends null. applySwitchChange then flips the switch
                // and sends the built settings.
                applySwitchChange(field as SwitchField, usePmi = if (field.isChecked) false else null)
            }
            FieldId.START_DATE_FIELD_ID -> {
                showSelectionDialog(field as DateField)
            }
            FieldId.START_TIME_FIELD_ID,
            FieldId.END_TIME_FIELD_ID -> {
                showTimePicker(field as DurationField)
            }
            FieldId.REQUIRE_PASSWORD -> {
                // No target state is given, so the password switch simply flips.
                updatePasswordRequirement(field as SwitchInputField)
            }
            FieldId.MEETING_PASSWORD_FIELD_ID -> {
                showPasswordDialog(field as TextField)
            }
            FieldId.WAITING_ROOM_SWITCH_FIELD_ID -> {
                onPasswordOptionToggled(field as SwitchField)
            }
            FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN -> {
                onUserTypeSelected(field as SwitchField, ERcvMeetingUserType.ONLY_LOGIN_USER)
            }
            FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN -> {
                onUserTypeSelected(field as SwitchField, ERcvMeetingUserType.ONLY_COWORKER)
            }
            FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID -> {
                onJoinOptionToggled(field as SwitchField)
            }
            FieldId.CREATE_TEAM_FIELD_ID -> {
                onCreateTeamToggled(field as SwitchField)
            }
            else -> Unit
        }
    }

    /**
     * The team name field becomes editable when the switch is on after the toggle. The name is
     * then filled from the title if it is empty, and the options menu is invalidated so the
     * enabled state from canNavigateBack can update.
     */
    private fun onCreateTeamToggled(field: SwitchField) {
        field.isMandatory = field.isChecked
        toggleSwitchValue(field)
        val teamNameField = scheduleFields?.findField(FieldId.CREATE_TEAM_NAME_FIELD_ID) as? MultiLineTextField
        teamNameField?.isEditable = field.isChecked
        fillTeamNameFromTitle()
        refreshOptionsMenu()
    }

    /**
     * Copies the meeting title into the team name only when the name is empty, both fields are
     * editable and the title is not blank after trimming. The untrimmed title is what gets copied.
     */
    private fun fillTeamNameFromTitle() {
        if (getTeamName().isNotEmpty()) {
            return
        }
        val teamNameField = scheduleFields?.findField(FieldId.CREATE_TEAM_NAME_FIELD_ID) as? MultiLineTextField ?: return
        if (!teamNameField.isEditable) {
            return
        }
        val meetingTitleField = scheduleFields?.findField(FieldId.SCHEDULE_MEETING_TITLE) as? MultiLineTextField ?: return
        if (!meetingTitleField.isEditable) {
            return
        }
        if (meetingTitleField.text?.trim().isNullOrEmpty()) {
            return
        }
        teamNameField.text = meetingTitleField.text
    }

    /**
     * Toggles the switch first, so the presenter receives the value after the tap. The two methods
     * below follow the same order.
     */
    private fun onMeetingOptionToggled(field: SwitchField) {
        toggleSwitchValue(field)
        scheduleMeetingPresenter.setE2eeEnabled(field.isChecked)
    }

    private fun onPasswordOptionToggled(field: SwitchField) {
        toggleSwitchValue(field)
        scheduleMeetingPresenter.setWaitingRoomEnabled(field.isChecked)
    }

    private fun onJoinOptionToggled(field: SwitchField) {
        toggleSwitchValue(field)
        scheduleMeetingPresenter.setAllowJoinBeforeHost(field.isChecked)
    }

    /**
     * When updateSwitch is false the switch is left alone and requiredState is ignored. The
     * settings model is always built from the current fields with an empty topic before being sent
     * with the checked state and usePmi.
     */
    private fun applySwitchChange(field: SwitchField, requiredState: Boolean? = null, usePmi: Boolean? = null, updateSwitch: Boolean = true) {
        if (updateSwitch) {
            toggleSwitchValue(field, requiredState)
        }

        val isChecked = field.isChecked
        scheduleFields?.let {
            val settings = buildSettingsModel("", it)
            scheduleMeetingPresenter.applyScheduleSettings(settings, isChecked, usePmi)
        }
    }

    private fun toggleSwitchValue(field: SwitchField, newValue: Boolean? = null) {
        // A null newValue flips the switch. For example, checked true with null becomes false, and
        // checked true with true stays true, but the field is still replaced, notified and
        // announced.
        field.isChecked = newValue ?: !field.isChecked
        notifyFieldChanged(field, field.isChecked)
        announceToggleState(field.isChecked)
    }

    /**
     * Writes the text into the REQUIRE_PASSWORD switch input, and notifies without a payload. A
     * null password goes straight to setText.
     */
    private fun setMeetingPassword(password: String?) {
        val passwordField = scheduleFields?.findField(FieldId.REQUIRE_PASSWORD) as? SwitchInputField ?: return
        passwordField.setText(password)
        notifyFieldChanged(passwordField)
    }

    /**
     * A null active flips the switch; otherwise the switch is toggled only when it differs from
     * active. When it ends checked, a random password is used unless PMI is on, the presenter has
     * a non-empty password and e2eeActive is false. Example: PMI on, stored password present, e2ee
     * off, so the stored password is kept. An unchecked switch keeps its text.
     */
    private fun updatePasswordRequirement(passwordField: SwitchInputField, active: Boolean? = null, e2eeActive: Boolean = false) {
        // The state is false when the PMI field is missing or is not a SwitchField.
        val pmiEnabled = scheduleFields?.findField(FieldId.USE_PMI_RCV)?.let { if (it is SwitchField) it.isChecked else false } ?: false
        if (active != null) {
            if (passwordField.isChecked != active) passwordField.toggle()
        } else {
            passwordField.toggle()
        }
        if (passwordField.isChecked) {
            val currentPassword = scheduleMeetingPresenter.getPassword()
            if (!pmiEnabled || currentPassword.isEmpty() || e2eeActive) {
                passwordField.setText(scheduleMeetingPresenter.getRandomMeetingPassword())
            } else {
                passwordField.setText(currentPassword)
            }
        }
        notifyFieldChanged(passwordField)
        announceToggleState(passwordField.isChecked)
    }

    private fun announceToggleState(on: Boolean) {
        // Announces the localized on or off string through the list view, so it needs
        // fieldListView to be initialized.
        fieldListView.announceForAccessibility(if (on) getString(R.string.on) else getString(R.string.off))
    }

    /**
     * Toggles before sending, so the presenter receives the new checked state for the given user
     * type.
     */
    private fun onUserTypeSelected(field: SwitchField, userType: ERcvMeetingUserType) {
        toggleSwitchValue(field)
        scheduleMeetingPresenter.updateJoinPermissions(userType, field.isChecked)
    }

    private fun notifyFieldChanged(field: AbstractField, payload: Any? = null) {
        if (field.id == FieldId.START_DATE_FIELD_ID) {
            // startDateChanged becomes isDateModified in buildSettingsModel. Confirming the start date
            // sets it even when the date is unchanged, because onConfirmed routes here without
            // comparing.
            startDateChanged = true
        }
        // The field is put back into scheduleFields before the adapter is notified, so the adapter
        // redraws from the updated entry.
        scheduleFields?.replaceField(field)
        fieldAdapter?.notifyItemChanged(field.id, payload)
    }

    /**
     * The check is skipped when the value is already equal, and no notification follows. The value
     * itself is passed as the payload.
     */
    private fun setSwitchValue(fields: AbstractFieldList, fieldId: FieldId, value: Boolean) {
        val field = fields.findField(fieldId) as? SwitchField ?: return
        if (field.isChecked != value) {
            field.isChecked = value
            fieldAdapter?.notifyItemChanged(fieldId, field.isChecked)
        }
    }

    /**
     * Changes isActive, not isChecked, on the switch input field, and notifies without a payload.
     */
    private fun setSwitchInputValue(fields: AbstractFieldList, fieldId: FieldId, value: Boolean) {
        val field = fields.findField(fieldId) as? SwitchInputField ?: return
        if (field.isActive != value) {
            field.isActive = value
            fieldAdapter?.notifyItemChanged(fieldId)
        }
    }

    /**
     * Despite the hint in its name, this writes the switch title.
     */
    private fun setFieldHint(fields: AbstractFieldList, fieldId: FieldId, hint: String) {
        val field = fields.findField(fieldId) as? SwitchField ?: return
        if (field.title != hint) {
            field.title = hint
            fieldAdapter?.notifyItemChanged(fieldId)
        }
    }

    private fun setFieldText(fields: AbstractFieldList, fieldId: FieldId, text: String) {
        val field = fields.findField(fieldId) as? TextInputField ?: return
        if (field.text != text) {
            field.text = text
            fieldAdapter?.notifyItemChanged(fieldId)
        }
    }

    /**
     * Writes isHighlighted, not isEnabled. Callers use this highlight as the enabled state of the
     * row.
     */
    private fun setFieldEnabled(fields: AbstractFieldList, fieldId: FieldId, enabled: Boolean) {
        val field = fields.findField(fieldId) as? SwitchField ?: return
        if (field.isHighlighted != enabled) {
            field.isHighlighted = enabled
            fieldAdapter?.notifyItemChanged(fieldId)
        }
    }

    /**
     * Writes the field's isEnabled property. Callers pass their visibility conditions here.
     */
    private fun setFieldVisible(fields: AbstractFieldList, fieldId: FieldId, visible: Boolean) {
        val field = fields.findField(fieldId) as? SwitchField ?: return
        if (field.isEnabled != visible) {
            field.isEnabled = visible
            fieldAdapter?.notifyItemChanged(fieldId)
        }
    }

    /**
     * Sets the selected state of the options group. It does nothing when that field is not a
     * MeetingOptionsGroupField.
     */
    private fun setOptionChecked(fields: AbstractFieldList, fieldId: FieldId, checked: Boolean) {
        val field = fields.findField(fieldId) as? MeetingOptionsGroupField ?: return
        if (field.selected != checked) {
            field.selected = checked
            fieldAdapter?.notifyItemChanged(fieldId)
        }
    }

    /**
     * Changes the subtitle text of a switch, notifying the adapter only when the text differs.
     */
    private fun setFieldSummary(fields: AbstractFieldList, fieldId: FieldId, summary: String) {
        val field = fields.findField(fieldId) as? SwitchField ?: return
        if (field.summary != summary) {
            field.summary = summary
            fieldAdapter?.notifyItemChanged(fieldId)
        }
    }

    /**
     * Passes only the field id and its current editable flag on to the adapter.
     */
    override fun onFieldAction(field: AbstractField) {
        fieldAdapter?.notifyItemEditable(field.id, field.isEditable)
    }

    /**
     * A missing meeting, or settings that differ from the stored ones, leads to scheduling anew.
     * Identical settings reuse the stored meeting through onMeetingScheduled, which subscribes on
     * the presenter again without a new request.
     */
    override fun scheduleMeeting() {
        val topic = getMeetingTitleText()
        val meeting = scheduledMeeting
        if (null == meeting || hasSettingsChanged(topic, meeting)) {
            // The old meeting is cancelled only when it has an id. Without one, scheduledMeeting
            // stays set until onMeetingScheduled replaces it.
            meeting?.meetingId?.takeIf { it.isNotEmpty() }?.run {
                Logger.i(TAG, "(RcvScheduleMeetingFragment.kt:140) scheduleMeeting Reschedule meeting due the settings changed.")
                scheduleMeetingPresenter.cancelMeeting(this)
                scheduledMeeting = null
            }
            scheduleWithSettings(topic)
        } else {
            Logger.i(TAG, "(RcvScheduleMeetingFragment.kt:146) scheduleMeeting Reuse scheduled meeting due no settings change.")
            onMeetingScheduled(meeting)
        }
    }

    /**
     * Returns false when there are no fields, so the stored meeting is then reused. The comparison
     * relies on the model's equality and includes the topic and both change flags.
     */
    private fun hasSettingsChanged(topic: String, meeting: RcvScheduledMeetingModel): Boolean {
        val fields = scheduleFields ?: return false
        val currentSettings = buildSettingsModel(topic, fields)
        return currentSettings != meeting.settings
    }

    private fun scheduleWithSettings(topic: String) {
        // When the permission check fails, the method returns without a message or loading state,
        // and no schedule request is made.
        if (!AppUtil.checkAppPermissions(requireContext())) {
            return
        }
        scheduleFields?.run {
            val settings = buildSettingsModel(topic, this)
            scheduleMeetingPresenter.scheduleMeeting(settings)
        }
    }

    /**
     * Fields supply the base model; the class flags and the topic are then written over it, so the
     * same fields with different flags produce unequal models.
     */
    private fun buildSettingsModel(topic: String, fields: RcvScheduleFieldList): RcvScheduleSettingsModel {
        return fields.toSettingsModel().apply {
            isTimeModified = timeChanged
            isDateModified = startDateChanged
            this.topic = topic
        }
    }

    override fun finishWithResult() {
        // scheduledMeeting is passed as given under the extra key, and it may be null.
        requireActivity().setResult(Activity.RESULT_OK,
            Intent().apply {
                putExtra("extra_schedule_meeting_model", scheduledMeeting)
            })

        finish()
    }

    /**
     * The team name check decides what subscribe receives. An empty or non-editable name field
     * sends false.
     */
    override fun onMeetingScheduled(model: RcvScheduledMeetingModel) {
        hideLoading()
        scheduledMeeting = model
        scheduleMeetingPresenter.subscribe(getTeamName().isNotEmpty())
    }

    override fun onScheduleFailed() {
        hideLoading()
        DialogUtils.showDialogWithResIds(
            requireContext(),
            R.string.cannot_schedule_meeting,
            R.string.cannot_schedule_meeting_message
        )
    }

    /**
     * Both of these callbacks only hide loading. onCreateTeamError ignores the error code.
     */
    override fun onRefresh() {
        hideLoading()
    }

    override fun onCreateTeamError(errorCode: Int) {
        hideLoading()
    }

    /**
     * The no-argument onLoaded shows the same generic failure dialog as onRequestFailed.
     */
    override fun onLoaded() = onRequestFailed()

    override fun submitSchedule() = scheduleMeeting()

    /**
     * These methods only route host and view calls to the existing logic. onSelect passes its id
     * to onCreateTeamError as an error code, and that code is ignored.
     */
    override fun isNextEnabled() = canNavigateBack()

    override fun refresh() = refreshOptionsMenu()

    override fun onSelect(id: Int) = onCreateTeamError(id)

    override fun onRequestFailed() {
        hideLoading()
        DialogUtils.showSimpleDialog(requireContext())
    }

    /**
     * Shows the team-creation-unsuccessful dialog after hiding loading. onClear below shows the
     * name-in-use dialog in the same way.
     */
    override fun onTop() {
        hideLoading()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.team_create_unsuccessful)
            .setMessage(R.string.team_create_unsuccessful_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onClear() {
        hideLoading()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.name_already_in_use)
            .setMessage(R.string.name_already_in_use_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Returns "" when the title field is missing or not editable. An empty or null text falls back
     * to the hint, and to "" when the hint is null.
     */
    private fun getMeetingTitleText(): String {
        val meetingTitleField = scheduleFields?.findField(FieldId.SCHEDULE_MEETING_TITLE) as? MultiLineTextField ?: return ""
        if (!meetingTitleField.isEditable) {
            return ""
        }
        val titleText = meetingTitleField.text
        return if (titleText.isNullOrEmpty()) {
            meetingTitleField.hint ?: ""
        } else {
            titleText
        }
    }

    private fun getDefaultMeetingTitle(): String {
        // The default title combines the user's display name with the brand name that BrandUtil
        // returns for an empty argument.
        return getString(R.string.default_ixlevan_meeting_title, CommonProfileInformation.getUserDisplayName(), BrandUtil.getBrandNameForRCVScheduleMeeting(""))
    }

    private fun getPmiMeetingTitle(userDisplayName: String): String {
        return getString(R.string.pmi_meeting_title, userDisplayName)
    }

    /**
     * Returns the trimmed name, or "" when the field is missing or not editable. hasTeamName and
     * canNavigateBack both rely on this trimming.
     */
    private fun getTeamName(): String {
        val teamNameField = scheduleFields?.findField(FieldId.CREATE_TEAM_NAME_FIELD_ID) as? MultiLineTextField ?: return ""
        if (!teamNameField.isEditable) {
            return ""
        }

        return teamNameField.text?.trim() ?: ""
    }

    private fun hasTeamName(): Boolean {
        return getTeamName().isNotEmpty()
    }

    private fun refreshThirdAccountStatus() {
        // Runs on every auth status emission. It only asks the presenter to reload delegators.
        scheduleMeetingPresenter.loadDelegators()
    }

    /**
     * Results with the add-emails code count only when OK, using page 1 and whether a team name
     * exists. Results with the team-public code use the origin page argument (default 2) when OK,
     * and reset the presenter settings otherwise. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ADD_EMAILS && resultCode == Activity.RESULT_OK) {
            handleMemberResult(data, 1, hasTeamName())
        } else if (requestCode == REQUEST_CODE_TEAM_SCHEDULE_PUBLIC && resultCode == Activity.RESULT_OK) {
            handleMemberResult(data, arguments?.getInt(ARG_SCHEDULE_FROM_KEY, 2) ?: 2, false)
        } else if (requestCode == REQUEST_CODE_TEAM_SCHEDULE_PUBLIC) {
            scheduleMeetingPresenter.resetSettings(true)
        }
    }

    /**
     * Does nothing without a scheduled meeting or without the team member email list. The
     * navigator callback tracks the option together with the email count and closes the screen
     * whatever option comes back.
     */
    private fun handleMemberResult(result: Intent?, fromPage: Int, addTeamName: Boolean) {
        scheduledMeeting?.run {
            val emails = result?.getStringArrayListExtra("team_member_emails") ?: return
            val audioOption = settings.audioOption?.toInt() ?: 4
            ScheduleNavigator.launch(
                requireActivity(),
                audioOption,
                this,
                emails
            ) { option: Int, _ ->
                MeetingAnalytics.trackScheduleSegment(option, fromPage, this, emails.size, addTeamName)
                this@RcvScheduleMeetingFragment.finish()
            }
        }
    }

    /**
     * Ignored until a meeting has been scheduled.
     */
    override fun onScheduleRequested(addTeamName: Boolean) {
        scheduledMeeting?.run {
            onScheduleClicked(this, addTeamName)
        }
    }

    /**
     * Branches on the meeting's audio option, where null becomes 4. Options 1 or 2 with
     * addTeamName open member selection. Options 1 or 2 without it, but with a team name, send the
     * name through messageSink. Option 4 adds a join-now event. Anything else opens the schedule
     * navigator. For example, a null option goes straight to addJoinNowEventToLocal.
     */
    private fun onScheduleClicked(meetingModel: RcvScheduledMeetingModel, addTeamName: Boolean) {
        val fromPage = arguments?.getInt(ARG_SCHEDULE_FROM_KEY, 1) ?: 1
        val audioOption = meetingModel.settings.audioOption?.toInt() ?: 4
        if ((audioOption == 2 || audioOption == 1) && addTeamName) {
            if (isScheduleFromTeam) {
                MeetingNavigator.openTeamMemberSelection(
                    this,
                    groupId,
                    REQUEST_CODE_TEAM_SCHEDULE_PUBLIC
                )
            } else {
                val teamName = getTeamName()
                // Pre-entered emails come from the hosting activity's intent. The ignore flag
                // defaults to true when the extra or the activity is missing.
                val preEnterEmails = activity?.intent?.getStringArrayListExtra("extra_member_emails")
                val ignorePreEnterEmail = activity?.intent?.getBooleanExtra("remove_pre_enter_email", true) ?: true
                MeetingNavigator.openCreateTeamMemberSelection(this, teamName, preEnterEmails, ignorePreEnterEmail, REQUEST_CODE_ADD_EMAILS)
            }
        } else if ((audioOption == 2 || audioOption == 1) && !addTeamName && hasTeamName()) {
            // Sends the team name with an empty id array. Nothing is sent when messageSink is
            // null.
            messageSink?.onMessages(getTeamName(), longArrayOf())
        } else if (audioOption == 4) {
            addJoinNowEventToLocal(meetingModel, fromPage)
        } else {
            ScheduleNavigator.launch(
                requireContext(),
                audioOption,
                meetingModel
            ) { option: Int, isCurrentMeeting: Boolean ->
                MeetingAnalytics.trackScheduleSegment(option, fromPage, meetingModel)
                // The screen closes only when the navigator reports the current meeting. Otherwise
                // the scheduled meeting is cancelled by id, or kept when it has no id.
                if (isCurrentMeeting) {
                    this.finish()
                } else {
                    scheduledMeeting?.run {
                        meetingId.takeIf { it.isNotEmpty() }?.let {
                            scheduleMeetingPresenter.cancelMeeting(it)
                        }
                    }
                }
            }
        }
    }

    override fun onBackClicked(): Boolean {
        // Going back cancels, by id, a meeting already scheduled from this screen. A meeting
        // without a topic is left alone.
        scheduledMeeting?.run {
            meetingId.takeIf { it.isNotEmpty() }?.let {
                Logger.i(TAG, "(RcvScheduleMeetingFragment.kt:253) onBackPressed Discard scheduled meeting.")
                scheduleMeetingPresenter.cancelMeeting(it)
            }
        }
        // The cancel request goes out before the base class decides what the back press does, and
        // that decision is the return value.
        return super.onBackClicked()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any open tooltip is closed whenever the configuration changes.
        dismissTooltip()
    }

    /**
     * Pushes a model into the fields in a fixed order: PMI switch, waiting room, e2ee, password,
     * signed-in join, coworker join, join-after-host, then screen share. After any step that may
     * change the presenter's state, currentSettings is rebuilt from the presenter, so later steps
     * read its model rather than the argument.
     */
    override fun applyModelToFields(settings: RcvScheduleSettingsModel, isMoreOption: Boolean) {
        scheduleFields?.let {
            var currentSettings = settings
            (it.findField(FieldId.USE_PMI_RCV) as? SwitchField)?.let { pmiField ->
                if (currentSettings.usePmi != pmiField.isChecked) {
                    // Positionally, the target switch state is usePmi and the e2ee flag goes into
                    // the usePmi parameter. Example: model usePmi true with the switch off turns
                    // the switch on and sends usePmi equal to e2eeField.isEnabled.
                    applySwitchChange(pmiField, currentSettings.usePmi, currentSettings.e2eeField.isEnabled)
                    currentSettings = scheduleMeetingPresenter.buildSettingsModel()
                }
                setFieldEnabled(it, pmiField.id, currentSettings.isE2eeEnabled())
                // Visibility of the PMI row comes from isWaitingRoomBypassAllowed called with
                // false.
                setFieldVisible(it, pmiField.id, currentSettings.isWaitingRoomBypassAllowed(false))
            }

            // Captured after the PMI step and before the waiting room rebuild. Every later step
            // uses this value even if the presenter changes e2ee in between.
            val isPmiE2eeEnabled = currentSettings.e2eeField.isEnabled
            (it.findField(FieldId.WAITING_ROOM_SWITCH_FIELD_ID) as? SelectableListField)?.let { waitingRoomField ->
                val waitingRequired = currentSettings.waitingRoom.enabled || isPmiE2eeEnabled
                if (waitingRequired != waitingRoomField.isChecked) {
                    scheduleMeetingPresenter.setWaitingRoomEnabled(waitingRequired)
                }
                // The model is rebuilt from the presenter whether or not the waiting room changed.
                currentSettings = scheduleMeetingPresenter.buildSettingsModel()

                updateWaitingRoomMode(isMoreOption, isPmiE2eeEnabled, waitingRoomField, currentSettings)
                setFieldEnabled(it, waitingRoomField.id, currentSettings.isAllowGuestVideo || isPmiE2eeEnabled || (currentSettings.usePmi && isFieldEditable(it)))
                setFieldVisible(it, waitingRoomField.id, currentSettings.isWaitingRoomBypassAllowed(currentSettings.isAllowGuestVideo))
            }

            (it.findField(FieldId.END_TO_END_ENCRYPTION) as? SwitchField)?.let { e2eeSwitch ->
                e2eeSwitch.isChecked = isPmiE2eeEnabled
                // The summary text comes from the field list's description resource for the new
                // checked state.
                setFieldSummary(it, FieldId.END_TO_END_ENCRYPTION, getString(it.encryptionDescriptionResId(e2eeSwitch.isChecked)))
            }

            (it.findField(FieldId.REQUIRE_PASSWORD) as? SwitchInputField)?.let { passwordField ->
                updatePasswordRequirement(passwordField, currentSettings.isRequireE2ee, isPmiE2eeEnabled)
                setFieldEnabled(it, passwordField.id, currentSettings.isAllowRecording || isPmiE2eeEnabled || (currentSettings.usePmi && isFieldEditable(it)))
                setFieldVisible(it, passwordField.id, currentSettings.isWaitingRoomBypassAllowed(currentSettings.isAllowRecording))
                updateSwitchByModel(it, passwordField.id, currentSettings)
            }

            // Only the signed-in-users field goes through the forcing helper. The coworker field
            // just copies the model.
            updateSignedInJoinField(it, currentSettings, isPmiE2eeEnabled, FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN)
            setSwitchValue(it, FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN, currentSettings.isOnlySignedInCoworkerCanJoin)
            setFieldEnabled(it, FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN, currentSettings.isJoinBlockedForGuest || (currentSettings.usePmi && isFieldEditable(it)))
            setFieldVisible(it, FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN, currentSettings.isJoinBlockedForGuest)
            setSwitchValue(it, FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID, currentSettings.isCanOnlyJoinAfterHost)
            setFieldEnabled(it, FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID, currentSettings.isAllowWhiteboard || isPmiE2eeEnabled || (currentSettings.usePmi && isFieldEditable(it)))
            setFieldVisible(it, FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID, currentSettings.isWaitingRoomBypassAllowed(currentSettings.isAllowWhiteboard))
            updateScreenShareFields(isPmiE2eeEnabled, currentSettings)
        }
    }

    /**
     * When e2ee is inactive and the model's e2ee field is active, screen sharing and mute switches
     * follow the model. Otherwise the screen share row is hidden and highlighted only for editable
     * PMI use.
     */
    private fun updateScreenShareFields(e2eeActive: Boolean, settings: RcvScheduleSettingsModel) {
        scheduleFields?.let {
            if (!e2eeActive && settings.e2eeField.isActive) {
                setSwitchValue(it, FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID, settings.isOnlyHostsCanShareScreen)
                setFieldEnabled(it, FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID, settings.isAllowAnnotation || (settings.usePmi && isFieldEditable(it)))
                setFieldVisible(it, FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID, settings.isAllowAnnotation)
                setSwitchValue(it, FieldId.MUTE_AUDIO_FIELD_ID, settings.isMuteAudioForParticipants)
                setSwitchValue(it, FieldId.MUTE_VIDEO_FIELD_ID, settings.isDisableVideoForParticipant)
            } else {
                setFieldEnabled(it, FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID, settings.usePmi && isFieldEditable(it))
                setFieldVisible(it, FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID, false)
            }
        }
    }

    private fun updateSignedInJoinField(fields: AbstractFieldList, settings: RcvScheduleSettingsModel, e2eeActive: Boolean, fieldId: FieldId) {
        // With encryption on, the switch is forced on when both join restrictions have the same value
        val joinBeforeHost = if (e2eeActive &&
            settings.isOnlySignedInUserCanJoin == settings.isOnlySignedInCoworkerCanJoin) true
            else settings.isOnlySignedInUserCanJoin
        setSwitchValue(fields, fieldId, joinBeforeHost)
        // The presenter is updated only when the forced value differs from the model. Example:
        // with E2EE on and both restrictions false, the switch becomes true, so ONLY_LOGIN_USER is
        // sent as true with forceSignedIn set.
        if (joinBeforeHost != settings.isOnlySignedInUserCanJoin) {
            scheduleMeetingPresenter.updateJoinPermissions(
                ERcvMeetingUserType.ONLY_LOGIN_USER, joinBeforeHost,
                forceSignedIn = true
            )
        }
        // After the possible forced value, enabled and visible states come from the model passed
        // in, not from the forced switch value.
        setFieldEnabled(fields, fieldId, settings.isJoinBlockedForOthers || (settings.usePmi && isFieldEditable(fields)))
        setFieldVisible(fields, fieldId, settings.isJoinBlockedForOthers)
    }

    /**
     * Once the user has changed PMI, the password input stays active. Before that, it is active
     * exactly when PMI is not used. Example: usePmi true and no user change gives inactive.
     */
    private fun updateSwitchByModel(fields: AbstractFieldList, fieldId: FieldId, settings: RcvScheduleSettingsModel) {
        if (pmiChangedByUser) {
            setSwitchInputValue(fields, fieldId, true)
        } else {
            setSwitchInputValue(fields, fieldId, !settings.usePmi)
        }
    }

    /**
     * Both mute rows are always given isEnabled false here. The options group title and selection
     * follow PMI use.
     */
    private fun updateFieldsFromSettings(settings: RcvScheduleSettingsModel) {
        scheduleFields?.let {
            setFieldEnabled(it, FieldId.MUTE_AUDIO_FIELD_ID, settings.usePmi && isFieldEditable(it))
            setFieldVisible(it, FieldId.MUTE_AUDIO_FIELD_ID, false)
            setFieldEnabled(it, FieldId.MUTE_VIDEO_FIELD_ID, settings.usePmi && isFieldEditable(it))
            setFieldVisible(it, FieldId.MUTE_VIDEO_FIELD_ID, false)
            setFieldEnabled(it, FieldId.END_TO_END_ENCRYPTION, settings.e2eeField.isEnforced || (settings.usePmi && isFieldEditable(it)))
            setFieldVisible(it, FieldId.END_TO_END_ENCRYPTION, settings.e2eeField.isEnforced)
            val optionsTitle = if (settings.usePmi) {
                ResourceUtils.getString2(context, R.string.personal_meeting_settings)
            } else {
                ResourceUtils.getString2(context, R.string.meeting_options)
            }
            setFieldText(it, FieldId.SCHEDULE_MEETINGS_OPTIONS_GROUP, optionsTitle)
            // Example: PMI on, scheduling for self, and no user change selects the group. After
            // applyPmiChange it is deselected.
            setOptionChecked(it, FieldId.SCHEDULE_MEETINGS_OPTIONS_GROUP, settings.usePmi && isScheduleForSelf(it) && !pmiChangedByUser)
            updateScheduleForTitle(settings)
        }
    }

    /**
     * A missing SCHEDULE_FOR field leaves index 0 and an empty caption, which gives the user's own
     * name in buildMeetingTitle.
     */
    private fun updateScheduleForTitle(settings: RcvScheduleSettingsModel) {
        scheduleFields?.let {
            var scheduleForSelf = ""
            var scheduleForIndex = 0
            (it.findField(FieldId.SCHEDULE_FOR) as? FieldItem)?.let { schedule ->
                scheduleForIndex = schedule.selectedIndex
                scheduleForSelf = (schedule.items.getOrNull(schedule.selectedIndex) as? ListItem)?.caption.orEmpty()
            }
            setMultiLineFieldHint(it, FieldId.SCHEDULE_MEETING_TITLE, buildMeetingTitle(scheduleForIndex, scheduleForSelf, settings.usePmi))
        }
    }

    /**
     * Rebuilds the list items from the model and selects the model's mode name. The list field
     * itself is sent as the change payload.
     */
    private fun updateWaitingRoomField(waitingRoom: WaitingRoomFieldModel) {
        val waitingRoomField = scheduleFields?.findField(FieldId.WAITING_ROOM_SWITCH_FIELD_ID) as SelectableListField
        val listField = waitingRoomField.listField
        listField.setListItems(waitingRoom.buildListItems(requireContext()))
        listField.value = waitingRoom.getRoomModeName()
        notifyFieldChanged(waitingRoomField, listField)
    }

    private fun updateWaitingRoomMode(isMoreOption: Boolean, e2eeActive: Boolean, waitingRoomField: SelectableListField, settings: RcvScheduleSettingsModel) {
        val listField = waitingRoomField.listField
        listField.setListItems(settings.waitingRoom.buildListItems(requireContext()))
        // With the more-option flag and e2ee both on, the mode is forced to NOT_CO_WORKERS;
        // otherwise the model's mode is used.
        if (isMoreOption && e2eeActive) {
            waitingRoomField.listField.value = EWaitingRoomMode.NOT_CO_WORKERS.name
        } else {
            waitingRoomField.listField.value = settings.waitingRoom.getRoomModeName()
        }
        notifyFieldChanged(waitingRoomField, waitingRoomField.listField)
    }

    private fun refreshOptionsMenu() {
        // Lets the host activity re-query the menu. It does nothing when the fragment has no
        // activity.
        activity?.invalidateOptionsMenu()
    }

    private fun hideKeyboard() {
        // Uses the view's window token, which is null once the view is gone.
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), view?.windowToken)
    }

    private fun showPasswordDialog(field: TextField) {
        val requirePasswordHighlighted = scheduleFields?.findField(FieldId.REQUIRE_PASSWORD)?.isHighlighted == true
        // The last argument is true when the REQUIRE_PASSWORD field is missing or not highlighted.
        DialogFragmentLauncher.showTextInputDialog(parentFragmentManager, field, this, R.layout.password_require_input_dialog, requirePasswordHighlighted.not())
    }

    private fun showSelectionDialog(field: DateField) {
        DialogFragmentLauncher.showDateDialog(parentFragmentManager, field, this)
    }

    private fun showTimePicker(field: DurationField) {
        DialogFragmentLauncher.showTimeDialog(parentFragmentManager, field, this)
    }

    /**
     * A confirmed start time goes to onEndTimeChanged and a confirmed end time to
     * onStartTimeChanged. The start date and other ids fall to the default branch, which notifies
     * with the switch state as payload, or with null for fields that are not switches.
     */
    override fun onConfirmed(field: AbstractField) {
        when (field.id) {
            FieldId.START_TIME_FIELD_ID -> {
                onEndTimeChanged(field as DurationField)
            }
            FieldId.END_TIME_FIELD_ID -> {
                onStartTimeChanged(field as DurationField)
            }
            FieldId.MEETING_PASSWORD_FIELD_ID -> {
                (scheduleFields?.findField(FieldId.REQUIRE_PASSWORD) as SwitchInputField).apply {
                    syncFromInputField()
                    notifyFieldChanged(this)
                }
            }
            FieldId.SCHEDULE_FOR -> {
                onJoinAfterHostSelected(field as FieldItem)
            }
            FieldId.SCHEDULE_WITH_CALENDAR -> {
                onTeamOptionSelected(field as FieldItem)
            }
            FieldId.WAITING_ROOM_SPINNER_FIELD_ID -> {
                onWaitingRoomSpinnerChanged(field as FieldItem)
            }
            FieldId.CREATE_TEAM_NAME_FIELD_ID -> {
                refreshOptionsMenu()
            }
            FieldId.SCHEDULE_MEETINGS_OPTIONS_GROUP -> {
                showChangeSettingsDialog()
            }
            else -> {
                notifyFieldChanged(field, (field as? SwitchField)?.isChecked)
            }
        }
    }

    /**
     * Returns early when the selected index has no ListItem caption. Otherwise the caption is the
     * payload, the delegator is chosen by parsing the field value as an Int, and the title hint
     * and join-after-host title are rebuilt. Index 0 selects the join-after-me wording.
     */
    private fun onJoinAfterHostSelected(field: FieldItem) {
        val selectedDisplayName = (field.items.getOrNull(field.selectedIndex) as? ListItem)?.caption ?: return
        fieldAdapter?.notifyItemChanged(field.id, selectedDisplayName)
        scheduleMeetingPresenter.selectDelegator(field.value.toInt())
        val isPmiEnabled = scheduleFields?.findField(FieldId.USE_PMI_RCV)?.let { if (it is SwitchField) it.isChecked else false } ?: false
        scheduleFields?.let { setMultiLineFieldHint(it, FieldId.SCHEDULE_MEETING_TITLE, buildMeetingTitle(field.selectedIndex, selectedDisplayName, isPmiEnabled)) }
        val text = if (field.selectedIndex == 0) getString(R.string.participants_can_only_join_after_me) else getString(R.string.participants_can_only_join_after_host)
        scheduleFields?.let { setFieldHint(it, FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID, text) }
    }

    /**
     * Cancelling the password dialog puts the field's summary back as its text. Other
     * cancellations are ignored.
     */
    override fun onCancelled(field: AbstractField) {
        when (field.id) {
            FieldId.MEETING_PASSWORD_FIELD_ID -> {
                (scheduleFields?.findField(FieldId.REQUIRE_PASSWORD) as SwitchInputField).apply {
                    setText(summary)
                    notifyFieldChanged(this)
                }
            }
            else -> Unit
        }
    }

    /**
     * Receives the confirmed start field. The end is always recomputed without any comparison: a
     * start duration of 36000000 gives an end of 37800000.
     */
    private fun onEndTimeChanged(endTimeField: DurationField) {
        val endTimeTemp = scheduleFields?.findField(FieldId.END_TIME_FIELD_ID)
        val endTime = if (endTimeTemp is DurationField) endTimeTemp else null
        if (null != endTime) {
            // Keep the end time 30 minutes after the start time
            endTime.duration = endTimeField.duration + 1800000L
            scheduleFields?.replaceField(endTime)
            fieldAdapter?.notifyItemChanged(endTime.id)
        }

        scheduleFields?.replaceField(endTimeField)
        // timeChanged becomes isTimeModified in buildSettingsModel. Nothing shown here sets it
        // back to false.
        timeChanged = true
        fieldAdapter?.notifyItemChanged(endTimeField.id)
    }

    /**
     * Receives the confirmed end field. The start moves only when the new end is not after it.
     * Example: start 36000000 and end 36000000 give a difference of 0, so the start becomes
     * 34200000; an end of 37000000 leaves the start unchanged.
     */
    private fun onStartTimeChanged(startTimeField: DurationField) {
        val startTimeTemp = scheduleFields?.findField(FieldId.START_TIME_FIELD_ID)
        val startTime = if (startTimeTemp is DurationField) startTimeTemp else null
        if (null != startTime && (startTimeField.duration - startTime.duration) <= 0) {
            // Move the start time 30 minutes before the new end time
            startTime.duration = startTimeField.duration - 1800000L
            scheduleFields?.replaceField(startTime)
            fieldAdapter?.notifyItemChanged(startTime.id)
        }
        scheduleFields?.replaceField(startTimeField)
        timeChanged = true
        fieldAdapter?.notifyItemChanged(startTimeField.id)
    }

    private fun onWaitingRoomSpinnerChanged(selectedItem: FieldItem) {
        // Forwards the selected value to the presenter unchanged. The field list is not updated
        // here.
        scheduleMeetingPresenter.setWaitingRoomMode(selectedItem.value)
    }

    /**
     * Value "4" shows the none string instead of the caption. Values "4" and "3" lock the
     * create-team switch off and clear and lock the team name, while other values make the switch
     * editable again. These field changes are made without notifying the adapter.
     */
    private fun onTeamOptionSelected(selectedItem: FieldItem) {
        val selectedDisplayName = (selectedItem.items.getOrNull(selectedItem.selectedIndex) as? ListItem)?.caption ?: return
        val selectedOption = selectedItem.value
        fieldAdapter?.notifyItemChanged(selectedItem.id, (if (selectedOption == "4") {
            getString(R.string.none)
        } else {
            selectedDisplayName
        }))
        val canEdit = selectedOption != "4" && selectedOption != "3"
        (scheduleFields?.findField(FieldId.CREATE_TEAM_FIELD_ID) as? SwitchField)?.let {
            if (!canEdit) {
                it.isChecked = false
            }
            it.isEditable = canEdit
        }

        if (!canEdit) {
            (scheduleFields?.findField(FieldId.CREATE_TEAM_NAME_FIELD_ID) as? MultiLineTextField)?.let {
                it.text = ""
                it.isEditable = false
            }
        }
    }

    private fun buildMeetingTitle(selectedIndex: Int, selectedDisplayName: String, isPmiEnabled: Boolean): String {
        // Index 0 is the signed-in user, so their own display name is used and the caption is
        // ignored.
        val userName = if (selectedIndex == 0) CommonProfileInformation.getUserDisplayName() else selectedDisplayName
        return if (isPmiEnabled) getPmiMeetingTitle(userName) else getString(R.string.default_ixlevan_meeting_title, userName, BrandUtil.getBrandNameForRCVScheduleMeeting(""))
    }

    private fun showChangeSettingsDialog() {
        SettingsAnalytics.logPersonalMeetingSettingTap()
        // Only the positive button changes anything. Cancel only logs the analytics event.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.change_personal_meeting_settings)
            .setMessage(getString(R.string.changing_setting_will_affect_all_meetings))
            .setPositiveButton(R.string.change) { _, _ ->
                applyPmiChange()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                MeetingAnalytics.trackPmiSettingsAlert("Schedule meeting", "Cancel")
            }
            .show()
    }

    /**
     * The flag is set before applySwitchChange, so the settings it sends already see
     * isFieldEditable as false for self-scheduling. With updateSwitch false, the PMI switch is not
     * toggled and requiredState has no effect.
     */
    private fun applyPmiChange() {
        MeetingAnalytics.trackPmiSettingsAlert("Schedule meeting", "Change")
        pmiChangedByUser = true
        scheduleFields?.let {
            (it.findField(FieldId.USE_PMI_RCV) as? SwitchField)?.let { switchField ->
                applySwitchChange(switchField, requiredState = false, updateSwitch = false)
            }
        }
    }

    private fun isFieldEditable(fields: AbstractFieldList): Boolean {
        // Returns false only when scheduling for self after the user changed PMI. Any other
        // delegate, or no PMI change, returns true.
        return !isScheduleForSelf(fields) || !pmiChangedByUser
    }

    private fun isScheduleForSelf(fields: AbstractFieldList): Boolean {
        val scheduleForField = fields.findField(FieldId.SCHEDULE_FOR) as? FieldItem
        // A missing SCHEDULE_FOR field counts as scheduling for self.
        return (scheduleForField?.selectedIndex ?: 0) == 0
    }

    private fun initThirdAccountViewModel() {
        // The observer is tied to viewLifecycleOwner, so it stops with the view. Each emission
        // refreshes both connected flags and reloads delegators; loadAuthStatusMap then starts the
        // first load.
        thirdAccountViewModel = ViewModelProvider(this).get(AccountStatusProviderViewModel::class.java)
        thirdAccountViewModel?.authStatusMap?.observe(viewLifecycleOwner, Observer { map ->
            googleConnected = map[EContactSourceType.GOOGLE] == EAuthStatus.CONNECTED
            microsoftConnected = map[EContactSourceType.MICROSOFT] == EAuthStatus.CONNECTED
            refreshThirdAccountStatus()
        })
        thirdAccountViewModel?.loadAuthStatusMap()
    }

    /**
     * The two request codes separate the member-selection results in onActivityResult. The keys
     * name the saved-state and argument entries read elsewhere in this class.
     */
    companion object {
        private const val REQUEST_CODE_ADD_EMAILS = 101
        const val REQUEST_CODE_TEAM_SCHEDULE_PUBLIC = 102
        private const val EXTRA_FIELDS_KEY = "extra_fields"
        private const val EXTRA_SCHEDULED_MEETING_KEY = "extra_scheduled_meeting"
        private const val ARG_IS_SCHEDULE_FROM_TEAM_KEY = "arg_is_schedule_from_team"
        private const val ARG_GROUP_ID_KEY = "arg_group_id"
        private const val ARG_SCHEDULE_FROM_KEY = "arg_schedule_from"
        const val OUTLOOK_PACKAGE_NAME = "com.microsoft.office.outlook"
        private const val TAG = "RcvScheduleMeetingFragment"

        /**
         * isScheduleFromTileView is stored under the team key that readArguments reads as
         * isScheduleFromTeam, and fromPage is read later as the origin page for analytics.
         */
        fun newInstance(isScheduleFromTileView: Boolean, groupId: Long, fromPage: Int): RcvScheduleMeetingFragment {
            return RcvScheduleMeetingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_SCHEDULE_FROM_TEAM_KEY, isScheduleFromTileView)
                    putLong(ARG_GROUP_ID_KEY, groupId)
                    putInt(ARG_SCHEDULE_FROM_KEY, fromPage)
                }
            }
        }
    }
}
