/*
 * Builds the notification settings screen from a preference XML and keeps it in sync with a
 * NotificationSettingsViewModel. In onViewCreated, the view model is obtained first and LiveData
 * observers are registered that push stored values into switches, drop-downs and summaries; then
 * preferences are looked up once and shown or hidden by permission checks. User edits arrive
 * through onPreferenceChange, onPreferenceClick and onListItemClick, are written back through view
 * model setters and logged to SettingsAnalytics. Choices made on other screens return through
 * onActivityResult under two request codes. The view model must exist before the init methods run,
 * because several of them query it to decide visibility.
 */
package com.selvedex.foundation.settings.notifications

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import analytics.TrackingEvent
import app.crumb.ModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.EEmailNotificationsPushFrequency
import com.selvedex.core.EMobileNotificationsPushTeams
import com.selvedex.core.EPushNotificationType
import com.selvedex.core.EUmiMode
import com.selvedex.core.INotificationRingtoneCallback
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.joinnow.EJoinNowAlertTime
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.DropDownPreference
import com.selvedex.settings.base.preference.ListPreference
import com.selvedex.settings.base.preference.ListPreferenceDialogFragment
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger

/**
 * Fragment for push notifications settings
 */
class NotificationsSettingFragment : AbstractPreferenceFragment(), Preference.OnPreferenceClickListener,
    ListPreference.ItemClickListener, ModelProvider {

    /**
     * All preference references start null and are filled by the init methods through
     * findPreference. They stay null when a section is skipped, e.g. the email ones when
     * GLIP_MESSAGES_DISPLAY is off, so every use goes through ?. and the observers then silently
     * skip them.
     */
    private var mobileNotificationsCategory: PreferenceCategory? = null
    private var turnOnMobileNotifications: Preference? = null
    private var receiveNotifications: Preference? = null
    private var mobileDirectMessages: SwitchPreference? = null
    private var mobileMentions: SwitchPreference? = null
    private var mobileTeams: DropDownPreference? = null
    private var missedCallsAndVoicemails: SwitchPreference? = null
    private var joinNowNotification: ListPreference? = null
    private var notificationSound: Preference? = null
    private var emailNotificationsCategory: PreferenceCategory? = null
    private var emailDirectMessages: DropDownPreference? = null
    private var emailMentions: SwitchPreference? = null
    private var emailTeams: DropDownPreference? = null
    private var emailGlipToday: SwitchPreference? = null
    private var unreadBadgeCountsCategory: PreferenceCategory? = null
    private var unreadBadgeCounts: DropDownPreference? = null

    /**
     * Set in observeViewModel and scoped to this fragment by ViewModelProvider, so it outlives
     * configuration changes while the view and the preferences are rebuilt.
     */
    private var viewModel: NotificationSettingsViewModel? = null

    override fun getPreferencesXmlRes(): Int = R.xml.notifications_settings_preferences

    /**
     * Breadcrumb model that ModelProvider exposes for this screen.
     */
    override fun getModel(): CrumbModel {
        return CrumbModel("Settings", "Glip_Mobile_appSettings_notifications")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the preferences are looked up. This works because
        // LiveData only dispatches to an active owner, and the view lifecycle is not yet started
        // here, so the fields are set before the first value arrives. The view model must be
        // created first since initReceiveNotifications, initJoinNowPreference and
        // initUnreadBadgeCounts query it.
        observeViewModel()
        initNotificationPreferences()
        initEmailNotifications()
        initUnreadBadgeCounts()
    }

    private fun observeViewModel() {
        // NewInstanceFactory needs a no-argument constructor on NotificationSettingsViewModel;
        // later calls for this fragment return the same instance.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            NotificationSettingsViewModel::class.java
        )

        // This and the UMI observer below carry the outcome of a save: false shows a failure
        // dialog, true does nothing.
        viewModel?.getNotificationsEnabled()?.observe(viewLifecycleOwner, { success ->
            if (!success) {
                showNotificationSettingsChangeFailed()
            }
        })

        viewModel?.getUmiEnabled()?.observe(viewLifecycleOwner, { success ->
            if (!success) {
                showUmiUpdateFailed()
            }
        })

        // Exactly one of the category and the "turn on" prompt is visible. onStart refreshes this
        // value, so returning from system settings updates the screen.
        viewModel?.getSystemNotificationsEnabled()?.observe(viewLifecycleOwner, { enabled ->
            if (enabled) {
                mobileNotificationsCategory?.isVisible = true
                turnOnMobileNotifications?.isVisible = false
            } else {
                mobileNotificationsCategory?.isVisible = false
                turnOnMobileNotifications?.isVisible = true
            }
        })

        // Any other value, including null, leaves the previous summary in place.
        viewModel?.getPushNotificationTypeLiveData()?.observe(viewLifecycleOwner, { type ->
            when (type) {
                EPushNotificationType.WHEN_INACTIVE -> receiveNotifications?.setSummary(R.string.when_inactive)
                EPushNotificationType.ALWAYS -> receiveNotifications?.setSummary(R.string.always)
                EPushNotificationType.NEVER -> receiveNotifications?.setSummary(R.string.never)
                else -> { /* Nothing */ }
            }
        })

        viewModel?.getPushDirectMessages()?.observe(viewLifecycleOwner, { enabled ->
            mobileDirectMessages?.isChecked = enabled
        })

        viewModel?.getPushMentions()?.observe(viewLifecycleOwner, { enabled ->
            mobileMentions?.isChecked = enabled
        })

        // Drop-down entries are keyed by enum constant names, which onPreferenceChange parses back
        // with valueOf.
        viewModel?.getPushTeams()?.observe(viewLifecycleOwner, { value ->
            mobileTeams?.selectValue(value.name)
        })

        viewModel?.getPushMissedCallAndVoiceMail()?.observe(viewLifecycleOwner, { enabled ->
            missedCallsAndVoicemails?.isChecked = enabled
        })

        viewModel?.getEmailDirectMessages()?.observe(viewLifecycleOwner, { value ->
            emailDirectMessages?.selectValue(value.name)
        })

        viewModel?.getEmailMentions()?.observe(viewLifecycleOwner, { enabled ->
            emailMentions?.isChecked = enabled
        })

        viewModel?.getEmailTeams()?.observe(viewLifecycleOwner, { value ->
            emailTeams?.selectValue(value.name)
        })

        viewModel?.getEmailGlipToday()?.observe(viewLifecycleOwner, { enabled ->
            emailGlipToday?.isChecked = enabled
        })

        viewModel?.getUmiMode()?.observe(viewLifecycleOwner, { mode ->
            val umiValues = resources.getStringArray(R.array.settings_unread_badge_count_way_values)
            if (mode == EUmiMode.ALL_NEW_MESSAGE) {
                unreadBadgeCounts?.selectValue(umiValues[1])
            } else {
                unreadBadgeCounts?.selectValue(umiValues[0])
            }
        })
    }

    private fun initNotificationPreferences() {
        mobileNotificationsCategory = findPreference(getString(R.string.settings_pref_key_mobile_notifications))
        turnOnMobileNotifications = findPreference(getString(R.string.settings_pref_key_turn_on_mobile_notifications))
        turnOnMobileNotifications?.setOnPreferenceClickListener(this)
        // initNotificationSoundPreference reads the visibility of receiveNotifications, so it must
        // run after initReceiveNotifications.
        initReceiveNotifications()
        initMobileMessagePreferences()
        initMissedCallsPreference()
        initJoinNowPreference()
        initNotificationSoundPreference()
    }

    private fun initReceiveNotifications() {
        receiveNotifications = findPreference(getString(R.string.settings_pref_key_receive_notifications))
        // Comparing with true hides the row when the view model is null as well as when the
        // permission is denied.
        if (viewModel?.isGlipMessagesDisplayPermitted() == true) {
            receiveNotifications?.isVisible = true
            receiveNotifications?.setOnPreferenceClickListener(this)
        } else {
            receiveNotifications?.isVisible = false
        }
    }

    private fun initMobileMessagePreferences() {
        mobileDirectMessages = findPreference(getString(R.string.settings_pref_key_mobile_direct_messages))
        mobileMentions = findPreference(getString(R.string.settings_pref_key_mobile_mentions))
        mobileTeams = findPreference(getString(R.string.settings_pref_key_mobile_teams))

        // The three message rows are shown or hidden together, and only the shown ones get
        // listeners.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            mobileDirectMessages?.isVisible = true
            mobileDirectMessages?.onPreferenceChangeListener = this

            mobileMentions?.isVisible = true
            mobileMentions?.onPreferenceChangeListener = this

            mobileTeams?.isVisible = true
            mobileTeams?.onPreferenceChangeListener = this
            // The click listener only records a breadcrumb; the value itself arrives through
            // onPreferenceChange.
            mobileTeams?.setOnPreferenceClickListener(this)
        } else {
            mobileDirectMessages?.isVisible = false
            mobileMentions?.isVisible = false
            mobileTeams?.isVisible = false
        }
    }

    private fun initMissedCallsPreference() {
        missedCallsAndVoicemails = findPreference(getString(R.string.settings_pref_key_mobile_missed_calls_and_voicemails))
        missedCallsAndVoicemails?.apply {
            // Branches are tried in order and the first match picks the title: overall calling
            // wins outright; otherwise voicemail, SMS receive and fax receive must all be on;
            // otherwise fax or fax receive alone is enough. E.g. with only FAX_RECEIVE enabled,
            // the second branch fails for lack of voicemail and the faxes title is shown.
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
                isVisible = true
                onPreferenceChangeListener = this@NotificationsSettingFragment
                setTitle(R.string.missed_calls_vms_faxes_and_texts)
            } else if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOICEMAIL) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_RECEIVE) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX_RECEIVE)
            ) {
                isVisible = true
                setTitle(R.string.vms_faxes_and_texts)
                onPreferenceChangeListener = this@NotificationsSettingFragment
            } else if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX) ||
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX_RECEIVE)
            ) {
                isVisible = true
                setTitle(R.string.faxes)
                onPreferenceChangeListener = this@NotificationsSettingFragment
            } else {
                isVisible = false
            }
        }
    }

    private fun initJoinNowPreference() {
        joinNowNotification = findPreference(getString(R.string.settings_pref_key_join_now_notification))
        joinNowNotification?.apply {
            // Re-run after every join-now change in onPreferenceChange to rebuild items, summary
            // and selection from the newly stored value.
            if (CommonProfileInformation.isJoinNowEnabled()) {
                isVisible = true
                // Without a view model the list is empty, so the dialog offers no choices.
                items = viewModel?.buildJoinNowAlertTimeItems(requireContext()) ?: arrayListOf()
                onPreferenceChangeListener = this@NotificationsSettingFragment
                clickListener = this@NotificationsSettingFragment

                val value = viewModel?.getJoinNowAlertTime()
                summary = if (value != null) viewModel?.getJoinNowAlertTimeCaption(requireContext(), value) else null
                // When no alert time is available, "null" matches no item, so the selection stays as
                // it was, and the summary above is null.
                selectValue("$value")
            } else {
                isVisible = false
            }
        }
    }

    private fun initNotificationSoundPreference() {
        notificationSound = findPreferenceByRes(R.string.settings_pref_key_notification_sound)
        notificationSound?.apply {
            // Tied to the receive notifications row rather than to a permission, so it is shown
            // only when that row was made visible during setup.
            if (receiveNotifications?.isVisible == true) {
                isVisible = true
                setOnPreferenceClickListener(this@NotificationsSettingFragment)
                updateNotificationSoundSummary()
            } else {
                isVisible = false
            }
        }
    }

    private fun updateNotificationSoundSummary() {
        // From Android O the sound belongs to the system notification channel, so only a pointer
        // text is shown. Older versions show the stored ringtone's name, passing an empty key when
        // none is stored.
        val summary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getString(R.string.manage_notification_sound_in_system_settings)
        } else {
            val ringtone = viewModel?.getPushNotificationRingtone() ?: ""
            NotificationRingToneProvider.instance.getRingtoneName(requireContext(), ringtone)
        }
        notificationSound?.summary = summary
    }

    private fun initEmailNotifications() {
        emailNotificationsCategory = findPreference(getString(R.string.settings_pref_key_email_notifications))
        // Without the permission the email preferences are never looked up and their fields stay
        // null.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            emailNotificationsCategory?.isVisible = true
            initEmailPreferences()
        } else {
            emailNotificationsCategory?.isVisible = false
        }
    }

    private fun initEmailPreferences() {
        emailDirectMessages = findPreference(getString(R.string.settings_pref_key_email_direct_messages))
        emailDirectMessages?.apply {
            onPreferenceChangeListener = this@NotificationsSettingFragment
            onPreferenceClickListener = this@NotificationsSettingFragment
        }

        emailMentions = findPreference(getString(R.string.settings_pref_key_email_mentions))
        emailMentions?.onPreferenceChangeListener = this

        emailTeams = findPreference(getString(R.string.settings_pref_key_email_teams))
        emailTeams?.apply {
            onPreferenceChangeListener = this@NotificationsSettingFragment
            onPreferenceClickListener = this@NotificationsSettingFragment
        }

        emailGlipToday = findPreference(getString(R.string.settings_pref_key_email_glip_today))
        emailGlipToday?.onPreferenceChangeListener = this
    }

    private fun initUnreadBadgeCounts() {
        unreadBadgeCountsCategory = findPreference(getString(R.string.settings_pref_key_unread_badge_counts_category))
        unreadBadgeCounts = findPreference(getString(R.string.settings_pref_key_unread_badge_counts))
        unreadBadgeCounts?.apply {
            onPreferenceChangeListener = this@NotificationsSettingFragment
            onPreferenceClickListener = this@NotificationsSettingFragment

            // Listeners are attached even when the row is then hidden. The row hides when the
            // profile does not offer badge settings or the view model denies message display; a
            // null view model does not compare equal to false, so it keeps the row.
            if (!MyProfileInformation.isShowNewMessageBadgesSetting() || viewModel?.isGlipMessagesDisplayPermitted() == false) {
                isVisible = false
                unreadBadgeCountsCategory?.isVisible = false
            }
        }
    }

    /**
     * Join-now uses its own dialog fragment; every other dialog preference goes to the base class.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference == joinNowNotification) {
            displayJoinNowDialog()
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when {
            // Handled before and without the base class check, and it ends with a true result.
            // newValue must be a ListItem whose value is an EJoinNowAlertTime constant name, or
            // valueOf throws.
            preference == joinNowNotification -> {
                val item = newValue as ListItem
                viewModel?.setJoinNowAlertTime(activity, item.value)
                // The reminder appears only while the shared flag is set; clearing it right after
                // means choosing NONE again shows nothing.
                if (TextUtils.equals(item.value, EJoinNowAlertTime.NONE.toString()) &&
                    AppSharedPreferences.instance.isJoinNowNotificationAlertEnabled
                ) {
                    showJoinNowDisabledAlert()
                    AppSharedPreferences.instance.isJoinNowNotificationAlertEnabled = false
                }
                initJoinNowPreference()
                SettingsAnalytics.logJoinNowAlertSetting(EJoinNowAlertTime.valueOf(item.value))
            }
            // Other preferences proceed only when the base class accepts the change; otherwise
            // false is returned, so the new value is not applied.
            super.onPreferenceChange(preference, newValue) -> {
                // Checked before any setter runs. Returning false makes the widget keep its old
                // value, which matches the failure dialog shown.
                if (viewModel?.isNetworkUnreachable() == true) {
                    showNotificationSettingsChangeFailed()
                    return false
                }
                when {
                    preference == mobileDirectMessages -> {
                        viewModel?.setPushDirectMessages(newValue as Boolean)
                        SettingsAnalytics.logDirectMessagesPushSetting(newValue as Boolean)
                    }
                    preference == mobileMentions -> {
                        viewModel?.setPushMentions(newValue as Boolean)
                        SettingsAnalytics.logMentionsPushSetting(newValue as Boolean)
                    }
                    preference == mobileTeams -> {
                        // valueOf throws for a string that is not a constant name, so entry values
                        // must match the names the observers select.
                        val teams = EMobileNotificationsPushTeams.valueOf(newValue as String)
                        viewModel?.setPushTeams(teams)
                        SettingsAnalytics.logTeamsPushSetting(teams)
                    }
                    preference == missedCallsAndVoicemails -> {
                        viewModel?.setPushMissedCallAndVoiceMail(newValue as Boolean)
                        SettingsAnalytics.logMissedCallsVoicemailSetting(newValue as Boolean)
                    }
                    preference == emailDirectMessages -> {
                        val directMessages = EEmailNotificationsPushFrequency.valueOf(newValue as String)
                        viewModel?.setEmailDirectMessages(directMessages)
                        SettingsAnalytics.logDirectMessagesEmailFrequency(directMessages)
                    }
                    preference == emailMentions -> {
                        viewModel?.setEmailMentions(newValue as Boolean)
                        SettingsAnalytics.logMentionsEmailSetting(newValue as Boolean)
                    }
                    preference == emailTeams -> {
                        val teams = EEmailNotificationsPushFrequency.valueOf(newValue as String)
                        viewModel?.setEmailTeams(teams)
                        SettingsAnalytics.logTeamsEmailFrequency(teams)
                    }
                    preference == emailGlipToday -> {
                        viewModel?.setEmailGlipToday(newValue as Boolean)
                        SettingsAnalytics.logGlipTodayEmailSetting(newValue as Boolean)
                    }
                    preference == unreadBadgeCounts -> {
                        // The badge handler's result is returned directly, and it is always true.
                        return onUnreadBadgeCountWayChanged(newValue as String)
                    }
                }
            }
            else -> {
                return false
            }
        }
        // Reached for join-now and for every accepted change, including a preference the inner
        // when does not match.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // True marks the click as handled; unmatched preferences return false so the default
        // handling continues.
        return when (preference) {
            turnOnMobileNotifications -> {
                onTurnOnMobileNotificationsClick()
                true
            }
            receiveNotifications -> {
                // The current push type, possibly null, is handed to the next screen. The picked
                // type comes back in onActivityResult under REQUEST_CODE_PUSH_NOTIFICATION_TYPE.
                viewModel?.getPushNotificationTypeLiveData()?.let {
                    SettingsNavigator.openPushNotificationSettings(this, it.value, REQUEST_CODE_PUSH_NOTIFICATION_TYPE)
                }
                true
            }
            mobileTeams -> {
                crumb = TrackingEvent("My Profile", "Mobile Notifications Teams")
                true
            }
            notificationSound -> {
                // Same version split as updateNotificationSoundSummary: O and later open system
                // settings, while older versions open a ringtone picker whose result returns under
                // REQUEST_CODE_RINGTONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SettingsNavigator.showSystemNotificationRingtoneSettings(activity)
                } else {
                    SettingsNavigator.openIncomingCallRingtone(
                        this,
                        REQUEST_CODE_RINGTONE,
                        viewModel?.getPushNotificationRingtone(),
                        R.string.notification_sound
                    )
                }
                true
            }
            emailDirectMessages -> {
                crumb = TrackingEvent("My Profile", "Email Notifications Direct Message")
                true
            }
            emailTeams -> {
                crumb = TrackingEvent("My Profile", "Email Notifications Teams")
                true
            }
            else -> false
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. After the user enables notifications in system settings and comes
        // back, the observer in observeViewModel swaps the prompt for the category.
        viewModel?.refreshSystemNotificationsEnabled(requireContext())
    }

    override fun onListItemClick(listPreference: ListPreference) {
        // Reached through the clickListener set in initJoinNowPreference.
        listPreference.performDialogClick()
        crumb = TrackingEvent("Settings", "Join Now Notification Setting")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_PUSH_NOTIFICATION_TYPE -> {
                if (Activity.RESULT_OK == resultCode) {
                    // If the permission check fails, the selected type is dropped without being
                    // saved.
                    if (!AppUtil.checkAppPermissions(activity)) {
                        return
                    }

                    if (data != null) {
                        // The extra must be present and name an EPushNotificationType constant: a
                        // missing extra fails the cast and an unknown name makes valueOf throw.
                        val type = EPushNotificationType.valueOf(data.getStringExtra("push_notification_type") as String)
                        viewModel?.setPushNotificationType(type)
                        SettingsAnalytics.logPushNotificationSetting(type)
                    }
                }
            }
            REQUEST_CODE_RINGTONE -> {
                if (Activity.RESULT_OK == resultCode) {
                    // A missing extra becomes an empty key before normalizeKey. The summary and
                    // analytics are updated only when the callback reports success.
                    val ringtone = NotificationRingToneProvider.instance.normalizeKey(data?.getStringExtra("call_ringtone") ?: "")
                    viewModel?.setPushNotificationRingtone(ringtone, false, object : INotificationRingtoneCallback {
                        override fun onRingtoneSetted(success: Boolean) {
                            if (success) {
                                updateNotificationSoundSummary()
                                SettingsAnalytics.logMobileRingtoneSetting(ringtone)
                            }
                        }
                    })
                }
            }
        }
    }

    private fun onTurnOnMobileNotificationsClick() {
        // Without a view model this defaults to true and the click does nothing; it also does
        // nothing when notifications are already enabled.
        val areNotificationEnabled = viewModel?.areNotificationsEnabled(requireContext()) ?: true
        if (!areNotificationEnabled) {
            val intent = Intent()
            // O and later use the public app notification settings action. Older versions target
            // the Settings app's activity by explicit class name and pass the package and uid as
            // extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
            } else {
                intent.setClassName("com.android.settings", "com.android.settings.Settings\$AppNotificationSettingsActivity")
                intent.putExtra("app_package", requireActivity().packageName)
                intent.putExtra("app_uid", requireActivity().applicationInfo.uid)
            }

            // A failure to start is only logged; the user sees no feedback.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "(NotificationsSettingFragment.kt:513) onTurnOnMobileNotificationsPreferenceClick Error in startActivity",
                    e
                )
            }
        }
    }

    private fun onUnreadBadgeCountWayChanged(newValueString: String): Boolean {
        val umiValues = resources.getStringArray(R.array.settings_unread_badge_count_way_values)
        // Only an exact match with the first array entry selects DIRECT_MENTIONS; any other
        // string, including an unknown one, selects ALL_NEW_MESSAGE.
        if (newValueString == umiValues[0]) {
            viewModel?.setUmiMode(EUmiMode.DIRECT_MENTIONS)
            SettingsAnalytics.logUnreadBadgeCountSetting(EUmiMode.DIRECT_MENTIONS)
        } else {
            viewModel?.setUmiMode(EUmiMode.ALL_NEW_MESSAGE)
            SettingsAnalytics.logUnreadBadgeCountSetting(EUmiMode.ALL_NEW_MESSAGE)
        }
        return true
    }

    private fun displayJoinNowDialog() {
        // The target fragment lets the dialog report the selection back here, where it lands in
        // onPreferenceChange. When fragmentManager is null, no dialog is shown.
        val listPreferenceDialog = ListPreferenceDialogFragment.newInstance(joinNowNotification?.key ?: "")
        listPreferenceDialog.setTargetFragment(this, 0)
        fragmentManager?.let { listPreferenceDialog.show(it, joinNowNotification?.key) }
    }

    private fun showJoinNowDisabledAlert() {
        DialogUtils.showDialogWithResIds(
            activity,
            R.string.reminder,
            R.string.join_now_notification_disabled_alert
        )
    }

    private fun showNotificationSettingsChangeFailed() {
        DialogUtils.showDialogWithResIds(
            activity,
            R.string.notification_settings_change_failed,
            R.string.change_the_setting_failed_message
        )
    }

    private fun showUmiUpdateFailed() {
        DialogUtils.showDialogWithResIds(
            activity,
            R.string.cannot_update,
            R.string.cannot_update_umi_setting_now
        )
    }

    companion object {
        const val TAG = "NotificationsSettingFragment"

        private const val REQUEST_CODE_NONE = 0
        /**
         * The request codes evaluate to 102 and 103 and tell the two results apart in
         * onActivityResult.
         */
        private const val REQUEST_CODE_PUSH_NOTIFICATION_TYPE = 100 + 2
        private const val REQUEST_CODE_RINGTONE = 100 + 3
    }
}
