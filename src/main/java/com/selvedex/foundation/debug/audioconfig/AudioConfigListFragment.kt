/*
 * Shows the audio debug settings as a preference screen and relays each user choice to a presenter
 * that has this fragment as its view. On create it looks up its preferences from the XML screen by
 * key, then asks the presenter to publish the settings. Values and visibility come back through
 * showAudioConfig, showVoipSettings and showRcvSettings. showAudioConfig fills in the model values
 * and only then attaches this fragment as the change listener, so later picks arrive in
 * onPreferenceChange. That method forwards the string to the matching presenter setter and selects
 * it on the drop-down itself. The delay offset field instead opens a cleanable edit dialog whose
 * action hands the text to the presenter.
 */
package com.selvedex.foundation.debug.audioconfig

import android.os.Bundle
import android.text.InputType
import androidx.preference.Preference
import com.attofficeathand.android.R
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.CleanableEditDialogFragment
import com.selvedex.settings.base.preference.DropDownPreference
import com.selvedex.settings.base.preference.EditTextWithTipsPreference
import com.selvedex.uikit.utils.Logger2

class AudioConfigListFragment : AbstractPreferenceFragment(), AudioConfigListView {
    /**
     * This is a separate instance from the one the activity creates with a null view.
     */
    private val presenter = AudioConfigListPresenter(this)

    // ec mode Debug settings
    private var ecModePreference: DropDownPreference? = null

    // ec level Debug settings
    private var ecLevelPreference: DropDownPreference? = null

    // aecm mode Debug settings
    private var aecmModePreference: DropDownPreference? = null

    // os delay offset Debug settings
    private var osDelayOffsetPreference: EditTextWithTipsPreference? = null

    // high pass filter Debug settings
    private var highPassFilterPreference: DropDownPreference? = null

    // audio device Debug settings
    private var audioDevicePreference: DropDownPreference? = null

    // sample rate Debug settings
    private var sampleRatePreference: DropDownPreference? = null

    // tx agc Debug settings
    private var txAgcPreference: DropDownPreference? = null

    // tx agc mode Debug settings
    private var txAgcModePreference: DropDownPreference? = null

    // tx ns mode Debug settings
    private var txNsModePreference: DropDownPreference? = null

    // tx ns level Debug settings
    private var txNsLevelPreference: DropDownPreference? = null

    // rx agc Debug settings
    private var rxAgcPreference: DropDownPreference? = null

    // rx agc mode Debug settings
    private var rxAgcModePreference: DropDownPreference? = null

    // rx ns mode Debug settings
    private var rxNsModePreference: DropDownPreference? = null

    // rx ns level Debug settings
    private var rxNsLevelPreference: DropDownPreference? = null

    // opus dtx Debug settings
    private var opusDtxPreference: DropDownPreference? = null

    // opus stereo Debug settings
    private var opusStereoPreference: DropDownPreference? = null

    // opus max capture rate Debug settings
    private var opusMaxCaptureRatePreference: DropDownPreference? = null

    // opus max play rate Debug settings
    private var opusMaxPlayRatePreference: DropDownPreference? = null

    // opus max avg bitrate Debug settings
    private var opusMaxAvgBitratePreference: DropDownPreference? = null

    // opus adjust bandwidth Debug settings
    private var opusAdjustBandwidthPreference: DropDownPreference? = null

    /**
     * Each lookup is a nullable cast, so a key missing from the XML leaves its field null, but a
     * preference of another type would throw ClassCastException. onCreate calls this right after
     * super.onCreate, so the lookups see whatever the base class has loaded by then.
     */
    private fun bindPreferences() {
        ecModePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_ec_mode)) as DropDownPreference?
        ecLevelPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_ec_level)) as DropDownPreference?
        aecmModePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_aecm_mode)) as DropDownPreference?
        osDelayOffsetPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_os_delay_offset)) as EditTextWithTipsPreference?
        highPassFilterPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_high_pass_filter)) as DropDownPreference?
        audioDevicePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_audio_device)) as DropDownPreference?
        sampleRatePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_sample_rate)) as DropDownPreference?
        txAgcPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_tx_agc)) as DropDownPreference?
        txAgcModePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_tx_agc_mode)) as DropDownPreference?
        txNsModePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_tx_ns_mode)) as DropDownPreference?
        txNsLevelPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_tx_ns_level)) as DropDownPreference?
        rxAgcPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_rx_agc)) as DropDownPreference?
        rxAgcModePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_rx_agc_mode)) as DropDownPreference?
        rxNsModePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_rx_ns_mode)) as DropDownPreference?
        rxNsLevelPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_rx_ns_level)) as DropDownPreference?
        opusDtxPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_opus_dtx)) as DropDownPreference?
        opusStereoPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_opus_stereo)) as DropDownPreference?
        opusMaxCaptureRatePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_opus_max_capturerate)) as DropDownPreference?
        opusMaxPlayRatePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_opus_max_playrate)) as DropDownPreference?
        opusMaxAvgBitratePreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_opus_max_avg_bitrate)) as DropDownPreference?
        opusAdjustBandwidthPreference =
            findPreference(getString(R.string.debug_settings_pref_key_audio_config_opus_adjust_bandwidth)) as DropDownPreference?
    }

    /**
     * Names the XML preference screen for the base fragment; every key looked up in
     * bindPreferences is expected to be in it, otherwise that field stays null.
     */
    override fun getPreferencesXmlRes(): Int {
        return R.xml.audio_config_list_preferences
    }

    /**
     * This runs after bindPreferences, so any view callback it causes finds the preference fields
     * already set.
     */
    private fun initPresenter() {
        presenter.publishSettings()
    }

    /**
     * Replaces the default edit dialog for the delay offset with a CleanableEditDialogFragment,
     * keyed by the preference key and with this fragment passed to the builder.
     */
    private fun showOsDelayOffsetDialog(osDelayOffsetPreference: Preference?) {
        // Null here means no such preference was bound; logging and returning avoids building a
        // dialog without a key.
        if (osDelayOffsetPreference == null) {
            Logger2.e(TAG, "(AudioConfigListFragment.kt:110) showOsDelayOffsetDialog " + "Preference is null, do not show dialog")
            return
        }
        val prefKey: String = osDelayOffsetPreference.key
        // The action receives a flag from the dialog, and only a true flag sends the current text
        // to the presenter, so any other outcome changes nothing. The text is read from the field
        // rather than from the parameter.
        CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(prefKey, this)
                .withRequestCode(DEFAULT_VALUE)
                .withAction { clean ->
                    if (clean) {
                        presenter.setOsDelayOffset(this@AudioConfigListFragment.osDelayOffsetPreference?.text.toString())
                    }
                }.show(parentFragmentManager)
    }

    /**
     * Only the delay offset preference is routed to the custom dialog; every other preference gets
     * the base class's dialog handling.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference == osDelayOffsetPreference) {
            showOsDelayOffsetDialog(preference)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * get noticed when an audio config preference of debug settings is changed
     * @param preference is the specified preference which is listen to be changed on a listener
     * @param newValue is the new value been change after change the pref value
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // The drop-downs and the presenter setters all take strings, so any other value type is
        // logged and rejected by returning false.
        if (newValue !is String) {
            Logger2.i(TAG, "(AudioConfigListFragment.kt:132) onPreferenceChange " + "the newValue isn't a String")
            return false
        }
        // when compares the preference with each field by equality. The parameter is non-null, so
        // an unbound (null) field never matches. A preference that matches no branch falls through
        // with no action.
        when (preference) {
            ecModePreference -> {
                presenter.setEcMode(newValue)
                // The choice is shown by hand because the method returns false, so the framework
                // itself will not apply it.
                ecModePreference?.selectValue(newValue)
            }
            ecLevelPreference -> {
                presenter.setEcLevel(newValue)
                ecLevelPreference?.selectValue(newValue)
            }
            aecmModePreference -> {
                presenter.setAecmMode(newValue)
                aecmModePreference?.selectValue(newValue)
            }
            highPassFilterPreference -> {
                presenter.setHighPassFilter(newValue)
                highPassFilterPreference?.selectValue(newValue)
            }
            audioDevicePreference -> {
                presenter.setAudioDevice(newValue)
                audioDevicePreference?.selectValue(newValue)
            }
            sampleRatePreference -> {
                presenter.setSampleRate(newValue)
                sampleRatePreference?.selectValue(newValue)
            }
            txAgcPreference -> {
                presenter.setTxAgc(newValue)
                txAgcPreference?.selectValue(newValue)
            }
            txAgcModePreference -> {
                presenter.setTxAgcMode(newValue)
                txAgcModePreference?.selectValue(newValue)
            }
            txNsModePreference -> {
                presenter.setTxNsMode(newValue)
                txNsModePreference?.selectValue(newValue)
            }
            txNsLevelPreference -> {
                presenter.setTxNsLevel(newValue)
                txNsLevelPreference?.selectValue(newValue)
            }
            rxAgcPreference -> {
                presenter.setRxAgc(newValue)
                rxAgcPreference?.selectValue(newValue)
            }
            rxAgcModePreference -> {
                presenter.setRxAgcMode(newValue)
                rxAgcModePreference?.selectValue(newValue)
            }
            rxNsModePreference -> {
                presenter.setRxNsMode(newValue)
                rxNsModePreference?.selectValue(newValue)
            }
            rxNsLevelPreference -> {
                presenter.setRxNsLevel(newValue)
                rxNsLevelPreference?.selectValue(newValue)
            }
            opusDtxPreference -> {
                presenter.setOpusDtx(newValue)
                opusDtxPreference?.selectValue(newValue)
            }
            opusStereoPreference -> {
                presenter.setOpusStereo(newValue)
                opusStereoPreference?.selectValue(newValue)
            }
            opusMaxCaptureRatePreference -> {
                presenter.setOpusMaxCaptureRate(newValue)
                opusMaxCaptureRatePreference?.selectValue(newValue)
            }
            opusMaxPlayRatePreference -> {
                presenter.setOpusMaxPlayRate(newValue)
                opusMaxPlayRatePreference?.selectValue(newValue)
            }
            opusMaxAvgBitratePreference -> {
                presenter.setOpusMaxAvgBitrate(newValue)
                opusMaxAvgBitratePreference?.selectValue(newValue)
            }
            opusAdjustBandwidthPreference -> {
                presenter.setOpusAdjustBandWidth(newValue)
                opusAdjustBandwidthPreference?.selectValue(newValue)
            }
        }
        // Returning false tells the Preference framework not to store the value. The change lives
        // only in the presenter call and the selectValue above. For example, picking "2" for ec
        // level calls setEcLevel("2") and shows "2", but the preference writes nothing to storage.
        return false
    }

    /**
     * Each drop-down gets its value before this fragment is set as its listener, so the initial
     * selectValue calls happen before change callbacks are wired.
     */
    override fun showAudioConfig(audioConfigModel: AudioConfigModel) {
        ecModePreference?.selectValue(audioConfigModel.ecMode)
        ecModePreference?.onPreferenceChangeListener = this
        ecLevelPreference?.selectValue(audioConfigModel.ecLevel)
        ecLevelPreference?.onPreferenceChangeListener = this
        aecmModePreference?.selectValue(audioConfigModel.aecmMode)
        aecmModePreference?.onPreferenceChangeListener = this
        highPassFilterPreference?.selectValue(audioConfigModel.highPassFilter)
        highPassFilterPreference?.onPreferenceChangeListener = this
        // The offset is shown both as the field text and as its summary. It gets no change
        // listener because edits go through the custom dialog instead.
        osDelayOffsetPreference?.text = audioConfigModel.osDelayOffset
        osDelayOffsetPreference?.summary = audioConfigModel.osDelayOffset
        // Input is limited to digits and capped at a length taken from an integer resource.
        // requireContext throws IllegalStateException if the fragment is not attached when this
        // runs.
        osDelayOffsetPreference?.inputType = InputType.TYPE_CLASS_NUMBER
        osDelayOffsetPreference?.maxLength = requireContext().resources.getInteger(R.integer.max_debug_audio_config_os_delay_offset)
        audioDevicePreference?.selectValue(audioConfigModel.audioDevice)
        audioDevicePreference?.onPreferenceChangeListener = this
        sampleRatePreference?.selectValue(audioConfigModel.sampleRate)
        sampleRatePreference?.onPreferenceChangeListener = this
        txAgcPreference?.selectValue(audioConfigModel.txAgc)
        txAgcPreference?.onPreferenceChangeListener = this
        txAgcModePreference?.selectValue(audioConfigModel.txAgcMode)
        txAgcModePreference?.onPreferenceChangeListener = this
        txNsModePreference?.selectValue(audioConfigModel.txNsMode)
        txNsModePreference?.onPreferenceChangeListener = this
        txNsLevelPreference?.selectValue(audioConfigModel.txNsLevel)
        txNsLevelPreference?.onPreferenceChangeListener = this
        rxAgcPreference?.selectValue(audioConfigModel.rxAgc)
        rxAgcPreference?.onPreferenceChangeListener = this
        rxAgcModePreference?.selectValue(audioConfigModel.rxAgcMode)
        rxAgcModePreference?.onPreferenceChangeListener = this
        rxNsModePreference?.selectValue(audioConfigModel.rxNsMode)
        rxNsModePreference?.onPreferenceChangeListener = this
        rxNsLevelPreference?.selectValue(audioConfigModel.rxNsLevel)
        rxNsLevelPreference?.onPreferenceChangeListener = this
    }

    /**
     * Makes visible the eight preferences that showRcvSettings hides; the rest keep their
     * visibility in both modes.
     */
    override fun showVoipSettings() {
        ecLevelPreference?.isVisible = true
        aecmModePreference?.isVisible = true
        osDelayOffsetPreference?.isVisible = true
        txAgcModePreference?.isVisible = true
        rxAgcPreference?.isVisible = true
        rxAgcModePreference?.isVisible = true
        rxNsModePreference?.isVisible = true
        rxNsLevelPreference?.isVisible = true
    }

    /**
     * Hides the same eight preferences that showVoipSettings shows, leaving all the others
     * untouched.
     */
    override fun showRcvSettings() {
        ecLevelPreference?.isVisible = false
        aecmModePreference?.isVisible = false
        osDelayOffsetPreference?.isVisible = false
        txAgcModePreference?.isVisible = false
        rxAgcPreference?.isVisible = false
        rxAgcModePreference?.isVisible = false
        rxNsModePreference?.isVisible = false
        rxNsLevelPreference?.isVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must come first: a view callback reaching this fragment before it would meet
        // null fields, and the safe calls would silently do nothing.
        bindPreferences()
        initPresenter()
    }

    companion object {
        private const val TAG = "AudioConfigListFragment"
        /**
         * Passed only as the request code of the delay offset dialog.
         */
        private const val DEFAULT_VALUE = 0
    }
}
