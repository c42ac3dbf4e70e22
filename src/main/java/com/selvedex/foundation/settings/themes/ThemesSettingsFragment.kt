/*
 * Shows a radio-button theme picker and applies the chosen theme itself. setupThemePicker runs in
 * onViewCreated, after the preferences from getPreferencesXmlRes are available. It seeds the
 * choice from the stored theme or the default night mode and registers this fragment as the
 * SelectionGuard. Every tap then goes through canSelect, which updates the shown selection, logs
 * the change, applies night mode, persists the key and sends a local ACTION_THEME_CHANGED
 * broadcast.
 */
package com.selvedex.foundation.settings.themes

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.crumb.ModelProvider
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.RadioButtonPickerPreference
import ui.theme.ThemeMode

class ThemesSettingsFragment : AbstractPreferenceFragment(),
    RadioButtonPickerPreference.SelectionGuard, ModelProvider {
    private var themePreference: RadioButtonPickerPreference? = null
    /**
     * Last applied theme key; canSelect reads it as the "from" value for analytics before
     * overwriting it.
     */
    private var selectedTheme: String = ""

    private fun setupThemePicker() {
        // The cast is nullable, so a missing preference key leaves themePreference null and skips
        // all picker setup.
        themePreference =
            findPreference(getString(R.string.settings_pref_key_themes)) as RadioButtonPickerPreference?
        themePreference?.run {
            selectionGuard = this@ThemesSettingsFragment
            selectedTheme = AppSharedPreferences.getInstance().themeModeValue
                ?: ThemeMode.getDefaultNightMode()
            val entryValues = resources.getStringArray(R.array.settings_themes_values).asList()
            val entries = resources.getStringArray(R.array.settings_themes).asList()

            // Below Q (API 29) the first item is dropped from both arrays together, so values and
            // labels stay aligned by index.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setEntries(entryValues, entries, selectedTheme)
            } else {
                // below API 29 the first option is left out
                setEntries(
                    entryValues.drop(1),
                    entries.drop(1),
                    selectedTheme
                )
            }
        }
    }

    override fun canSelect(key: String): Boolean {
        themePreference?.updateSelection(key)

        // Logged before selectedTheme is reassigned, so the previous key is reported as the old
        // theme.
        SettingsAnalytics.logColorThemeChange(selectedTheme, key)
        selectedTheme = key
        ThemeMode.applyNightMode(key)
        AppSharedPreferences.getInstance().themeModeValue = key
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(Intent("ACTION_THEME_CHANGED"))

        // Returns false even though the change was applied above; the visible selection comes from
        // updateSelection at the top.
        return false
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.themes_settings_preferences
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupThemePicker()
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Settings", "Glip_Mobile_appSettings_Themes")
    }
}
