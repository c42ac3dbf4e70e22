/*
 * Runs a settings screen for contact and calendar accounts. It shows which device, Microsoft and
 * Google accounts are connected, lets the user pick where new contacts are saved and which
 * calendar schedules meetings, and toggles calendar presence. Preferences are looked up in
 * onCreate, where the fragment also becomes their click and change listener and starts listening
 * for feature broadcasts. Once the view exists, four view models are created, and their LiveData
 * streams feed refresh methods that rebuild dropdowns and set visibilities. Both
 * refreshAuthStatusUi and updateScheduleOptions end by recomputing the group calendars heading
 * from the current visibility of the scheduling dropdown and the presence switch.
 */
package com.selvedex.foundation.settings.contactsandcalendars

import accountstatus.AuthStatusItem as AccountAuthStatus
import accountstatus.ScopeGroupsItem
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.ContactSettingViewModel
import com.selvedex.foundation.settings.thirdaccount.cloud.AccountEmailViewModel
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.AccessibilityPreference
import com.selvedex.settings.base.preference.DropDownOption
import com.selvedex.settings.base.preference.DropDownPreference
import com.selvedex.uikit.utils.Logger2
import app.contacts.ContactSourceHelper
import drawable.DrawableUtils
import video.isCalendarSchedulingSupported
import java.util.HashMap

/**
 * onPreferenceChange overrides a member inherited from AbstractPreferenceFragment, and
 * initPreferences registers this fragment as the change listener for the three editable
 * preferences and as the click listener for the three account rows.
 */
class ContactsAndCalendarsSettingsFragment : AbstractPreferenceFragment(), Preference.OnPreferenceClickListener {
    /**
     * Both lateinit view models are assigned only in initViewModels, during onViewCreated, so any
     * method that reads them must run after that point.
     */
    private lateinit var contactSourceViewModel: ContactSettingViewModel
    private lateinit var contactsAndCloudCalendarViewModel: CalendarSettingsViewModel

    /**
     * Kept so onDestroy can unregister the same receiver instance that
     * registerFeatureManagerReceiver registered.
     */
    private var featureManagerReceiver: BroadcastReceiver? = null
    /**
     * These preference fields stay null until initPreferences runs, and stay null if a key is
     * missing from the XML, which is why every use goes through a safe call.
     */
    private var defaultNewContactPreference: DropDownPreference? = null
    private var contactSourceCategory: PreferenceCategory? = null
    private var dividerPreference: Preference? = null
    private var deviceAccountPreference: Preference? = null
    private var microsoftAccountPreference: Preference? = null
    private var googleAccountPreference: Preference? = null
    private var scheduleNewMeetingsPreference: DropDownPreference? = null
    private var defaultContactsTipsPreference: AccessibilityPreference? = null
    private var duplicateMeetingsTipsPreference: AccessibilityPreference? = null
    private var calendarPresencePreference: SwitchPreference? = null
    private var calendarPresenceTipsPreference: AccessibilityPreference? = null
    private var groupCalendarsPreference: Preference? = null

    /**
     * Holds the last option list delivered by the calendar view model, so a scheduling change can
     * rebuild the dropdown without reloading the options.
     */
    private var scheduleOptions: List<DropDownOption> = emptyList()

    /**
     * Nullable, and the summaries in updateAuthSummaries fall back to the plain connected text
     * when it yields no email.
     */
    private var cloudAccountViewModel: AccountEmailViewModel? = null
    private lateinit var authAccountStatusProviderViewModel: AccountStatusProviderViewModel

    /**
     * Preferences are wired here, before any view exists, and the broadcast receiver is tied to
     * the fragment's lifetime rather than the view's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPreferences()
        registerFeatureManagerReceiver()
    }

    /**
     * Unregisters before super.onDestroy while requireContext still returns the attached context;
     * the null check covers a receiver that was never created.
     */
    override fun onDestroy() {
        featureManagerReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        super.onDestroy()
    }

    /**
     * Under the androidx Preference contract, returning false stops the framework from storing
     * newValue itself, so each branch applies and persists the value on its own.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference) {
            defaultNewContactPreference -> {
                // A value of any other type makes the safe cast yield null, and the change is then
                // ignored.
                val newSource = newValue as? EContactSourceType
                if (newSource != null) {
                    // The current location is read before saveDefaultSavingLocation runs, so the
                    // analytics call receives the old and new locations as a pair.
                    SettingsAnalytics.logDefaultContactSavingLocation(
                        contactSourceViewModel.getDefaultSavingLocation(),
                        newSource
                    )
                    contactSourceViewModel.saveDefaultSavingLocation(newSource)
                    // Rebuilds the dropdown and the tip title so they reflect the newly saved
                    // location.
                    updateContactSourceVisibility()
                }
            }
            scheduleNewMeetingsPreference -> {
                val newCalendarType = newValue as? Int
                if (newCalendarType != null) {
                    // The value is stored first because updateScheduleOptions ends in
                    // applySavedMeetingSchedule, which reads this stored type to select the
                    // dropdown entry.
                    AppSharedPreferences.instance.rcvScheduleUsingCalendarType = newCalendarType
                    updateScheduleOptions(scheduleOptions)
                    SettingsAnalytics.logSchedulingCalendar(newCalendarType)
                }
            }
            calendarPresencePreference -> {
                val isEnabled = newValue as Boolean
                // The switch is set by hand because returning false below leaves the framework
                // from changing it.
                calendarPresencePreference?.isChecked = isEnabled
                contactsAndCloudCalendarViewModel.setCalendarPresenceEnabled(isEnabled)
                SettingsAnalytics.logCalendarPresence(!isEnabled)
            }
        }
        return false
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference) {
            deviceAccountPreference -> {
                SettingsNavigator.openDeviceAccountSettings(requireContext())
            }
            microsoftAccountPreference -> {
                SettingsNavigator.openAccountSettings(requireContext(), EContactSourceType.MICROSOFT)
            }
            googleAccountPreference -> {
                SettingsNavigator.openAccountSettings(requireContext(), EContactSourceType.GOOGLE)
            }
        }
        return false
    }

    /**
     * initViewModels must run before the two refreshes, since both read the lateinit view models
     * it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModels()
        updateAccountVisibility()
        refreshAuthStatusUi()
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.contacts_and_calendars_settings_preferences
    }

    private fun initViewModels() {
        authAccountStatusProviderViewModel =
            ViewModelProvider(this).get(AccountStatusProviderViewModel::class.java)
        // Each new auth status map updates the account summaries and triggers a fresh load of
        // calendar options.
        authAccountStatusProviderViewModel.getAuthStatusLiveData().observe(viewLifecycleOwner) {
            handleAuthStatusMap(it)
        }
        // A change in granted scope groups only re-runs refreshAuthStatusUi; the map itself is not
        // read.
        authAccountStatusProviderViewModel.getScopeGroupsByType().observe(viewLifecycleOwner) {
            onCloudAuthChanged(it)
        }

        contactSourceViewModel = ViewModelProvider(this).get(ContactSettingViewModel::class.java)
        contactSourceViewModel.getSavingLocationLiveData().observe(viewLifecycleOwner) {
            onContactSourceChanged(it)
        }

        contactsAndCloudCalendarViewModel =
            ViewModelProvider(this).get(CalendarSettingsViewModel::class.java)
        contactsAndCloudCalendarViewModel.getPresenceStatus().observe(viewLifecycleOwner) {
            onCalendarPresenceChanged(it)
        }
        contactsAndCloudCalendarViewModel.preferenceItemsLive.observe(viewLifecycleOwner) {
            onContactSourcesLoaded(it)
        }
        // The loaded options arrive asynchronously through preferenceItemsLive, which routes them
        // to onContactSourcesLoaded and then updateScheduleOptions.
        contactsAndCloudCalendarViewModel.loadCalendarOptions(requireContext())

        cloudAccountViewModel = ViewModelProvider(this).get(AccountEmailViewModel::class.java)
    }

    /**
     * Calendar options are reloaded on every auth change, so connecting or disconnecting an
     * account also refreshes the scheduling choices.
     */
    private fun handleAuthStatusMap(map: HashMap<EContactSourceType, AccountAuthStatus>) {
        updateAuthSummaries(map)
        contactsAndCloudCalendarViewModel.loadCalendarOptions(requireContext())
    }

    /**
     * Every lookup returns null for a key absent from the preference XML, and the listener
     * assignments below are then skipped through the safe calls.
     */
    private fun initPreferences() {
        deviceAccountPreference = findPreferenceByRes(R.string.settings_pref_key_account_device)
        deviceAccountPreference?.icon = DrawableUtils.getIconDrawable(
            requireActivity(),
            R.string.icon_banner_device,
            R.dimen.font_icon_x_large_size,
            R.color.colorInteractiveF01
        )
        microsoftAccountPreference =
            findPreferenceByRes(R.string.settings_pref_key_account_microsoft)
        googleAccountPreference = findPreferenceByRes(R.string.settings_pref_key_account_google)
        contactSourceCategory =
            findPreferenceByRes(R.string.settings_pref_key_contact_source) as PreferenceCategory?
        dividerPreference = findPreferenceByRes(R.string.settings_pref_key_divider)
        defaultNewContactPreference =
            findPreference(getString(R.string.settings_pref_key_default_new_contact_to)) as
                DropDownPreference?
        scheduleNewMeetingsPreference =
            findPreference(getString(R.string.settings_pref_key_schedule_new_meetings_using)) as
                DropDownPreference?
        defaultContactsTipsPreference =
            findPreference(getString(R.string.settings_pref_key_default_contacts_to_tips)) as
                AccessibilityPreference?
        duplicateMeetingsTipsPreference =
            findPreference(getString(R.string.settings_pref_key_duplicate_meetings_and_contacts_tips)) as
                AccessibilityPreference?
        calendarPresencePreference =
            findPreferenceByRes(R.string.settings_pref_key_enable_calendar_presence) as SwitchPreference?
        calendarPresenceTipsPreference =
            findPreferenceByRes(R.string.settings_pref_key_enable_calendar_presence_tips) as AccessibilityPreference?
        groupCalendarsPreference = findPreferenceByRes(R.string.settings_pref_key_group_calendars)
        deviceAccountPreference?.onPreferenceClickListener = this
        microsoftAccountPreference?.onPreferenceClickListener = this
        googleAccountPreference?.onPreferenceClickListener = this
        defaultNewContactPreference?.onPreferenceChangeListener = this
        scheduleNewMeetingsPreference?.onPreferenceChangeListener = this
        calendarPresencePreference?.onPreferenceChangeListener = this

        // The two tips entries only display text, so they are made unclickable.
        defaultContactsTipsPreference?.makeUnclickable()
        duplicateMeetingsTipsPreference?.makeUnclickable()
    }

    /**
     * Each broadcast re-runs the account visibility, contact source and auth refreshes, since
     * feature permissions decide what this screen may show.
     */
    private fun registerFeatureManagerReceiver() {
        featureManagerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Logger2.debug(TAG, "receive action : ${intent.action}")
                updateAccountVisibility()
                updateContactSourceVisibility()
                refreshAuthStatusUi()
            }
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            featureManagerReceiver!!,
            IntentFilter().apply {
                addAction("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED")
                addAction("ACTION_RC_FEATURE_PERMISSION_CHANGED")
            }
        )
    }

    /**
     * A cloud account row is shown when at least one of its three feature permissions is enabled;
     * for example, Google calendar alone is enough to show the Google row.
     */
    private fun updateAccountVisibility() {
        val microSoftVisible = RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.MICROSOFT_CONTACT
        ) ||
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CALENDAR) ||
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_GAL)

        val googleVisible = RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.GOOGLE_CONTACT
        ) ||
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CALENDAR) ||
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_DIRECTORY)

        microsoftAccountPreference?.isVisible = microSoftVisible
        googleAccountPreference?.isVisible = googleVisible
    }

    /**
     * The dropdown is cleared first, so each call rebuilds it from scratch rather than appending
     * duplicates.
     */
    private fun updateContactSourceVisibility() {
        defaultNewContactPreference?.clearItems()
        val availableSources = contactSourceViewModel.getAvailableSavingLocations()
        // The section appears only when there are at least two saving locations; for example,
        // device plus Google gives those two entries plus NONE, while device alone hides the
        // dropdown, tip, category and divider.
        if (availableSources.size >= 2) {
            availableSources.add(EContactSourceType.NONE)
            availableSources.forEach {
                defaultNewContactPreference?.addItem(
                    ContactSourceHelper.getContactSourceTitle(requireContext(), it),
                    it
                )
            }
            // Selection happens after all items are added so the saved location can be matched
            // against the full list.
            defaultNewContactPreference?.selectValue(contactSourceViewModel.getDefaultSavingLocation())
            if (defaultContactsTipsPreference != null) {
                defaultContactsTipsPreference?.title = ContactSourceHelper.getContactSourceSummary(
                    requireContext(),
                    contactSourceViewModel.getDefaultSavingLocation()
                )
            }
            defaultNewContactPreference?.isVisible = true
            defaultContactsTipsPreference?.isVisible = true
            contactSourceCategory?.isVisible = true
            dividerPreference?.isVisible = true
        } else {
            defaultNewContactPreference?.isVisible = false
            defaultContactsTipsPreference?.isVisible = false
            contactSourceCategory?.isVisible = false
            dividerPreference?.isVisible = false
        }
    }

    /**
     * Recomputes the duplication banner, the presence switch and tip, the group heading, and the
     * switch state from the current view model values.
     */
    private fun refreshAuthStatusUi() {
        val hasDuplication = contactsAndCloudCalendarViewModel.shouldShowDuplicationBanner()
        duplicateMeetingsTipsPreference?.isVisible = hasDuplication

        // An account counts when it is connected in any way or its token has expired
        val googleConnected = authAccountStatusProviderViewModel.getAuthStatus(EContactSourceType.GOOGLE)
            .let { it != EAuthStatus.NOT_CONNECTED } || authAccountStatusProviderViewModel.isUnderTokenExpired(
            EContactSourceType.GOOGLE
        )
        // Status and expiry are combined; for example, a Microsoft account that reports
        // NOT_CONNECTED but has an expired token still counts as connected here.
        val microConnected = authAccountStatusProviderViewModel.getAuthStatus(EContactSourceType.MICROSOFT)
            .let { it != EAuthStatus.NOT_CONNECTED } || authAccountStatusProviderViewModel.isUnderTokenExpired(
            EContactSourceType.MICROSOFT
        )
        // Presence also needs the CALENDAR scope group; a connected account without it does not
        // make the switch visible.
        val googleCalendarReady = authAccountStatusProviderViewModel.getScopeGroupsOf(EContactSourceType.GOOGLE)
            .contains(EScopeGroup.CALENDAR)
        val microCalendarReady = authAccountStatusProviderViewModel.getScopeGroupsOf(EContactSourceType.MICROSOFT)
            .contains(EScopeGroup.CALENDAR)

        // One result drives both the switch and its tip, so they are always shown or hidden
        // together.
        val container = shouldShowCalendarPresence(googleConnected, googleCalendarReady, microConnected, microCalendarReady)
        calendarPresencePreference?.isVisible = container
        calendarPresenceTipsPreference?.isVisible = container
        updateGroupCalendarsVisibility()

        // The checked state is set even while the switch is hidden, so it is already correct when
        // it becomes visible.
        calendarPresencePreference?.isChecked = contactsAndCloudCalendarViewModel.isCalendarPresenceEnabled()
    }

    /**
     * The profile permission is checked first and overrides everything; otherwise one provider
     * with both connection and calendar scope suffices, for example Google connected and
     * calendar-ready with Microsoft absent returns true.
     */
    private fun shouldShowCalendarPresence(
        googleConnected: Boolean,
        googleCalendarReady: Boolean,
        microConnected: Boolean,
        microCalendarReady: Boolean
    ): Boolean {
        if (!CommonProfileInformation.hasCalendarPresencePermission()) return false
        return (googleConnected && googleCalendarReady) || (microConnected && microCalendarReady)
    }

    private fun onCloudAuthChanged(it: HashMap<EContactSourceType, ScopeGroupsItem>) {
        refreshAuthStatusUi()
    }

    private fun onContactSourceChanged(it: EContactSourceType?) {
        updateContactSourceVisibility()
    }

    /**
     * Mirrors the view model's presence value into the switch, keeping it in step with changes
     * made outside onPreferenceChange.
     */
    private fun onCalendarPresenceChanged(it: Boolean) {
        calendarPresencePreference?.isChecked = it
    }

    private fun onContactSourcesLoaded(it: List<DropDownOption>) {
        scheduleOptions = it
        updateScheduleOptions(it)
    }

    /**
     * When the current video service lacks calendar scheduling, the dropdown is hidden and left
     * unchanged, but the group heading is still recomputed.
     */
    private fun updateScheduleOptions(it: List<DropDownOption>) {
        val videoService = CommonProfileInformation.currentVideoService()
        if (!videoService.isCalendarSchedulingSupported()) {
            scheduleNewMeetingsPreference?.isVisible = false
            updateGroupCalendarsVisibility()
            return
        }

        scheduleNewMeetingsPreference?.clearItems()
        // Each option is re-added after clearing, so repeated calls with the same list do not
        // duplicate entries.
        it.forEach { item ->
            scheduleNewMeetingsPreference?.addOption(item)
        }

        // The saved calendar type is applied only when options exist, since an empty list has
        // nothing to select.
        if (it.isNotEmpty()) {
            scheduleNewMeetingsPreference?.isVisible = true
            applySavedMeetingSchedule()
        } else {
            // No calendars available; hide the scheduler entry
            scheduleNewMeetingsPreference?.isVisible = false
        }
        updateGroupCalendarsVisibility()
    }

    /**
     * Each cloud summary follows a fixed priority: connected shows the account email or the
     * connected text, otherwise an expired token shows the expired text, and otherwise it is
     * blank.
     */
    private fun updateAuthSummaries(map: HashMap<EContactSourceType, AccountAuthStatus>) {
        // Device
        val hasDevice = map[EContactSourceType.DEVICE]?.status == EAuthStatus.CONNECTED
        // The device row reports only the connected state; any other status, or a missing map
        // entry, leaves the summary empty.
        deviceAccountPreference?.summary = if (hasDevice) getString(R.string.connected) else ""

        // Microsoft
        val isMicrosoftConnected =
            map[EContactSourceType.MICROSOFT]?.status == EAuthStatus.CONNECTED
        val isMicrosoftExpired =
            authAccountStatusProviderViewModel.isUnderTokenExpired(EContactSourceType.MICROSOFT)
        microsoftAccountPreference?.let {
            // Connected is tested first, so an account that is connected and also reports an
            // expired token still shows its email rather than the expired text.
            val summary = when {
                isMicrosoftConnected -> cloudAccountViewModel?.getAccountEmail(EProviderId.MICROSOFT)
                    ?: getString(R.string.connected)

                isMicrosoftExpired -> getString(R.string.expired)
                else -> ""
            }
            it.summary = summary
        }

        val isGoogleConnected =
            map[EContactSourceType.GOOGLE]?.status == EAuthStatus.CONNECTED
        val isGoogleExpired = authAccountStatusProviderViewModel.isUnderTokenExpired(EContactSourceType.GOOGLE)

        // Google
        googleAccountPreference?.let {
            val summary = when {
                isGoogleConnected -> cloudAccountViewModel?.getAccountEmail(EProviderId.GOOGLE)
                    ?: getString(R.string.connected)

                isGoogleExpired -> getString(R.string.expired)
                else -> ""
            }
            it.summary = summary
        }
        // The contact source section is rebuilt after the summaries because the available saving
        // locations can change with account status.
        updateContactSourceVisibility()
        Logger2.info(
            TAG,
            "isMicrosoftConnected:  $isMicrosoftConnected isMicrosoftExpired: $isMicrosoftExpired email: ${
                cloudAccountViewModel?.getAccountEmail(EProviderId.MICROSOFT)
            }"
        )
        Logger2.info(
            TAG,
            "isGoogleConnected:  $isGoogleConnected isGoogleExpired: $isGoogleExpired email: ${
                cloudAccountViewModel?.getAccountEmail(EProviderId.GOOGLE)
            }"
        )
    }

    /**
     * Keeps the stored scheduling type in line with the dropdown, replacing a stored value that is
     * unset or no longer offered.
     */
    private fun applySavedMeetingSchedule() {
        scheduleNewMeetingsPreference?.also {
            val managerPref = AppSharedPreferences.instance
            var type = managerPref.rcvScheduleUsingCalendarType
            // For example, a stored type of 4 with only types 2 and 3 offered falls back to 2,
            // which is selected and written back; if none of 1 to 4 is offered, UNSET_VALUE is
            // selected and stored.
            if (type == UNSET_VALUE || !it.containsValue(type)) {
                // Fall back to the first available calendar type
                type = when {
                    it.containsValue(1) -> 1
                    it.containsValue(2) -> 2
                    it.containsValue(3) -> 3
                    it.containsValue(4) -> 4
                    else -> UNSET_VALUE
                }
                it.selectValue(type)
                managerPref.rcvScheduleUsingCalendarType = type
            } else {
                // A stored type that is still offered is selected without rewriting preferences.
                it.selectValue(type)
            }
        }
    }

    /**
     * The heading is visible when either child is visible; for example, a hidden scheduler and a
     * visible presence switch still show it, so callers must set those two visibilities first.
     */
    private fun updateGroupCalendarsVisibility() {
        val shouldShow = (scheduleNewMeetingsPreference?.isVisible == true) ||
            (calendarPresencePreference?.isVisible == true)
        groupCalendarsPreference?.isVisible = shouldShow
    }

    companion object {

        private const val TAG = "ContactsAndCalendarsSettingsFragment"
        /**
         * Marks a scheduling type that has not been chosen, which applySavedMeetingSchedule treats
         * as needing a fallback.
         */
        private const val UNSET_VALUE = -1
        const val DEFAULT_VALUE = 2

    }
}
