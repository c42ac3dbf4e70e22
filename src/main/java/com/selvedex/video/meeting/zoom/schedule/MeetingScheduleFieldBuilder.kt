/*
 * Builds the editable form for scheduling a meeting and turns the edited form back into a settings
 * model. The constructor fills the inherited field list in order: title, date and time, repeat,
 * then meeting options, each seeded from the incoming RcmScheduleSettingsModel. toModel later
 * walks the visible fields and writes each one into a fresh model through a per-field-id mapping.
 * Each field reads and writes the same model property, so values survive a round trip unchanged.
 * The two update methods recompute which dependent fields are editable from the current list
 * selections and are meant to be called again after the user changes a selection.
 */
package com.selvedex.video.meeting.zoom.schedule

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.UserConfigUtils
import com.selvedex.core.rcv.AvUtils
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.AbstractFieldList
import com.selvedex.uikit.base.field.DateField
import com.selvedex.uikit.base.field.TextField
import com.selvedex.uikit.base.field.TextInputField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.base.field.MultiLineTextField
import com.selvedex.uikit.base.field.RequiredTextField
import com.selvedex.uikit.base.field.SwitchField
import com.selvedex.uikit.base.field.TimeField
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.video.meeting.rcv.schedule.SwitchInputField
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import com.selvedex.video.meeting.zoom.schedule.timezone.TimeZoneLocalization
import java.util.concurrent.TimeUnit

class MeetingScheduleFieldBuilder(
    context: Context,
    model: RcmScheduleSettingsModel,
    defaultMeetingName: String,
    isEditing: Boolean
) : AbstractFieldList() {
    /**
     * The call order fixes the display order of the fields. addRepeatFields must run before
     * anything that looks up the repeat fields, because updateRepeatEndingVisibility runs inside
     * it and casts the results of findField.
     */
    init {
        addTitleField(defaultMeetingName, model)
        addDateTimeFields(context, model, isEditing)
        addRepeatFields(context, model, isEditing)
        addMeetingOptionFields(context, model)
    }

    /**
     * Copies one field's value into the model, chosen by field id; ids with no case, such as
     * SCHEDULE_MEETING_TITLE, DIAL_IN_SELECT_COUNTRIES and ADD_HOST, leave the model untouched.
     * Each cast assumes the field type that the add methods created for that id, so a mismatch
     * throws ClassCastException.
     */
    private fun applyFieldToModel(field: AbstractField, model: RcmScheduleSettingsModel) {
        when (field.id) {
            // The start instant is the start date's millis plus the time field's duration offset.
            // For example, a date of D ms plus a duration of 36,000,000 ms stores D + 36,000,000.
            // The start date field must be findable or the cast fails.
            FieldId.START_TIME_FIELD_ID -> {
                with(field as TimeField) {
                    val date = findField(FieldId.START_DATE_FIELD_ID) as DateField
                    val millis = date.dateMillis
                    model.startTime = millis + duration
                }
            }
            // Stores the meeting length in minutes rather than an end instant.
            FieldId.END_TIME_FIELD_ID -> {
                with(field as TimeField) {
                    val start = findField(FieldId.START_TIME_FIELD_ID) as TimeField
                    // For example, an end of 37,800,000 ms minus a start of 36,000,000 ms gives
                    // 1,800,000 ms, which toMinutes truncates to 30.
                    val durationMillis = duration - start.duration
                    val duration = TimeUnit.MILLISECONDS.toMinutes(durationMillis).toInt()
                    model.duration = duration
                }
            }
            // The time zone field's text goes into meetingTitle, the same property
            // addDateTimeFields reads to show the localized zone name.
            FieldId.TIME_ZONE_FIELD_ID -> {
                model.meetingTitle = (field as TextField).text
            }
            // The stored list value is an enum name set in addRepeatFields, so valueOf parses it
            // back; any other string throws IllegalArgumentException.
            FieldId.REPEAT_FIELD_ID -> {
                model.repeatType = RepeatFrequency.valueOf((field as ListField<*>).value)
            }
            FieldId.REPEAT_ENDING_ON_FIELD_ID -> {
                model.duration2 = (field as DateField).dateMillis
            }
            FieldId.HOST_VIDEO_ON_FIELD_ID -> {
                model.isPasscodeRequired = (field as SwitchField).isChecked
            }
            FieldId.ATTENDEE_VIDEO_ON_FIELD_ID -> {
                model.isVoipEnabled = (field as SwitchField).isChecked
            }
            FieldId.AUDIO_OPTION_FIELD_ID -> {
                model.audioOption = AudioOption.valueOf((field as ListField<*>).value)
            }
            // passcode is taken from the switch summary only while the switch is on, so turning it
            // off keeps whatever passcode the model already had.
            FieldId.REQUIRE_PASSWORD -> {
                with(field as SwitchInputField) {
                    model.isMuteUponEntry = isChecked
                    if (model.isMuteUponEntry) model.passcode = field.summary
                }
            }
            // This case only runs if the password TextField appears in visibleFields;
            // addMeetingOptionFields hands that field to the SwitchInputField rather than adding
            // it to fields directly.
            FieldId.MEETING_PASSWORD_FIELD_ID -> {
                model.passcode = (field as TextField).text
            }
            FieldId.JOIN_BEFORE_HOST_FIELD_ID -> {
                model.isAutoRecord = (field as SwitchField).isChecked
            }
            FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN -> {
                model.isParticipantVideoOn = (field as SwitchField).isChecked
            }
            FieldId.USE_PMI_ZOOM -> {
                model.isJoinBeforeHost = (field as SwitchField).isChecked
            }
            // The selected value has the form "name ;number". parseNameValue splits it into
            // alternativeHosts and scheduledTime; the default "Myself" entry yields an empty name
            // and the PMI number.
            FieldId.SCHEDULE_FOR -> {
                with(field as ListField<*>) {
                    val id = parseNameValue(value)
                    model.alternativeHosts = id.first
                    model.scheduledTime = id.second
                }
            }
            // agenda receives the chosen string, one of "none", "cloud" or "local".
            FieldId.AUTO_RECORDING -> {
                model.agenda = (field as ListField<*>).value
            }
            FieldId.WAITING_ROOM_SWITCH_FIELD_ID -> {
                model.isCloudRecordingOn = (field as SwitchField).isChecked
            }
            else -> {}
        }
    }

    /**
     * Starts from a new default model, so any property whose field is not in visibleFields keeps
     * its default value instead of the one passed to the constructor.
     */
    fun toModel(): RcmScheduleSettingsModel {
        val model = RcmScheduleSettingsModel()
        // List order matters only where a case looks up another field; those lookups go through
        // findField, so they do not depend on iteration order.
        visibleFields.forEach {
            applyFieldToModel(it, model)
        }
        return model
    }

    /**
     * Adds the date, start time, end time and time zone fields. In edit mode all four are locked.
     */
    private fun addDateTimeFields(
        context: Context,
        model: RcmScheduleSettingsModel,
        isEditing: Boolean
    ) {
        val dateField: AbstractField = DateField(
            FieldId.START_DATE_FIELD_ID,
            R.string.icon_due_time,
            false,
            true,
            R.string.date,
            model.startTime,
            false,
            false
        )
        fields.add(dateField)
        val startTimeField: AbstractField = TimeField(
            FieldId.START_TIME_FIELD_ID,
            0,
            false,
            true,
            R.string.start_time,
            DateUtils2.formatTime(model.startTime),
            false,
            false
        )
        fields.add(startTimeField)
        // The initial end time shown is start plus duration. For example, a duration of 60 adds
        // 3,600,000 ms to startTime before formatting.
        val endTimeField: AbstractField = TimeField(
            FieldId.END_TIME_FIELD_ID,
            0,
            true,
            true,
            R.string.end_time,
            DateUtils2.formatTime(model.startTime + TimeUnit.MINUTES.toMillis(model.duration.toLong())),
            false,
            false
        )
        fields.add(endTimeField)

        // A null meetingTitle is passed as an empty string so the localization lookup always gets
        // a key.
        val timeZoneField: AbstractField = TextInputField(
            FieldId.TIME_ZONE_FIELD_ID,
            0,
            true,
            false,
            R.string.time_zone,
            com.selvedex.video.meeting.zoom.schedule.timezone.TimeZoneLocalization.instance.getLocalizedName(
                context.resources,
                model.meetingTitle ?: ""
            )
        )
        fields.add(timeZoneField)

        // Editing locks the schedule. A new meeting instead relaxes the end time's mandatory flag
        // and unlocks the time zone.
        if (isEditing) {
            dateField.isEditable = false
            startTimeField.isEditable = false
            endTimeField.isEditable = false
            timeZoneField.isEditable = false
        } else {
            endTimeField.isMandatory = false
            timeZoneField.isEditable = true
        }
    }

    /**
     * Adds the repeat frequency list, the ending type list and the ending date, then applies the
     * visibility rules before an edit-mode lock, which overrides them.
     */
    private fun addRepeatFields(
        context: Context,
        model: RcmScheduleSettingsModel,
        isEditing: Boolean
    ) {
        val repeat = ListField<String>(
            FieldId.REPEAT_FIELD_ID,
            R.string.icon_detail_repeat,
            true, true, R.string.repeat, true
        )
        // The labels array from resources must have the same length and order as these six enum
        // names, since labels and values pair by position; index 0 is NEVER, which
        // updateRepeatEndingVisibility relies on.
        repeat.setOptions(
            context.resources.getStringArray(R.array.meeting_schedule_repeat_options),
            arrayOf(
                RepeatFrequency.NEVER.name,
                RepeatFrequency.EVERY_DAY.name,
                RepeatFrequency.EVERY_WEEK.name,
                RepeatFrequency.EVERY_2_WEEKS.name,
                RepeatFrequency.EVERY_MONTH.name,
                RepeatFrequency.EVERY_YEAR.name
            )
        )
        // Setting the value by enum name selects the matching option, so the round trip through
        // valueOf stays consistent.
        repeat.value = model.repeatType.name
        fields.add(repeat)

        val repeatEndingType = ListField<String>(
            FieldId.REPEAT_ENDING_TYPE_FIELD_ID,
            0, true, false, R.string.end_repeat, true
        )
        repeatEndingType.setOptions(
            context.resources.getStringArray(R.array.meeting_schedule_repeat_ending_type_options),
            context.resources.getStringArray(R.array.meeting_schedule_repeat_ending_type_option_values)
        )
        // Defaults to the first ending type, which updateRepeatEndingVisibility treats as having
        // no end date.
        repeatEndingType.value = repeatEndingType.getItem(0).value
        fields.add(repeatEndingType)
        // The end date starts at the current time rather than any date stored in the model.
        val repeatEndingOn: AbstractField = DateField(
            FieldId.REPEAT_ENDING_ON_FIELD_ID,
            0, true, false, R.string.end_on, System.currentTimeMillis(),
            false,
            false
        )
        fields.add(repeatEndingOn)
        // This must follow all three fields.add calls, because it looks each field up and casts
        // it.
        updateRepeatEndingVisibility()
        // Runs after the visibility update so that edit mode locks the fields no matter what that
        // update enabled.
        if (isEditing) {
            repeat.isEditable = false
            repeatEndingType.isEditable = false
            repeatEndingOn.isEditable = false
        }
    }

    /**
     * The title comes first in the list and takes focus on open; it is prefilled with model.topic
     * and uses defaultMeetingName as its hint.
     */
    private fun addTitleField(defaultMeetingName: String, model: RcmScheduleSettingsModel) {
        val title = MultiLineTextField(
            FieldId.SCHEDULE_MEETING_TITLE,
            R.string.icon_task_name, true, true, defaultMeetingName, 5, model.topic
        )
        title.isAutoFocus = true
        fields.add(title)
    }

    /**
     * Adds the option switches, audio choice, dial-in countries, password, schedule-for and
     * recording fields. Schedule-for, add-host and auto-record are added only when their
     * conditions hold.
     */
    private fun addMeetingOptionFields(
        context: Context,
        model: RcmScheduleSettingsModel
    ) {
        // The last constructor argument is taken from a separate model flag (isOwnPmi here), in
        // the same way as the other switches in this method.
        val hostVideoOn = SwitchField(
            FieldId.HOST_VIDEO_ON_FIELD_ID, 0, false, true,
            context.getString(R.string.host_video_on), model.isPasscodeRequired, model.isOwnPmi
        )
        fields.add(hostVideoOn)
        val attendeeVideoOn = SwitchField(
            FieldId.ATTENDEE_VIDEO_ON_FIELD_ID, 0, false, true,
            context.getString(R.string.attendee_video_on), model.isVoipEnabled, model.isCaptchaRequired
        )
        fields.add(attendeeVideoOn)
        val audioOption = ListField<String>(
            FieldId.AUDIO_OPTION_FIELD_ID, 0, false, true, R.string.audio_option,
            true
        )
        // Computer audio is always offered; phone and the combined option both follow
        // isRegistrationRequired, and third-party follows isApprovalRequired.
        val audioOptionList = buildAudioOptions(
            context,
            true,
            model.isRegistrationRequired,
            model.isRegistrationRequired,
            model.isApprovalRequired
        )
        // Values are enum names so applyFieldToModel can parse them with AudioOption.valueOf; the
        // initial selection is the model's current audioOption.
        audioOption.isHighlighted = model.isAudioAutoStart
        audioOption.setOptions(
            audioOptionList.map { it.first }.toTypedArray(),
            audioOptionList.map { it.second.name }.toTypedArray()
        )
        audioOption.value = model.audioOption.name
        fields.add(audioOption)

        // Shows the saved dial-in countries as display text; whether it can be edited is decided
        // by updateIxvaLorCountriesVisibility.
        val ixvaLorCountriesField: AbstractField = TextInputField(
            FieldId.DIAL_IN_SELECT_COUNTRIES,
            0,
            true,
            true,
            R.string.dial_in_country,
            ZoomMeetingUtil.getIxvaLorCountriesDisplayText(context, model.ixvaLorCountries)
        )
        fields.add(ixvaLorCountriesField)

        // This password field is nested inside requirePassword below and is never added to fields
        // itself.
        val passwordField = TextField(
            FieldId.MEETING_PASSWORD_FIELD_ID,
            0, false, true, R.string.meeting_password, R.string.optional,
            0, "", R.string.save,
            R.string.cancel, 1, 10, 145,
            R.string.accepted_zoom_password_chars
        )
        val requirePassword = SwitchInputField(
            FieldId.REQUIRE_PASSWORD, 0, false,
            true, context.getString(R.string.meeting_password), model.isMuteUponEntry,
            true, passwordField, model.isHostKeyRequired
        )
        // The switch's text is filled only when the switch starts on, while the nested password
        // field always gets the passcode, or an empty string when it is null.
        if (model.isMuteUponEntry) requirePassword.setText(model.passcode ?: "")
        passwordField.text = model.passcode ?: ""
        fields.add(requirePassword)
        val joinBeforeHost = SwitchField(
            FieldId.JOIN_BEFORE_HOST_FIELD_ID, 0, false, true,
            context.getString(R.string.enable_joining_before_host),
            model.isAutoRecord, model.isEncryptionEnabled
        )
        fields.add(joinBeforeHost)
        val waitingRoom = SwitchField(
            FieldId.WAITING_ROOM_SWITCH_FIELD_ID, 0, false, true,
            context.getString(R.string.open_waiting_room),
            model.isCloudRecordingOn, model.isLocalRecordingOn
        )
        fields.add(waitingRoom)
        // own pmi
        val usePMI = SwitchField(
            FieldId.USE_PMI_ZOOM, 0, false, CommonProfileInformation.isRcAccount(),
            context.getString(
                R.string.use_pmi,
                AvUtils.formatMeetingId(UserConfigUtils.getZoomMeetingPMI().toString())
            ),
            model.isJoinBeforeHost
        )
        // The switch label embeds the formatted PMI; the fourth constructor argument depends on
        // CommonProfileInformation.isRcAccount().
        fields.add(usePMI)
        // The fourth constructor argument here comes from model.isWaitingRoomEnabled.
        val onlySignIn = SwitchField(
            FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN, 0,
            false,
            model.isWaitingRoomEnabled,
            context.getString(R.string.only_signed_in_users_can_join),
            model.isParticipantVideoOn,
            model.isSpeakerView
        )
        fields.add(onlySignIn)
        // The field exists only when the controller chain returns a non-null list; otherwise no
        // schedule-for field is added and the SCHEDULE_FOR case never runs.
        val scheduleFor = ZoomMeetingManager.getAudioController()?.d()?.let {
            val scheduleFor = ListField<String>(
                FieldId.SCHEDULE_FOR,
                0, false, true, R.string.schedule_for, true
            )
            val names = it.map { "${it.b()} ${it.c()}" }.toMutableList()
            val values = it.map { "${it.a()}$NAME_VALUE_SEPARATOR${it.e()}" }.toMutableList()
            // "Myself" is inserted at index 0, and its value has no name part, just the separator
            // and the user's PMI.
            names.add(0, context.getString(R.string.myself))
            values.add(0, "$NAME_VALUE_SEPARATOR${UserConfigUtils.getZoomMeetingPMI()}")
            scheduleFor.setOptions(names.toTypedArray(), values.toTypedArray())
            // The default selection is the "Myself" entry, so an untouched form parses to an empty
            // name and the PMI.
            scheduleFor.value = "$NAME_VALUE_SEPARATOR${UserConfigUtils.getZoomMeetingPMI()}"
            scheduleFor
        }
        scheduleFor?.let {
            fields.add(it)
        }

        // The add-host field is shown only when the beta flag is on; toModel has no case for its
        // id.
        if (ZoomMeetingUtil.isAlternativeHostBetaEnabled()) {
            val addHost = RequiredTextField(
                FieldId.ADD_HOST,
                0,
                false,
                true,
                R.string.add_hosts,
                ""
            )
            fields.add(addHost)
        }

        // The auto-recording list is offered only if at least one recording kind is allowed.
        if (model.isZoomRoomAllowed || model.isMeetingLocked) {
            val autoRecord = ListField<String>(
                FieldId.AUTO_RECORDING,
                0, false, true, R.string.record_meeting_automatically, true
            )
            // isMeetingLocked controls the local option and isZoomRoomAllowed controls the cloud
            // option.
            val autoRecordingList =
                buildAutoRecordingOptions(
                    context,
                    model.isMeetingLocked,
                    model.isZoomRoomAllowed
                )
            autoRecord.setOptions(
                autoRecordingList.map { it.first }.toTypedArray(),
                autoRecordingList.map { it.second }.toTypedArray()
            )
            // Preselects the option whose value equals model.agenda, which applyFieldToModel
            // writes back to agenda.
            autoRecord.value = model.agenda
            fields.add(autoRecord)
        }
    }

    /**
     * The list order is fixed as telephone only, internet audio only, both, then third party,
     * whatever the argument order. With every flag false the list is empty.
     */
    fun buildAudioOptions(
        context: Context,
        showComputerAudio: Boolean,
        showPhone: Boolean,
        showBoth: Boolean,
        showThirdParty: Boolean
    ): ArrayList<Pair<String, AudioOption>> {
        val optionList = arrayListOf<Pair<String, AudioOption>>()
        if (showPhone) {
            optionList.add(
                Pair(
                    context.getString(R.string.telephone_only),
                    AudioOption.TELEPHONE_ONLY
                )
            )
        }
        if (showComputerAudio) {
            optionList.add(
                Pair(
                    context.getString(R.string.internet_audio_only),
                    AudioOption.VOIP_ONLY
                )
            )
        }
        if (showBoth) {
            optionList.add(
                Pair(
                    context.getString(R.string.telephone_and_internet_audio),
                    AudioOption.TELEPHONE_AND_VOIP
                )
            )
        }
        if (showThirdParty) {
            optionList.add(
                Pair(
                    context.getString(R.string.third_party_audio),
                    AudioOption.THIRD_PARTY_AUDIO
                )
            )
        }
        return optionList
    }

    /**
     * "none" is always first, so the list never comes back empty; cloud, then local, follow when
     * their flags allow.
     */
    fun buildAutoRecordingOptions(
        context: Context,
        showLocalRecording: Boolean,
        showCloudRecording: Boolean
    ): ArrayList<Pair<String, String>> {
        val optionList = arrayListOf<Pair<String, String>>()
        optionList.add(
            Pair(
                context.getString(R.string.auto_record_none),
                "none"
            )
        )
        if (showCloudRecording) {
            optionList.add(
                Pair(
                    context.getString(R.string.auto_record_cloud),
                    "cloud"
                )
            )
        }
        if (showLocalRecording) {
            optionList.add(
                Pair(
                    context.getString(R.string.auto_record_local),
                    "local"
                )
            )
        }
        return optionList
    }

    /**
     * Unlocks the dial-in countries field unless audio option index 1 or 3 is selected.
     */
    fun updateIxvaLorCountriesVisibility() {
        val audioOptionField = findField(FieldId.AUDIO_OPTION_FIELD_ID) as ListField<*>
        val ixvaLorCountriesField = findField(FieldId.DIAL_IN_SELECT_COUNTRIES) as TextField
        // The indices are positions in the list buildAudioOptions produced. With all four options
        // present, 1 is internet audio only and 3 is third-party audio; if phone is hidden, every
        // later option moves up one place.
        val audioOptionSelectedIndex = audioOptionField.selectedIndex
        ixvaLorCountriesField.isEditable =
            audioOptionSelectedIndex != 1 && audioOptionSelectedIndex != 3
    }

    /**
     * Call this again after the repeat or ending-type selection changes to refresh which ending
     * fields are editable and mandatory.
     */
    fun updateRepeatEndingVisibility() {
        val repeatField = findField(FieldId.REPEAT_FIELD_ID) as ListField<*>
        val repeatEndingTypeField =
            findField(FieldId.REPEAT_ENDING_TYPE_FIELD_ID) as ListField<*>
        val repeatEndingOnField = findField(FieldId.REPEAT_ENDING_ON_FIELD_ID)
        // Index 0 is NEVER, so both ending fields are locked and only the frequency is marked
        // mandatory.
        if (repeatField.selectedIndex == 0) {
            repeatField.isMandatory = true
            repeatEndingTypeField.isEditable = false
            repeatEndingOnField.isEditable = false
        } else {
            repeatField.isMandatory = false
            repeatEndingTypeField.isEditable = true

            // Index 0 of the ending type means no end date; any other choice unlocks the date and
            // marks it mandatory.
            if (repeatEndingTypeField.selectedIndex == 0) {
                repeatEndingTypeField.isMandatory = true
                repeatEndingOnField.isEditable = false
            } else {
                repeatEndingTypeField.isMandatory = false
                repeatEndingOnField.isMandatory = true
                repeatEndingOnField.isEditable = true
            }
        }
    }

    companion object {
        /**
         * The separator is a space followed by a semicolon; values built in addMeetingOptionFields
         * and parsed below must both use it.
         */
        private const val NAME_VALUE_SEPARATOR = " ;"

        // Splits a "name ;number" option value into its name and numeric part.
        fun parseNameValue(value: String): Pair<String, Long> {
            // For example, "abc ;987" splits into ("abc", 987) and " ;987" into ("", 987). A part
            // that is not a whole number throws NumberFormatException from toLong.
            val nameValue = value.split(NAME_VALUE_SEPARATOR)
            return if (nameValue.isEmpty()) {
                Pair("", -1L)
            } else {
                if (nameValue.size == 1) {
                    // With no separator present, the whole value is parsed as the number and the
                    // name is empty.
                    Pair("", nameValue[0].toLong())
                } else {
                    Pair(nameValue[0], nameValue[1].toLong())
                }
            }
        }
    }
}
