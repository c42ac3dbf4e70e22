/*
 * Stores the media layer's call and video settings in one private SharedPreferences file and
 * returns them through the ISettingsProvider overrides, mostly as one getter and one setter per
 * key. Audio and video processing settings are copied key by key between the preferences and fresh
 * configuration objects. Only stored keys, or non-null fields, are copied, so unset values keep
 * the configuration objects' own defaults. The effect, touch-up and virtual background checks
 * combine account state, feature flags, the app type and a device test. That device test uses the
 * Android version, the CPU entries under sysfs, total memory read once in the constructor, and the
 * ABI reported by getprop. In-meeting flags live in static fields that are never written to disk,
 * and effect names and virtual background configuration go straight to the RcvIVbgController
 * singleton.
 */
package com.selvedex.pal.rcv;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.core.rcv.EAudioGcMode;
import com.selvedex.core.rcv.EAudioKrispMode;
import com.selvedex.core.rcv.EAudioKrispModelFile;
import com.selvedex.core.rcv.EAudioNsLevel;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.core.rcv.ISettingsProvider;
import com.selvedex.core.rcv.IVbgGetVideoProvider;
import com.selvedex.core.rcv.IVideoProcessConfiguration;
import com.selvedex.core.rcv.OpusConfiguration;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.core.rcv.VideoCodec;
import com.selvedex.core.rcv.VirtualBackgroundConfiguration;
import com.selvedex.pal.rcv.utils.RcvMediaConstant;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * Every setter writes through SharedPreferences.apply, which updates the in-memory map at once and
 * flushes to disk in the background. A getter called right after a setter therefore already sees
 * the new value.
 */
public class RcvSettingsProvider extends ISettingsProvider {
    protected static final String TAG = "RcvSettingsProvider";
    /**
     * Name of the private preferences file opened in the constructor; every key below lives in
     * this one file, as do the free-form keys passed to getString and setString.
     */
    private static final String RCV_SHARED_PREFS_NAME = "rcv_settings_prefs";
    private static final String RCV_PROVIDER_STR = "RCVideo";
    private static final String PREF_USER_DISPLAY_NAME = "user_display_name";
    private static final String PREF_USING_PROXIMITY_SENSOR = "using_proximity_sensor";
    private static final String PREF_USE_CAMERA = "use_camera";
    private static final String PREF_USE_MIC = "use_mic";
    /**
     * Holds a VideoCodec constant name, written by setPreferableVideoCodec and parsed back with
     * VideoCodec.valueOf.
     */
    private static final String PREF_PREFERABLE_VIDEO_CODEC = "preferable_video_codec";
    /**
     * Holds a CaptureFrame constant name; a missing or unknown name makes getCaptureFrameSize fall
     * back to defaultFrameSize.
     */
    private static final String PREF_CAPTURE_FRAME_SIZE = "capture_frame_size";
    private static final String PREF_LOG_BATTERY = "log_battery";
    private static final String PREF_LAST_USED_ROOM = "last_used_room";
    private static final String PREF_VIDEO_FILE_PLAY = "video_file_play";

    /**
     * Stored as a float; when the key is absent the getter returns 0.
     */
    private static final String PREF_REQUEST_RTC_STATS_INTERVAL =
            "request_rtc_stats_interval";

    private static final String PREF_WEBRTC_ENCRYPTION =
            "webrtc_encryption";

    private static final String PREF_SHOW_DEBUG_INFO =
            "show_debug_info";

    private static final String PREF_SHOW_ACTIVE_SPEAKER_WITH_SCREEN_SHARING =
            "show_active_speaker_with_screen_sharing";

    private static final String PREF_TEST_SESSION_FAILURE =
            "test_session_failure";

    /**
     * Protected so subclasses can use the same key; when it is absent, getExtraSimulcastSsrcNumber
     * computes a default of 2 or 0 instead.
     */
    protected static final String PREF_EXTRA_SIMULCAST_SSRC =
            "extra_simulcast_ssrc_number";

    /**
     * Read with a default of 16 when absent.
     */
    protected static final String PREF_RCV_GALLERY_MAX_SPEAKERS_NUM =
            "rcv_gallery_max_speakers_num";

    private static final String PREF_FLEX_FEC =
            "flex_fec";

    private static final String PREF_MAX_P2P_NUMBER =
            "max_p2p_number";

    private static final String PREF_FLEX_FEC_ADVERTISED =
            "flex_fec_advertised";

    private static final String PREF_PARTERN_APP_VERSION =
            "partern_app_version";

    private static final String PREF_PARTERN_APP_VERSION_CODE =
            "partern_app_version_code";

    private static final String PREF_PAIR_SIGN_IN_ENABLE =
            "rcv_pair_sign_in_enable";

    private static final String PREF_RCV_PAIR_CODE_SETTING =
            "rcv_pair_code_setting";

    private static final String PREF_RCV_VOICE_COMMAND =
            "rcv_voice_command";

    private static final String PREF_RCV_DISPLAY_AS_PRIVATE_MEETING =
            "rcv_display_as_private_meeting";

    private static final String PREF_RCV_PRINT_PERFORMANCE_DATA_TO_LOG_ENABLE =
            "rcv_print_performance_data_to_log_enable";

    private static final String PREF_RCV_HIDE_HOST_NAME_FOR_PRIVATE_MEETING =
            "rcv_hide_host_name_for_private_meeting";

    private static final String PREF_RCV_DEBUG_PANEL =
            "rcv_debug_panel";

    private static final String PREF_RCV_ENABLE_ICMP_PING =
            "rcv_enable_icmp_ping";

    /**
     * Raw string stored and returned unchanged by setAudioConfig and getAudioConfig; this class
     * does not parse it.
     */
    private static final String PREF_RCV_AUDIO_CONFIG =
            "rcv_audio_config";

    /**
     * Raw string stored and returned unchanged by setVideoConfig and getVideoConfig, with an
     * empty-string default.
     */
    private static final String PREF_RCV_VIDEO_CONFIG =
            "rcv_video_config";

    /**
     * This key and the next three are copied to and from IVideoProcessConfiguration, but only when
     * they are stored or non-null.
     */
    private static final String PREF_RCV_VIDEO_SWENCODING_ENABLE =
            "rcv_video_swencoding_enable";

    private static final String PREF_RCV_VIDEO_SIMULCAST_ENABLE =
            "rcv_video_simulcast_enable";

    /**
     * Read with a fallback of true, but that fallback never applies, because the read happens only
     * after contains confirms the key exists.
     */
    private static final String PREF_RCV_VIDEO_VBG_ENABLE =
            "rcv_video_vbg_enable";

    /**
     * Also read directly by isHalfFrameQ1Enable, which gives false when the key is absent.
     */
    private static final String PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE =
            "rcv_video_half_frame_q1_enable";

    /**
     * Opened once with MODE_PRIVATE; protected so subclasses work on the same file and keys.
     */
    protected final SharedPreferences mRcvSettingsPref;

    /**
     * Audio processing keys. Those handled by getAudioProcessConfig and setAudioProcessConfig
     * store enum values as the constant's ordinal, so the order of constants in those enums must
     * stay fixed for stored values to keep their meaning.
     */
    protected static final String PREF_RCV_AUDIO_ECHO_CANCELLATION =
            "rcv_audio_echo_cancellation";

    /**
     * Read only when echo cancellation is stored as enabled, although setAudioProcessConfig writes
     * it regardless of that flag.
     */
    protected static final String PREF_RCV_AUDIO_AEC_MOBILE_MODE =
            "rcv_audio_aec_mobile_mode";

    protected static final String PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC =
            "rcv_audio_aec_use_lagency_aec";

    protected static final String PREF_RCV_AUDIO_AUTO_GAIN_CONTROL =
            "rcv_audio_auto_gain_control";

    /**
     * Holds the ordinal of an EAudioGcMode constant.
     */
    protected static final String PREF_RCV_AUDIO_GC_MODE =
            "rcv_audio_gc_mode";

    protected static final String PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS =
            "rcv_audio_gc_target_level_dbfs";

    protected static final String PREF_RCV_AUDIO_GC_COMPRESSION_GAIN_DB =
            "rcv_audio_gc_compression_gain_db";

    protected static final String PREF_RCV_AUDIO_GC_ENABLE_LIMITER =
            "rcv_audio_gc_enable_limiter";

    protected static final String PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MINIMUM =
            "rcv_audio_gc_analog_level_minimum";

    protected static final String PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MAXIMUM =
            "rcv_audio_gc_analog_level_maximum";

    protected static final String PREF_RCV_AUDIO_GC2_ENABLED =
            "rcv_audio_gc2_enabled";

    protected static final String PREF_RCV_AUDIO_GC2_GAINDB =
            "rcv_audio_gc2_gaindb";

    protected static final String PREF_RCV_AUDIO_GC2_MODE =
            "rcv_audio_gc2_mode";

    protected static final String PREF_RCV_AUDIO_GC2_ADAPTIVE_USE_SATURATION_PROTECTOR =
            "rcv_audio_gc2_adaptive_use_saturation_protector";

    protected static final String PREF_RCV_AUDIO_GC2_ADAPTIVE_EXTRA_SATURATION_MARGINDB =
            "rcv_audio_gc2_adaptive_extra_saturation_margindb";

    protected static final String PREF_RCV_AUDIO_GC2_ADAPTIVE_LEVEL_ESTIMATOR =
            "rcv_audio_gc2_adaptive_level_estimator";

    protected static final String PREF_RCV_AUDIO_NOISE_SUPPRESSION =
            "rcv_audio_noise_suppression";

    /**
     * Holds the ordinal of an EAudioNsLevel constant; read only when the noise suppression key is
     * also stored.
     */
    protected static final String PREF_RCV_AUDIO_NS_LEVEL =
            "rcv_audio_ns_level";

    protected static final String PREF_RCV_H264_SIMULCAST_ENABLE =
            "rcv_h264_simulcast_enable";

    protected static final String PREF_RCV_AUDIO_KRISP_NS =
            "rcv_audio_krisp_ns";

    protected static final String PREF_RCV_AUDIO_KRISP_MODE =
            "rcv_audio_krisp_mode";

    /**
     * Holds the ordinal of an EAudioKrispModelFile constant; the KRISP mode key likewise holds an
     * EAudioKrispMode ordinal.
     */
    protected static final String PREF_RCV_AUDIO_KRISP_MODEL_FILE =
            "rcv_audio_krisp_model_file";

    protected static final String PREF_RCV_AUDIO_SFU_NS =
            "rcv_audio_sfu_ns";

    protected static final String PREF_RCV_AUDIO_HIGH_PASS_FILTER =
            "rcv_audio_high_pass_filter";

    protected static final String PREF_RCV_AUDIO_RESIDUAL_ECHO_DETECTOR =
            "rcv_audio_residual_echo_detector";

    protected static final String PREF_RCV_AUDIO_LEVEL_ESTIMATION =
            "rcv_audio_level_estimation";

    protected static final String PREF_RCV_AUDIO_VOICE_DETECTION =
            "rcv_audio_voice_detection";

    protected static final String PREF_RCV_AUDIO_CAP_LEVEL_ADJUST_ENABLE =
            "rcv_audio_capture_level_adjust_enable";

    protected static final String PREF_RCV_AUDIO_CAP_LEVEL_ADJUST_PREGAIN =
            "rcv_audio_capture_level_adjust_pregain";

    protected static final String PREF_RCV_AUDIO_AM_MODE =
            "rcv_audio_am_mode";

    protected static final String PREF_RCV_AUDIO_AM_PLAYBACK_MODE =
            "rcv_audio_am_playback_mode";

    protected static final String PREF_RCV_AUDIO_AS_RECORD_MODE =
            "rcv_audio_as_record_mode";

    protected static final String PREF_RCV_AUDIO_FAR_FIXED_GAIN =
            "rcv_audio_far_fixed_gain";

    protected static final String PREF_RCV_AUDIO_LOW_LATENCY =
            "rcv_audio_low_latency";

    protected static final String PREF_RCV_AUDIO_USE_BUILTIN_NS =
            "rcv_audio_use_builtin_ns";

    protected static final String PREF_RCV_AUDIO_AEC_USE_BUILTIN_AEC =
            "rcv_audio_aec_use_builtin_aec";

    protected static final String PREF_RCV_AUDIO_SAMPLE_RATE =
            "rcv_audio_sample_rate";

    protected static final String PREF_RCV_AUDIO_STEREO_INPUR =
            "rcv_audio_stereo_input";

    protected static final String PREF_RCV_AUDIO_STEREO_OUTPUT =
            "rcv_audio_stereo_output";

    /**
     * Snapshot filled once in the constructor. Its totalMem stays 0 if the ActivityManager service
     * was unavailable, and isMemorySupportVbg then returns false.
     */
    private final ActivityManager.MemoryInfo memoryInfo;

    /**
     * Threshold in megabytes, compared against totalMem after it is converted from bytes.
     */
    private static final long MIN_VBG_MEMORY_MB = 3000L;
    /**
     * Used as a lower bound: isCoreNumberSupportVbg needs at least this many matching cpu entries.
     */
    private static final long MAX_VBG_CORE_NUMBER = 8L;
    /**
     * Sysfs directory whose cpu-numbered children are counted as cores.
     */
    private static final String PATH_CPU_INFO = "/sys/devices/system/cpu/";
    /**
     * Shell command whose first output line is read as the device's primary ABI.
     */
    private static final String CPU_ABI_COMMAND = "getprop ro.product.cpu.abi";
    /**
     * Matched as a substring, so an ABI string of x86_64 also counts as x86.
     */
    private static final String CPU_ABI_X86 = "x86";

    /**
     * These in-meeting flags are static, so every instance in the process shares them; they start
     * false and are lost when the process ends. They change only through the setIs...InMeeting
     * methods.
     */
    private static boolean mIsInMeeting = false;
    private static boolean mIsEffectOnInMeeting = false;
    private static boolean mIsTouchupOnInMeeting = false;
    private static boolean mIsVirtualBackgroundOnInMeeting = false;

    /**
     * Opens the preferences file and takes the single memory reading used by the virtual
     * background check; getMemoryInfo is not called again, so later changes are not seen.
     */
    public RcvSettingsProvider(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(RCV_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        this.mRcvSettingsPref = sharedPref;
        memoryInfo = new ActivityManager.MemoryInfo();
        // getSystemService may return null; in that case memoryInfo keeps its zeroed totalMem.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
    }

    /**
     * Counts entries whose whole name is "cpu" followed by exactly one digit, so only cpu0 through
     * cpu9 can match and at most ten are found. Names such as cpufreq or cpuidle fail
     * Pattern.matches because the entire name must fit the pattern.
     */
    private boolean isCoreNumberSupportVbg() {
        try {
            File dir = new File(PATH_CPU_INFO);
            if (dir.exists()) {
                // Each core shows up as a cpuN entry.
                File[] cpuArray = dir.listFiles(
                        file -> Pattern.matches("cpu[0-9]", file.getName()));
                // listFiles returns null on an I/O error or when the path is not a directory, and
                // that counts as unsupported. Example: cpu0 to cpu7 present gives 8 >= 8, so true;
                // only cpu0 to cpu3 gives 4, so false.
                return cpuArray != null && (long)cpuArray.length >= MAX_VBG_CORE_NUMBER;
            }

            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get the core number.", e);
            return false;
        }
    }

    /**
     * Converts total memory from bytes to megabytes as a float and requires strictly more than
     * 3000. Example: 4294967296 bytes is 4096 MB and passes, 2147483648 bytes is 2048 MB and
     * fails, and exactly 3000 MB also fails.
     */
    private boolean isMemorySupportVbg() {
        return memoryInfo != null && memoryInfo.totalMem / 1024.0f / 1024.0f > MIN_VBG_MEMORY_MB;
    }

    /**
     * Runs getprop in a child process and blocks while reading its output, hence the WorkerThread
     * mark. isVbgSupportedOnThisDevice and all three feature checks call it, so they carry the
     * same blocking cost and threading rule.
     */
    @WorkerThread
    public boolean isX86() {
        try {
            Process nativeApp = Runtime.getRuntime().exec(CPU_ABI_COMMAND);
            BufferedReader aStdoutReader = new BufferedReader(
                    new InputStreamReader(nativeApp.getInputStream()));

            // readLine returns null if the process printed nothing; the contains call then throws
            // NullPointerException, which the catch below turns into false.
            String cpuDescription = aStdoutReader.readLine();
            // Example: a first line of x86 or x86_64 returns true, while arm64-v8a returns false.
            if (cpuDescription.contains(CPU_ABI_X86)) {
                RcvPalLog.d(TAG, "is x86 architecture");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get the cpu abi", e);
            return false;
        }
    }

    /**
     * Default capture size when none is stored: 1280x720 when the stored video simulcast flag is
     * on, otherwise 960x540. It builds a whole video configuration on each call just to read that
     * one flag.
     */
    protected CaptureFrame defaultFrameSize() {
        IVideoProcessConfiguration videoPrcessConfig = this.getVideoProcessConfig();
        boolean isSimulcastEnabled = videoPrcessConfig.getSimulcastEnabled();
        return isSimulcastEnabled ? CaptureFrame.PRESET1280X720 : CaptureFrame.PRESET960X540;
    }

    @Override
    public boolean displayAsPrivateMeetingOn() {
        boolean displayAsPrivateMeetingOn = false;
        // The local starts as false and doubles as the fallback, so an absent key returns false.
        displayAsPrivateMeetingOn = this.mRcvSettingsPref.getBoolean(PREF_RCV_DISPLAY_AS_PRIVATE_MEETING, displayAsPrivateMeetingOn);
        return displayAsPrivateMeetingOn;
    }

    @Override
    public String getAudioConfig() {
        return this.mRcvSettingsPref.getString(PREF_RCV_AUDIO_CONFIG, "");
    }

    /**
     * Builds a new RcvAudioProcessingConfiguration on each call and copies in only the keys
     * present in preferences. For any missing key the matching setter is skipped, so that field
     * keeps the configuration class's starting value. The getBoolean and getInt fallbacks below
     * never take effect, because each read follows a contains check.
     */
    @Override
    public IAudioProcessConfiguration getAudioProcessConfig() {
        IAudioProcessConfiguration audioProcessConfig = new RcvAudioProcessingConfiguration();
        RcvPalLog.d(TAG, "getAudioProcessConfig start");
        boolean aecEnabled = true;
        // AEC sub-settings are read only when AEC is stored and true. If AEC was stored as false,
        // a stored mobile-mode or legacy flag stays in the file but is not applied.
        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_ECHO_CANCELLATION)) {
            RcvPalLog.d(TAG, "contains PREF_RCV_AUDIO_ECHO_CANCELLATION");
            aecEnabled = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_ECHO_CANCELLATION, true);
            RcvPalLog.d(TAG, "aecEnabled " + aecEnabled);
            audioProcessConfig.setAecEnabled(Boolean.valueOf(aecEnabled));
            if (aecEnabled) {
                if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_AEC_MOBILE_MODE)) {
                    boolean aecMobileMode = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_AEC_MOBILE_MODE, false);
                    audioProcessConfig.setAecMobileMode(Boolean.valueOf(aecMobileMode));
                }

                if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC)) {
                    boolean aec_use_lagency_aec = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC, false);
                    audioProcessConfig.setAecUseLegacyAec(Boolean.valueOf(aec_use_lagency_aec));
                }
            }
        }

        // Reading the level requires only that the noise suppression key exists, not that it is
        // true, so a stored level is applied even when suppression is stored as disabled.
        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_NOISE_SUPPRESSION)) {
            boolean nsSwitch = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_NOISE_SUPPRESSION, true);
            audioProcessConfig.setNsEnabled(Boolean.valueOf(nsSwitch));
            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_NS_LEVEL)) {
                // The stored int is an ordinal: stored 2 maps to EAudioNsLevel.values()[2]. A
                // stored value outside the enum's range throws ArrayIndexOutOfBoundsException,
                // which this method does not catch.
                audioProcessConfig.setNsLevel(EAudioNsLevel.values()[this.mRcvSettingsPref.getInt(PREF_RCV_AUDIO_NS_LEVEL, 1)]);
            }
        }

        // The KRISP keys are read independently of each other and of the general noise suppression
        // key.
        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_KRISP_NS)) {
            boolean krispEnable = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_KRISP_NS, false);
            audioProcessConfig.setKrispNsEnabled(krispEnable);
        }

        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_KRISP_MODE)) {
            audioProcessConfig.setKrispMode(EAudioKrispMode.values()[this.mRcvSettingsPref.getInt(PREF_RCV_AUDIO_KRISP_MODE, 0)]);
        }

        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_KRISP_MODEL_FILE)) {
            audioProcessConfig.setKrispModelFile(EAudioKrispModelFile.values()[this.mRcvSettingsPref.getInt(PREF_RCV_AUDIO_KRISP_MODEL_FILE, 0)]);
        }

        // SFU noise suppression is another independent flag, applied only when stored.
        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_SFU_NS)) {
            boolean sfuEnable = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_SFU_NS, true);
            audioProcessConfig.setSfuNsEnabled(sfuEnable);
        }

        // The gain control group is read only when its enable key is stored; its sub-keys are then
        // applied whether that flag is true or false.
        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_AUTO_GAIN_CONTROL)) {
            boolean gcEnable = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_AUTO_GAIN_CONTROL, true);
            audioProcessConfig.setGcEnabled(Boolean.valueOf(gcEnable));
            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_MODE)) {
                audioProcessConfig.setGcMode(EAudioGcMode.values()[this.mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_MODE, 0)]);
            }

            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS)) {
                audioProcessConfig.setGcTarsetLevelDbfs(this.mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS, 0));
            }

            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_COMPRESSION_GAIN_DB)) {
                audioProcessConfig.setGcCompressionGainDb(this.mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_COMPRESSION_GAIN_DB, 0));
            }

            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_ENABLE_LIMITER)) {
                audioProcessConfig.setGcEnableLimiter(this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_GC_ENABLE_LIMITER, false));
            }

            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MINIMUM)) {
                audioProcessConfig.setGcAnalogLevelMinimum(this.mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MINIMUM, 0));
            }

            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MAXIMUM)) {
                audioProcessConfig.setGcAnalogLevelMaximum(this.mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MAXIMUM, 0));
            }
        }

        // The second gain control group follows the same pattern, with the gain and saturation
        // margin read as floats and the level estimator as an int.
        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_ENABLED)) {
            boolean gc2Enable = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_GC2_ENABLED, true);
            audioProcessConfig.setGc2Enabled(Boolean.valueOf(gc2Enable));
            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_GAINDB)) {
                audioProcessConfig.setGc2GainDb(this.mRcvSettingsPref.getFloat(PREF_RCV_AUDIO_GC2_GAINDB, (float) 0));
            }

            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_ADAPTIVE_USE_SATURATION_PROTECTOR)) {
                audioProcessConfig.setGc2AdaptiveUseSaturationProtector(this.mRcvSettingsPref.getBoolean(
                        PREF_RCV_AUDIO_GC2_ADAPTIVE_USE_SATURATION_PROTECTOR, false));
            }

            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_ADAPTIVE_EXTRA_SATURATION_MARGINDB)) {
                audioProcessConfig.setGc2AdaptiveExtraSaturationMarginDb(this.mRcvSettingsPref.getFloat(
                        PREF_RCV_AUDIO_GC2_ADAPTIVE_EXTRA_SATURATION_MARGINDB, (float) 0));
            }

            if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_ADAPTIVE_LEVEL_ESTIMATOR)) {
                audioProcessConfig.setGc2AdaptiveLevelEstimator(this.mRcvSettingsPref.getInt(
                        PREF_RCV_AUDIO_GC2_ADAPTIVE_LEVEL_ESTIMATOR, 0));
            }
        }

        // Each of the last three flags is applied only when it is stored.
        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_VOICE_DETECTION)) {
            boolean voice_detection = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_VOICE_DETECTION, false);
            audioProcessConfig.setVoiceDetection(Boolean.valueOf(voice_detection));
        }

        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_LEVEL_ESTIMATION)) {
            boolean level_estimation = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_LEVEL_ESTIMATION, false);
            audioProcessConfig.setLevelEstimation(Boolean.valueOf(level_estimation));
        }

        if (this.mRcvSettingsPref.contains(PREF_RCV_AUDIO_RESIDUAL_ECHO_DETECTOR)) {
            boolean residual_echo_detector = this.mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_RESIDUAL_ECHO_DETECTOR, false);
            audioProcessConfig.setResidualEchoDetector(Boolean.valueOf(residual_echo_detector));
        }

        RcvPalLog.d(TAG, "getAudioProcessConfig end");
        return audioProcessConfig;
    }

    /**
     * Parses the stored CaptureFrame name. An absent key makes getString return null, and
     * Enum.valueOf then throws NullPointerException. A name that matches no constant throws
     * IllegalArgumentException. Both are logged and leave cf null, which selects defaultFrameSize.
     */
    @Override
    public CaptureFrame getCaptureFrameSize() {
        CaptureFrame cf;
        cf = null;
        try {
            cf = CaptureFrame.valueOf(this.mRcvSettingsPref.getString(
                    PREF_CAPTURE_FRAME_SIZE, null));
        } catch (NullPointerException | IllegalArgumentException e) {
            Log.e(TAG, "CaptureFrame.valueOf() : " + e);
        }

        RcvPalLog.d(TAG, "CaptureFrame.valueOf() : " + cf);

        // Example: a stored PRESET960X540 is returned even when simulcast is on; only a null cf
        // reaches defaultFrameSize.
        return cf == null ? this.defaultFrameSize() : cf;
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * A stored value wins. Otherwise the default is 2 when Build.DEVICE is not in
     * RcvMediaConstant.SIMULCAST_BLACKLIST and video simulcast is enabled, and 0 in every other
     * case.
     */
    @Override
    public int getExtraSimulcastSsrcNumber() {
        IVideoProcessConfiguration videoPrcessConfig = this.getVideoProcessConfig();
        boolean isSimulcastEnabled = videoPrcessConfig.getSimulcastEnabled();
        // Example: simulcast on, device not listed, key absent gives 2; the same device with
        // simulcast off gives 0; a listed device gives 0 either way.
        int default_ = !RcvMediaConstant.SIMULCAST_BLACKLIST.contains(Build.DEVICE) && isSimulcastEnabled ? 2 : 0;
        // The preference is read once for the log line and once more for the result; the two reads
        // agree unless another thread writes in between.
        RcvPalLog.d(TAG, "getExtraSimulcastSsrcNumber " + this.mRcvSettingsPref.getInt(PREF_EXTRA_SIMULCAST_SSRC, default_));
        return this.mRcvSettingsPref.getInt(PREF_EXTRA_SIMULCAST_SSRC, default_);
    }

    @Override
    public boolean getFlexFec() {
        return this.mRcvSettingsPref.getBoolean(PREF_FLEX_FEC, false);
    }

    @Override
    public boolean getFlexFecAdvertised() {
        return this.mRcvSettingsPref.getBoolean(PREF_FLEX_FEC_ADVERTISED, false);
    }

    @Override
    public int getGalleryMaxSpeakersNum() {
        // Falls back to 16 speakers when nothing has been stored.
        return this.mRcvSettingsPref.getInt(PREF_RCV_GALLERY_MAX_SPEAKERS_NUM, 16);
    }

    @Override
    public boolean getIcmpPingEnabled() {
        return this.mRcvSettingsPref.getBoolean(PREF_RCV_ENABLE_ICMP_PING, false);
    }

    @Override
    public String getLastUsedRoom() {
        return this.mRcvSettingsPref.getString(PREF_LAST_USED_ROOM, "");
    }

    @Override
    public boolean getLogBattery() {
        return this.mRcvSettingsPref.getBoolean(PREF_LOG_BATTERY, false);
    }

    @Override
    public String getMachineCode() {
        return Build.MODEL;
    }

    @Override
    public int getMaxP2pNumber() {
        return this.mRcvSettingsPref.getInt(PREF_MAX_P2P_NUMBER, 0);
    }

    /**
     * Returns a new OpusConfiguration with all six constructor arguments null on each call; no
     * preference feeds it.
     */
    @Override
    public OpusConfiguration getOpusConfig() {
        return new OpusConfiguration(null,
                null,
                null,
                null,
                null,
                null);
    }

    @Override
    public boolean getPairCodeSetting() {
        return this.mRcvSettingsPref.getBoolean(PREF_RCV_PAIR_CODE_SETTING, false);
    }

    @Override
    public boolean getPairSignInEnable() {
        return this.mRcvSettingsPref.getBoolean(PREF_PAIR_SIGN_IN_ENABLE, false);
    }

    @Override
    public String getPartnerAppVerion() {
        return this.mRcvSettingsPref.getString(PREF_PARTERN_APP_VERSION, "");
    }

    /**
     * Returns the stored long boxed as a Long, or 0 when the key is absent.
     */
    @Override
    public Long getPartnerAppVersionCode() {
        return this.mRcvSettingsPref.getLong(PREF_PARTERN_APP_VERSION_CODE, 0);
    }

    /**
     * Same fallback scheme as getCaptureFrameSize: a missing key or an unrecognized name is logged
     * and yields VideoCodec.H264.
     */
    @Override
    public VideoCodec getPreferableVideoCodec() {
        VideoCodec cf;
        cf = null;
        try {
            cf = VideoCodec.valueOf(this.mRcvSettingsPref.getString(
                    PREF_PREFERABLE_VIDEO_CODEC, null));
        } catch (NullPointerException | IllegalArgumentException e) {
            Log.e(TAG, "VideoCodec.valueOf() : " + e);
        }

        return cf == null ? VideoCodec.H264 : cf;
    }

    @Override
    public boolean getPrintPerformanceDataToLogEnable() {
        return this.mRcvSettingsPref.getBoolean(PREF_RCV_PRINT_PERFORMANCE_DATA_TO_LOG_ENABLE, false);
    }

    @Override
    public float getRequestRtcStatsInterval() {
        // The long literal 0L widens to a float default of 0.0 when no interval is stored.
        return this.mRcvSettingsPref.getFloat(PREF_REQUEST_RTC_STATS_INTERVAL, 0L);
    }

    @Override
    public boolean getShowActiveSpeakerWithScreenSharing() {
        return this.mRcvSettingsPref.getBoolean(PREF_SHOW_ACTIVE_SPEAKER_WITH_SCREEN_SHARING, false);
    }

    @Override
    public boolean getShowDebugInfo() {
        return this.mRcvSettingsPref.getBoolean(PREF_SHOW_DEBUG_INFO, false);
    }

    /**
     * Reads any key from the same file with an empty-string default, so passing one of the PREF_
     * names reads that setting. As SharedPreferences specifies, getString throws
     * ClassCastException when the value stored under the key is not a string.
     */
    @Override
    public String getString(String key) {
        return this.mRcvSettingsPref.getString(key, "");
    }

    @Override
    public boolean getTestSessionFailure() {
        return this.mRcvSettingsPref.getBoolean(PREF_TEST_SESSION_FAILURE, false);
    }

    @Override
    public boolean getUseCamera() {
        return this.mRcvSettingsPref.getBoolean(PREF_USE_CAMERA, false);
    }

    @Override
    public boolean getUseMic() {
        return this.mRcvSettingsPref.getBoolean(PREF_USE_MIC, false);
    }

    @Override
    public String getUserDisplayName() {
        return this.mRcvSettingsPref.getString(PREF_USER_DISPLAY_NAME, "");
    }

    @Override
    public boolean getUsingProximitySensor() {
        return this.mRcvSettingsPref.getBoolean(PREF_USING_PROXIMITY_SENSOR, false);
    }


    @Override
    public boolean getWebrtcEncryption() {
        return this.mRcvSettingsPref.getBoolean(PREF_WEBRTC_ENCRYPTION, false);
    }

    @Override
    public boolean getVoiceCommandSetting() {
        return this.mRcvSettingsPref.getBoolean(PREF_RCV_VOICE_COMMAND, false);
    }

    @Override
    public boolean hideHostNameForPrivateMeetingsOn() {
        return this.mRcvSettingsPref.getBoolean(PREF_RCV_HIDE_HOST_NAME_FOR_PRIVATE_MEETING, false);
    }

    @Override
    public boolean isDebugPanelOn() {
        return this.mRcvSettingsPref.getBoolean(PREF_RCV_DEBUG_PANEL, false);
    }

    /**
     * Fixed at false in this class; setAudioDumpEnabled stores nothing.
     */
    @Override
    public boolean getAudioDumpEnabled() {
        return false;
    }

    /**
     * Fixed at 0; setMixAudio stores nothing.
     */
    @Override
    public int getMixAudio() {
        return 0;
    }

    /**
     * Fixed at 0; setNegotiateVideo stores nothing.
     */
    @Override
    public int getNegotiateVideo() {
        return 0;
    }

    @Override
    public String getVideoConfig() {
        return this.mRcvSettingsPref.getString(PREF_RCV_VIDEO_CONFIG, "");
    }

    /**
     * Comes from the RcvIVbgController singleton rather than preferences, so it reflects the
     * controller's current state.
     */
    @Override
    public String getVideoEffectValue() {
        return RcvIVbgController.getInstance().currentEffectName();
    }

    @Override
    public String getVideoFileToPlay() {
        return this.mRcvSettingsPref.getString(PREF_VIDEO_FILE_PLAY, "");
    }

    /**
     * Same copy pattern as getAudioProcessConfig: a new RcvVideoProcessingConfiguration on each
     * call, with each of the four flags set only when its key is stored. defaultFrameSize,
     * getExtraSimulcastSsrcNumber, isH264SimulcastEnabled and the feature checks all call this to
     * read single flags.
     */
    @Override
    public IVideoProcessConfiguration getVideoProcessConfig() {
        IVideoProcessConfiguration videoProcessConfig = new RcvVideoProcessingConfiguration();
        Log.d(TAG, "getVideorocessConfig start");
        if (this.mRcvSettingsPref.contains(PREF_RCV_VIDEO_SWENCODING_ENABLE)) {
            boolean swEncodingEnable = this.mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_SWENCODING_ENABLE, false);
            videoProcessConfig.setSwEncodingEnabled(Boolean.valueOf(swEncodingEnable));
        }

        if (this.mRcvSettingsPref.contains(PREF_RCV_VIDEO_SIMULCAST_ENABLE)) {
            boolean simulcastEnable = this.mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_SIMULCAST_ENABLE, false);
            videoProcessConfig.setSimulcastEnabled(Boolean.valueOf(simulcastEnable));
        }

        if (this.mRcvSettingsPref.contains(PREF_RCV_VIDEO_VBG_ENABLE)) {
            boolean vbgEnable = this.mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_VBG_ENABLE, true);
            videoProcessConfig.setVbgEnabled(Boolean.valueOf(vbgEnable));
        }

        if (this.mRcvSettingsPref.contains(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE)) {
            boolean halfFrameQ1Enable = this.mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE, false);
            videoProcessConfig.setHalfFrameQ1Enabled(Boolean.valueOf(halfFrameQ1Enable));
        }

        Log.d(TAG, "getVideoProcessConfig end");
        return videoProcessConfig;
    }

    @Override
    public VirtualBackgroundConfiguration getVirtualBackgroundConfiguration() {
        // Passes through to RcvIVbgController; nothing is stored in preferences.
        return RcvIVbgController.getInstance().getVbConfig();
    }

    /**
     * Returns false when the PAL bundle's isRooms is true. Otherwise it needs a logged-in user,
     * isRcApp true, a non-partner account, initialized feature flags, the profile's effect flag,
     * device support and a non-x86 ABI. The vbg cloud flag is gathered only for the log line and
     * does not affect the result.
     */
    @Override
    public boolean isEffectOn() {
        boolean needRcvVbgCheck = true;
        boolean isLdOn = false;
        // The cast expects the PAL bundle to be a RcvPalBundleImpl; any other bundle type throws
        // ClassCastException here.
        if (((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isRooms()) {
            return false;
        }

        // A new delegate-backed provider is created on each call to answer the app-type and
        // feature-flag questions.
        IVbgGetVideoProvider delegateProvider = IVbgGetVideoProvider.createWithDelegate(new VbgGetVideoProvideDelegate());
        boolean isSupported = isVbgSupportedOnThisDevice();
        boolean isLoggedIn = CommonProfileInformation.isLoggedIn();
        boolean isRcApp = delegateProvider.isRcApp();
        boolean isAllowVbgCloud =  getVideoProcessConfig().getVbgEnabled();
        boolean isPartnerAccount = MyProfileInformation.isPartnerAccount();
        // Spawns the getprop process; together with isVbgSupportedOnThisDevice this makes the
        // method block, so callers should stay off the main thread.
        boolean isX86 = isX86();

        RcvPalLog.d(TAG, "isEffectOn isLogin:" + isLoggedIn + " isDeviceSupported:" + isSupported + " isRcApp:" + isRcApp + " isAllowVbgCloud:" + isAllowVbgCloud + " isX86: " + isX86 + " isPartnerAccount: " + isPartnerAccount);
        // Either no login or isRcApp false clears needRcvVbgCheck; both branches end in the same
        // state.
        if (!isLoggedIn) {
            needRcvVbgCheck = false;
        } else if (!isRcApp) {
            needRcvVbgCheck = false;
        }

        // Partner accounts stop here, even when logged in under an app for which isRcApp is true.
        boolean ret = needRcvVbgCheck && !isPartnerAccount;
        if (!ret) {
            return false;
        } else {
            // Feature flags must be initialized before the profile's effect flag is consulted;
            // until then the result is false.
            if (!delegateProvider.isFeatureFlagInstanceInited()) {
                return false;
            } else {
                isLdOn = CommonProfileInformation.isRcvEffectOn();
                RcvPalLog.d(TAG, "isEffectOn isLdOn:" + isLdOn + " isDeviceSupported:" + isSupported + " isRcApp:" + isRcApp);
                // Example: logged in, isRcApp true, not partner, flags ready, effect flag on,
                // device supported and an arm ABI give true; turning the effect flag off gives
                // false.
                boolean ret1 = isLdOn && isSupported;
                return ret1 && !isX86;
            }
        }
    }

    @Override
    public boolean isEffectOnInMeeting() {
        Log.e(TAG, "isEffectOnInMeeting " + mIsEffectOnInMeeting);
        // Returns the static flag last set by setIsEffectOnInMeeting, or false before any call;
        // each read is logged at error level.
        return mIsEffectOnInMeeting;
    }

    public boolean isH264SimulcastEnabled() {
        // Reads the general video simulcast flag through getVideoProcessConfig.
        IVideoProcessConfiguration videoPrcessConfig = this.getVideoProcessConfig();
        boolean isSimulcastEnabled = videoPrcessConfig.getSimulcastEnabled();
        return isSimulcastEnabled;
    }

    @Override
    public boolean isHalfFrameQ1Enable() {
        boolean ret = false;
        // Reads the half-frame key directly, and the contains guard matches the fallback, so the
        // result equals a plain getBoolean with false.
        if (this.mRcvSettingsPref.contains(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE)) {
            ret = this.mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE, ret);
        }
        return ret;
    }

    @Override
    public boolean isInMeeting() {
        Log.e(TAG, "isInMeeting " + mIsInMeeting);
        return mIsInMeeting;
    }

    /**
     * Applies the same gates in the same order as isEffectOn, including the Rooms, login, isRcApp,
     * partner and feature-flag checks, but reads the touch-up flag at the end.
     */
    @Override
    public boolean isTouchupOn() {
        boolean isLdOn;
        boolean needRcvVbgCheck = true;
        isLdOn = false;
        if (((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isRooms()) {
            return false;
        }
        IVbgGetVideoProvider delegateProvider = IVbgGetVideoProvider.createWithDelegate(new VbgGetVideoProvideDelegate());
        boolean isSupported = isVbgSupportedOnThisDevice();
        boolean isLoggedIn = CommonProfileInformation.isLoggedIn();
        boolean isRcApp = delegateProvider.isRcApp();
        boolean isAllowVbgCloud =  getVideoProcessConfig().getVbgEnabled();
        boolean isPartnerAccount = MyProfileInformation.isPartnerAccount();
        boolean isX86 = isX86();

        RcvPalLog.d(TAG, "isTouchupOn isLogin:" + isLoggedIn + " isDeviceSupported:" + isSupported + " isRcApp:" + isRcApp + " isAllowVbgCloud:" + isAllowVbgCloud + " isX86: " + isX86 + " isPartnerAccount: " + isPartnerAccount);
        if (!isLoggedIn) {
            needRcvVbgCheck = false;
        } else if (!isRcApp) {
            needRcvVbgCheck = false;
        }

        boolean ret = needRcvVbgCheck && !isPartnerAccount;
        if (!ret) {
            return false;
        } else {
            if (!delegateProvider.isFeatureFlagInstanceInited()) {
                return false;
            } else {
                // This profile read is the only step that differs from isEffectOn; the vbg cloud
                // flag again only feeds the log line.
                isLdOn = CommonProfileInformation.isRcvTouchupOn();
                RcvPalLog.d(TAG, "isTouchupOn isLdOn:" + isLdOn + " isDeviceSupported:" + isSupported + " isRcApp:" + isRcApp);
                boolean ret1 = isLdOn && isSupported;
                return ret1 && !isX86;
            }
        }
    }

    @Override
    public boolean isTouchupOnInMeeting() {
        Log.e(TAG, "isTouchupOnInMeeting " + mIsTouchupOnInMeeting);
        // Returns the static flag last set by setIsTouchupOnInMeeting, or false before any call.
        return mIsTouchupOnInMeeting;
    }

    /**
     * Device test used by all three feature checks: Android 8.0 (API 26) or newer, at least eight
     * cpu entries, more than 3000 MB of memory and a non-x86 ABI.
     */
    @Override
    public boolean isVbgSupportedOnThisDevice() {
        // The && chain stops at the first failure, so the getprop process runs only when the
        // version, core and memory checks have all passed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && isCoreNumberSupportVbg()
                && isMemorySupportVbg()
                && !isX86();
    }

    /**
     * Unlike the effect and touch-up checks, this one has no partner-account gate and does honor
     * the vbg cloud flag. Logged out, device support and the cloud flag decide. Logged in with
     * isRcApp true, the feature flags must be ready and then the profile flag, support, cloud flag
     * and ABI must all pass. Otherwise the profile flag is taken as on.
     */
    @Override
    public boolean isVirtualBackgroundOn() {
        boolean isLdOn;
        boolean needRcvVbgCheck = true;
        isLdOn = false;
        if (((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isRooms()) {
            return false;
        }
        IVbgGetVideoProvider delegateProvider = IVbgGetVideoProvider.createWithDelegate(new VbgGetVideoProvideDelegate());
        boolean isSupported = isVbgSupportedOnThisDevice();
        boolean isLoggedIn = CommonProfileInformation.isLoggedIn();
        boolean isRcApp = delegateProvider.isRcApp();
        boolean isAllowVbgCloud =  getVideoProcessConfig().getVbgEnabled();
        boolean isX86 = isX86();

        RcvPalLog.d(TAG, "isVirtualBackgroundOn isLogin:" + isLoggedIn + " isDeviceSupported:" + isSupported + " isRcApp:" + isRcApp + " isAllowVbgCloud:" + isAllowVbgCloud + " isX86: " + isX86);
        if (!isLoggedIn) {
            // Example: logged out on a supported device with the cloud flag true returns true
            // without checking feature flags or the profile.
            return isSupported && isAllowVbgCloud;
        }


        if (isRcApp) {
            if (!delegateProvider.isFeatureFlagInstanceInited()) {
                return false;
            }

            // Read only after the feature flags are confirmed initialized.
            isLdOn = CommonProfileInformation.isRcvVirtualBackgroundOn();
            RcvPalLog.d(TAG, "isVirtualBackgroundOn isLdOn:" + isLdOn + " isDeviceSupported:" + isSupported + " isRcApp:" + isRcApp);
            boolean ret = isLdOn && isSupported;

            return ret && isAllowVbgCloud && !isX86;
        }

        // When isRcApp is false the profile flag is not read and counts as on, so support, the
        // cloud flag and the ABI alone decide.
        isLdOn = true;
        RcvPalLog.d(TAG, "isVirtualBackgroundOn isLdOn:" + isLdOn + " isDeviceSupported:" + isSupported + " isRcApp:" + isRcApp);
        boolean ret = isLdOn && isSupported;

        return ret && isAllowVbgCloud && !isX86;
    }

    @Override
    public boolean isVirtualBackgroundOnInMeeting() {
        Log.e(TAG, "isVirtualBackgroundOnInMeeting " + mIsVirtualBackgroundOnInMeeting);
        // Returns the static flag last set by setIsVirtualBackgroundOnInMeeting, or false before
        // any call.
        return mIsVirtualBackgroundOnInMeeting;
    }

    @Override
    public void setAudioConfig(String value) {
        this.mRcvSettingsPref.edit().putString(PREF_RCV_AUDIO_CONFIG, value).apply();
    }

    /**
     * Writes every non-null field of the configuration into one editor and commits them together
     * with a single apply. Null fields leave their stored keys untouched rather than removing
     * them, so a partial configuration updates only the fields it carries. Enums go in as
     * ordinals, matching the values()[ordinal] reads in getAudioProcessConfig.
     */
    @Override
    public void setAudioProcessConfig(IAudioProcessConfiguration audioProcessConfig) {
        RcvPalLog.d(TAG, "setAudioProcessConfig start");

        SharedPreferences.Editor editor = this.mRcvSettingsPref.edit();
        Boolean aecEnabled = audioProcessConfig.getAecEnabled();
        if (aecEnabled != null) {
            RcvPalLog.d(TAG, "setAecEnabled " + aecEnabled);
            editor.putBoolean(PREF_RCV_AUDIO_ECHO_CANCELLATION, aecEnabled.booleanValue());
        }

        // Written regardless of the AEC flag; if AEC is stored as false, getAudioProcessConfig
        // keeps this value in the file but does not apply it.
        Boolean aec_mobile_mode = audioProcessConfig.getAecMobileMode();
        if (aec_mobile_mode != null) {
            RcvPalLog.d(TAG, "setAecMobileMode " + aec_mobile_mode);
            editor.putBoolean(PREF_RCV_AUDIO_AEC_MOBILE_MODE, aec_mobile_mode.booleanValue());
        }

        Boolean aec_use_legacy_aec = audioProcessConfig.getAecUseLegacyAec();
        if (aec_use_legacy_aec != null) {
            RcvPalLog.d(TAG, "setAecUseLegacyAec " + aec_use_legacy_aec);
            editor.putBoolean(PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC, aec_use_legacy_aec.booleanValue());
        }

        Boolean gcEnabled = audioProcessConfig.getGcEnabled();
        if (gcEnabled != null) {
            RcvPalLog.d(TAG, "setGcEnabled " + gcEnabled);
            editor.putBoolean(PREF_RCV_AUDIO_AUTO_GAIN_CONTROL, gcEnabled.booleanValue());
        }

        EAudioGcMode gcMode = audioProcessConfig.getGcMode();
        if (gcMode != null) {
            RcvPalLog.d(TAG, "setGcMode " + gcMode);
            editor.putInt(PREF_RCV_AUDIO_GC_MODE, gcMode.ordinal());
        }

        Integer gcTarget = audioProcessConfig.getGcTargetLevelDbfs();
        if (gcTarget != null) {
            RcvPalLog.d(TAG, "setGcTargetLevelDbfs " + gcTarget);
            editor.putInt(PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS, gcTarget.intValue());
        }

        Integer gcCompression = audioProcessConfig.getGcCompressionGainDb();
        if (gcCompression != null) {
            RcvPalLog.d(TAG, "setGcCompressionGainDb " + gcCompression);
            editor.putInt(PREF_RCV_AUDIO_GC_COMPRESSION_GAIN_DB, gcCompression.intValue());
        }

        Boolean gcEnablelimiter = audioProcessConfig.getGcEnableLimiter();
        if (gcEnablelimiter != null) {
            RcvPalLog.d(TAG, "setGcEnableLimiter " + gcEnablelimiter);
            editor.putBoolean(PREF_RCV_AUDIO_GC_ENABLE_LIMITER, gcEnablelimiter.booleanValue());
        }

        Integer gcAnalogLevelMax = audioProcessConfig.getGcAnalogLevelMaximum();
        if (gcAnalogLevelMax != null) {
            RcvPalLog.d(TAG, "setGcAnalogLevelMaximum " + gcAnalogLevelMax);
            editor.putInt(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MAXIMUM, gcAnalogLevelMax.intValue());
        }

        Integer gcAnalogLevelMin = audioProcessConfig.getGcAnalogLevelMinimum();
        if (gcAnalogLevelMin != null) {
            RcvPalLog.d(TAG, "setGcAnalogLevelMinimum " + gcAnalogLevelMin);
            editor.putInt(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MINIMUM, gcAnalogLevelMin.intValue());
        }

        Boolean gc2Enabled = audioProcessConfig.getGc2Enabled();
        if (gc2Enabled != null) {
            RcvPalLog.d(TAG, "setGc2Enabled " + gc2Enabled);
            editor.putBoolean(PREF_RCV_AUDIO_GC2_ENABLED, gc2Enabled.booleanValue());
        }

        Float gc2GainDb = audioProcessConfig.getGc2GainDb();
        if (gc2GainDb != null) {
            RcvPalLog.d(TAG, "setGc2GainDb " + gc2GainDb);
            editor.putFloat(PREF_RCV_AUDIO_GC2_GAINDB, gc2GainDb.floatValue());
        }

        Boolean gc2UseSaturationProtector = audioProcessConfig.getGc2AdaptiveUseSaturationProtector();
        if (gc2UseSaturationProtector != null) {
            RcvPalLog.d(TAG, "setGc2AdaptiveUseSaturationProtector " + gc2UseSaturationProtector);
            editor.putBoolean(PREF_RCV_AUDIO_GC2_ADAPTIVE_USE_SATURATION_PROTECTOR,
                    gc2UseSaturationProtector.booleanValue());
        }

        Float gc2ExtraSaturationMargin = audioProcessConfig.getGc2AdaptiveExtraSaturationMarginDb();
        if (gc2ExtraSaturationMargin != null) {
            RcvPalLog.d(TAG, "setGc2AdaptiveExtraSaturationMarginDb " + gc2ExtraSaturationMargin);
            editor.putFloat(PREF_RCV_AUDIO_GC2_ADAPTIVE_EXTRA_SATURATION_MARGINDB,
                    gc2ExtraSaturationMargin.floatValue());
        }

        Integer gc2LevelEstimator = audioProcessConfig.getGc2AdaptiveLevelEstimator();
        if (gc2LevelEstimator != null) {
            RcvPalLog.d(TAG, "setGc2AdaptiveLevelEstimator " + gc2LevelEstimator);
            editor.putInt(PREF_RCV_AUDIO_GC2_ADAPTIVE_LEVEL_ESTIMATOR,
                    gc2LevelEstimator.intValue());
        }

        Boolean noiseSuppressionEnabled = audioProcessConfig.getNsEnabled();
        if (noiseSuppressionEnabled != null) {
            RcvPalLog.d(TAG, "setNsEnabled " + noiseSuppressionEnabled);
            editor.putBoolean(PREF_RCV_AUDIO_NOISE_SUPPRESSION, noiseSuppressionEnabled.booleanValue());
        }

        EAudioNsLevel nsLevel = audioProcessConfig.getNsLevel();
        if (nsLevel != null) {
            RcvPalLog.d(TAG, "setNsLevel " + nsLevel);
            editor.putInt(PREF_RCV_AUDIO_NS_LEVEL, nsLevel.ordinal());
        }

        Boolean krispNSEnabled = audioProcessConfig.getKrispNsEnabled();
        if (krispNSEnabled != null) {
            RcvPalLog.d(TAG, "getKrispNsEnabled " + krispNSEnabled);
            editor.putBoolean(PREF_RCV_AUDIO_KRISP_NS, krispNSEnabled.booleanValue());
        }

        EAudioKrispMode krispMode = audioProcessConfig.getKrispMode();
        if (krispMode != null) {
            RcvPalLog.d(TAG, "getKrispMode " + krispMode);
            editor.putInt(PREF_RCV_AUDIO_KRISP_MODE, krispMode.ordinal());
        }

        EAudioKrispModelFile krispModelFile = audioProcessConfig.getKrispModelFile();
        if (krispModelFile != null) {
            RcvPalLog.d(TAG, "getKrispModelFile " + krispModelFile);
            editor.putInt(PREF_RCV_AUDIO_KRISP_MODEL_FILE, krispModelFile.ordinal());
        }

        Boolean sfuNSEnabled = audioProcessConfig.getSfuNsEnabled();
        if (sfuNSEnabled != null) {
            RcvPalLog.d(TAG, "getSfuNsEnabled " + sfuNSEnabled);
            editor.putBoolean(PREF_RCV_AUDIO_SFU_NS, sfuNSEnabled.booleanValue());
        }

        Boolean voiceDetection = audioProcessConfig.getVoiceDetection();
        if (voiceDetection != null) {
            RcvPalLog.d(TAG, "setVoiceDetection " + voiceDetection);
            editor.putBoolean(PREF_RCV_AUDIO_VOICE_DETECTION, voiceDetection.booleanValue());
        }

        Boolean residualEchoDetector = audioProcessConfig.getResidualEchoDetector();
        if (residualEchoDetector != null) {
            RcvPalLog.d(TAG, "setResidualEchoDetector " + residualEchoDetector);
            editor.putBoolean(PREF_RCV_AUDIO_RESIDUAL_ECHO_DETECTOR, residualEchoDetector.booleanValue());
        }

        Boolean levelEstimation = audioProcessConfig.getLevelEstimation();
        if (levelEstimation != null) {
            RcvPalLog.d(TAG, "setLevelEstimation " + levelEstimation);
            editor.putBoolean(PREF_RCV_AUDIO_LEVEL_ESTIMATION, levelEstimation.booleanValue());
        }

        // One apply publishes all fields of this call to the in-memory preferences together.
        editor.apply();

        RcvPalLog.d(TAG, "setAudioProcessConfig end");
    }

    /**
     * Stores the constant name; a name that later matches no constant makes getCaptureFrameSize
     * fall back to the default, and a null argument throws NullPointerException at name().
     */
    @Override
    public void setCaptureFrameSize(CaptureFrame captureFrame) {
        this.mRcvSettingsPref.edit()
                .putString(PREF_CAPTURE_FRAME_SIZE, captureFrame.name())
                .apply();
    }

    @Override
    public void setDebugPanelStatus(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_RCV_DEBUG_PANEL, enabled).apply();
    }

    @Override
    public void setDisplayAsPrivateMeetingOn(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_RCV_DISPLAY_AS_PRIVATE_MEETING, enabled).apply();
    }

    @Override
    public void setExtraSimulcastSsrcNumber(int number) {
        // Any stored value, including 0, overrides the default that getExtraSimulcastSsrcNumber
        // would compute.
        this.mRcvSettingsPref.edit().putInt(PREF_EXTRA_SIMULCAST_SSRC, number).apply();
    }

    @Override
    public void setFlexFec(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_FLEX_FEC, enabled).apply();
    }

    @Override
    public void setFlexFecAdvertised(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_FLEX_FEC_ADVERTISED, enabled).apply();
    }

    @Override
    public void setGalleryMaxSpeakersNum(int maxSpeakersNum) {
        RcvPalLog.d(TAG, "setGalleryMaxSpeakersNum " + maxSpeakersNum);
        this.mRcvSettingsPref.edit().putInt(PREF_RCV_GALLERY_MAX_SPEAKERS_NUM, maxSpeakersNum).apply();
    }

    /**
     * Writes the H264 simulcast key with apply and logs the new value.
     */
    public void setH264SimulcastEnabled(boolean enabled) {
        RcvPalLog.d(TAG, "setH264SimulcastEnabled " + enabled);
        this.mRcvSettingsPref.edit()
                .putBoolean(PREF_RCV_H264_SIMULCAST_ENABLE, enabled)
                .apply();
    }

    @Override
    public void setHideHostNameForPrivateMeetingsOn(boolean enabled) {
        this.mRcvSettingsPref.edit()
                .putBoolean(PREF_RCV_HIDE_HOST_NAME_FOR_PRIVATE_MEETING, enabled)
                .apply();
    }

    @Override
    public void setIcmpPingEnabled(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_RCV_ENABLE_ICMP_PING, enabled).apply();
    }

    @Override
    public void setIsEffectOnInMeeting(boolean isEffectOn) {
        Log.e(TAG, "setIsEffectOnInMeeting " + isEffectOn);
        // This setter and the next three change process-wide static flags only; nothing is written
        // to preferences.
        mIsEffectOnInMeeting = isEffectOn;
    }

    @Override
    public void setIsInMeeting(boolean isInMeeting) {
        Log.e(TAG, "setIsInMeeting " + isInMeeting);
        mIsInMeeting = isInMeeting;
    }

    @Override
    public void setIsTouchupOnInMeeting(boolean isTouchupOn) {
        Log.e(TAG, "setIsTouchupOnInMeeting " + isTouchupOn);
        mIsTouchupOnInMeeting = isTouchupOn;
    }

    @Override
    public void setIsVirtualBackgroundOnInMeeting(boolean isVbgOn) {
        Log.e(TAG, "setIsVirtualBackgroundOnInMeeting " + isVbgOn);
        mIsVirtualBackgroundOnInMeeting = isVbgOn;
    }

    @Override
    public void setLastUsedRoom(String room) {
        // The room string is stored as given; getLastUsedRoom returns an empty string when nothing
        // has been stored.
        this.mRcvSettingsPref.edit().putString(PREF_LAST_USED_ROOM, room).apply();
    }

    @Override
    public void setLogBattery(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_LOG_BATTERY, enabled).apply();
    }

    @Override
    public void setMaxP2pNumber(int number) {
        this.mRcvSettingsPref.edit().putInt(PREF_MAX_P2P_NUMBER, number).apply();
    }

    @Override
    public void setMixAudio(int mixAudio) {

    }

    @Override
    public void setNegotiateVideo(int negotiateVideo) {

    }

    @Override
    public void setOpusConfig(OpusConfiguration opusConfig) {

    }

    @Override
    public void setPairCodeSetting(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_RCV_PAIR_CODE_SETTING, enabled).apply();
    }

    @Override
    public void setPairSignInEnable(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_PAIR_SIGN_IN_ENABLE, enabled).apply();
    }

    @Override
    public void setPartnerAppVerion(String version) {
        this.mRcvSettingsPref.edit().putString(PREF_PARTERN_APP_VERSION, version).apply();
    }

    @Override
    public void setPartnerAppVersionCode(Long versionCode) {
        // A null versionCode is unboxed for putLong and throws NullPointerException.
        this.mRcvSettingsPref.edit().putLong(PREF_PARTERN_APP_VERSION_CODE, versionCode).apply();
    }

    @Override
    public void setPreferableVideoCodec(VideoCodec videoCodec) {
        // Stores the enum name; getPreferableVideoCodec turns a name that matches no constant back
        // into H264.
        this.mRcvSettingsPref.edit()
                .putString(PREF_PREFERABLE_VIDEO_CODEC, videoCodec.name())
                .apply();
    }

    @Override
    public void setPrintPerformanceDataToLogEnable(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_RCV_PRINT_PERFORMANCE_DATA_TO_LOG_ENABLE, enabled).apply();
    }

    @Override
    public void setRequestRtcStatsInterval(float interval) {
        this.mRcvSettingsPref.edit().putFloat(PREF_REQUEST_RTC_STATS_INTERVAL, interval).apply();
    }

    @Override
    public void setShowActiveSpeakerWithScreenSharing(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_SHOW_ACTIVE_SPEAKER_WITH_SCREEN_SHARING, enabled).apply();
    }

    @Override
    public void setShowDebugInfo(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_SHOW_DEBUG_INFO, enabled).apply();
    }

    @Override
    public void setString(String key, String value) {
        // Writes any key into the same file, so using a PREF_ name here overwrites that setting;
        // as SharedPreferences.Editor specifies, a null value removes the key.
        this.mRcvSettingsPref.edit().putString(key, value).apply();
    }

    @Override
    public void setTestSessionFailure(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_TEST_SESSION_FAILURE, enabled).apply();
    }

    @Override
    public void setUseCamera(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_USE_CAMERA, enabled).apply();
    }

    @Override
    public void setUseMic(boolean enabled) {
        this.mRcvSettingsPref.edit().putBoolean(PREF_USE_MIC, false).apply();
    }

    @Override
    public void setUserDisplayName(String userDisplayName) {
        this.mRcvSettingsPref.edit()
                .putString(PREF_USER_DISPLAY_NAME, userDisplayName)
                .apply();
    }

    @Override
    public void setUsingProximitySensor(boolean enabled) {
        this.mRcvSettingsPref.edit()
                .putBoolean(PREF_USING_PROXIMITY_SENSOR, enabled)
                .apply();
    }

    @Override
    public void setWebrtcEncryption(boolean enabled) {
        this.mRcvSettingsPref.edit()
                .putBoolean(PREF_WEBRTC_ENCRYPTION, enabled)
                .apply();
    }

    @Override
    public void setVoiceCommandSetting(boolean enabled) {
        this.mRcvSettingsPref.edit()
                .putBoolean(PREF_RCV_VOICE_COMMAND, enabled)
                .apply();
    }

    @Override
    public void setAudioDumpEnabled(boolean enabled) {

    }

    @Override
    public void setVideoConfig(String value) {
        this.mRcvSettingsPref.edit()
                .putString(PREF_RCV_VIDEO_CONFIG, value)
                .apply();
    }


    @Override
    public void setVideoEffectValue(String effectName) {
        // Null or empty names are logged and return early without touching the controller; any
        // other name goes to RcvIVbgController.
        if (TextUtils.isEmpty(effectName)) {
            RcvPalLog.d(TAG, "setVideoEffectValue s is empty");
            return;
        }
        RcvIVbgController.getInstance().setEffect(effectName);
    }

    @Override
    public void setVideoFileToPlay(String filePath) {
        this.mRcvSettingsPref.edit()
                .putString(PREF_VIDEO_FILE_PLAY, filePath)
                .apply();
    }

    /**
     * Counterpart of getVideoProcessConfig: non-null flags are written through one editor and
     * applied once, while null flags leave their stored values as they were.
     */
    @Override
    public void setVideoProcessConfig(IVideoProcessConfiguration videoConfig) {
        Log.d(TAG, "setVideoProcessConfig start");
        SharedPreferences.Editor editor = this.mRcvSettingsPref.edit();
        Boolean swEncodingOP = videoConfig.getSwEncodingEnabled();
        if (swEncodingOP != null) {
            Log.d(TAG, "setSwEncodingEnable " + swEncodingOP);
            editor.putBoolean(PREF_RCV_VIDEO_SWENCODING_ENABLE, swEncodingOP.booleanValue());
        }

        Boolean simulcastEnableOP = videoConfig.getSimulcastEnabled();
        if (simulcastEnableOP != null) {
            Log.d(TAG, "setSimulcastEnable " + simulcastEnableOP);
            editor.putBoolean(PREF_RCV_VIDEO_SIMULCAST_ENABLE, simulcastEnableOP.booleanValue());
        }

        Boolean vbgEnableOP = videoConfig.getVbgEnabled();
        if (vbgEnableOP != null) {
            Log.d(TAG, "setVbgEnable " + vbgEnableOP);
            editor.putBoolean(PREF_RCV_VIDEO_VBG_ENABLE, vbgEnableOP.booleanValue());
        }

        Boolean halfFrameQ1EnableOp = videoConfig.getHalfFrameQ1Enabled();
        if (halfFrameQ1EnableOp != null) {
            Log.d(TAG, "setHalfFrameQ1Enable " + halfFrameQ1EnableOp);
            editor.putBoolean(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE, halfFrameQ1EnableOp.booleanValue());
        }

        editor.apply();
        Log.d(TAG, "setVideoProcessConfig end");
    }

    @Override
    public void setVirtualBackgroundConfiguration(VirtualBackgroundConfiguration configuration) {
        // Hands the configuration to RcvIVbgController; it is not persisted in this file.
        RcvIVbgController.getInstance().setVbConfig(configuration);
    }
}
