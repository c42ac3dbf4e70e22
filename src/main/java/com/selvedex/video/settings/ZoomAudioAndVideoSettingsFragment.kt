/*
 * Shows the settings screen for auto-connect audio and closed captioning, acting as the view for
 * ZoomSettingsPresenter. After the view is created, both switches are found, set to unchecked and
 * given this fragment as their change listener. The presenter is then asked to sync, which can set
 * their checked state through the view methods. Toggling a switch forwards the new value to the
 * presenter.
 */
package com.selvedex.video.settings

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.attofficeathand.android.R
import com.selvedex.settings.base.preference.AbstractPreferenceFragment

class ZoomAudioAndVideoSettingsFragment : AbstractPreferenceFragment(), ZoomAudioAndVideoView {
    private var autoConnectAudioPreference: SwitchPreference? = null
    private var closedCaptioningPreference: SwitchPreference? = null
    /**
     * NONE adds no locking, so first access must come from a single thread; here that is
     * onViewCreated and onPreferenceChange.
     */
    private val presenter: ZoomSettingsPresenter by lazy(LazyThreadSafetyMode.NONE) {
        ZoomSettingsPresenter(this)
    }

    private fun initPreferences() {
        autoConnectAudioPreference =
            findPreferenceByRes(R.string.settings_pref_key_auto_connect_audio) as SwitchPreference?
        autoConnectAudioPreference?.isChecked = false
        autoConnectAudioPreference?.onPreferenceChangeListener = this

        closedCaptioningPreference =
            findPreferenceByRes(R.string.settings_pref_key_closed_captioning) as SwitchPreference?
        closedCaptioningPreference?.isChecked = false
        closedCaptioningPreference?.onPreferenceChangeListener = this
        // The description is a format string filled with the full app name.
        closedCaptioningPreference?.summary = String.format(
            getString(R.string.closed_captioning_description),
            getString(R.string.full_app_name)
        )
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.zoom_audio_and_video_preferences
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // A non-Boolean value is rejected. Any other preference is accepted with no action, and
        // returning true lets the switch keep its new state.
        if (newValue !is Boolean) {
            return false
        }
        when (preference) {
            autoConnectAudioPreference -> {
                presenter.updateAutoConnectAudio(newValue)
            }

            closedCaptioningPreference -> {
                presenter.updateClosedCaptions(newValue)
            }
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initPreferences must run before syncViewState. Otherwise the view setters find null
        // fields and do nothing.
        initPreferences()
        presenter.syncViewState()
    }

    override fun setAutoConnectAudioChecked(checked: Boolean) {
        autoConnectAudioPreference?.isChecked = checked
    }

    override fun setClosedCaptioningChecked(checked: Boolean) {
        closedCaptioningPreference?.isChecked = checked
    }
}
