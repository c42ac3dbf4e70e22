/*
 * Builds the mobile audio-processing configuration from the shared preferences and writes such a
 * configuration back to them. getAudioProcessConfig fills a new configuration one key at a time.
 * An absent key gets either a hard-coded fallback or keeps the object's own initial value.
 * Afterwards, on a short list of device models, it fills in the echo-cancellation,
 * noise-suppression and gain-control groups that no stored preference overrode.
 * setAudioProcessConfig writes each non-null field in one batch, under keys that the reader also
 * reads. Enums are stored by ordinal.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.selvedex.core.rcv.EAudioKrispMode;
import com.selvedex.core.rcv.EAudioKrispModelFile;
import com.selvedex.core.rcv.EAudioNsLevel;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.pal.rcv.utils.RcvPalLog;

/**
 * Every read and write goes through the inherited mRcvSettingsPref, so this class and its parent
 * see the same stored values.
 */
public class RcvMobileSettingProvider extends RcvSettingsProvider {
    private static final String TAG = "RcvMobileSetting";
    public RcvMobileSettingProvider(Context context) {
        super(context);
    }

    /**
     * Acts only on groups whose override flag is still false, so a group the user set in
     * preferences is never replaced. For example, on a listed model with no
     * "rcv_audio_echo_cancellation" key but "rcv_audio_aec_use_builtin_aec" stored as true, the
     * AEC override is still false here. The builtin flag read earlier is then set back to false.
     */
    private void applyDefaultAudioConfigIfNeeded(IAudioProcessConfiguration config) {
        if (isDefaultConfigAllowed()) {
            // The whole AEC group is written together, and the override flag is set true so this
            // block cannot run again on the same object.
            if (!config.getAecOverride()) {
                RcvPalLog.d(TAG, "Applying default AEC");
                config.setAecOverride(true);
                config.setAecEnabled(true);
                config.setAecUseLegacyAec(true);
                config.setAecMobileMode(false);
                config.setAecBuiltin(false);
            }
            if (!config.getNsOverride()) {
                RcvPalLog.d(TAG, "Applying default NS");
                config.setNsEnabled(true);
                // Builtin NS is forced off here even if "rcv_audio_use_builtin_ns" was read as
                // true, because only the "rcv_audio_noise_suppression" key sets the NS override.
                config.setNsOverride(true);
                config.setBuiltinNsEnabled(false);
            }
            if (!config.getGcOverride()) {
                RcvPalLog.d(TAG, "Applying default AGC");
                config.setGcEnabled(true);
                config.setGcOverride(true);
            }
        }
    }
    /**
     * Matches Build.MODEL against each listed identifier, either exactly or as a prefix, and
     * returns on the first hit. For example, "SM-N960F" starts with "SM-N960" and returns true,
     * while "SM-N96" is shorter than every entry and returns false.
     */
    private boolean isDefaultConfigAllowed() {
        String models[] = new String[] {
                "SM-N960",
                "SM-N950"
        };
        final String model = Build.MODEL;
        for (String it : models) {
            if (it.equals(model)) {
                return true;
            }
            // The length check keeps only models at least as long as the entry, so a prefix match
            // accepts variant suffixes appended to a listed identifier.
            if (model.length() >= it.length() && model.startsWith(it)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IAudioProcessConfiguration getAudioProcessConfig() {
        // A new object is built on every call, so changes the caller makes to the result are not
        // seen by later calls.
        IAudioProcessConfiguration audioProcessConfiguration = new RcvAudioProcessingConfiguration();
        RcvPalLog.d("RcvMSettingProvider", "getAudioProcessConfig start");
        // Only a stored key counts as an explicit choice. That is why the AEC override flag is set
        // here and not in the else branch, which lets the default block later treat the group as
        // untouched.
        if (mRcvSettingsPref.contains("rcv_audio_echo_cancellation")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_ECHO_CANCELLATION");
            boolean aecEnabled = mRcvSettingsPref.getBoolean("rcv_audio_echo_cancellation", true);
            RcvPalLog.d("RcvMSettingProvider", "aecEnabled " + aecEnabled);
            audioProcessConfiguration.setAecEnabled(aecEnabled);
            audioProcessConfiguration.setAecOverride(true);
        }else {
            RcvPalLog.d("RcvMSettingProvider", "aecEnabled true");
        }
        // The AEC sub-options below never set the override flag. On listed models the default
        // block can therefore overwrite them when the main AEC key is absent.
        if (mRcvSettingsPref.contains("rcv_audio_aec_mobile_mode")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AEC_MOBILE_MODE");
            boolean aecmEnabled = mRcvSettingsPref.getBoolean("rcv_audio_aec_mobile_mode", false);
            RcvPalLog.d("RcvMSettingProvider", "aecmEnabled " + aecmEnabled);
            audioProcessConfiguration.setAecMobileMode(aecmEnabled);
        }
        else {
            RcvPalLog.d("RcvMSettingProvider", "aecmEnabled false");
        }
        if (mRcvSettingsPref.contains("rcv_audio_aec_use_lagency_aec")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC");
            boolean legancyAecEnabled = mRcvSettingsPref.getBoolean("rcv_audio_aec_use_lagency_aec", true);
            RcvPalLog.d("RcvMSettingProvider", "legancyAecEnabled " + legancyAecEnabled);
            audioProcessConfiguration.setAecUseLegacyAec(legancyAecEnabled);
        }
        else {
            RcvPalLog.d("RcvMSettingProvider", "legancyAecEnabled true");
        }
        if (mRcvSettingsPref.contains("rcv_audio_aec_use_builtin_aec")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AEC_USE_BUILTIN_AEC");
            boolean builtinEnabled = mRcvSettingsPref.getBoolean("rcv_audio_aec_use_builtin_aec", false);
            RcvPalLog.d("RcvMSettingProvider", "builtinEnabled " + builtinEnabled);
            audioProcessConfiguration.setAecBuiltin(builtinEnabled);
        }
        else {
            RcvPalLog.d("RcvMSettingProvider", "builtinEnabled false");
        }
        // Like AEC, the gain-control override is set only when this key exists. The target level
        // and compression gain that follow always receive a value, either stored or fallback.
        if (mRcvSettingsPref.contains("rcv_audio_auto_gain_control")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AUTO_GAIN_CONTROL");
            boolean gcEnabled = mRcvSettingsPref.getBoolean("rcv_audio_auto_gain_control", true);
            RcvPalLog.d("RcvMSettingProvider", "gcEnabled " + gcEnabled);
            audioProcessConfiguration.setGcEnabled(gcEnabled);
            audioProcessConfiguration.setGcOverride(true);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "gcEnabled true");
        }
        if (mRcvSettingsPref.contains("rcv_audio_gc_target_level_dbfs")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS");
            // The default passed to getInt is not reached because contains() was checked first. A
            // value stored under this key with a type other than int makes SharedPreferences throw
            // ClassCastException.
            int target = mRcvSettingsPref.getInt("rcv_audio_gc_target_level_dbfs", 3);
            RcvPalLog.d("RcvMSettingProvider", "target_level_dbfs " + target);
            audioProcessConfiguration.setGcTarsetLevelDbfs(target);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "target_level_dbfs 3");
            // With no stored key, the fallback target level is 3. Unlike the boolean AEC and GC
            // keys, the value is written explicitly.
            audioProcessConfiguration.setGcTarsetLevelDbfs(3);
        }
        if (mRcvSettingsPref.contains("rcv_audio_gc_compression_gain_db")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_GC_COMPRESSION_GAIN_DB");
            int target = mRcvSettingsPref.getInt("rcv_audio_gc_compression_gain_db", 9);
            RcvPalLog.d("RcvMSettingProvider", "compression_gain_db " + target);
            audioProcessConfiguration.setGcCompressionGainDb(target);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "compression_gain_db 9");
            audioProcessConfiguration.setGcCompressionGainDb(9);
        }
        // This sets the NS override only when the key exists, which is the flag the default block
        // checks before it touches builtin NS.
        if (mRcvSettingsPref.contains("rcv_audio_noise_suppression")) {
            boolean enable = mRcvSettingsPref.getBoolean("rcv_audio_noise_suppression", true);
            RcvPalLog.d("RcvMSettingProvider", "enable noise suppression " + enable);
            audioProcessConfiguration.setNsEnabled(enable);
            audioProcessConfiguration.setNsOverride(true);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "enable noise suppression true");
        }
        if (mRcvSettingsPref.contains("rcv_audio_use_builtin_ns")) {
            boolean builtinNsEnabled = mRcvSettingsPref.getBoolean("rcv_audio_use_builtin_ns", false);
            RcvPalLog.d("RcvMSettingProvider", "use builtin ns " + builtinNsEnabled);
            audioProcessConfiguration.setBuiltinNsEnabled(builtinNsEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "use builtin ns false");
            audioProcessConfiguration.setBuiltinNsEnabled(false);
        }
        if (mRcvSettingsPref.contains("rcv_audio_low_latency")) {
            boolean lowLatencyEnabled = mRcvSettingsPref.getBoolean("rcv_audio_low_latency", false);
            RcvPalLog.d("RcvMSettingProvider", "is low latency device " + lowLatencyEnabled);
            audioProcessConfiguration.setLowLatencyDevice(lowLatencyEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "is low latency device false");
            audioProcessConfiguration.setLowLatencyDevice(false);
        }
        // The fallback sample rate is 48000, and the same number is passed as the unreachable
        // getInt default.
        if (mRcvSettingsPref.contains("rcv_audio_sample_rate")) {
            int sampleRate = mRcvSettingsPref.getInt("rcv_audio_sample_rate", 48000);
            RcvPalLog.d("RcvMSettingProvider", "sample rate " + sampleRate);
            audioProcessConfiguration.setSampleRate(sampleRate);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "sample rate 48000");
            audioProcessConfiguration.setSampleRate(48000);
        }
        if (mRcvSettingsPref.contains("rcv_audio_am_mode")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AM_MODE");
            int amMode = mRcvSettingsPref.getInt("rcv_audio_am_mode", 3);
            RcvPalLog.d("RcvMSettingProvider", "amMode " + amMode);
            audioProcessConfiguration.setAmMode(amMode);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "amMode 3");
            audioProcessConfiguration.setAmMode(3);
        }
        if (mRcvSettingsPref.contains("rcv_audio_as_record_mode")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AS_RECORD_MODE");
            int asRecordMode = mRcvSettingsPref.getInt("rcv_audio_as_record_mode", 7);
            RcvPalLog.d("RcvMSettingProvider", "asRecordMode " + asRecordMode);
            audioProcessConfiguration.setAsRecordMode(asRecordMode);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "asRecordMode 7");
            audioProcessConfiguration.setAsRecordMode(7);
        }
        if (mRcvSettingsPref.contains("rcv_audio_am_playback_mode")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AM_PLAYBACK_MODE");
            int amPlaybackMode = mRcvSettingsPref.getInt("rcv_audio_am_playback_mode", 0);
            RcvPalLog.d("RcvMSettingProvider", "amPlaybackMode " + amPlaybackMode);
            audioProcessConfiguration.setAmPlaybackMode(amPlaybackMode);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "amPlaybackMode 0");
            audioProcessConfiguration.setAmPlaybackMode(0);
        }

        if (mRcvSettingsPref.contains("rcv_audio_capture_level_adjust_enable")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_CAP_LEVEL_ADJUST_ENABLE");
            boolean capLevelAdjustEnable = mRcvSettingsPref.getBoolean("rcv_audio_capture_level_adjust_enable", false);
            RcvPalLog.d("RcvMSettingProvider", "cap_level_adjust_enable " + capLevelAdjustEnable);
            audioProcessConfiguration.setCaptureLevelAdjustEnable(capLevelAdjustEnable);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "cap_level_adjust_enable false");
            audioProcessConfiguration.setCaptureLevelAdjustEnable(false);
        }

        if (mRcvSettingsPref.contains("rcv_audio_capture_level_adjust_pregain")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_CAP_LEVEL_ADJUST_PREGAIN");
            // Float keys use getFloat with a fallback of 1.0f, which setAudioProcessConfig writes
            // back with putFloat under the same key.
            float capLevelAdjustPreGain = mRcvSettingsPref.getFloat("rcv_audio_capture_level_adjust_pregain", 1.0f);
            RcvPalLog.d("RcvMSettingProvider", "cap_level_adjust_pregain " + capLevelAdjustPreGain);
            audioProcessConfiguration.setCaptureLevelAdjustPregain(capLevelAdjustPreGain);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "cap_level_adjust_pregain 1.0");
            audioProcessConfiguration.setCaptureLevelAdjustPregain(1.0f);
        }

        if (mRcvSettingsPref.contains("rcv_audio_far_fixed_gain")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_FAR_FIXED_GAIN");
            float farFixedGain = mRcvSettingsPref.getFloat("rcv_audio_far_fixed_gain", 1.0f);
            RcvPalLog.d("RcvMSettingProvider", "far_fixed_gain " + farFixedGain);
            audioProcessConfiguration.setFarFixedGain(farFixedGain);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "far_fixed_gain 1.0");
            audioProcessConfiguration.setFarFixedGain(1.0f);
        }

        if (mRcvSettingsPref.contains("rcv_audio_high_pass_filter")) {
            boolean highPassEnabled = mRcvSettingsPref.getBoolean("rcv_audio_high_pass_filter", false);
            RcvPalLog.d("RcvMSettingProvider", "use highPassEnabled " + highPassEnabled);
            audioProcessConfiguration.setHighPassFilter(highPassEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default HighPassFilter false");
            audioProcessConfiguration.setHighPassFilter(false);
        }

        if (mRcvSettingsPref.contains("rcv_audio_stereo_output")) {
            boolean telephoneOutput = mRcvSettingsPref.getBoolean("rcv_audio_stereo_output", false);
            RcvPalLog.d("RcvMSettingProvider", "use stereoOutput " + telephoneOutput);
            audioProcessConfiguration.setStereoOutput(telephoneOutput);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default stereo output false");
            audioProcessConfiguration.setStereoOutput(false);
        }

        if (mRcvSettingsPref.contains("rcv_audio_stereo_input")) {
            boolean telephoneInput = mRcvSettingsPref.getBoolean("rcv_audio_stereo_input", false);
            RcvPalLog.d("RcvMSettingProvider", "use stereo input " + telephoneInput);
            audioProcessConfiguration.setStereoInput(telephoneInput);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default stereo input false");
            audioProcessConfiguration.setStereoInput(false);
        }

        if (mRcvSettingsPref.contains("rcv_audio_ns_level")) {
            int nsLevel = mRcvSettingsPref.getInt("rcv_audio_ns_level", 1);
            RcvPalLog.d("RcvMSettingProvider", "ns Level " + nsLevel);
            // The stored int is an ordinal of EAudioNsLevel, which matches how enums are
            // persisted. A value outside 0..values().length-1 throws
            // ArrayIndexOutOfBoundsException.
            audioProcessConfiguration.setNsLevel(EAudioNsLevel.values()[nsLevel]);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default ns Level 1");
            audioProcessConfiguration.setNsLevel(EAudioNsLevel.values()[1]);
        }

        if (mRcvSettingsPref.contains("rcv_audio_krisp_ns")) {
            boolean krispEnabled = mRcvSettingsPref.getBoolean("rcv_audio_krisp_ns", false);
            RcvPalLog.d("RcvMSettingProvider", "use krisp status " + krispEnabled);
            audioProcessConfiguration.setKrispNsEnabled(krispEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "use krisp status false");
            audioProcessConfiguration.setKrispNsEnabled(false);
        }

        if (mRcvSettingsPref.contains("rcv_audio_krisp_mode")) {
            int krispMode = mRcvSettingsPref.getInt("rcv_audio_krisp_mode", 0);
            RcvPalLog.d("RcvMSettingProvider", "krisp mode " + krispMode);
            // This is decoded by ordinal like the NS level. Reordering the constants of
            // EAudioKrispMode changes the meaning of values already stored.
            audioProcessConfiguration.setKrispMode(EAudioKrispMode.values()[krispMode]);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default krisp mode 0");
            audioProcessConfiguration.setKrispMode(EAudioKrispMode.values()[0]);
        }

        if (mRcvSettingsPref.contains("rcv_audio_krisp_model_file")) {
            int krispModelFile = mRcvSettingsPref.getInt("rcv_audio_krisp_model_file", 0);
            RcvPalLog.d("RcvMSettingProvider", "krisp model file " + krispModelFile);
            audioProcessConfiguration.setKrispModelFile(EAudioKrispModelFile.values()[krispModelFile]);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default krisp model file 0");
            audioProcessConfiguration.setKrispModelFile(EAudioKrispModelFile.values()[0]);
        }

        if (mRcvSettingsPref.contains("rcv_audio_sfu_ns")) {
            // Unlike the other booleans, SFU NS falls back to true when the key is absent.
            boolean sfuNsStatus = mRcvSettingsPref.getBoolean("rcv_audio_sfu_ns", true);
            RcvPalLog.d("RcvMSettingProvider", "use sfu ns status " + sfuNsStatus);
            audioProcessConfiguration.setSfuNsEnabled(sfuNsStatus);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "use sfu ns status true");
            audioProcessConfiguration.setSfuNsEnabled(true);
        }

        // Voice detection is always on. No preference is read for it, and setAudioProcessConfig
        // stores nothing for it.
        audioProcessConfiguration.setVoiceDetection(true);

        // This must run after every preference read, because it decides what to fill from the
        // override flags those reads set.
        applyDefaultAudioConfigIfNeeded(audioProcessConfiguration);

        return audioProcessConfiguration;
    }

    @Override
    public void setAudioProcessConfig(IAudioProcessConfiguration config) {
        // The parent implementation runs before any key is written here, so its changes are in
        // place before this batch is applied.
        super.setAudioProcessConfig(config);
        RcvPalLog.d("RcvMobileSetting", "setAudioProcessConfig start");
        // A single editor collects every change, so all keys reach the preferences together when
        // apply() runs.
        SharedPreferences.Editor editor = mRcvSettingsPref.edit();
        // The getters return boxed values. Null means "leave the stored value as it is", so a
        // partially filled configuration changes only the keys it carries.
        if (config.getAecBuiltin() != null) {
            RcvPalLog.d("RcvMobileSetting", "setAecBuiltin " + config.getAecBuiltin());
            editor.putBoolean("rcv_audio_aec_use_builtin_aec", config.getAecBuiltin());
        }
        if (config.getBuiltinNsEnabled() != null) {
            RcvPalLog.d("RcvMobileSetting", "setBuiltinNsEnabled " + config.getBuiltinNsEnabled());
            editor.putBoolean("rcv_audio_use_builtin_ns", config.getBuiltinNsEnabled());
        }
        if (config.getLowLatencyDevice() != null) {
            RcvPalLog.d("RcvMobileSetting", "setLowLatencyDevice " + config.getLowLatencyDevice());
            editor.putBoolean("rcv_audio_low_latency", config.getLowLatencyDevice());
        }
        if (config.getSampleRate() != null) {
            RcvPalLog.d("RcvMobileSetting", "setSampleRate " + config.getSampleRate());
            editor.putInt("rcv_audio_sample_rate", config.getSampleRate());
        }
        if (config.getAmMode() != null) {
            RcvPalLog.d("RcvMobileSetting", "setAmMode " + config.getAmMode());
            editor.putInt("rcv_audio_am_mode", config.getAmMode());
        }
        if (config.getAsRecordMode() != null) {
            RcvPalLog.d("RcvMobileSetting", "setAsRecordMode " + config.getAsRecordMode());
            editor.putInt("rcv_audio_as_record_mode", config.getAsRecordMode());
        }
        if (config.getAmPlaybackMode() != null) {
            RcvPalLog.d("RcvMobileSetting", "setAmPlaybackMode " + config.getAmPlaybackMode());
            editor.putInt("rcv_audio_am_playback_mode", config.getAmPlaybackMode());
        }
        if (config.getCaptureLevelAdjustEnable() != null) {
            RcvPalLog.d("RcvMobileSetting", "setCaptureLevelAdjustEnable " + config.getCaptureLevelAdjustEnable());
            editor.putBoolean("rcv_audio_capture_level_adjust_enable", config.getCaptureLevelAdjustEnable());
        }
        if (config.getCaptureLevelAdjustPregain() != null) {
            RcvPalLog.d("RcvMobileSetting", "setCaptureLevelAdjustPregain " + config.getCaptureLevelAdjustPregain());
            editor.putFloat("rcv_audio_capture_level_adjust_pregain", config.getCaptureLevelAdjustPregain());
        }
        if (config.getFarFixedGain() != null) {
            RcvPalLog.d("RcvMobileSetting", "setCaptureLevelAdjustPregain " + config.getFarFixedGain());
            editor.putFloat("rcv_audio_far_fixed_gain", config.getFarFixedGain());
        }
        if (config.getHighPassFilter() != null) {
            RcvPalLog.d("RcvMobileSetting", "setHighPassFilter " + config.getHighPassFilter());
            editor.putBoolean("rcv_audio_high_pass_filter", config.getHighPassFilter());
        }

        if (config.getStereoInput() != null) {
            RcvPalLog.d("RcvMobileSetting", "getStereoInput " + config.getStereoInput());
            editor.putBoolean("rcv_audio_stereo_input", config.getStereoInput());
        }

        if (config.getStereoOutput() != null) {
            RcvPalLog.d("RcvMobileSetting", "getStereoOutput " + config.getStereoOutput());
            editor.putBoolean("rcv_audio_stereo_output", config.getStereoOutput());
        }

        if (config.getKrispNsEnabled() != null) {
            RcvPalLog.d("RcvMobileSetting", "getKrispNsEnabled " + config.getKrispNsEnabled());
            editor.putBoolean("rcv_audio_krisp_ns", config.getKrispNsEnabled());
        }

        if (config.getKrispMode() != null) {
            RcvPalLog.d("RcvMobileSetting", "getKrispMode " + config.getKrispMode());
            // The enum is stored as its ordinal so the reader can decode it with values()[n]. The
            // order of the constants therefore defines the stored format.
            editor.putInt("rcv_audio_krisp_mode", config.getKrispMode().ordinal());
        }

        if (config.getKrispModelFile() != null) {
            RcvPalLog.d("RcvMobileSetting", "getKrispModelFile " + config.getKrispModelFile());
            editor.putInt("rcv_audio_krisp_model_file", config.getKrispModelFile().ordinal());
        }

        if (config.getSfuNsEnabled() != null) {
            RcvPalLog.d("RcvMobileSetting", "getSfuNsEnabled " + config.getSfuNsEnabled());
            editor.putBoolean("rcv_audio_sfu_ns", config.getSfuNsEnabled());
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting whether the write failed.
        editor.apply();
        RcvPalLog.d("RcvMobileSetting", "setAudioProcessConfig end");
    }

}
