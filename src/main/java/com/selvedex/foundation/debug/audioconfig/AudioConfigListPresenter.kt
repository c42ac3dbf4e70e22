/*
 * Backs a debug screen for audio processing settings: it reads each setting from a preference file
 * with a fallback default, writes edits back, and turns the current values into JSON for one of
 * two audio stacks. The service type is read once at construction and picks both the preference
 * file and the RCV or VoIP branch. That branch stays fixed for the presenter's life in
 * publishSettings, the JSON builders and saveAudioConfigJson. publishSettings pushes a flat model
 * and the branch choice to the view. saveAudioConfigJson builds nested device, OS and setting
 * models on a background coroutine and hands the JSON to IRcvModule or VoipServiceManager.
 */
package com.selvedex.foundation.debug.audioconfig

import android.os.Build
import com.selvedex.core.rcv.IRcvModule
import com.selvedex.foundation.debug.audioconfig.model.AudioConfigRcvDeviceListModel
import com.selvedex.foundation.debug.audioconfig.model.AudioConfigRcvDeviceModel
import com.selvedex.foundation.debug.audioconfig.model.AudioConfigRcvOsModel
import com.selvedex.foundation.debug.audioconfig.model.AudioConfigRcvSettingModel
import com.selvedex.foundation.debug.audioconfig.model.AudioConfigVoipDeviceListModel
import com.selvedex.foundation.debug.audioconfig.model.AudioConfigVoipDeviceModel
import com.selvedex.foundation.debug.audioconfig.model.AudioConfigVoipOsModel
import com.selvedex.foundation.debug.audioconfig.model.AudioConfigVoipSettingModel
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.SharedPreferencesWrapper
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every use of the view goes through a safe call, so a null view only silences publishSettings;
 * saveAudioConfigJson still builds and sends JSON.
 */
class AudioConfigListPresenter(private val view: AudioConfigListView?) {

    /**
     * Jobs started by saveAudioConfigJson run here on the Default dispatcher, not tied to any view
     * lifecycle shown.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * init always assigns a wrapper, so the getters below read the file rather than returning
     * null.
     */
    private var settings: SharedPreferencesWrapper? = null
    /**
     * Compared with Kotlin's nullable equals, which returns false for null. So null, "rcv" or any
     * value other than exactly "RCV" selects the VoIP branch everywhere.
     */
    private val audioConfigType: String?

    init {
        // Read only here; changing the app preference later has no effect until a new presenter is
        // created.
        audioConfigType = AppSharedPreferences.instance.debugAudioConfigServiceType
        // Example: "RCV" opens rcv_audio_config_prefs, while "VOIP" or null opens
        // voip_audio_config_prefs, so each service type keeps its own copy of every key.
        settings = if (audioConfigType.equals(DEFAULT_SERVICE_TYPE)) {
            SharedPreferencesWrapper(BaseApplication.getAppContext(), RCV_PREFS_NAME)
        } else {
            SharedPreferencesWrapper(BaseApplication.getAppContext(), VOIP_PREFS_NAME)
        }
    }

    /**
     * Copies 15 of the values and leaves out the six opus ones; each property access reads the
     * preference file again.
     */
    private fun buildVoipSettings(): AudioConfigVoipSettingModel {
        val voipSettingModel = AudioConfigVoipSettingModel()
        voipSettingModel.ecMode = ecMode
        voipSettingModel.ecLevel = ecLevel
        voipSettingModel.aecmMode = aecmMode
        voipSettingModel.osDelayOffset = osDelayOffset
        voipSettingModel.highPassFilter = highPassFilter
        voipSettingModel.audioDevice = audioDevice
        voipSettingModel.sampleRate = sampleRate
        voipSettingModel.txAgc = txAgc
        voipSettingModel.txAgcMode = txAgcMode
        voipSettingModel.txNsMode = txNsMode
        voipSettingModel.txNsLevel = txNsLevel
        voipSettingModel.rxAgc = rxAgc
        voipSettingModel.rxAgcMode = rxAgcMode
        voipSettingModel.rxNsMode = rxNsMode
        voipSettingModel.rxNsLevel = rxNsLevel
        return voipSettingModel
    }

    /**
     * Wraps the settings as one device list holding one device, named by Build.BRAND, with a
     * one-item SKU list of Build.MODEL and one OS entry whose defaultSetting is the built
     * settings. A null service type gives a null serviceType; otherwise it is lowercased with the
     * default locale, e.g. "VOIP" becomes "voip".
     */
    private fun getAudioConfigVoipSettingModel(): AudioConfigVoipDeviceListModel {
        val deviceListModel = AudioConfigVoipDeviceListModel()
        val osSettingModel = AudioConfigVoipOsModel()
        osSettingModel.defaultSetting = buildVoipSettings()
        val deviceModel = AudioConfigVoipDeviceModel()
        deviceModel.name = Build.BRAND
        deviceModel.skuList = listOf(Build.MODEL)
        deviceModel.serviceType = audioConfigType?.lowercase(Locale.getDefault())
        deviceModel.osList = listOf(osSettingModel)
        deviceListModel.deviceList = listOf(deviceModel)
        return deviceListModel
    }

    /**
     * The RCV subset has only seven fields: no EC level, AECM mode, delay offset, AGC modes or any
     * rx values.
     */
    private fun buildRcvSettings(): AudioConfigRcvSettingModel {
        val rcvSettingModel = AudioConfigRcvSettingModel()
        rcvSettingModel.ecMode = ecMode
        rcvSettingModel.highPassFilter = highPassFilter
        rcvSettingModel.audioDevice = audioDevice
        rcvSettingModel.sampleRate = sampleRate
        rcvSettingModel.txAgc = txAgc
        rcvSettingModel.txNsMode = txNsMode
        rcvSettingModel.txNsLevel = txNsLevel
        return rcvSettingModel
    }

    /**
     * Same one-device, one-OS nesting as the VoIP builder, but with the RCV model types and the
     * seven-field subset.
     */
    private fun getAudioConfigRcvSettingModel(): AudioConfigRcvDeviceListModel {
        val deviceListModel = AudioConfigRcvDeviceListModel()
        val osSettingModel = AudioConfigRcvOsModel()
        osSettingModel.defaultSetting = buildRcvSettings()
        val deviceModel = AudioConfigRcvDeviceModel()
        deviceModel.name = Build.BRAND
        deviceModel.skuList = listOf(Build.MODEL)
        deviceModel.serviceType = audioConfigType?.lowercase(Locale.getDefault())
        deviceModel.osList = listOf(osSettingModel)
        deviceListModel.deviceList = listOf(deviceModel)
        return deviceListModel
    }

    /**
     * Flat model for display with all 21 values, opus included, whatever the service type; it is
     * never serialized or sent by saveAudioConfigJson.
     */
    private fun buildAudioConfigModel(): AudioConfigModel {
        val audioConfig = AudioConfigModel()
        audioConfig.ecMode = ecMode
        audioConfig.ecLevel = ecLevel
        audioConfig.aecmMode = aecmMode
        audioConfig.osDelayOffset = osDelayOffset
        audioConfig.highPassFilter = highPassFilter
        audioConfig.audioDevice = audioDevice
        audioConfig.sampleRate = sampleRate
        audioConfig.txAgc = txAgc
        audioConfig.txAgcMode = txAgcMode
        audioConfig.txNsMode = txNsMode
        audioConfig.txNsLevel = txNsLevel
        audioConfig.rxAgc = rxAgc
        audioConfig.rxAgcMode = rxAgcMode
        audioConfig.rxNsMode = rxNsMode
        audioConfig.rxNsLevel = rxNsLevel
        audioConfig.opusDtx = opusDtx
        audioConfig.opusStereo = opusStereo
        audioConfig.opusMaxCaptureRate = opusMaxCaptureRate
        audioConfig.opusMaxPlayRate = opusMaxPlayRate
        audioConfig.opusMaxAvgBitrate = opusMaxAvgBitrate
        audioConfig.opusAdjustBandwidth = opusAdjustBandWidth
        return audioConfig
    }

    /**
     * Chooses the payload shape with the same type test that saveAudioConfigJson uses for the
     * receiver, so RCV JSON goes only to IRcvModule and VoIP JSON only to VoipServiceManager.
     */
    private suspend fun getAudioConfigSettingsJson(): String {
        return withContext(Dispatchers.Default) {
            val gson = Gson()
            if (audioConfigType.equals(DEFAULT_SERVICE_TYPE)) {
                gson.toJson(getAudioConfigRcvSettingModel())
            } else {
                gson.toJson(getAudioConfigVoipSettingModel())
            }
        }
    }

    /**
     * Runs on the caller's thread and reads every preference synchronously before telling the view
     * which settings section to show.
     */
    fun publishSettings() {
        view?.showAudioConfig(buildAudioConfigModel())

        if (audioConfigType.equals(DEFAULT_SERVICE_TYPE)) {
            view?.showRcvSettings()
        } else {
            view?.showVoipSettings()
        }
    }

    /**
     * Fire-and-forget: the view is not told of the result, and the full JSON is written to the
     * log.
     */
    fun saveAudioConfigJson() {
        scope.launch {
            val audioConfigJson = getAudioConfigSettingsJson()
            if (audioConfigType.equals(DEFAULT_SERVICE_TYPE)) {
                IRcvModule.instance().setAudioConfig(audioConfigJson)
            } else {
                VoipServiceManager.getInstance().setAudioConfigJson(audioConfigJson)
            }
            Logger2.log(
                TAG,
                "(AudioConfigListPresenter.kt:282) invokeSuspend configType: $audioConfigType , audioConfigJson: $audioConfigJson"
            )
        }
    }

    /**
     * Each getter returns the stored string or its default, with no caching in the presenter. For
     * example, with nothing stored, ecMode yields "AEC".
     */
    private val ecMode: String?
        get() = if (settings == null) null else settings!!.getString(
            EC_MODE_KEY,
            DEFAULT_EC_MODE
        )

    /**
     * The EC level falls back to the same "Moderate" default as the noise-suppression levels.
     */
    private val ecLevel: String?
        get() = if (settings == null) null else settings!!.getString(
            EC_LEVEL_KEY,
            DEFAULT_NS_LEVEL
        )

    private val aecmMode: String?
        get() = if (settings == null) null else settings!!.getString(
            AECM_MODE_KEY,
            DEFAULT_AECM_MODE
        )

    private val osDelayOffset: String?
        get() = if (settings == null) null else settings!!.getString(
            OS_DELAY_OFFSET_KEY,
            DEFAULT_DELAY_OFFSET
        )

    private val highPassFilter: String?
        get() = if (settings == null) null else settings!!.getString(
            HIGH_PASS_FILTER_KEY,
            DEFAULT_FALSE
        )

    private val audioDevice: String?
        get() = if (settings == null) null else settings!!.getString(
            AUDIO_DEVICE_KEY,
            DEFAULT_AUDIO_DEVICE
        )

    private val sampleRate: String?
        get() = if (settings == null) null else settings!!.getString(
            SAMPLE_RATE_KEY,
            DEFAULT_SAMPLE_RATE
        )

    private val txAgc: String?
        get() = if (settings == null) null else settings!!.getString(
            TX_AGC_KEY,
            DEFAULT_AGC
        )

    private val txAgcMode: String?
        get() = if (settings == null) null else settings!!.getString(
            TX_AGC_MODE_KEY,
            DEFAULT_AGC_MODE
        )

    private val txNsMode: String?
        get() = if (settings == null) null else settings!!.getString(
            TX_NS_MODE_KEY,
            DEFAULT_NS_MODE
        )

    private val txNsLevel: String?
        get() = if (settings == null) null else settings!!.getString(
            TX_NS_LEVEL_KEY,
            DEFAULT_NS_LEVEL
        )

    private val rxAgc: String?
        get() = if (settings == null) null else settings!!.getString(
            RX_AGC_KEY,
            DEFAULT_AGC
        )

    private val rxAgcMode: String?
        get() = if (settings == null) null else settings!!.getString(
            RX_AGC_MODE_KEY,
            DEFAULT_AGC_MODE
        )

    private val rxNsMode: String?
        get() = if (settings == null) null else settings!!.getString(
            RX_NS_MODE_KEY,
            DEFAULT_NS_MODE
        )

    private val rxNsLevel: String?
        get() = if (settings == null) null else settings!!.getString(
            RX_NS_LEVEL_KEY,
            DEFAULT_NS_LEVEL
        )

    /**
     * The six opus getters default to "Derived" and feed only buildAudioConfigModel, never either
     * JSON payload.
     */
    private val opusDtx: String?
        get() = if (settings == null) null else settings!!.getString(
            OPUS_DTX_KEY,
            DEFAULT_DERIVED
        )

    private val opusStereo: String?
        get() = if (settings == null) null else settings!!.getString(
            OPUS_STEREO_KEY,
            DEFAULT_DERIVED
        )

    private val opusMaxCaptureRate: String?
        get() = if (settings == null) null else settings!!.getString(
            OPUS_MAX_CAPTURE_RATE_KEY,
            DEFAULT_DERIVED
        )

    private val opusMaxPlayRate: String?
        get() = if (settings == null) null else settings!!.getString(
            OPUS_MAX_PLAY_RATE_KEY,
            DEFAULT_DERIVED
        )

    private val opusMaxAvgBitrate: String?
        get() = if (settings == null) null else settings!!.getString(
            OPUS_MAX_AVG_BITRATE_KEY,
            DEFAULT_DERIVED
        )

    private val opusAdjustBandWidth: String?
        get() = if (settings == null) null else settings!!.getString(
            OPUS_ADJUST_BANDWIDTH_KEY,
            DEFAULT_DERIVED
        )

    /**
     * Setters pass the value, null included, unvalidated to putStringIfChanged on the file chosen
     * in init. An edit made under RCV is therefore not seen by a presenter built for VoIP.
     */
    fun setEcMode(settingVaule: String?) {
        settings?.putStringIfChanged(EC_MODE_KEY, settingVaule)
    }

    fun setEcLevel(settingVaule: String?) {
        settings?.putStringIfChanged(EC_LEVEL_KEY, settingVaule)
    }

    fun setAecmMode(settingVaule: String?) {
        settings?.putStringIfChanged(AECM_MODE_KEY, settingVaule)
    }

    fun setOsDelayOffset(settingVaule: String?) {
        settings?.putStringIfChanged(OS_DELAY_OFFSET_KEY, settingVaule)
    }

    fun setHighPassFilter(settingVaule: String?) {
        settings?.putStringIfChanged(HIGH_PASS_FILTER_KEY, settingVaule)
    }

    fun setAudioDevice(settingVaule: String?) {
        settings?.putStringIfChanged(AUDIO_DEVICE_KEY, settingVaule)
    }

    fun setSampleRate(settingVaule: String?) {
        settings?.putStringIfChanged(SAMPLE_RATE_KEY, settingVaule)
    }

    fun setTxAgc(settingVaule: String?) {
        settings?.putStringIfChanged(TX_AGC_KEY, settingVaule)
    }

    fun setTxAgcMode(settingVaule: String?) {
        settings?.putStringIfChanged(TX_AGC_MODE_KEY, settingVaule)
    }

    fun setTxNsMode(settingVaule: String?) {
        settings?.putStringIfChanged(TX_NS_MODE_KEY, settingVaule)
    }

    fun setTxNsLevel(settingVaule: String?) {
        settings?.putStringIfChanged(TX_NS_LEVEL_KEY, settingVaule)
    }

    fun setRxAgc(settingVaule: String?) {
        settings?.putStringIfChanged(RX_AGC_KEY, settingVaule)
    }

    fun setRxAgcMode(settingVaule: String?) {
        settings?.putStringIfChanged(RX_AGC_MODE_KEY, settingVaule)
    }

    fun setRxNsMode(settingVaule: String?) {
        settings?.putStringIfChanged(RX_NS_MODE_KEY, settingVaule)
    }

    fun setRxNsLevel(settingVaule: String?) {
        settings?.putStringIfChanged(RX_NS_LEVEL_KEY, settingVaule)
    }

    /**
     * Opus values stored here reach only the view's model, not the JSON sent by
     * saveAudioConfigJson.
     */
    fun setOpusDtx(settingVaule: String?) {
        settings?.putStringIfChanged(OPUS_DTX_KEY, settingVaule)
    }

    fun setOpusStereo(settingVaule: String?) {
        settings?.putStringIfChanged(OPUS_STEREO_KEY, settingVaule)
    }

    fun setOpusMaxCaptureRate(settingVaule: String?) {
        settings?.putStringIfChanged(OPUS_MAX_CAPTURE_RATE_KEY, settingVaule)
    }

    fun setOpusMaxPlayRate(settingVaule: String?) {
        settings?.putStringIfChanged(OPUS_MAX_PLAY_RATE_KEY, settingVaule)
    }

    fun setOpusMaxAvgBitrate(settingVaule: String?) {
        settings?.putStringIfChanged(OPUS_MAX_AVG_BITRATE_KEY, settingVaule)
    }

    fun setOpusAdjustBandWidth(settingVaule: String?) {
        settings?.putStringIfChanged(OPUS_ADJUST_BANDWIDTH_KEY, settingVaule)
    }

    /**
     * Keys are shared by both preference files; the defaults apply whenever a key has no stored
     * value.
     */
    companion object {
        private val TAG: String = "AudioConfigListPresenter"
        /**
         * The only value that selects the RCV branch, matched case-sensitively.
         */
        private val DEFAULT_SERVICE_TYPE: String = "RCV"
        private val RCV_PREFS_NAME: String = "rcv_audio_config_prefs"
        private val VOIP_PREFS_NAME: String = "voip_audio_config_prefs"
        /**
         * Shared default for the EC level and both tx and rx noise-suppression levels.
         */
        private val DEFAULT_NS_LEVEL: String = "Moderate"
        /**
         * Shared default for all six opus settings.
         */
        private val DEFAULT_DERIVED: String = "Derived"
        private val DEFAULT_FALSE: String = "false"
        private val DEFAULT_DELAY_OFFSET: String = "0"
        private val DEFAULT_AGC: String = "WebRTCAgc"
        private val DEFAULT_NS_MODE: String = "WebRTCNs"
        /**
         * Stored as a string, like every value here, and passed through to the models unparsed.
         */
        private val DEFAULT_SAMPLE_RATE: String = "48000"
        private val DEFAULT_EC_MODE: String = "AEC"
        private val DEFAULT_AGC_MODE: String = "FixedDigital"
        private val DEFAULT_AECM_MODE: String = "QuietEarpiece"
        private val DEFAULT_AUDIO_DEVICE: String = "os"
        private val EC_MODE_KEY: String = "audioConfigEcMode"
        private val EC_LEVEL_KEY: String = "audioConfigEcLevel"
        private val AECM_MODE_KEY: String = "audioConfigAecmMode"
        private val OS_DELAY_OFFSET_KEY: String = "audioConfigOsDelayOffset"
        private val HIGH_PASS_FILTER_KEY: String = "audioConfigHighPassFilter"
        private val AUDIO_DEVICE_KEY: String = "audioConfigAudioDevice"
        private val SAMPLE_RATE_KEY: String = "audioConfigSampleRate"
        private val TX_AGC_KEY: String = "audioConfigTxAgc"
        private val TX_AGC_MODE_KEY: String = "audioConfigTxAgcMode"
        private val TX_NS_MODE_KEY: String = "audioConfigTxNsMode"
        private val TX_NS_LEVEL_KEY: String = "audioConfigTxNsLevel"
        private val RX_AGC_KEY: String = "audioConfigRxAgc"
        private val RX_AGC_MODE_KEY: String = "audioConfigRxAgcMode"
        private val RX_NS_MODE_KEY: String = "audioConfigRxNsMode"
        private val RX_NS_LEVEL_KEY: String = "audioConfigRxNsLevel"
        private val OPUS_DTX_KEY: String = "audioConfigOpusDTX"
        private val OPUS_STEREO_KEY: String = "audioConfigOpusStereo"
        /**
         * Key strings must stay exactly as spelled, including "Capturerate", or values already
         * stored under them stop being read.
         */
        private val OPUS_MAX_CAPTURE_RATE_KEY: String = "audioConfigOpusMaxCapturerate"
        private val OPUS_MAX_PLAY_RATE_KEY: String = "audioConfigOpusMaxPlayrate"
        private val OPUS_MAX_AVG_BITRATE_KEY: String = "audioConfigOpusMaxAvgBitrate"
        private val OPUS_ADJUST_BANDWIDTH_KEY: String = "audioConfigOpusAdjustBandWidth"
    }
}
