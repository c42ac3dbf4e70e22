/*
 * Builds the ordered list of form fields for scheduling a video meeting from a settings model, and
 * turns the user's edits back into a new model. The constructor fills the inherited fields list in
 * one pass: title and optional delegate picker, date and times, optional team creation, calendar
 * choice, then meeting and security options. Some steps read fields added by earlier ones, so the
 * order matters: the calendar step disables the team switch through findField, and reading the
 * times back looks up the date and start-time fields. toSettingsModel passes only visible fields
 * through applyFieldToModel, so hidden fields leave the new model's defaults in place.
 */
package com.selvedex.video.meeting.rcv.schedule.filed

import android.content.Context
import android.text.InputType
import calendar.utils.CalendarUtils
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EPhoenixUserInAccountType
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.AbstractFieldList
import com.selvedex.uikit.base.field.DateField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.MultiLineTextField
import com.selvedex.uikit.base.field.SelectableListField
import com.selvedex.uikit.base.field.SwitchField
import com.selvedex.uikit.base.field.TextField
import com.selvedex.uikit.base.field.TextInputField
import com.selvedex.uikit.base.field.TimeField
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.rcv.schedule.MeetingOptionsGroupField
import com.selvedex.video.meeting.rcv.schedule.RcvScheduleSettingsModel
import com.selvedex.video.meeting.rcv.schedule.SwitchInputField
import java.util.concurrent.TimeUnit

/**
 * allowCalendarSync and allowCalendarSyncDefault are read only when the calendar list is built
 * without calendar permission; either one being true lets the installed calendar apps be offered.
 */
class RcvScheduleFieldList(
    context: Context,
    model: RcvScheduleSettingsModel,
    defaultMeetingName: String,
    pmiMeetingName: String,
    delegateList: List<String>,
    private val hideCreateTeam: Boolean,
    private var allowCalendarSync: Boolean,
    private var allowCalendarSyncDefault: Boolean
) : AbstractFieldList() {

    /**
     * The fields list order follows these calls. addCreateTeamFields must run before
     * addScheduleWithFields, because that step finds the create-team switch by id to make it
     * non-editable; called in the other order, findField would return null and the switch would
     * stay editable.
     */
    init {
        addMeetingTitleFields(context, defaultMeetingName, pmiMeetingName, model, delegateList)
        addScheduleDateTimeFields(context, model)
        addCreateTeamFields(context, model)
        addScheduleWithFields(context)
        addMeetingOptionFields(context, model)
    }

    /**
     * With calendar permission the full list is used, and it always holds at least the device and
     * no-calendar entries. Without permission, the filtered list may be empty, and an empty result
     * removes the whole calendar section.
     */
    private fun buildCalendarItems(context: Context): Array<ListItem> {
        val items: MutableList<ListItem> = ArrayList()
        if (CalendarUtils.hasCalendarPermission(context)) {
            items.addAll(buildAllCalendarItems(context))
        } else {
            items.addAll(buildFilteredCalendarItems(context))
        }
        return items.toTypedArray()
    }

    /**
     * All three conditions must hold: the messaging feature permission is enabled, a calendar app
     * is installed, and the caller did not ask to hide team creation. Otherwise neither the switch
     * nor the team name field is added.
     */
    private fun addCreateTeamFields(context: Context, model: RcvScheduleSettingsModel) {
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY
            ) &&
            CalendarUtils.hasCalendarAppInstalled(context) &&
            !hideCreateTeam
        ) {
            val createTeamField = SwitchField(
                FieldId.CREATE_TEAM_FIELD_ID,
                R.string.icon_create_team,
                true,
                true,
                context.getString(R.string.create_a_team),
                false
            ).apply { summary = context.getString(R.string.create_a_team_description) }
            fields.add(createTeamField)
            // The team name starts from the model's topic, so it matches the meeting title until
            // the user edits either one.
            val teamNameField = MultiLineTextField(
                FieldId.CREATE_TEAM_NAME_FIELD_ID,
                0,
                true,
                false,
                R.string.team_name,
                MAX_TITLE_LENGTH,
                model.topic
            )
            teamNameField.isAutoFocus = false
            fields.add(teamNameField)
        }
    }

    /**
     * Maps one field back onto the fresh model by its id. Every branch casts to the concrete field
     * type, so a field whose id matches but whose class differs throws ClassCastException. Ids
     * with no branch, such as group headers and the delegate picker, are ignored.
     */
    private fun applyFieldToModel(model: RcvScheduleSettingsModel, field: AbstractField) {
        when (field.id) {
            FieldId.START_TIME_FIELD_ID -> {
                // Throws if the start-date field is absent, because a null cast to DateField
                // fails. The start time is that day's midnight plus the time-of-day offset. For
                // example, midnight + 34,200,000 ms gives 09:30.
                val startDateField =
                    findField(FieldId.START_DATE_FIELD_ID) as DateField
                model.startTime = DateUtils2.getStartOfDay(startDateField.dateMillis) + (field as TimeField).duration
            }

            // Only times of day are compared, and the difference is converted to whole minutes.
            // For example, a start of 09:30 (34,200,000 ms) and an end of 10:15 (36,900,000 ms)
            // differ by 2,700,000 ms, giving 45 minutes. toMinutes truncates any leftover seconds.
            FieldId.END_TIME_FIELD_ID -> {
                val startTimeField =
                    findField(FieldId.START_TIME_FIELD_ID) as TimeField
                val duration = (field as TimeField).duration - startTimeField.duration
                model.duration = TimeUnit.MILLISECONDS.toMinutes(duration).toInt()
            }

            FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID -> {
                model.isCanOnlyJoinAfterHost = (field as SwitchField).isChecked
            }

            // The nested list holds the selected mode's enum name, which valueOf turns back into
            // the enum; a value that is not an enum name throws IllegalArgumentException. The mode
            // is stored as its ordinal, and when the switch is off the mode is WAITING_ROOM_OFF.
            // enabled is set to true in both branches.
            FieldId.WAITING_ROOM_SWITCH_FIELD_ID -> {
                val waitingRoomField = field as SelectableListField
                if (waitingRoomField.isChecked) {
                    val selectedItemValue = waitingRoomField.listField.value
                    model.waitingRoom.roomMode =
                        EWaitingRoomMode.valueOf(selectedItemValue).ordinal
                } else {
                    model.waitingRoom.roomMode =
                        EWaitingRoomMode.WAITING_ROOM_OFF.ordinal
                }
                model.waitingRoom.enabled = true
            }

            FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID -> {
                model.isOnlyHostsCanShareScreen = (field as SwitchField).isChecked
            }

            FieldId.USE_PMI_RCV -> {
                model.usePmi = (field as SwitchField).isChecked
            }

            FieldId.MUTE_AUDIO_FIELD_ID -> {
                model.isMuteAudioForParticipants = (field as SwitchField).isChecked
            }

            FieldId.MUTE_VIDEO_FIELD_ID -> {
                model.isDisableVideoForParticipant = (field as SwitchField).isChecked
            }

            // The password is taken from the nested input field even when the switch is off, and
            // the switch's checked state is stored separately as the require flag.
            FieldId.REQUIRE_PASSWORD -> {
                val switchInputField = field as SwitchInputField
                model.meetingPassword = switchInputField.inputField.text
                model.requireE2eeFlag = field.isChecked
            }

            FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN -> {
                model.isOnlySignedInUserCanJoin = (field as SwitchField).isChecked
            }
            FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN -> {
                model.isOnlySignedInCoworkerCanJoin = (field as SwitchField).isChecked
            }
            // The stored value is the selected calendar item's value string, one of "1" to "4"
            // listed above buildAllCalendarItems.
            FieldId.SCHEDULE_WITH_CALENDAR -> {
                model.audioOption = (field as FieldItem).value
            }
            // The same checked state sets both the mandatory and active flags, so the two always
            // match in the returned model.
            FieldId.END_TO_END_ENCRYPTION -> {
                model.e2eeField.setMandatory((field as SwitchField).isChecked)
                model.e2eeField.setActive(field.isChecked)
            }
            else -> {}
        }
    }

    /**
     * Adds a section header, then the date, start time and end time, in that order. The date field
     * takes the full start timestamp, while both time fields take formatted text.
     */
    private fun addScheduleDateTimeFields(context: Context, model: RcvScheduleSettingsModel) {
        val dateTimeGroupField = TextInputField(
            FieldId.SCHEDULE_DATE_AND_TIME_GROUP, 0, false, true,
            0,
            ResourceUtils.getString2(context, R.string.date_and_time)
        )
        val dateField = DateField(
            FieldId.START_DATE_FIELD_ID,
            R.string.icon_due_time,
            false,
            true,
            R.string.date,
            model.startTime,
            false,
            false
        )
        val startTimeField = TimeField(
            FieldId.START_TIME_FIELD_ID,
            0,
            false,
            true,
            R.string.start_time,
            DateUtils2.formatTime(model.startTime),
            false,
            false
        )
        // The end time shown is the start plus the duration. For example, a start of 09:30 with a
        // duration of 45 minutes shows 10:15. A duration that crosses midnight shows only the next
        // day's time of day.
        val endTimeField = TimeField(
            FieldId.END_TIME_FIELD_ID,
            0,
            true,
            true,
            R.string.end_time,
            DateUtils2.formatTime(
                model.startTime + TimeUnit.MINUTES.toMillis(
                    model.duration.toLong()
                )
            ),
            false,
            false
        )
        fields.add(dateTimeGroupField)
        fields.add(dateField)
        fields.add(startTimeField)
        fields.add(endTimeField)
    }

    /**
     * Builds the meeting option and security option fields. Most fields get a lock argument that
     * is true whenever usePmi is set, together with its own model flag. The spinner and the
     * password text field are not added to the list directly; they are passed into the compound
     * fields that own them.
     */
    private fun addMeetingOptionFields(context: Context, model: RcvScheduleSettingsModel) {
        // The section header says personal meeting settings when the personal meeting id is in
        // use, and meeting options otherwise.
        val title = if (model.usePmi) {
            ResourceUtils.getString2(context, R.string.personal_meeting_settings)
        } else {
            ResourceUtils.getString2(context, R.string.meeting_options)
        }
        val optionGroupField = MeetingOptionsGroupField(
            FieldId.SCHEDULE_MEETINGS_OPTIONS_GROUP,
            0,
            false,
            true,
            0,
            title,
            model.usePmi
        )

        val securityOptions = ResourceUtils.getString2(context, R.string.security_options)
        val securityOptionGroupField = TextInputField(
            FieldId.SCHEDULE_SECURITY_OPTIONS_GROUP,
            0,
            false,
            true,
            0,
            securityOptions
        )
        val useUmiField = SwitchField(
            FieldId.USE_PMI_RCV,
            0,
            true,
            CommonProfileInformation.isRcAccount(),
            context.getString(R.string.use_personal_meeting, model.formattedPmi),
            model.usePmi,
            model.isUsePmiLocked
        ).apply {
            isEnabled = model.isWaitingRoomBypassAllowed(false)
        }
        val canOnlyJoinAfterHostField = SwitchField(
            FieldId.CAN_ONLY_JOIN_AFTER_HOST_FIELD_ID,
            0,
            false,
            true,
            context.getString(R.string.participants_can_only_join_after_me),
            model.isCanOnlyJoinAfterHost,
            (model.isAllowWhiteboard || model.usePmi)
        ).apply {
            isEnabled = model.isWaitingRoomBypassAllowed(model.isAllowWhiteboard)
        }

        val waitingRoomModel = model.waitingRoom
        // The spinner starts disabled and is highlighted under usePmi. When encryption is enabled
        // in the model, its value is forced to NOT_CO_WORKERS whatever mode the model stores.
        val waitingRoomSpinnerField = FieldItem(
            FieldId.WAITING_ROOM_SPINNER_FIELD_ID,
            0, false, true,
            R.string.rcv_enable_waiting_room, true
        ).apply {
            isHighlighted = model.usePmi
            isEnabled = false
            setListItems(waitingRoomModel.buildListItems(context))
            value = if (model.e2eeField.isEnabled) {
                EWaitingRoomMode.NOT_CO_WORKERS.name
            } else {
                waitingRoomModel.getRoomModeName()
            }
        }
        val waitingRoomSwitchField = SelectableListField(
            FieldId.WAITING_ROOM_SWITCH_FIELD_ID,
            0,
            false,
            waitingRoomModel.enabled,
            context.getString(R.string.rcv_enable_waiting_room),
            waitingRoomModel.isWaitingRoomOn(),
            model.isAllowGuestVideo || model.e2eeField.isEnabled || model.usePmi,
            waitingRoomSpinnerField
        ).apply {
            isEnabled = model.isWaitingRoomBypassAllowed(model.isAllowGuestVideo)
        }

        val muteAudioField = SwitchField(
            FieldId.MUTE_AUDIO_FIELD_ID,
            0,
            false,
            true,
            context.getString(R.string.mute_audio_for_participants),
            model.isMuteAudioForParticipants,
            model.usePmi
        ).apply {
            isEnabled = false
        }
        val muteVideoField = SwitchField(
            FieldId.MUTE_VIDEO_FIELD_ID,
            0,
            true,
            true,
            context.getString(R.string.turn_off_camera_for_participants),
            model.isDisableVideoForParticipant,
            model.usePmi
        ).apply {
            isEnabled = false
        }

        // The input type shows the password characters as typed instead of masking them. The field
        // starts with empty text and is filled from the model below only when isRequireE2ee is
        // set.
        val meetingPasswordField = TextField(
            FieldId.MEETING_PASSWORD_FIELD_ID,
            0,
            false,
            true,
            R.string.password_required,
            0,
            0,
            "",
            R.string.save,
            R.string.cancel,
            1,
            10,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
            R.string.accepted_letter_and_number_chars
        ).apply {
            isHighlighted = model.usePmi
            isEnabled = false
        }

        val requirePasswordField = SwitchInputField(
            FieldId.REQUIRE_PASSWORD,
            0,
            false, true, context.getString(R.string.password_required), model.isRequireE2ee,
            true, meetingPasswordField,
            model.isAllowRecording || model.e2eeField.isEnabled || model.usePmi,
            !model.usePmi
        ).apply {
            if (model.isRequireE2ee) {
                setText(model.meetingPassword)
            }
            isEnabled = model.isWaitingRoomBypassAllowed(
                model.isAllowRecording
            )
        }

        val isE2eeEnabled = model.e2eeField.isActive
        // The description resource follows the switch's initial checked state, chosen by
        // encryptionDescriptionResId.
        val e2eeField = SwitchField(
            FieldId.END_TO_END_ENCRYPTION, 0, false, isE2eeEnabled,
            context.getString(R.string.meeting_schedule_encryption_title),
            model.e2eeField.isEnabled,
            model.e2eeField.isEnforced || model.usePmi,
            false
        ).apply {
            isEnabled = model.e2eeField.isEnforced
            summary = context.getString(encryptionDescriptionResId(isChecked))
        }

        val onlySignedInUsersCanJoinField = SwitchField(
            FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN,
            0,
            false,
            true,
            context.getString(R.string.rcv_only_signed_in_users_can_join),
            model.isOnlySignedInUserCanJoin,
            model.isJoinBlockedForOthers || model.usePmi
        ).apply {
            isEnabled = model.isJoinBlockedForOthers
        }
        val onlySignedInCoworkerCanJoinField = SwitchField(
            FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN,
            0,
            false,
            true,
            context.getString(R.string.rcv_only_signed_in_co_workers_can_join),
            model.isOnlySignedInCoworkerCanJoin,
            model.isJoinBlockedForGuest || model.usePmi
        ).apply {
            isEnabled = model.isJoinBlockedForGuest
        }
        val onlyHostsCanShareScreenField = SwitchField(
            FieldId.ONLY_HOSTS_CAN_SHARE_SCREEN_FIELD_ID,
            0,
            false,
            true,
            context.getString(R.string.only_hosts_can_share_screen),
            model.isOnlyHostsCanShareScreen,
            model.isAllowAnnotation || model.usePmi
        ).apply {
            isEnabled = model.isAllowAnnotation
        }

        // The personal meeting switch is added before the options header, and the mute switches
        // before the security header. Each header therefore sits between its groups in list order.
        fields.add(useUmiField)
        fields.add(optionGroupField)
        fields.add(muteAudioField)
        fields.add(muteVideoField)
        fields.add(securityOptionGroupField)
        fields.add(e2eeField)
        fields.add(requirePasswordField)
        fields.add(canOnlyJoinAfterHostField)
        fields.add(waitingRoomSwitchField)
        fields.add(onlySignedInUsersCanJoinField)
        fields.add(onlySignedInCoworkerCanJoinField)
        fields.add(onlyHostsCanShareScreenField)
    }

    /**
     * The section is added only when at least one calendar item exists. A stored preference
     * selects the initial item only if an item with that value is present. Otherwise the field
     * keeps the value FieldItem gives it by default.
     */
    private fun addScheduleWithFields(context: Context) {
        val scheduleWithGroup = TextInputField(
            FieldId.SCHEDULE_WITH_GROUP, 0,
            false,
            true,
            0,
            ResourceUtils.getString2(context, R.string.schedule_using)
        )
        val scheduleWithCalendar = FieldItem(
            FieldId.SCHEDULE_WITH_CALENDAR, 0, true, true,
            R.string.calendar, true
        )
        val calendarItems = buildCalendarItems(context)
        scheduleWithCalendar.setListItems(calendarItems)
        val calendarType =
            AppSharedPreferences.instance
                .rcvScheduleUsingCalendarType
        // The preference holds a number, so it is compared as text with the item values. For
        // example, a stored 2 becomes "2" and selects the matching item only if that app was
        // listed.
        if (calendarType != NO_SELECTION_VALUE) {
            val calendarLabel = calendarType.toString()
            calendarItems.firstOrNull { it.value == calendarLabel }?.let {
                scheduleWithCalendar.value = it.value
            }
        }
        // "4" schedules without a calendar, "3" uses the device calendar
        if (scheduleWithCalendar.value == "4" ||
            scheduleWithCalendar.value == "3" ||
            calendarItems.isEmpty()
        ) {
            findField(FieldId.CREATE_TEAM_FIELD_ID)?.isEditable = false
        }
        if (calendarItems.isNotEmpty()) {
            fields.add(scheduleWithGroup)
            fields.add(scheduleWithCalendar)
        }
    }

    /**
     * The title field always starts with the model's topic. Its label text is the personal meeting
     * name when usePmi is set, and the default name otherwise.
     */
    private fun addMeetingTitleFields(
        context: Context, defaultMeetingName: String, pmiMeetingName: String,
        model: RcvScheduleSettingsModel, delegateList: List<String>
    ) {
        val simpleMeetingGroupField = TextInputField(
            FieldId.SCHEDULE_MEETING_TITLE_GROUP, 0,
            false,
            true,
            0,
            ResourceUtils.getString2(context, R.string.meeting_title)
        )
        fields.add(simpleMeetingGroupField)
        // A restricted account is a Phoenix account whose user type is anything but PAID_IN_PAID.
        // For such an account the delegate picker is never added, however many delegates exist.
        val isNotAllowToChangeMeetingTitle =
            RcAccountUtils.isPhoenixAccount() && RcAccountUtils.getPhoenixUserInAccountType() != EPhoenixUserInAccountType.PAID_IN_PAID
        val isSelectableList = delegateList.size > 1
        val meetingTitleField = MultiLineTextField(
            FieldId.SCHEDULE_MEETING_TITLE,
            R.string.icon_task_name,
            isNotAllowToChangeMeetingTitle || !isSelectableList, true,
            if (model.usePmi) pmiMeetingName else defaultMeetingName,
            MAX_TITLE_LENGTH,
            model.topic
        )
        meetingTitleField.isAutoFocus = false
        fields.add(meetingTitleField)
        // The picker appears only with two or more delegates. Each item's value is its index as
        // text, so the delegates ["Me", "Other"] give the values "0" and "1".
        if (!isNotAllowToChangeMeetingTitle && isSelectableList) {
            val scheduleForField = FieldItem(
                FieldId.SCHEDULE_FOR, 0, true, true,
                R.string.schedule_for, true
            )
            val scheduleForItems = ArrayList<ListItem>(delegateList.size)
            for (i in delegateList.indices) {
                scheduleForItems.add(ListItem(delegateList[i], Integer.toString(i)))
            }
            scheduleForField.setListItems(scheduleForItems.toTypedArray())
            fields.add(scheduleForField)
        }
    }

    // Item values: "1" Outlook, "2" Google Calendar, "3" device calendar, "4" no calendar
    private fun buildAllCalendarItems(context: Context): List<ListItem> {
        // The two app entries appear only when those apps are installed. The device calendar and
        // no-calendar entries are always added, so this list is never empty.
        val items: MutableList<ListItem> = ArrayList()
        if (CalendarUtils.isOutlookInstalled(context)) {
            items.add(
                ListItem(
                    context.getString(R.string.outlook),
                    "1"
                )
            )
        }
        if (CalendarUtils.isGoogleCalendarInstalled(context)) {
            items.add(
                ListItem(
                    context.getString(R.string.google_calendar),
                    "2"
                )
            )
        }
        items.add(
            ListItem(
                context.getString(R.string.device_calendar),
                "3"
            )
        )
        items.add(
            ListItem(
                context.getString(R.string.schedule_without_calendar),
                "4",
                summary = context.getString(R.string.none)
            )
        )
        return items
    }

    /**
     * Returns an empty list when no calendar app is installed, when neither sync flag is set, or
     * when neither of the two supported apps is present. The device calendar entry is never
     * offered here.
     */
    private fun buildFilteredCalendarItems(context: Context): List<ListItem> {
        val items: MutableList<ListItem> = ArrayList()
        if (!CalendarUtils.hasCalendarAppInstalled(context)) {
            return items
        }
        if (allowCalendarSync || allowCalendarSyncDefault) {
            if (CalendarUtils.isOutlookInstalled(context)) {
                items.add(
                    ListItem(
                        context.getString(R.string.outlook),
                        "1"
                    )
                )
            }
            if (CalendarUtils.isGoogleCalendarInstalled(context)) {
                items.add(
                    ListItem(
                        context.getString(R.string.google_calendar),
                        "2"
                    )
                )
            }
        }
        // The no-calendar choice is added only next to at least one app entry, so this list is
        // never that entry alone.
        if (items.isNotEmpty()) {
            items.add(
                ListItem(
                    context.getString(R.string.schedule_without_calendar),
                    "4",
                    summary = context.getString(R.string.none)
                )
            )
        }
        return items
    }

    /**
     * Starts from a new model, not the one passed to the constructor. Any setting without a
     * visible field therefore keeps the new model's default value.
     */
    fun toSettingsModel(): RcvScheduleSettingsModel {
        val model = RcvScheduleSettingsModel()
        for (field in visibleFields) {
            applyFieldToModel(model, field)
        }

        return model
    }

    /**
     * Returns the description text for the encryption switch, on or off. It is called while the
     * fields are built to set the switch's summary.
     */
    fun encryptionDescriptionResId(isEnabled: Boolean): Int {
        return if (isEnabled) {
            R.string.meeting_schedule_encryption_on_description
        } else {
            R.string.meeting_schedule_encryption_off_description
        }
    }

    /**
     * MAX_TITLE_LENGTH is passed as the length limit for both the meeting title and the team name.
     * NO_SELECTION_VALUE is the stored calendar preference value that means no saved calendar
     * choice.
     */
    companion object {
        private const val MAX_TITLE_LENGTH = 5
        private const val NO_SELECTION_VALUE = -1
    }
}
