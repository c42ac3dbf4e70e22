/*
 * Shows the entry and exit tone settings and keeps them in step with a presenter. The fragment
 * passes itself to the presenter as the view, binds five preferences, and then asks the presenter
 * to load the config. The view methods below set checks, the dropdown value, which dependent rows
 * are on screen, and locks. User edits go through onPreferenceChange, which hands the new value
 * and the matching presenter setter to PreferenceChangeGuard. A shared locked flag keeps the
 * locked-setting dialog from stacking.
 */
package com.selvedex.video.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.attofficeathand.android.R
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.Callback
import com.selvedex.settings.base.preference.DisableAppearanceDropDownPreference
import com.selvedex.settings.base.preference.DisableAppearanceSwitchPreference
import com.selvedex.uikit.utils.DialogUtils
import kotlin.LazyThreadSafetyMode

class EntryAndExitTonesSettingsFragment : AbstractPreferenceFragment(), EntryAndExitTonesView {
    /**
     * Nullable because each is looked up from the XML in bindPreferences. Each stays null before
     * the view is created or if its key is not found.
     */
    private var playTonesPreference: DisableAppearanceSwitchPreference? = null
    private var onEntryExitPreference: DisableAppearanceDropDownPreference? = null
    private var newParticipantsPreference: DisableAppearanceSwitchPreference? = null
    private var suppressAfter10Preference: DisableAppearanceSwitchPreference? = null
    private var connectionBrokenPreference: DisableAppearanceSwitchPreference? = null

    /**
     * True while the locked-setting dialog is up, so repeated clicks on locked rows show only one
     * dialog.
     */
    private var locked = false

    /**
     * Created on first use, which is loadConfig in onViewCreated. NONE means there is no
     * synchronization, so it must only be touched from the main thread.
     */
    private val controller by lazy(LazyThreadSafetyMode.NONE) {
        EntryAndExitTonesSettingsPresenter(this)
    }

    /**
     * The Boolean returned goes back to the preference framework: true lets the preference keep
     * the new value and false rejects it. isEnabledSetting is passed through to the guard
     * unchanged.
     */
    private fun handlePreferenceChange(newValue: Any?, setter: (Boolean) -> Unit, isEnabledSetting: Boolean): Boolean {
        return PreferenceChangeGuard.dispatchBooleanChange(
            newValue,
            setter,
            isEnabledSetting,
            this
        )
    }

    /**
     * Shows a cannot-change-setting alert whose OK button has no listener, so tapping it just
     * closes the dialog.
     */
    override fun onUpdateComplete() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cannot_change_setting)
            .setMessage(R.string.cannot_change_setting_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Must run before the presenter loads the config, because the view setters write into these
     * fields. Each row gets this fragment as its change listener. Every row except the
     * connection-broken one also gets lockListener as a click callback.
     */
    private fun bindPreferences() {
        playTonesPreference = findPreferenceByRes(R.string.settings_pref_key_play_tones) as DisableAppearanceSwitchPreference?
        playTonesPreference?.onPreferenceChangeListener = this
        playTonesPreference?.setClickListener(lockListener)

        onEntryExitPreference = findPreferenceByRes(R.string.settings_pref_key_play_tones_on_entry_exit) as DisableAppearanceDropDownPreference?
        onEntryExitPreference?.apply {
            // The entries map to Boolean values: on entry and exit is TRUE and entry only is
            // FALSE. setPlayTonesOnEntryAndExit selects by these values.
            addItem(R.string.on_entry_exit, java.lang.Boolean.TRUE)
            addItem(R.string.on_entry_only, java.lang.Boolean.FALSE)
            // The qualified this is needed because, inside apply, plain this is the dropdown
            // preference.
            onPreferenceChangeListener = this@EntryAndExitTonesSettingsFragment
            setClickListener(lockListener)
            setIconSuppressed(true)
        }

        newParticipantsPreference = findPreferenceByRes(R.string.settings_pref_key_play_tones_for_new_participants) as DisableAppearanceSwitchPreference?
        newParticipantsPreference?.onPreferenceChangeListener = this
        newParticipantsPreference?.setClickListener(lockListener)

        suppressAfter10Preference = findPreferenceByRes(
            R.string.settings_pref_key_play_tones_suppress_after_10_participants
        ) as DisableAppearanceSwitchPreference?
        suppressAfter10Preference?.onPreferenceChangeListener = this
        suppressAfter10Preference?.setClickListener(lockListener)

        connectionBrokenPreference = findPreferenceByRes(
            R.string.settings_pref_key_play_tones_connection_is_broken
        ) as DisableAppearanceSwitchPreference?
        connectionBrokenPreference?.onPreferenceChangeListener = this
    }

    override fun getPreferencesXmlRes() = R.xml.entry_and_exit_tones_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding comes first because loadConfig may drive the view setters, and
        // setPlayTonesEnabled dereferences the fields with !!.
        bindPreferences()
        controller.loadConfig()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // when compares preference with each field by equality. An unmatched preference falls to
        // else, and its change is accepted as is. Only the connection-broken row passes false as
        // isEnabledSetting.
        return when (preference) {
            playTonesPreference ->
                handlePreferenceChange(newValue, controller::setPlayTonesEnabled, true)
            onEntryExitPreference ->
                handlePreferenceChange(newValue, controller::setPlayTonesOnEntryAndExit, true)
            newParticipantsPreference ->
                handlePreferenceChange(newValue, controller::setPlayTonesForNewParticipants, true)
            suppressAfter10Preference ->
                handlePreferenceChange(
                    newValue,
                    controller::setSuppressTonesAfter10Participants,
                    true
                )
            connectionBrokenPreference ->
                handlePreferenceChange(
                    newValue,
                    controller::setPlayTonesWhenBrokenOrRestoredConnection,
                    false
                )
            else -> true
        }
    }

    /**
     * Besides checking the main switch, this adds or removes the four dependent rows from the
     * screen, so with enabled false none of them is shown. The !! throws if this runs before
     * bindPreferences or if any of the four was not found.
     */
    override fun setPlayTonesEnabled(enabled: Boolean) {
        playTonesPreference?.apply {
            isChecked = enabled
        }

        if (enabled) {
            preferenceScreen.addPreference(onEntryExitPreference!!)
            preferenceScreen.addPreference(newParticipantsPreference!!)
            preferenceScreen.addPreference(suppressAfter10Preference!!)
            preferenceScreen.addPreference(connectionBrokenPreference!!)
        } else {
            preferenceScreen.removePreference(onEntryExitPreference!!)
            preferenceScreen.removePreference(newParticipantsPreference!!)
            preferenceScreen.removePreference(suppressAfter10Preference!!)
            preferenceScreen.removePreference(connectionBrokenPreference!!)
        }
    }

    override fun setPlayTonesOnEntryAndExit(enabled: Boolean) {
        onEntryExitPreference?.selectValue(enabled)
    }

    override fun setPlayTonesForNewParticipants(enabled: Boolean) {
        newParticipantsPreference?.isChecked = enabled
    }

    override fun setSuppressTonesAfter10Participants(enabled: Boolean) {
        suppressAfter10Preference?.isChecked = enabled
    }

    override fun setPlayTonesWhenBrokenOrRestoredConnection(enabled: Boolean) {
        connectionBrokenPreference?.isChecked = enabled
    }

    /**
     * Locks the main switch and three dependents but leaves the connection-broken row out, which
     * matches that row having no lock click callback.
     */
    override fun setPlayTonesLock(enabled: Boolean) {
        playTonesPreference?.setLocked(enabled)
        onEntryExitPreference?.setLocked(enabled)
        newParticipantsPreference?.setLocked(enabled)
        suppressAfter10Preference?.setLocked(enabled)
    }

    /**
     * Initialized when the fragment object is built, so it exists by the time bindPreferences
     * hands it to the rows.
     */
    private val lockListener = object : Callback {
        override fun execute() {
            // Example: two quick clicks on a locked row. The first shows the dialog and sets
            // locked. The second finds locked true and does nothing until the lambda passed to the
            // dialog resets it to false.
            if (!locked) {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    requireContext(),
                    R.string.setting_locked,
                    R.string.setting_managed_by_company_admin
                ) {
                    locked = false
                }
                locked = true
            }
        }
    }
}
