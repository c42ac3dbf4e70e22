/*
 * Builds a debug settings screen from the preference XML named by getPreferencesXmlRes. In
 * onCreate, each preference is looked up by its string-resource key into a nullable field. The
 * setup steps then seed each switch from AppSharedPreferences, VoipServiceManager or the delegate,
 * and register this fragment as the click and change listener. Switch and drop-down changes reach
 * onPreferenceChange, which stores the value and updates the widget by hand; clicks reach
 * onPreferenceClick and open screens, dialogs or a background log purge. A lazily built
 * DebugSettingsDelegate handles server-type and device-token work, and the DebugSettingsView
 * overrides update the drop-down and show token-removal results.
 */
package com.selvedex.foundation.debug.settings

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import app.debug.ui.DebugNavigator
import app.resources3.AppConfig
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.core.common.GlobalConfigUtils
import com.selvedex.foundation.debug.userinformation.DebugUserInformationActivity
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.DropDownPreference
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.IntentUtils
import drawable.DrawableUtils

/**
 * One instance listens for every clickable row, every switch and the service-type drop-down, so
 * both callbacks tell the sender apart by comparing it with the bound fields.
 */
class DebugSettingsFragment : AbstractPreferenceFragment(), DebugSettingsView, Preference.OnPreferenceClickListener {
    companion object {
        /**
         * Positions in the debug_settings_audio_config array that applyAudioConfig acts on; an
         * entry at any other position is ignored.
         */
        private const val INDEX_FIRST = 0
        private const val INDEX_SECOND = 1
    }

    private var logCategory: PreferenceCategory? = null
    private var manageLogsPreference: Preference? = null
    private var showCallStatsPreference: SwitchPreference? = null
    private var multiInstancePreference: SwitchPreference? = null
    private var simulateCrashPreference: Preference? = null
    private var notifyOnThisDevicePreference: Preference? = null
    private var deviceTokenPreference: Preference? = null
    private var userInformationPreference: Preference? = null
    private var gitInformationPreference: Preference? = null
    private var segmentPreference: SwitchPreference? = null
    private var rcVideoPreference: Preference? = null
    private var launchDarklyPreference: SwitchPreference? = null
    private var fullBandwidthAudioPreference: SwitchPreference? = null
    private var sipOverWssPreference: SwitchPreference? = null
    private var aecDumpPreference: SwitchPreference? = null
    private var clearAecDumpLogsPreference: Preference? = null
    private var serviceTypePreference: DropDownPreference? = null
    private var serviceConfigPreference: Preference? = null

    /**
     * Set on the main thread and cleared by the background task in startClearLogs, hence volatile;
     * while it is true, further clear clicks return at once.
     */
    @Volatile
    private var clearingLogs: Boolean = false
    /**
     * Created on first use of helper, with this fragment passed in; setupAllPreferences makes that
     * first access.
     */
    private val helperLazy = lazy { DebugSettingsDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Binding runs after super.onCreate and before setup, because every setup step reads the
        // fields bound here. A key absent from the hierarchy leaves its field null, and the safe
        // calls then skip that step.
        bindPreferences()
        setupAllPreferences()
    }

    private fun bindPreferences() {
        // findPreference yields null for a missing key, and the nullable casts pass that null
        // through; they would throw only if the key belonged to a preference of another type.
        logCategory = findPreference(getString(R.string.debug_settings_pref_key_log_category)) as PreferenceCategory?
        manageLogsPreference = findPreferenceByRes(R.string.debug_settings_pref_key_manage_logs)
        showCallStatsPreference = findPreference(getString(R.string.debug_settings_pref_key_show_call_stats)) as SwitchPreference?
        simulateCrashPreference = findPreference(getString(R.string.debug_settings_pref_key_simulate_crash))
        multiInstancePreference = findPreference(getString(R.string.debug_settings_pref_key_multi_instance)) as SwitchPreference?
        notifyOnThisDevicePreference = findPreference(getString(R.string.debug_settings_pref_key_receive_notification_only_on_this_device))
        deviceTokenPreference = findPreference(getString(R.string.debug_settings_pref_key_device_token))
        userInformationPreference = findPreference(getString(R.string.debug_settings_pref_key_user_information))
        gitInformationPreference = findPreference(getString(R.string.debug_settings_pref_key_git_information))
        segmentPreference = findPreference(getString(R.string.debug_settings_pref_key_enable_segment)) as SwitchPreference?
        rcVideoPreference = findPreference(getString(R.string.debug_settings_pref_key_rc_video))
        launchDarklyPreference = findPreference(getString(R.string.debug_settings_pref_key_enable_launch_darkly)) as SwitchPreference?
        serviceTypePreference = findPreference(getString(R.string.debug_settings_pref_key_service_type)) as DropDownPreference?
        serviceConfigPreference = findPreference(getString(R.string.debug_settings_pref_key_service_config))
        fullBandwidthAudioPreference = findPreferenceByRes(R.string.debug_settings_pref_key_voip_full_bandwidth_audio) as SwitchPreference?
        sipOverWssPreference = findPreferenceByRes(R.string.debug_settings_pref_key_voip_sip_over_wss) as SwitchPreference?
        aecDumpPreference = findPreferenceByRes(R.string.debug_settings_pref_key_aec_dump) as SwitchPreference?
        clearAecDumpLogsPreference = findPreferenceByRes(R.string.debug_settings_pref_key_clear_aec_dump_logs)
    }

    private val helper: DebugSettingsDelegate
        get() = helperLazy.value

    /**
     * The drop-down gets a change listener and the config row a click listener before
     * refreshServerType is asked for the current server type.
     */
    private fun setupServiceSettings() {
        serviceTypePreference?.onPreferenceChangeListener = this
        serviceConfigPreference?.onPreferenceClickListener = this
        helper.refreshServerType()
    }

    private fun setupManageLogs() {
        manageLogsPreference?.onPreferenceClickListener = this
    }

    private fun setupDeviceListeners() {
        notifyOnThisDevicePreference?.onPreferenceClickListener = this
        deviceTokenPreference?.onPreferenceClickListener = this
    }

    private fun setupAllPreferences() {
        setupManageLogs()
        setupDebugToggles()
        setupDeviceListeners()
        setupAccountPreferences()
        setupRcVideo()
        setupServiceSettings()
        setupVoipPreferences()
    }

    private fun setupAccountPreferences() {
        userInformationPreference?.onPreferenceClickListener = this
        gitInformationPreference?.onPreferenceClickListener = this

        // Each switch shows its stored flag before the listener is attached; setting isChecked
        // from code does not go through the change listener.
        segmentPreference?.apply {
            isChecked = AppSharedPreferences.instance.isSegmentEnabled()
            onPreferenceChangeListener = this@DebugSettingsFragment
        }

        launchDarklyPreference?.apply {
            isChecked = AppSharedPreferences.instance.isLaunchDarklyEnabled()
            onPreferenceChangeListener = this@DebugSettingsFragment
        }
    }

    private fun setupDebugToggles() {
        showCallStatsPreference?.apply {
            onPreferenceChangeListener = this@DebugSettingsFragment
            isChecked = AppSharedPreferences.instance.isCallStatsEnabled()
        }
        simulateCrashPreference?.onPreferenceClickListener = this
        multiInstancePreference?.apply {
            onPreferenceChangeListener = this@DebugSettingsFragment
            // Unlike the other switches, this one reads its state from the delegate rather than
            // from AppSharedPreferences.
            isChecked = helper.isMultiInstanceBetaEnabled()
        }
    }

    private fun setupRcVideo() {
        rcVideoPreference?.onPreferenceClickListener = this
    }

    private fun setupVoipPreferences() {
        fullBandwidthAudioPreference?.apply {
            isChecked = AppSharedPreferences.instance.isVoipFullBandwidthAudio()
            onPreferenceChangeListener = this@DebugSettingsFragment
        }

        sipOverWssPreference?.apply {
            isChecked = AppSharedPreferences.instance.isVoipSipOverWss()
            onPreferenceChangeListener = this@DebugSettingsFragment
            // The switch is set up for every brand but only shown for Brand.IXLEVAN; a value
            // saved earlier still applies while hidden.
            isVisible = AppConfig.brand == Brand.IXLEVAN
        }

        aecDumpPreference?.apply {
            // This switch's state lives in VoipServiceManager, which setAecDump writes back to,
            // not in AppSharedPreferences.
            isChecked = VoipServiceManager.getInstance().isDumpEnabled
            onPreferenceChangeListener = this@DebugSettingsFragment
        }

        clearAecDumpLogsPreference?.onPreferenceClickListener = this
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates with the activity's inflater rather than the one passed in, and the safe call
        // leaves the icon unset if the menu has no menu_env item.
        requireActivity().menuInflater.inflate(R.menu.activity_debug_settings_action, menu)
        menu.findItem(R.id.menu_env)?.icon =
            DrawableUtils.getIconDrawable(requireActivity(), R.string.icon_at)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_env) {
            // Returning true marks the item as handled; any other item goes to the superclass.
            DebugNavigator.openEnvSettings(requireContext())
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.debug_settings_preferences
    }

    /**
     * Returning false makes the framework reject the change, so it neither persists nor shows the
     * new value itself; each branch below stores the value and sets the widget by hand. A String
     * is acted on only when it comes from serviceTypePreference, and values of other types are
     * ignored.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (newValue) {
            is Boolean -> applyToggleChange(preference, newValue)
            is String -> if (preference == serviceTypePreference) {
                applyAudioConfig(newValue)
            }
        }
        return false
    }

    /**
     * Compares the sender with the bound fields in order; a null field matches no real preference,
     * and an unmatched sender changes nothing.
     */
    private fun applyToggleChange(preference: Preference?, enabled: Boolean) {
        when (preference) {
            showCallStatsPreference -> {
                AppSharedPreferences.instance.setCallStatsEnabled(enabled)
                showCallStatsPreference?.isChecked = enabled
            }
            segmentPreference -> {
                segmentPreference?.let { pref ->
                    AppSharedPreferences.instance.setSegmentEnabled(enabled)
                    pref.isChecked = enabled
                }
            }
            launchDarklyPreference -> {
                launchDarklyPreference?.let { pref ->
                    AppSharedPreferences.instance.apply {
                        // The connection-service flag is cleared only when the switch goes off;
                        // switching it back on leaves that flag as it is.
                        setLaunchDarklyEnabled(enabled)
                        pref.isChecked = enabled
                        // Disable connection service when launch darkly is disabled
                        if (!pref.isChecked) {
                            setConnectionServiceEnabledByLd(false)
                        }
                    }
                }
            }
            multiInstancePreference -> {
                helper.setMultiInstanceBetaEnabled(enabled)
                multiInstancePreference?.isChecked = enabled
            }
            fullBandwidthAudioPreference -> {
                AppSharedPreferences.instance.setVoipFullBandwidthAudio(enabled)
                fullBandwidthAudioPreference?.isChecked = enabled
            }
            sipOverWssPreference -> {
                AppSharedPreferences.instance.setVoipSipOverWss(enabled)
                sipOverWssPreference?.isChecked = enabled
            }
            aecDumpPreference -> {
                // Unlike the other branches, the switch is updated before the value is stored.
                aecDumpPreference?.isChecked = enabled
                setAecDump(enabled)
            }
        }
    }

    private fun setAecDump(isDump: Boolean) {
        VoipServiceManager.getInstance().setDumpEnabled(requireContext(), isDump)
    }

    private fun applyAudioConfig(audioConfig: String) {
        // indexOf returns -1 for a value not in the array, so an unknown value changes nothing.
        // With a three-entry array, choosing the second entry gives index 1, which is selected and
        // saved; choosing the third gives index 2, which matches neither branch, so it is neither
        // selected nor saved.
        val audioConfigArray = resources.getStringArray(R.array.debug_settings_audio_config)
        when (audioConfigArray.indexOf(audioConfig)) {
            INDEX_FIRST -> {
                serviceTypePreference?.selectValue(audioConfigArray[INDEX_FIRST])
                helper.setSavedServerType(audioConfigArray[INDEX_FIRST])
            }
            INDEX_SECOND -> {
                serviceTypePreference?.selectValue(audioConfigArray[INDEX_SECOND])
                helper.setSavedServerType(audioConfigArray[INDEX_SECOND])
            }
        }
    }

    /**
     * Returning false leaves the click unconsumed, so the framework still acts on any intent or
     * fragment declared for the row.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference) {
            manageLogsPreference -> DebugNavigator.openDebugLogSettings(requireContext())
            simulateCrashPreference -> DebugNavigator.openSimulateCrash(requireContext())
            notifyOnThisDevicePreference -> helper.removeOtherTokens()
            deviceTokenPreference -> showDeviceToken()
            userInformationPreference -> openUserInformation()
            gitInformationPreference -> showGitInfoDialog()
            rcVideoPreference -> DebugNavigator.openDebugRcvSettings(requireContext())
            serviceConfigPreference -> DebugNavigator.openAudioConfig(requireContext())
            clearAecDumpLogsPreference -> startClearLogs()
        }
        return false
    }

    private fun showDeviceToken() {
        // The token is read once, so the text shown and the text copied are the same value.
        val deviceToken = GlobalConfigUtils.getDeviceToken()
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.device_token))
            .setMessage(deviceToken)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.copy) { _, _ ->
                IntentUtils.copyToClipboard(requireActivity(), deviceToken)
            }
            .show()
    }

    private fun openUserInformation() {
        startActivity(Intent(requireActivity(), DebugUserInformationActivity::class.java))
    }

    private fun startClearLogs() {
        // A click while a purge is running is dropped, so the task is not queued twice.
        if (clearingLogs) return
        clearingLogs = true
        BgThreadPoolExecutor.instance.execute {
            // listFiles returns null when the directory is missing or unreadable, and then nothing
            // is deleted; only the entries directly inside it are passed to deleteFile.
            FileUtils.getLogDirectory(requireContext()).listFiles()?.forEach {
                FileUtils.deleteFile(it.path)
            }
            // Cleared only after the loop, so the next click can start a new purge.
            clearingLogs = false
        }
    }

    /**
     * Saves the value before selecting it, the reverse of applyAudioConfig, and takes any string
     * rather than only the first two array entries.
     */
    override fun setServerTypeLabel(serverType: String) {
        helper.setSavedServerType(serverType)
        serviceTypePreference?.selectValue(serverType)
    }

    /**
     * Each token-removal result calls onEnterPage before showing an OK-only dialog; the three
     * callbacks differ only in their title and message.
     */
    override fun onTokenNotLoggedIn() {
        onEnterPage()
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.not_login_in)
            .setMessage(R.string.token_remove_not_login_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onTokenRemoveFailed() {
        onEnterPage()
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.token_remove_fail)
            .setMessage(R.string.token_remove_failed_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onTokenRemoveSucceeded() {
        onEnterPage()
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.token_remove_success)
            .setMessage(R.string.token_remove_success_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showGitInfoDialog() {
        // Both arguments are fixed literals formatted into git_info_format, so the dialog shows
        // the same text however the app was built.
        val gitInfo = String.format(getString(R.string.git_info_format), "stab/21.4.20", "7c89d1c8b8")
        AlertDialog.Builder(requireActivity()).setTitle(getString(R.string.git_information)).setMessage(gitInfo).setPositiveButton(R.string.ok, null).show()
    }
}
