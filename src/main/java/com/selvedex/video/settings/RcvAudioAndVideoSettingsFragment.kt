/*
 * Shows the audio and video switches plus a background-noise entry, and passes each switch change
 * to RcvAudioAndVideoSettingsPresenter. Preferences are looked up once the view exists. On each
 * resume the presenter loads the settings and pushes them back through the set* methods, which
 * tick the switches and fill the noise summary. Switch changes go through PreferenceChangeGuard
 * before reaching the presenter, while a click on the noise entry opens its own screen through
 * SettingsRouter.
 */
package com.selvedex.video.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ReduceBackgroundNoiseLevel
import com.selvedex.settings.base.preference.AbstractPreferenceFragment

class RcvAudioAndVideoSettingsFragment : AbstractPreferenceFragment(), RcvAudioAndVideoSettingsView,
    Preference.OnPreferenceClickListener {

    /**
     * The presenter is created on first use, in onResume or on a switch change;
     * LazyThreadSafetyMode.NONE adds no locking, so it must only be used from the main thread.
     */
    private val presenter by lazy(mode = LazyThreadSafetyMode.NONE) {
        RcvAudioAndVideoSettingsPresenter(this)
    }

    private var autoConnectAudioPreference: SwitchPreference? = null
    private var zoomAndCropParticipantVideoPreference: SwitchPreference? = null
    private var cropSelfCameraViewPreference: SwitchPreference? = null
    /**
     * Unlike the switches, this one is dereferenced with !! in setBackgroundNoiseLevel, so it must
     * be bound before the presenter reports a noise level.
     */
    private var reduceBackgroundNoisePreference: Preference? = null

    override fun getPreferencesXmlRes(): Int = R.xml.rcv_audio_and_video_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPreferences()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also refreshes the screen after returning from the noise
        // screen opened in onPreferenceClick.
        presenter.loadSettings()
    }

    private fun bindPreferences() {
        autoConnectAudioPreference =
            findPreference(getString(R.string.settings_pref_key_auto_connect_audio))
        zoomAndCropParticipantVideoPreference =
            findPreference(getString(R.string.settings_pref_key_zoom_and_crop_participant_video))
        cropSelfCameraViewPreference =
            findPreference(getString(R.string.settings_pref_key_crop_self_camera_view))
        reduceBackgroundNoisePreference =
            findPreference(getString(R.string.settings_pref_key_reduce_background_noise))

        // Switches report through onPreferenceChange, whose Boolean decides whether the switch
        // keeps the new state; the noise entry only reacts to clicks.
        autoConnectAudioPreference?.setOnPreferenceChangeListener(this)
        zoomAndCropParticipantVideoPreference?.setOnPreferenceChangeListener(this)
        cropSelfCameraViewPreference?.setOnPreferenceChangeListener(this)
        reduceBackgroundNoisePreference?.setOnPreferenceClickListener(this)
    }

    override fun setAutoConnectAudio(check: Boolean) {
        autoConnectAudioPreference?.isChecked = check
    }

    override fun setZoomAndCropParticipantsVideo(check: Boolean) {
        zoomAndCropParticipantVideoPreference?.isChecked = check
    }

    override fun setCropCameraPreview(check: Boolean) {
        cropSelfCameraViewPreference?.isChecked = check
    }

    /**
     * The entry is removed first and added back only when visible is true. Its summary is taken
     * from rcv_reduce_background_noise_title by position: LOW gives index 0, HIGH index 1 and any
     * other level index 2, so the array needs at least three entries.
     */
    override fun setBackgroundNoiseLevel(visible: Boolean, level: ReduceBackgroundNoiseLevel) {
        preferenceScreen.removePreference(reduceBackgroundNoisePreference!!)
        if (!visible) {
            preferenceScreen.removePreference(reduceBackgroundNoisePreference!!)
            return
        }
        preferenceScreen.addPreference(reduceBackgroundNoisePreference!!)
        requireContext().resources.getStringArray(R.array.rcv_reduce_background_noise_title).also {
            reduceBackgroundNoisePreference?.summary = when (level) {
                ReduceBackgroundNoiseLevel.LOW -> it[0]
                ReduceBackgroundNoiseLevel.HIGH -> it[1]
                else -> it[2]
            }
        }
    }

    override fun onUpdateComplete() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cannot_change_setting)
            .setMessage(R.string.cannot_change_setting_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * For the three switches the guard's result is returned; any other preference is accepted
     * unchanged.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return when (preference) {
            autoConnectAudioPreference -> dispatchPreferenceChange(
                newValue,
                presenter::setAutoConnectAudio
            )
            // Auto-connect audio keeps the default invertValue of true, while both video switches
            // pass false; PreferenceChangeGuard decides what the flag does.
            zoomAndCropParticipantVideoPreference -> dispatchPreferenceChange(
                newValue,
                presenter::setZoomAndCropParticipantsVideo,
                false
            )
            cropSelfCameraViewPreference -> dispatchPreferenceChange(
                newValue,
                presenter::setCropCameraPreview,
                false
            )
            else -> true
        }
    }

    /**
     * The click is reported as handled even when it comes from another preference.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference) {
            reduceBackgroundNoisePreference -> {
                SettingsRouter.openNoiseSettings(this)
            }
        }
        return true
    }

    private fun dispatchPreferenceChange(
        newValue: Any?,
        changeAction: (Boolean) -> Unit,
        invertValue: Boolean = true
    ): Boolean {
        return PreferenceChangeGuard.dispatchBooleanChange(
            newValue,
            changeAction,
            invertValue,
            this
        )
    }
}
