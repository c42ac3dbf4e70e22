/*
 * Shows the user's personal meeting settings on an AndroidX preference screen, sends each user
 * edit to a presenter, and redraws the screen from the model the presenter sends back.
 * onViewCreated looks up the preferences, wires their listeners, then asks the presenter to reload
 * and load settings. The presenter answers through the PersonalMeetingSettingView callbacks,
 * mainly onPersonalMeetingIdUpdated, which fills every row. Switch changes go through
 * onPreferenceChange and handlePreferenceChange to invokeWithToggle, which hands them to
 * PreferenceChangeGuard and then to a presenter setter. Meeting ID and room name edits open
 * dialogs whose results return through the error callbacks.
 */
package com.selvedex.video.settings

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.preference.TwoStatePreference
import com.attofficeathand.android.R
import com.selvedex.core.common.EUserTypeForTeamDescription
import com.selvedex.core.rcv.ESetPersonalMeetingIdError
import com.selvedex.core.rcv.ESetPersonalRoomNameError
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.core.rcv.IPersonalMeetingModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.AccessibilityPreference
import com.selvedex.settings.base.preference.CleanableEditDialogFragment
import com.selvedex.settings.base.preference.CleanableEditTextPreference
import com.selvedex.settings.base.preference.DropDownSwitchPreference
import com.selvedex.settings.base.preference.EditTextWithTipsPreference
import com.selvedex.settings.base.preference.EventSplitSwitchPreference
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.HtmlTextUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import app.logging.LogInsightHelper
import drawable.DrawableUtils

/**
 * Serves as the view for PmiSettingsPresenter and as the change and click listener for its own
 * rows, so every callback here runs against the same set of preference fields.
 */
class RcvPmiSettingsFragment :
    AbstractPreferenceFragment(),
    PersonalMeetingSettingView,
    Preference.OnPreferenceClickListener {
    /**
     * These fields are filled by key in bindPreferences. One stays null if the XML has no matching
     * row, and every use goes through ?. so a missing row is skipped.
     */
    private var pmiPreference: EditTextWithTipsPreference? = null
    private var pmnPreference: EditTextWithTipsPreference? = null
    private var usePmiForInstantMeetingPreference: SwitchPreference? = null
    private var joinAfterHostPreference: SwitchPreference? = null
    private var waitingRoomPreference: DropDownSwitchPreference? = null
    private var onlyHostsCanShareScreenPreference: SwitchPreference? = null
    private var muteAudioForParticipantsPreference: SwitchPreference? = null
    private var disableVideoForParticipantsPreference: SwitchPreference? = null
    private var requirePasswordPreference: EventSplitSwitchPreference? = null
    private var passwordPreference: CleanableEditTextPreference? = null
    private var joinFromLinkPreference: AccessibilityPreference? = null
    /**
     * Made unclickable in setupPreferences. Its only content is the summary, set from the phone
     * number of the model in onPersonalMeetingIdUpdated.
     */
    private var ixvaLorPreference: AccessibilityPreference? = null
    private var participantAccessPreference: AccessibilityPreference? = null
    private var hostAccessPreference: AccessibilityPreference? = null
    private var onlySignedInUsersPreference: SwitchPreference? = null
    private var onlySignedInCoworkersPreference: SwitchPreference? = null

    /**
     * Created on first use, which is reloadSettingsView in onViewCreated.
     * LazyThreadSafetyMode.NONE adds no locking, so first access is expected on the main thread.
     */
    private val presenter: PmiSettingsPresenter by lazy(LazyThreadSafetyMode.NONE) {
        PmiSettingsPresenter.create(this)
    }

    // PMI lengths accepted by the edit dialog
    private val lengthLimits = ArrayList<Int>()

    /**
     * The base fragment inflates this XML; every key looked up in bindPreferences must exist in it
     * for its field to be non-null.
     */
    override fun getPreferencesXmlRes(): Int {
        return R.xml.rcv_personal_meeting_id_preferences
    }

    /**
     * Order matters: bindPreferences fills the fields that setupPreferences wires. The presenter
     * calls come last so its callbacks find bound rows to update.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPreferences()
        setupPreferences()
        presenter.reloadSettingsView()
        presenter.loadPmiSettings()
    }

    /**
     * Resolves each field from its key string. The target type of each lookup comes from the
     * declared type of the field.
     */
    private fun bindPreferences() {
        pmiPreference = findPreference(
            getString(R.string.settings_pref_key_rcv_personal_meeting_id)
        )
        pmnPreference = findPreference(
            getString(R.string.settings_pref_key_rcv_personal_room_name)
        )
        usePmiForInstantMeetingPreference = findPreference(
            getString(R.string.settings_pref_key_use_pmi_for_instant_meeting)
        )
        joinAfterHostPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_enable_can_only_join_after_host)
        )
        waitingRoomPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_enable_waiting_room)
        )
        onlyHostsCanShareScreenPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_only_hosts_can_share_screen)
        )
        muteAudioForParticipantsPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_mute_audio_for_participants)
        )
        disableVideoForParticipantsPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_disable_video_for_participants)
        )
        joinFromLinkPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_join_from_link)
        )
        ixvaLorPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_dial_in_number)
        )
        participantAccessPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_participant_access)
        )
        hostAccessPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_host_access)
        )
        requirePasswordPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_require_password)
        )
        passwordPreference = findPreference(
            getString(R.string.meeting_setting_pref_key_password)
        )
        onlySignedInUsersPreference = findPreferenceByRes(
            R.string.meeting_setting_pref_key_only_signed_in_users_can_join
        )
        onlySignedInCoworkersPreference = findPreferenceByRes(
            R.string.meeting_setting_pref_key_only_signed_in_coworkers_can_join
        )

        // The password row is never shown. Its key names the reset dialog, and its text holds the
        // typed or current password for applyPassword.
        passwordPreference?.setVisible(false)
    }

    /**
     * Registers this fragment as the change listener on each switch and sets the static parts of
     * each row. Model values are filled in later by onPersonalMeetingIdUpdated.
     */
    private fun setupPreferences() {
        usePmiForInstantMeetingPreference?.setOnPreferenceChangeListener(this)
        joinAfterHostPreference?.setOnPreferenceChangeListener(this)
        waitingRoomPreference?.setOnPreferenceChangeListener(this)
        onlyHostsCanShareScreenPreference?.setOnPreferenceChangeListener(this)
        muteAudioForParticipantsPreference?.setOnPreferenceChangeListener(this)
        disableVideoForParticipantsPreference?.setOnPreferenceChangeListener(this)
        onlySignedInUsersPreference?.setOnPreferenceChangeListener(this)
        onlySignedInCoworkersPreference?.setOnPreferenceChangeListener(this)
        // These three rows only display codes and numbers, so taps on them do nothing.
        ixvaLorPreference?.makeUnclickable()
        participantAccessPreference?.makeUnclickable()
        hostAccessPreference?.makeUnclickable()
        // The require-password row has three entry points. A switch change goes through
        // handlePreferenceChange to updatePassword. A row click reaches onPreferenceClick. An item
        // click goes to resetMeetingPassword.
        requirePasswordPreference?.setOnPreferenceChangeListener(this)
        requirePasswordPreference?.setOnPreferenceClickListener(this)
        // For the item click, the switch state is the isEnabled of the listener's argument, not
        // its checked state.
        requirePasswordPreference?.setItemClickListener {
            invokeWithToggle(
                switchState = it.isEnabled,
                toggleAction = ::resetMeetingPassword,
                animated = true
            )
        }
        // The hidden password editor starts empty, shows no summary, and accepts at most 10
        // characters from the accepted letter-and-number set.
        passwordPreference?.let {
            it.text = ""
            it.summaryUsed = false
            it.maxLength = 10
            it.acceptedChars = getString(R.string.accepted_letter_and_number_chars)
        }
        // Tapping the link row copies its summary through onPreferenceClick; the copy icon marks
        // that action.
        joinFromLinkPreference?.let {
            it.setOnPreferenceClickListener(this)
            it.setIcon(
                DrawableUtils.getIcon(
                    requireActivity(),
                    R.string.icon_copy,
                    R.dimen.detail_icon_size,
                    R.color.colorNeutralF05
                )
            )
        }

        // The summary is not taken from the text. onPersonalMeetingIdUpdated sets the summary and
        // the text separately.
        pmiPreference?.let {
            it.summaryUsed = false
            it.editEnabled = true
        }

        pmnPreference?.let {
            it.summaryUsed = false
            it.editEnabled = true
            it.setVisible(true)
        }
        // Hidden until bindWaitingRoom shows it when the model's waitingRoomFeatureOn is true.
        waitingRoomPreference?.let {
            it.setOnPreferenceChangeListener(this)
            it.setVisible(false)
        }
    }

    /**
     * The meeting ID and room name rows open custom edit dialogs; every other dialog preference
     * uses the default dialog.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        when (preference) {
            pmiPreference -> {
                showPmiEditDialog(preference)
            }
            pmnPreference -> {
                showPmnEditDialog(preference)
            }
            else -> super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * The base class can veto a change first. Listed switches go to handlePreferenceChange, the
     * waiting-room row goes to handleWaitingRoomChange, and any other row gets the base result.
     * The returned Boolean decides whether the preference keeps the new value.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        preference ?: return super.onPreferenceChange(preference, newValue)
        if (!super.onPreferenceChange(preference, newValue)) {
            return false
        }

        return when (preference) {
            usePmiForInstantMeetingPreference,
            joinAfterHostPreference,
            onlyHostsCanShareScreenPreference,
            muteAudioForParticipantsPreference,
            disableVideoForParticipantsPreference,
            requirePasswordPreference,
            onlySignedInUsersPreference,
            onlySignedInCoworkersPreference -> {
                handlePreferenceChange(preference, newValue)
            }
            waitingRoomPreference -> {
                handleWaitingRoomChange(newValue)
            }
            else -> {
                super.onPreferenceChange(preference, newValue)
            }
        }
    }

    /**
     * Returns true to mark the click as handled. The meeting ID branch only logs, because its edit
     * dialog opens through onDisplayPreferenceDialog.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        if (preference == null) {
            Logger2.warning(
                TAG,
                "(RcvPmiSettingsFragment.kt:171) onPreferenceClick " + "Preference is null"
            )
            return false
        }

        return when (preference) {
            joinFromLinkPreference -> {
                // The copied text is whatever summary onPersonalMeetingIdUpdated last set from the
                // model's link.
                copyMeetingLink(joinFromLinkPreference?.summary.toString())
                true
            }

            pmiPreference -> {
                Logger2.info(
                    TAG,
                    "(RcvPmiSettingsFragment.kt:176) onPreferenceClick " + "Want to change"
                )
                true
            }

            else -> false
        }
    }

    /**
     * A non-Boolean value is rejected with false. Otherwise each switch maps to a presenter setter
     * or a local helper, and the guard's result decides whether the switch flips. Rows not listed
     * here return true unchanged.
     */
    private fun handlePreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val switchState = newValue as? Boolean ?: return false
        return when (preference) {
            usePmiForInstantMeetingPreference -> {
                invokeWithToggle(switchState, presenter::setUsePmiForInstant)
            }
            joinAfterHostPreference -> {
                invokeWithToggle(switchState, presenter::setJoinAfterHostOnly)
            }
            onlyHostsCanShareScreenPreference -> {
                invokeWithToggle(
                    switchState,
                    presenter::setScreenShareHostOnly
                )
            }
            muteAudioForParticipantsPreference -> {
                invokeWithToggle(
                    switchState,
                    presenter::setAudioMuteForParticipants
                )
            }
            disableVideoForParticipantsPreference -> {
                invokeWithToggle(
                    switchState,
                    presenter::setVideoMuteForParticipants
                )
            }
            requirePasswordPreference -> {
                invokeWithToggle(switchState, ::updatePassword)
            }
            // Only this switch passes animated = false. invokeWithToggle forwards that value to
            // the guard as requiresUsageStatsPermission.
            onlySignedInUsersPreference -> {
                invokeWithToggle(
                    switchState,
                    ::setOnlySignedUserCanJoin,
                    animated = false
                )
            }
            onlySignedInCoworkersPreference -> {
                invokeWithToggle(switchState, ::setOnlySignedCoWorkerCanJoin)
            }
            else -> true
        }
    }

    /**
     * The drop-down switch reports two kinds of value: an EWaitingRoomMode when an entry is
     * picked, and a Boolean when the switch itself is toggled. Anything else is refused.
     */
    private fun handleWaitingRoomChange(newValue: Any?): Boolean {
        return when (newValue) {
            // mode of waiting room
            is EWaitingRoomMode -> {
                presenter.setWaitingRoomMode(newValue)
                true
            }
            // waiting room is ON or OFF
            is Boolean -> {
                presenter.setWaitingRoomEnabled(newValue)
                true
            }
            else -> false
        }
    }

    /**
     * Records analytics first. Turning the switch on asks the presenter for a new password.
     * Turning it off only disables the password and leaves the stored value alone.
     */
    private fun updatePassword(switchState: Boolean) {
        SettingsAnalytics.trackPersonalMeetingToggle("Password required", switchState)
        if (switchState) {
            presenter.generatePassword()
        } else {
            presenter.setPasswordEnabled(false)
        }
    }

    /**
     * The dialog is non-blocking, so setPasswordEnabled(true) runs right away. The typed password
     * reaches the presenter later, and only if the dialog is saved.
     */
    private fun resetMeetingPassword(switchState: Boolean) {
        if (switchState) {
            showResetPasswordDialog()
        }

        presenter.setPasswordEnabled(switchState)
    }

    /**
     * Copies the text, then confirms with a short toast.
     */
    private fun copyMeetingLink(linkText: String) {
        IntentUtils.copyToClipboard(requireContext(), linkText)
        ToastUtils.showToastShort(requireContext(), R.string.meeting_link_copied)
    }

    /**
     * The dialog is tied to the hidden password row by key, with an empty key if that row is
     * missing. After a save it reads the row's text and applies it.
     */
    private fun showResetPasswordDialog() {
        val builder = CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(
            passwordPreference?.key ?: "",
            this
        )
        builder.withAction { isSaved ->
            if (isSaved) {
                applyPassword(passwordPreference?.text ?: "")
            }
        }
        builder.withRequestCode(DEFAULT_VALUE)
        builder.show(parentFragmentManager)
    }

    /**
     * The password is sent only if the app permission check passes. Otherwise the hidden row's
     * text is reset to the password currently shown as the require-password summary.
     */
    private fun applyPassword(password: String) {
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.setMeetingPassword(password)
        } else {
            passwordPreference?.text = "${requirePasswordPreference?.summary}"
        }
    }

    /**
     * The coworker-only and signed-in-only rules exclude each other. Turning this one on unchecks
     * the other row locally before the presenter call. Turning it off leaves the other row as it
     * is.
     */
    private fun setOnlySignedCoWorkerCanJoin(onlyCoworker: Boolean) {
        if (onlyCoworker) {
            onlySignedInUsersPreference?.isChecked = false
        }
        presenter.setCoworkerJoinOnly(onlyCoworker)
    }

    /**
     * Mirror of setOnlySignedCoWorkerCanJoin. Turning this on clears the coworker-only switch, and
     * turning it off changes nothing else.
     */
    private fun setOnlySignedUserCanJoin(onlySignedIn: Boolean) {
        if (onlySignedIn) {
            onlySignedInCoworkersPreference?.isChecked = false
        }
        presenter.setSignedInUsersJoinOnly(onlySignedIn)
    }

    /**
     * The dialog accepts only the lengths in lengthLimits, as rebuilt by the last
     * onPersonalMeetingIdUpdated. On save, with permission, spaces are removed from the entered ID
     * before it goes to the presenter. onLeavePage is paired with onEnterPage in
     * onSetMeetingIdError.
     */
    private fun showPmiEditDialog(preference: Preference?) {
        val builder = CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(
            preference?.key ?: "",
            this
        )
        builder.withAction {
            if (it && AppUtil.checkAppPermissions(requireContext())) {
                val newPmi = HtmlTextUtils.removeSpaces(pmiPreference?.text.toString())
                presenter.setMeetingShortId(newPmi)
                onLeavePage()
                SettingsAnalytics.trackChangePmi()
            }
        }
        builder.withAcceptedLength(lengthLimits)
        builder.withRequestCode(DEFAULT_VALUE)
        builder.show(requireFragmentManager())
    }

    /**
     * Unlike the ID dialog, this one accepts an empty entry and checks no length list. onLeavePage
     * runs before the name is sent and is balanced by onEnterPage in onSetRoomNameError.
     */
    private fun showPmnEditDialog(preference: Preference?) {
        val builder = CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(
            preference?.key ?: "",
            this
        )
        builder.withAction {
            if (it && AppUtil.checkAppPermissions(requireContext())) {
                onLeavePage()

                val newPmn = HtmlTextUtils.removeSpaces(pmnPreference?.text.toString())
                presenter.setPersonalRoomName(newPmn)
            }
        }
        builder.withAcceptEmpty(true)
        builder.withRequestCode(DEFAULT_VALUE)
        builder.show(requireFragmentManager())
    }

    /**
     * Redraws the waiting-room row on every model update. The row shows as checked for any mode
     * except WAITING_ROOM_OFF, and its entries are rebuilt from scratch each time.
     */
    private fun bindWaitingRoom(personalMeeting: IPersonalMeetingModel) {
        waitingRoomPreference?.let {
            it.isVisible = personalMeeting.waitingRoomFeatureOn
            it.isChecked = personalMeeting.waitingRoomMode != EWaitingRoomMode.WAITING_ROOM_OFF
            it.clearEntries()

            if (personalMeeting.waitingRoomMode == EWaitingRoomMode.WAITING_ROOM_OFF) {
                // let is inline, so this return leaves bindWaitingRoom itself. When the mode is
                // off, the entry list stays empty and nothing is selected.
                return
            }

            // Entries keep this fixed order, filtered by the model. For example, if only EVERYONE
            // and NOT_CO_WORKERS are shown, the list is NOT_CO_WORKERS then EVERYONE, and the
            // current mode is then selected.
            val optionModes = arrayOf(
                EWaitingRoomMode.NOT_CO_WORKERS,
                EWaitingRoomMode.NOT_SIGNED_IN_USERS,
                EWaitingRoomMode.EVERYONE
            )

            val visibleModes = optionModes.filter {
                personalMeeting.getWaitingRoomItemShow(it)
            }

            visibleModes.forEach { mode: EWaitingRoomMode ->
                it.addEntry(getWaitingRoomModeLabel(mode), mode)
            }

            it.selectValue(personalMeeting.waitingRoomMode)
        }
    }

    /**
     * Only the three option modes are passed from bindWaitingRoom. Any other mode would get an
     * empty label.
     */
    private fun getWaitingRoomModeLabel(mode: EWaitingRoomMode): String {
        return when (mode) {
            EWaitingRoomMode.EVERYONE -> {
                getString(R.string.rcv_everyone)
            }
            EWaitingRoomMode.NOT_SIGNED_IN_USERS -> {
                getString(R.string.rcv_anyone_not_signed_in)
            }
            EWaitingRoomMode.NOT_CO_WORKERS -> {
                getString(R.string.rcv_anyone_outside_my_company)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Called by the presenter with a fresh model. It rebuilds the accepted ID lengths and fills
     * every row. The other callbacks call it first so the screen shows the server's values before
     * any dialog appears.
     */
    override fun onPersonalMeetingIdUpdated(
        personalMeeting: IPersonalMeetingModel,
        userType: EUserTypeForTeamDescription
    ) {
        // The maximum ID length is a resource chosen by user type, with a separate limit for
        // PHOENIX_OR_FREYJA users.
        val pmiMaxLengthIdRes = when (userType) {
            EUserTypeForTeamDescription.PHOENIX_OR_FREYJA ->
                R.integer.max_rcv_phoenix_personal_meeting_id_length
            else -> {
                R.integer.max_rcv_personal_meeting_id_length
            }
        }
        val pmiId = HtmlTextUtils.removeSpaces(personalMeeting.shortIdentifier)
        val pmnId = HtmlTextUtils.removeSpaces(personalMeeting.personalRoomName)
        val pmiMaxLength = requireContext().resources.getInteger(pmiMaxLengthIdRes)
        // The current ID's own length is also accepted. For example, with a max of 10, an 8-digit
        // ID gives [10, 8], a 10-digit ID gives [10], and an empty ID gives [10].
        lengthLimits.clear()
        lengthLimits.add(pmiMaxLength)
        pmiId.length.let {
            if (it > 0 && it != pmiMaxLength) {
                lengthLimits.add(it)
            }
        }
        // The summary shows the ID as received, while the edit text has spaces removed. Input is
        // numeric, and the accessibility text spaces out the digits so they are read one by one.
        pmiPreference?.let {
            it.setPositiveButtonText(getString(R.string.ok))
            it.setSummary(personalMeeting.shortIdentifier)
            it.text = pmiId
            it.maxLength = pmiMaxLength
            it.inputType = InputType.TYPE_CLASS_NUMBER
            it.contentDescription = AccessibilityUtils.spaceOutDigits(it.summary)
        }
        // The room name is limited to 40 characters from the accepted name set, with emojis
        // filtered. The hint is a template filled with a placeholder name.
        pmnPreference?.let {
            it.setPositiveButtonText(getString(R.string.ok))
            it.maxLength = 40
            it.setSummary(pmnId)
            it.text = pmnId
            it.emojiFilterEnabled = true
            val hint = getString(R.string.pmn_hint_template, getString(R.string.pmn_ghost_name))
            it.hint = hint
            it.acceptedChars = getString(R.string.accepted_meeting_name_chars)
        }
        // Some switches show the opposite of their model flag. "Join after host" is on when
        // allowJoinBeforeHost is false, and "only hosts share" is on when allowSharingScreen is
        // false.
        joinAfterHostPreference?.isChecked = !personalMeeting.allowJoinBeforeHost
        bindWaitingRoom(personalMeeting)
        onlyHostsCanShareScreenPreference?.isChecked = !personalMeeting.allowSharingScreen
        muteAudioForParticipantsPreference?.isChecked = personalMeeting.audioMute
        disableVideoForParticipantsPreference?.isChecked = personalMeeting.videoMute
        onlySignedInUsersPreference?.isChecked = personalMeeting.loginedUserCanJoin
        onlySignedInCoworkersPreference?.isChecked = personalMeeting.coworkerUserCanJoin
        joinFromLinkPreference?.let {
            it.setSummary(personalMeeting.link)
            it.iconDescription = getString(R.string.accessibility_copy)
        }
        ixvaLorPreference?.setSummary(personalMeeting.phoneNumber?.number)
        participantAccessPreference?.let {
            it.summaryDescription = (
                AccessibilityUtils.spaceOutDigits(
                    personalMeeting.participantCode
                )
            )
            it.setSummary(personalMeeting.participantCode)
        }
        hostAccessPreference?.let {
            it.summaryDescription = (
                AccessibilityUtils.spaceOutDigits(
                    personalMeeting.hostCode
                )
            )
            it.setSummary(personalMeeting.hostCode)
        }
        // The switch is on exactly when a password is present. The same password becomes the
        // summary, the spaced-out accessibility label, and the hidden row's text that
        // applyPassword falls back to.
        requirePasswordPreference?.let {
            it.isChecked = !personalMeeting.password.isNullOrEmpty()
        }
        requirePasswordPreference?.setSummary(personalMeeting.password)
        requirePasswordPreference?.setEventLabel(
            AccessibilityUtils.spaceOutDigits(
                personalMeeting.password
            )
        )
        passwordPreference?.text = personalMeeting.password
    }

    /**
     * Redraws from the loaded model, then always shows the cannot-change-setting dialog over it.
     */
    override fun onPersonalMeetingModelLoaded(
        personalMeetingModel: IPersonalMeetingModel,
        userType: EUserTypeForTeamDescription
    ) {
        onPersonalMeetingIdUpdated(personalMeetingModel, userType)
        DialogUtils.showDialogWithResIds(
            activity,
            R.string.cannot_change_setting,
            R.string.cannot_change_setting_message
        )
    }

    /**
     * After redrawing, onEnterPage balances the onLeavePage from the ID dialog. Server errors and
     * a taken ID are logged and shown in a dialog. STATUS_OK only records analytics, and a null
     * error does nothing further.
     */
    override fun onSetMeetingIdError(
        personalMeeting: IPersonalMeetingModel,
        userType: EUserTypeForTeamDescription,
        error: ESetPersonalMeetingIdError?
    ) {
        onPersonalMeetingIdUpdated(personalMeeting, userType)
        onEnterPage()
        when (error) {
            ESetPersonalMeetingIdError.SERVER_ERROR -> {
                LogInsightHelper.logError("pmi update error , reason: server error")
                DialogUtils.showDialogWithResIds(
                    requireContext(),
                    R.string.cannot_change_id,
                    R.string.change_id_net_error_message
                )
            }
            ESetPersonalMeetingIdError.PMI_HAS_BEEN_TAKEN -> {
                LogInsightHelper.logError("pmi update error , reason: pmi has been taken")
                DialogUtils.showDialogWithResIds(
                    requireContext(),
                    R.string.id_already_in_use,
                    R.string.rcv_meeting_id_was_taken
                )
            }
            ESetPersonalMeetingIdError.STATUS_OK -> {
                SettingsAnalytics.trackPersonalMeetingSetting("Personal meeting ID", "Modified")
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Same flow as onSetMeetingIdError, applied to the room name. It balances the onLeavePage from
     * the name dialog.
     */
    override fun onSetRoomNameError(
        personalMeeting: IPersonalMeetingModel,
        userType: EUserTypeForTeamDescription,
        error: ESetPersonalRoomNameError?
    ) {
        onPersonalMeetingIdUpdated(personalMeeting, userType)
        onEnterPage()
        when (error) {
            ESetPersonalRoomNameError.SERVER_ERROR -> {
                LogInsightHelper.logError("pmn update error , reason: server error")
                DialogUtils.showDialogWithResIds(
                    requireContext(),
                    R.string.cannot_change_name,
                    R.string.change_name_net_error_message
                )
            }
            ESetPersonalRoomNameError.PRN_HAS_BEEN_TAKEN -> {
                LogInsightHelper.logError(
                    "pmn update error , reason: personal meeting name has been taken"
                )
                DialogUtils.showDialogWithResIds(
                    requireContext(),
                    R.string.name_already_in_use,
                    R.string.rcv_meeting_name_was_taken
                )
            }
            ESetPersonalRoomNameError.STATUS_OK -> {
                SettingsAnalytics.trackPersonalMeetingSetting("Personal meeting name", "Modified")
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Calls onEnterPage and shows the personal-meeting message dialog.
     */
    override fun onPersonalMeetingRequestStarted() {
        onEnterPage()
        DialogUtils.showDialogWithResIds(
            requireContext(),
            R.string.name_needs_to,
            R.string.personal_meeting_error_message
        )
    }

    /**
     * Controls whether the user can toggle the instant-meeting switch; setPersonalMeetingEnabled
     * sets its checked state.
     */
    override fun setPersonalMeetingSwitch(enable: Boolean) {
        usePmiForInstantMeetingPreference?.isEnabled = enable
    }

    override fun setPersonalMeetingEnabled(enabled: Boolean) {
        usePmiForInstantMeetingPreference?.isChecked = enabled
    }

    // Passes the switch change through the shared preference change guard
    private fun invokeWithToggle(
        switchState: Boolean,
        toggleAction: (Boolean) -> Unit,
        animated: Boolean = true
    ): Boolean =
        PreferenceChangeGuard.dispatchBooleanChange(
            newValue = switchState,
            onChange = toggleAction,
            requiresUsageStatsPermission = animated,
            preferenceFragment = this
        )

    /**
     * DEFAULT_VALUE is the request code shared by all three edit dialogs, and TAG labels this
     * fragment's Logger2 messages.
     */
    companion object {
        const val DEFAULT_VALUE = 0
        private const val TAG = "RcvPmiSettingsFragment"
    }
}
