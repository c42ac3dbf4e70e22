/*
 * Shows and edits one meeting's options as a preference screen, while a presenter does the
 * loading, saving and calendar syncing. The meeting model arrives as a parcelable argument from
 * newInstance. onViewCreated reads it, binds the preferences, builds the presenter from the
 * model's event fields and wires the toolbar. onStart then asks the presenter to load the meeting
 * and, on the first start only, to sync options. The presenter pushes state back through
 * showMeetingInfo and updateMeetingPassword, which set switch states and locks, while user edits
 * flow the other way through onPreferenceChange and the password dialog into presenter calls. Done
 * saves through the presenter, and back leaves without saving.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.options

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.rcv.ERcvMeetingUserType
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.core.rcv.IMeetingInfoModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.Callback
import com.selvedex.settings.base.preference.CleanableEditDialogFragment
import com.selvedex.settings.base.preference.CleanableEditTextPreference
import com.selvedex.settings.base.preference.DisableAppearanceSwitchPreference
import com.selvedex.settings.base.preference.DropDownSwitchPreference
import com.selvedex.settings.base.preference.EventSplitSwitchPreference
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RcvMeetingInfoModel
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Acts as the MeetingOptionsView for RcvMeetingOptionsPresenter and as the change and click
 * listener for its own preferences. The preference fields stay null until bindPreferences runs,
 * and every use is null-safe, so a key missing from the XML only skips that option.
 */
class RcvMeetingOptionsFragment : AbstractPreferenceFragment(), MeetingOptionsView, Preference.OnPreferenceClickListener {
    private var e2eePreference: DisableAppearanceSwitchPreference? = null
    /**
     * Stays true until the first onStart, so syncMeetingOptions runs once per fragment instance
     * while loadMeeting runs on every start.
     */
    private var pendingInitialLoad = true
    /**
     * Set from the fragment arguments in onViewCreated. updateMeetingPassword reads its
     * providerId, so that method relies on onViewCreated having run.
     */
    private lateinit var meetingInfo: RcvMeetingInfoModel
    private var waitingRoomPreference: DropDownSwitchPreference? = null
    private var muteAudioPreference: SwitchPreference? = null
    private var disableVideoPreference: SwitchPreference? = null
    private var joinBeforeHostPreference: DisableAppearanceSwitchPreference? = null
    private var signedInUsersPreference: DisableAppearanceSwitchPreference? = null
    private var coworkersPreference: DisableAppearanceSwitchPreference? = null
    private var screenSharePreference: DisableAppearanceSwitchPreference? = null
    private var requirePasswordPreference: EventSplitSwitchPreference? = null
    private var passwordPreference: CleanableEditTextPreference? = null
    private lateinit var presenter: RcvMeetingOptionsPresenter
    /**
     * Handed to each lockable preference as its click callback in bindPreferences; it shows the
     * setting-locked, managed-by-admin dialog.
     */
    private val lockListener = object : Callback {
        override fun execute() {
            DialogUtils.showDialogWithResIds(
                requireContext(),
                R.string.setting_locked,
                R.string.setting_managed_by_company_admin
            )
        }
    }

    /**
     * Mirrors a password into the require-password switch and the hidden password field. For
     * example, "" unchecks the switch and "ab12" checks it. The summary holds the raw password,
     * and the event label holds the result of AccessibilityUtils.spaceOutDigits on it.
     */
    override fun updateMeetingPassword(password: String, requireRegenerate: Boolean) {
        requirePasswordPreference?.isChecked = password.isNotEmpty()
        passwordPreference?.text = password
        val isPasswordLocked = requirePasswordPreference?.isLocked() == true
        passwordPreference?.editEnabled = isPasswordLocked
        requirePasswordPreference?.setSummary(password)
        requirePasswordPreference?.setEventLabel(AccessibilityUtils.spaceOutDigits(password))
        if (requireRegenerate) {
            // IxleVan meetings regenerate through the join-now data. Other calendar providers
            // sync the event through the device calendar, which needs both calendar permissions.
            // After a request, the sync runs only from the granted callback.
            if (meetingInfo.providerId == ECalendarProviderId.IXLEVAN) {
                presenter.updateJoinNowData()
            } else {
                if (hasCalendarPermissions()) {
                    presenter.syncCurrentMeeting(requireContext())
                } else {
                    requestCalendarPermissions {
                        presenter.syncCurrentMeeting(requireContext())
                    }
                }
            }
        }
    }

    /**
     * Applies a loaded meeting to every preference. The parameter shadows the meetingInfo field,
     * so this method reads the presenter's model, not the fragment argument.
     */
    override fun showMeetingInfo(meetingInfo: IMeetingInfoModel) {
        (activity as? AbstractBaseActivity)?.setTitle(
            getString(
                if (meetingInfo.isPMIForMyself) R.string.personal_meeting_settings else R.string.meeting_options
            )
        )
        val encryptionOn = meetingInfo.isE2eeEnabled
        joinBeforeHostPreference?.apply {
            setTitle(
                getString(
                    if (meetingInfo.isMeetingScheduledForMyself) {
                        R.string.participants_can_only_join_after_me
                    } else {
                        R.string.participants_can_only_join_after_host
                    }
                )
            )
            // The switch is worded as "only join after host", so it is the inverse of the model
            // flag: isAllowJoinBeforeHost true gives an unchecked switch.
            isChecked = !meetingInfo.isAllowJoinBeforeHost
        }
        // Worded as "only hosts can share", so the switch is checked when sharing is not allowed.
        screenSharePreference?.isChecked = !meetingInfo.allowSharingScreen
        muteAudioPreference?.isChecked = meetingInfo.isAudioMute
        disableVideoPreference?.isChecked = meetingInfo.isVideoMute
        signedInUsersPreference?.isChecked = meetingInfo.isLoginedUserCanJoin
        coworkersPreference?.isChecked = meetingInfo.isCoworkerUserCanJoin

        // Password Options
        updateMeetingPassword(meetingInfo.password ?: "")
        // Encryption locks the password option whatever the admin lock says. This block only ever
        // turns summary dimming on, never off.
        requirePasswordPreference?.let {
            it.setLocked(meetingInfo.requirePasswordLock || encryptionOn)
            it.setIconSuppressed(encryptionOn)
            if (encryptionOn) it.setSummaryDimmed(true)
        }
        joinBeforeHostPreference?.let {
            it.setLocked(meetingInfo.allowJoinBeforeHostLock)
            it.setIconSuppressed(encryptionOn)
        }
        bindWaitingRoomOptions(meetingInfo)

        screenSharePreference?.setLocked(meetingInfo.allowSharingScreenLock)

        // User Permission Options
        val signedInLocked = meetingInfo.getSpecifiedUserCanJoinLock(ERcvMeetingUserType.ONLY_LOGIN_USER)
        val coworkersLocked = meetingInfo.getSpecifiedUserCanJoinLock(ERcvMeetingUserType.ONLY_COWORKER)
        // With encryption on, a lock on either user-permission option locks both. For example,
        // with encryption on, coworkers locked and signed-in unlocked, both are shown locked. With
        // encryption off, only the signed-in lock itself counts.
        val visualSignedInLocked = signedInLocked || (encryptionOn && (signedInLocked || coworkersLocked))
        val visualCoworkersLocked = coworkersLocked || (encryptionOn && (signedInLocked || coworkersLocked))
        signedInUsersPreference?.setLocked(visualSignedInLocked)
        coworkersPreference?.setLocked(visualCoworkersLocked)

        updateEncryptionPreference(encryptionOn)
    }

    /**
     * Does nothing if the activity is already finishing, so a repeated finish request from the
     * presenter has no further effect.
     */
    override fun finish() {
        if (!requireActivity().isFinishing) {
            requireActivity().finish()
        }
    }

    override fun showSaveError() {
        DialogUtils.showDialogWithResIds(activity, R.string.cannot_change_setting, R.string.cannot_change_setting_message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the Done item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.done, menu)
        menu.findItem(R.id.menu_done)?.isEnabled = true
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    /**
     * Done saves, and logs the tap, only when AppUtil.checkAppPermissions passes. The event is
     * consumed either way.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_done) {
            if (AppUtil.checkAppPermissions(activity)) {
                presenter.saveMeetingOptions()
                SettingsAnalytics.logMeetingOptionsTap("Done")
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Routes the seven boolean switches and the waiting room preference to their handlers. The
     * returned value decides whether the preference framework accepts the new state.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return when {
            preference == null -> super.onPreferenceChange(preference, newValue)
            // Switch preferences carrying a Boolean value
            preference == joinBeforeHostPreference ||
                preference == screenSharePreference ||
                preference == muteAudioPreference ||
                preference == disableVideoPreference ||
                preference == requirePasswordPreference ||
                preference == signedInUsersPreference ||
                preference == coworkersPreference ->
                handleBooleanPreferenceChange(preference, newValue)

            preference == waitingRoomPreference -> handleWaitingRoomChange(newValue)

            else -> super.onPreferenceChange(preference, newValue)
        }
    }

    override fun getPreferencesXmlRes() = R.xml.rcv_meeting_options_fragment

    /**
     * Only requirePasswordPreference has this listener. Its clicks are consumed here, and its real
     * actions arrive through the change listener and setItemClickListener.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        presenter.loadMeeting()
        // The one-time sync follows the load, and clearing the flag afterwards keeps later starts
        // to a load only.
        if (pendingInitialLoad) {
            presenter.syncMeetingOptions()
            pendingInitialLoad = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the model stored by newInstance. If it is absent, binding, presenter creation and
        // toolbar setup are all skipped.
        meetingInfo = arguments?.getParcelable(ARG_MEETING_INFO) ?: return
        // Binds the preferences before the presenter exists, so its callbacks after onStart's load
        // find them bound.
        bindPreferences()
        createPresenter()
        setupToolbar(view)
    }

    private fun bindPreferences() {
        joinBeforeHostPreference = findPreference(getString(R.string.meeting_setting_pref_key_enable_can_only_join_after_host)) as DisableAppearanceSwitchPreference?
        screenSharePreference = findPreference(getString(R.string.meeting_setting_pref_key_only_hosts_can_share_screen)) as DisableAppearanceSwitchPreference?
        waitingRoomPreference = findPreference(getString(R.string.meeting_setting_pref_key_enable_waiting_room)) as DropDownSwitchPreference?
        muteAudioPreference = findPreference(getString(R.string.meeting_setting_pref_key_mute_audio_for_participants)) as SwitchPreference?
        disableVideoPreference = findPreference(getString(R.string.meeting_setting_pref_key_disable_video_for_participants)) as SwitchPreference?
        requirePasswordPreference = findPreference(getString(R.string.meeting_setting_pref_key_require_password)) as EventSplitSwitchPreference?
        passwordPreference = findPreference(getString(R.string.meeting_setting_pref_key_password)) as CleanableEditTextPreference?
        signedInUsersPreference = findPreferenceByRes(R.string.meeting_setting_pref_key_only_signed_in_users_can_join) as DisableAppearanceSwitchPreference?
        coworkersPreference = findPreferenceByRes(R.string.meeting_setting_pref_key_only_signed_in_coworkers_can_join) as DisableAppearanceSwitchPreference?
        e2eePreference = findPreferenceByRes(R.string.meeting_setting_pref_key_use_end_to_end_encryption) as DisableAppearanceSwitchPreference?

        // Changes are routed through onPreferenceChange to the presenter
        joinBeforeHostPreference?.onPreferenceChangeListener = this
        waitingRoomPreference?.onPreferenceChangeListener = this
        // Kept hidden until bindWaitingRoomOptions learns whether the waiting room feature is on.
        waitingRoomPreference?.setVisible(false)
        screenSharePreference?.onPreferenceChangeListener = this
        muteAudioPreference?.onPreferenceChangeListener = this
        disableVideoPreference?.onPreferenceChangeListener = this
        requirePasswordPreference?.onPreferenceChangeListener = this
        requirePasswordPreference?.onPreferenceClickListener = this
        signedInUsersPreference?.onPreferenceChangeListener = this
        coworkersPreference?.onPreferenceChangeListener = this

        // Item clicks take a separate path from the switch toggle: they open the edit dialog when
        // the item is enabled and report the state to the presenter.
        requirePasswordPreference?.setItemClickListener { item -> onRequirePasswordChanged(item.isEnabled) }
        // The field stays hidden and only holds text for the edit dialog, at most 10 characters
        // from the accepted-characters resource.
        passwordPreference?.apply {
            setVisible(false)
            text = ""
            summaryUsed = false
            maxLength = 10
            acceptedChars = getString(R.string.accepted_letter_and_number_chars)
        }

        // Every lockable preference gets the same lockListener as its click callback.
        joinBeforeHostPreference?.setClickListener(lockListener)
        screenSharePreference?.setClickListener(lockListener)
        signedInUsersPreference?.setClickListener(lockListener)
        coworkersPreference?.setClickListener(lockListener)
        requirePasswordPreference?.setClickListener(lockListener)
        waitingRoomPreference?.setClickListener(lockListener)
        e2eePreference?.setClickListener(lockListener)
    }

    private fun createPresenter() {
        // The presenter is keyed by the event id, instance id, start time and provider of the
        // argument model, and it reports back to this fragment as its view.
        presenter = RcvMeetingOptionsPresenter(
            meetingInfo.eventId,
            meetingInfo.eventInstanceId,
            meetingInfo.meetingStartTime,
            meetingInfo.providerId,
            this
        )
    }

    private fun setupToolbar(view: View) {
        // The toolbar is outside this fragment's view, so it is found through the root view. Back
        // finishes the activity without saving.
        val toolbar = view.rootView.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            SettingsAnalytics.logMeetingOptionsTap("Back")
            requireActivity().finish()
        }
    }

    /**
     * Forwards the new value of a switch preference to the presenter.
     * Returns false if the value is not a Boolean.
     */
    private fun handleBooleanPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // A non-Boolean value rejects the change and leaves the switch as it was.
        val value = newValue as? Boolean ?: return false
        when (preference) {
            joinBeforeHostPreference -> presenter.onJoinBeforeHostChanged(value)
            screenSharePreference -> presenter.onSharingScreenChanged(value)
            muteAudioPreference -> presenter.onAudioMuteChanged(value)
            disableVideoPreference -> presenter.onVideoMuteChanged(value)
            requirePasswordPreference -> onRequirePasswordToggled(value)
            signedInUsersPreference -> handleSignedInUsersChanged(value)
            coworkersPreference -> handleCoworkersChanged(value)
        }
        return true
    }

    /**
     * Signed-in-only and coworkers-only exclude each other, so turning one on unchecks the other.
     * When the encryption switch is visible and checked, clearing signed-in does not leave both
     * off. For example, with encryption on, clearing signed-in sends onCoworkerOnlyChanged(true)
     * instead of onLoginUserOnlyChanged(false).
     */
    private fun handleSignedInUsersChanged(value: Boolean) {
        if (value) coworkersPreference?.isChecked = false
        if (!value && e2eePreference?.isChecked == true && e2eePreference?.isVisible == true) {
            presenter.onCoworkerOnlyChanged(true)
        } else {
            presenter.onLoginUserOnlyChanged(value)
        }
    }

    /**
     * Same rule as handleSignedInUsersChanged, with the two options swapped: clearing coworkers
     * under encryption sends onLoginUserOnlyChanged(true).
     */
    private fun handleCoworkersChanged(value: Boolean) {
        if (value) signedInUsersPreference?.isChecked = false
        if (!value && e2eePreference?.isChecked == true && e2eePreference?.isVisible == true) {
            presenter.onLoginUserOnlyChanged(true)
        } else {
            presenter.onCoworkerOnlyChanged(value)
        }
    }

    /**
     * Turning the switch on asks the presenter for a new password instead of opening the dialog.
     * Turning it off reports the option as off.
     */
    private fun onRequirePasswordToggled(value: Boolean): Boolean {
        if (value) {
            presenter.regeneratePassword()
        } else {
            presenter.onPasswordToggled(false)
        }
        return true
    }

    /**
     * The waiting room preference reports either its switch state or the selected mode.
     * Forward either to the presenter.
     */
    private fun handleWaitingRoomChange(newValue: Any?): Boolean {
        when (newValue) {
            is EWaitingRoomMode -> presenter.onWaitingRoomModeChanged(newValue)
            is Boolean -> presenter.onWaitingRoomEnabledChanged(newValue)
            else -> return false
        }
        return true
    }

    /**
     * The dialog opens before the presenter call, but its outcome arrives later through the action
     * set in showPasswordEditDialog.
     */
    private fun onRequirePasswordChanged(value: Boolean): Boolean {
        if (value) {
            showPasswordEditDialog()
        }
        presenter.onPasswordToggled(value)
        return true
    }

    /**
     * Rebuilds the waiting room preference from the model. It is visible only when the feature is
     * on, checked unless the mode is WAITING_ROOM_OFF, and lists modes only while it is checked.
     */
    private fun bindWaitingRoomOptions(meetingInfo: IMeetingInfoModel) {
        waitingRoomPreference?.apply {
            setVisible(meetingInfo.waitingRoomFeatureOn)
            isChecked = meetingInfo.waitingRoomMode != EWaitingRoomMode.WAITING_ROOM_OFF
            // Cleared on every call, so repeated showMeetingInfo calls do not stack entries. With
            // the mode off, the list stays empty.
            clearEntries()
            if (meetingInfo.waitingRoomMode != EWaitingRoomMode.WAITING_ROOM_OFF) {
                // Candidate modes in display order, kept only where the model says to show them.
                // Modes that are shown but not selectable are added disabled.
                val validEntries = arrayOf(
                    EWaitingRoomMode.NOT_CO_WORKERS,
                    EWaitingRoomMode.NOT_SIGNED_IN_USERS,
                    EWaitingRoomMode.EVERYONE
                ).filter {
                    meetingInfo.getWaitingRoomItemShow(it)
                }
                validEntries.forEach {
                    val title = getWaitingRoomModeLabel(it)
                    addEntry(title, it, isEnabled = meetingInfo.getWaitingRoomItemSelectable(it))
                }
                // Selects the model's current mode among the entries just added.
                selectValue(meetingInfo.waitingRoomMode)
            }
        }

        val isEncryptionOn = meetingInfo.isE2eeEnabled

        // Encryption locks the waiting room on top of any admin lock, cuts it down to the spinner,
        // dims the summary and hides the icon.
        waitingRoomPreference?.setLocked(meetingInfo.waitingRoomLock || isEncryptionOn)
        waitingRoomPreference?.setSpinnerOnly(isEncryptionOn)
        waitingRoomPreference?.setSummaryDimmed(isEncryptionOn)
        waitingRoomPreference?.setIconSuppressed(isEncryptionOn)
    }

    /**
     * Only the three modes offered in bindWaitingRoomOptions have labels; any other mode maps to
     * an empty string.
     */
    private fun getWaitingRoomModeLabel(mode: EWaitingRoomMode): String {
        return when (mode) {
            EWaitingRoomMode.EVERYONE -> getString(R.string.rcv_everyone)
            EWaitingRoomMode.NOT_SIGNED_IN_USERS -> getString(R.string.rcv_anyone_not_signed_in)
            EWaitingRoomMode.NOT_CO_WORKERS -> getString(R.string.rcv_anyone_outside_my_company)
            else -> ""
        }
    }

    private fun showPasswordEditDialog() {
        // The dialog edits the password preference through its key, with this fragment as target.
        // Confirm sends the edited text to the presenter, or "" if there is none. Cancel restores
        // the text from the require-password summary, which updateMeetingPassword set to the
        // current password.
        CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(passwordPreference?.key ?: "", this)
            .withAction { confirmed: Boolean ->
                if (confirmed) {
                    var text = passwordPreference?.text
                    presenter.setPassword(text ?: "")
                } else {
                    passwordPreference?.text = requirePasswordPreference?.summary.toString()
                }
            }
            .withRequestCode(0)
            .show(parentFragmentManager)
    }

    /**
     * The encryption switch is display-only: shown and checked only when the meeting forces
     * encryption, and always locked with its icon suppressed. The off description is therefore set
     * only while the preference is hidden.
     */
    private fun updateEncryptionPreference(meetingForceEncryption: Boolean) {
        e2eePreference?.apply {
            setVisible(meetingForceEncryption)
            isChecked = meetingForceEncryption
            setLocked(true)
            summary = getString(
                if (meetingForceEncryption) {
                    R.string.meeting_schedule_encryption_on_description
                } else {
                    R.string.meeting_schedule_encryption_off_description
                }
            )
            setIconSuppressed(true)
        }
    }

    /**
     * True only when both calendar read and write permissions are held, as the device calendar
     * sync in updateMeetingPassword requires.
     */
    private fun hasCalendarPermissions() =
        PermissionChecker.hasPermissions(
            requireContext(),
            arrayOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
        )

    /**
     * Runs action only from the granted callback; no denial callback is registered, so a refusal
     * runs nothing here.
     */
    private fun requestCalendarPermissions(action: () -> Unit) {
        PermissionChecker.from(requireActivity())
            .permissions(arrayOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR").toList())
            .onGranted(action)
            .request()
    }

    companion object {
        private const val ARG_MEETING_INFO = "meeting_info"

        /**
         * Stores the meeting model under ARG_MEETING_INFO, which onViewCreated reads back before
         * anything else is set up.
         */
        fun newInstance(meetingInfo: RcvMeetingInfoModel): RcvMeetingOptionsFragment {
            return RcvMeetingOptionsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_MEETING_INFO, meetingInfo)
                }
            }
        }
    }
}
