/*
 * Persists app-wide flags, counters, timestamps and strings in one private preferences file, with
 * one property or getter/setter pair per key constant in the companion object. Every read passes
 * its own default to the typed getters inherited from SharedPreferencesWrapper. Every write passes
 * a commit flag: true selects a blocking commit() and false selects an asynchronous apply(). A
 * single lazily built instance is shared through the companion object, so all callers go through
 * the same backing SharedPreferences. Some defaults live in mutable companion fields, and two
 * logging flags are also gated on the debug-log flag.
 */
package com.selvedex.settings.base

import android.content.Context
import android.text.TextUtils
import com.selvedex.uikit.base.BaseApplication

/**
 * A wrapper for app's shared preferences
 */
class AppSharedPreferences private constructor(context: Context) :
    SharedPreferencesWrapper(context, preferencesName) {

    /**
     * Contact-sync state returns its literal default (false, 0, 0) until first written. Writes use
     * apply(), so a read right after a write already sees the new value in memory even before it
     * reaches disk.
     */
    var isManualSyncDeviceContact: Boolean
        get() = getBoolean(manualSyncDeviceContact, false)
        set(value) = putBoolean(manualSyncDeviceContact, value, false)

    var lastSyncDeviceContactMaxCount: Int
        get() = getInt(lastSyncDeviceContactMaxCountKey, 0)
        set(value) = putInt(lastSyncDeviceContactMaxCountKey, value, false)

    var lastSyncDeviceContactTime: Long
        get() = getLong(lastSyncDeviceContactTimeKey, 0)
        set(value) = putLong(lastSyncDeviceContactTimeKey, value, false)

    /**
     * Each contact hint flag reads true while its key is absent, so a hint counts as enabled until
     * its setter stores false. The read-only property and the separate setter method together
     * cover one key.
     */
    val isEnableGoogleContactHint: Boolean
        get() = getBoolean(enableGoogleContactHint, true)

    fun setEnableGoogleContactHint(enabled: Boolean) {
        putBoolean(enableGoogleContactHint, enabled, false)
    }

    val isEnableOfficeContactHint: Boolean
        get() = getBoolean(enableOfficeContactHint, true)

    fun setEnableOfficeContactHint(enabled: Boolean) {
        putBoolean(enableOfficeContactHint, enabled, false)
    }

    val isEnableOfficeCompanyContactHint: Boolean
        get() = getBoolean(enableOfficeCompanyContactHint, true)

    fun setEnableOfficeCompanyContactHint(enabled: Boolean) {
        putBoolean(enableOfficeCompanyContactHint, enabled, false)
    }

    val isEnableGoogleCompanyContactHint: Boolean
        get() = getBoolean(enableGoogleCompanyContactHint, true)

    fun setEnableGoogleCompanyContactHint(enabled: Boolean) {
        putBoolean(enableGoogleCompanyContactHint, enabled, false)
    }

    val isEnableYourDeviceContactHint: Boolean
        get() = getBoolean(enableYourDeviceContactHint, true)

    fun setEnableYourDeviceContactHint(enabled: Boolean) {
        putBoolean(enableYourDeviceContactHint, enabled, false)
    }

    /**
     * Stored as a Long under its own key; reads 0 while no time has been recorded.
     */
    fun setInAppReviewLastShownTime(value: Long) {
        putLong(inAppReviewLastShownTime, value, false)
    }

    fun getInAppReviewLastShownTime(): Long {
        return getLong(inAppReviewLastShownTime, 0)
    }

    /**
     * Defaults to true, so the alert stays on until it is explicitly switched off.
     */
    var isJoinNowNotificationAlertEnabled: Boolean
        get() = getBoolean(joinNowNotificationAlertEnabled, true)
        set(value) = putBoolean(joinNowNotificationAlertEnabled, value, false)

    /**
     * Falls back to the mutable companion field debugLogDefault only while the key is absent, so
     * the value that setDebugLogDefault last assigned decides the result until something is
     * stored. Writes use commit(), blocking until the value is on disk.
     */
    var isDebugLogEnabled: Boolean
        get() = getBoolean(debugLogEnable, debugLogDefault)
        set(enable) = putBoolean(debugLogEnable, enable, true)

    /**
     * The result is the AND of isDebugLogEnabled and this key; with debug logging off it returns
     * false without reading its own key, even if true was stored. The setter writes only its own
     * key. Example: stored uploading=true with debug=false reads false; turning debug on then
     * yields true with no further write here.
     */
    var isUploadingLogEnabled: Boolean
        get() = isDebugLogEnabled && getBoolean(uploadingLogEnabled, uploadingLogDefault)
        set(value) = putBoolean(uploadingLogEnabled, value, false)

    /**
     * Returns the supplied default while no UUID is saved; the setter uses commit(), so the value
     * is on disk before it returns.
     */
    var deviceUuid: String?
        get() = getString(deviceUuidKey, "")
        set(uuid) = putString(deviceUuidKey, uuid, true)

    /**
     * Returns null while no theme mode has been stored; written with commit().
     */
    var themeModeValue: String?
        get() = getString(themeModeValueKey, null)
        set(value) = putString(themeModeValueKey, value, true)

    /**
     * Gated the same way as isUploadingLogEnabled: false whenever debug logging is off, otherwise
     * the stored value or advancedLoggingDefault.
     */
    var isAdvancedLoggingEnabled: Boolean
        get() = isDebugLogEnabled && getBoolean(advancedLoggingEnabled, advancedLoggingDefault)
        set(value) = putBoolean(advancedLoggingEnabled, value, false)

    /**
     * Reads true until setShouldShowSunsetMeetingAppPrompt(false) stores otherwise.
     */
    fun shouldShowSunsetMeetingAppPrompt(): Boolean =
        getBoolean(shouldShowSunsetMeetingAppPrompt, true)

    fun setShouldShowSunsetMeetingAppPrompt(value: Boolean) {
        putBoolean(shouldShowSunsetMeetingAppPrompt, value, false)
    }


    // Dynamic Link brand id
    var dynamicLinkBrandId: String?
        get() = getString(dynamicLinkBrandIdKey, "")
        set(value) = putString(dynamicLinkBrandIdKey, value, false)

    /**
     * The getter returns null only while the key has never been written.
     */
    var debugAudioConfigServiceType: String?
        get() = getString(debugAudioConfigServiceTypeKey, null)
        set(type) {
            // TextUtils.isEmpty is true for both null and empty input, so either is replaced by
            // defaultString; after any write the getter no longer returns null.
            val serviceType = if (TextUtils.isEmpty(type)) {
                defaultString
            } else {
                type
            }
            // Uses commit(), unlike most setters in this class, so the write is durable when the
            // setter returns.
            putString(debugAudioConfigServiceTypeKey, serviceType, true)
        }

    /**
     * Read-only in this class: no setter here writes taDebugContextIdKey, and the supplied default
     * is returned while the key is absent.
     */
    val taDebugContextId: String?
        get() = getString(taDebugContextIdKey, "")

    var selectedShareSendType: String?
        get() = getString(selectedShareSendTypeKey, "")
        set(value) = putString(selectedShareSendTypeKey, value, false)

    /**
     * False by default; written with apply().
     */
    var shouldShowDialpad: Boolean
        get() = getBoolean(shouldShowDialpadKey, false)
        set(shouldShowDialpad) = putBoolean(shouldShowDialpadKey, shouldShowDialpad, false)

    /**
     * Defaults to false and writes only shouldReplaceSearchIconOnPhoneTabKey, leaving
     * shouldShowDialpadKey untouched.
     */
    var shouldReplaceSearchIconOnPhoneTab: Boolean
        get() = getBoolean(shouldReplaceSearchIconOnPhoneTabKey, false)
        set(shouldShowDialpad) {
            putBoolean(
                shouldReplaceSearchIconOnPhoneTabKey,
                shouldShowDialpad,
                false
            )
        }

    /**
     * Reads true until setShouldShowHandOffMeetingAlert(false) stores otherwise.
     */
    fun shouldShowHandOffMeetingAlert(): Boolean =
        getBoolean(shouldShowHandOffMeetingAlert, true)

    fun setShouldShowHandOffMeetingAlert(value: Boolean) {
        putBoolean(shouldShowHandOffMeetingAlert, value, false)
    }

    /**
     * Checks if we need to request bluetooth connect permission in run time.
     */
    fun shouldRequestBluetoothConnectPermission(): Boolean =
        getBoolean(shouldRequestBluetoothConnectPermission, true)

    /**
     * Once false is stored, shouldRequestBluetoothConnectPermission returns false on every later
     * read; while the key is absent it returns true.
     */
    fun setShouldRequestBluetoothConnectPermission(value: Boolean) {
        putBoolean(shouldRequestBluetoothConnectPermission, value, false)
    }

    /**
     * Returns defaultInt (0) while nothing is stored; this class has no setter for
     * previousAppVersion.
     */
    fun getPreviousAppVersion(): Int {
        return getInt(previousAppVersion, defaultInt)
    }

    /**
     * Null or empty input is stored as defaultString, so after any call getPreviousSimNumber
     * returns a non-null value.
     */
    fun setPreviousSimNumber(simNumber: String?) {
        val sim = if (TextUtils.isEmpty(simNumber)) {
            defaultString
        } else {
            simNumber
        }
        putString(previousSimNumber, sim, false)
    }

    /**
     * Returns null only while setPreviousSimNumber has never run.
     */
    fun getPreviousSimNumber(): String? {
        return getString(previousSimNumber, null)
    }

    /**
     * orEmpty() converts a null from getString, which allows the non-null String return type.
     */
    fun getPreviousAppShortVersionName(): String {
        return getString(previousAppShortVersionName, defaultString).orEmpty()
    }

    /**
     * Delegates to putStringIfChanged, which reads the stored value first and writes with apply()
     * only when it differs. Passing the same version twice writes once.
     */
    fun setPreviousAppShortVersionName(version: String) {
        putStringIfChanged(previousAppShortVersionName, version)
    }

    /**
     * Reads false until setEnvConfigIsChanged stores a value; both methods share one key.
     */
    fun isEnvConfigChanged(): Boolean {
        return getBoolean(envConfigIsChanged, false)
    }

    fun setEnvConfigIsChanged(changed: Boolean) {
        putBoolean(envConfigIsChanged, changed, false)
    }

    /**
     * Falls back to the mutable launchDarklyDefault only while the key is absent, so
     * setLaunchDarklyDefault affects reads only until a value is stored.
     */
    fun isLaunchDarklyEnabled(): Boolean =
        getBoolean(launchDarklyEnabled, launchDarklyDefault)

    fun setLaunchDarklyEnabled(enabled: Boolean) {
        putBoolean(launchDarklyEnabled, enabled, false)
    }

    /**
     * This flag and the ones after it down to setVoipSipOverWss read false until their setter
     * stores true; every one of those setters writes with apply().
     */
    fun isMedalliaEnabledByLd(): Boolean =
        getBoolean(medalliaEnabledByLd, false)

    fun setMedalliaEnabledByLd(enabled: Boolean) {
        putBoolean(medalliaEnabledByLd, enabled, false)
    }

    fun isWootricEnabledByLd(): Boolean =
        getBoolean(wootricEnabledByLd, false)

    fun setWootricEnabledByLd(enabled: Boolean) {
        putBoolean(wootricEnabledByLd, enabled, false)
    }

    fun isCallStatsEnabled(): Boolean =
        getBoolean(callStatsEnabled, false)

    fun setCallStatsEnabled(enabled: Boolean) {
        putBoolean(callStatsEnabled, enabled, false)
    }

    fun isConnectionServiceEnabledByLd(): Boolean =
        getBoolean(connectionServiceEnabledByLd, false)

    fun setConnectionServiceEnabledByLd(enabled: Boolean) {
        putBoolean(connectionServiceEnabledByLd, enabled, false)
    }

    fun isVoipFullBandwidthAudio(): Boolean =
        getBoolean(voipFullBandwidthAudio, false)

    fun setVoipFullBandwidthAudio(enabled: Boolean) {
        putBoolean(voipFullBandwidthAudio, enabled, false)
    }

    fun isVoipSipOverWss(): Boolean =
        getBoolean(voipSipOverWss, false)

    fun setVoipSipOverWss(enabled: Boolean) {
        putBoolean(voipSipOverWss, enabled, false)
    }

    /**
     * Like isLaunchDarklyEnabled, the fallback is the mutable companion field segmentDefault.
     */
    fun isSegmentEnabled(): Boolean =
        getBoolean(segmentEnabled, segmentDefault)

    fun setSegmentEnabled(enabled: Boolean) {
        putBoolean(segmentEnabled, enabled, false)
    }

    /**
     * The three tip flags read true until a false is stored, so each tip counts as showable from
     * the start.
     */
    var shouldShowRcvDisconnectAudioTip: Boolean
        get() = getBoolean(showRcvDisconnectAudioTip, true)
        set(show) = putBoolean(showRcvDisconnectAudioTip, show, false)

    var shouldShowRcvNqiPoorStatusTip: Boolean
        get() = getBoolean(showRcvNqiPoorStatusTip, true)
        set(show) = putBoolean(showRcvNqiPoorStatusTip, show, false)

    var shouldShowRcvJoinAudioTip: Boolean
        get() = getBoolean(showRcvJoinAudioTip, true)
        set(show) = putBoolean(showRcvJoinAudioTip, show, false)

    /**
     * Reads 0 while no delay has been stored.
     */
    var hideRcvMeetingControlsDelay: Long
        get() = getLong(hideRcvMeetingControlsDelayKey, 0)
        set(time) = putLong(hideRcvMeetingControlsDelayKey, time, false)

    var rcvFilmstripLocation: Int
        get() = getInt(rcvFilmstripLocationKey, 0)
        set(state) = putInt(rcvFilmstripLocationKey, state, false)

    /**
     * Uses -1 as its default, unlike the 0 defaults around it, so an unset type reads as -1.
     */
    var rcvScheduleUsingCalendarType: Int
        get() = getInt(rcvScheduleUsingCalendarTypeKey, -1)
        set(type) = putInt(rcvScheduleUsingCalendarTypeKey, type, false)

    /**
     * Both scale values read 0f until a scale is saved.
     */
    var rcvLocalVideoViewScale: Float
        get() = getFloat(rcvLocalVideoViewScaleKey, 0f)
        set(scale) = putFloat(rcvLocalVideoViewScaleKey, scale, false)

    var rcvScreenSharingViewScale: Float
        get() = getFloat(rcvScreenSharingViewScaleKey, 0f)
        set(scale) = putFloat(rcvScreenSharingViewScaleKey, scale, false)

    var isRcvLocalVideoViewInCrease: Boolean
        get() = getBoolean(rcvLocalVideoViewInCrease, false)
        set(inCrease) = putBoolean(rcvLocalVideoViewInCrease, inCrease, false)

    var isRcvScreenSharingViewInCrease: Boolean
        get() = getBoolean(rcvScreenSharingViewInCrease, false)
        set(inCrease) = putBoolean(rcvScreenSharingViewInCrease, inCrease, false)

    var isRateAppTapped: Boolean
        get() = getBoolean(rateAppTapped, false)
        set(tapped) = putBoolean(rateAppTapped, tapped, false)

    var rcvIsControlsLocked: Boolean
        get() = getBoolean(rcvIsControlsLockedKey, false)
        set(isControlsLocked) = putBoolean(rcvIsControlsLockedKey, isControlsLocked, false)

    var isRcvStreamInfoOutputEnable: Boolean
        get() = getBoolean(rcvStreamInfoOutputEnable, false)
        set(enable) = putBoolean(rcvStreamInfoOutputEnable, enable, false)

    var lastNewestPhotoId: Long
        get() = getLong(lastNewestPhotoIdKey, 0)
        set(streamId) = putLong(lastNewestPhotoIdKey, streamId, false)

    /**
     * Stores the level as an Int, with the ordinal of DevicePerformanceLevel.UNINITIALIZED as the
     * default. Saved numbers therefore map to constants by declaration position, and reordering
     * that enum would change what previously saved values mean.
     */
    var rcvDevicePerformanceLevel: Int
        get() = getInt(rcvDevicePerformanceLevelKey, DevicePerformanceLevel.UNINITIALIZED.ordinal)
        set(level: Int) = putInt(rcvDevicePerformanceLevelKey, level, false)

    /**
     * Reads 0L while no expiry time has been stored.
     */
    var rcvFeedbackDismissExpire: Long
        get() = getLong(rcvFeedbackDismissExpireKey, 0L)
        set(time: Long) = putLong(rcvFeedbackDismissExpireKey, time, false)

    var isLegacyRcPhoneDataRemoved: Boolean
        get() = getBoolean(legacyRcPhoneDataRemoved, false)
        set(isRemoved) = putBoolean(legacyRcPhoneDataRemoved, isRemoved, false)

    /**
     * Reads true until false is stored.
     */
    var isDrivingModeNeedShowExitHint: Boolean
        get() = getBoolean(drivingModeNeedShowExitHint, true)
        set(isNeed) = putBoolean(drivingModeNeedShowExitHint, isNeed, false)

    var isConvertToTeamIntroduceShowed: Boolean
        get() = getBoolean(convertToTeamIntroduceShowed, false)
        set(showed) = putBoolean(convertToTeamIntroduceShowed, showed, false)

    /**
     * The string values are the on-disk key names. Changing a value strands data saved under the
     * old name, while renaming only the Kotlin constant leaves stored data readable.
     */
    companion object {
        // Name of the preferences file handed to SharedPreferencesWrapper; every key below lives
        // in this one file.
        private const val preferencesName = "glip_shared_preferences"
        private const val deviceUuidKey = "device_uuid"
        private const val debugLogEnable = "debug_log_enable"
        private const val advancedLoggingEnabled = "advanced_logging_enabled"
        private const val uploadingLogEnabled = "uploading_log_enabled"
        private const val dynamicLinkBrandIdKey = "pref_dynamic_link_brand_id"
        private const val debugAudioConfigServiceTypeKey = "debug_audio_config_service_type"
        private const val taDebugContextIdKey = "pref_ta_debug_context_id"
        private const val envConfigIsChanged = "env_config_is_changed"
        private const val previousAppVersion = "PREFERENCE_PREVIOUS_APP_VERSION"
        private const val previousAppShortVersionName = "PREFERENCE_PREVIOUS_APP_SHORT_VERSION_NAME"
        private const val previousSimNumber = "PREFERENCE_PREVIOUS_SIM_NUMBER"
        private const val previousBetaFlag = "PREFERENCE_PREVIOUS_BETA_FLAG"
        private const val previousMeetingsBetaFlag = "PREFERENCE_PREVIOUS_MEETINGS_BETA_FLAG"
        private const val shouldShowHandOffMeetingAlert = "pref_should_show_hand_off_meeting_alert"
        private const val themeModeValueKey: String = "theme_mode_value"
        private const val lastSyncDeviceContactTimeKey: String = "last_sync_device_contact_time"
        private const val lastSyncDeviceContactMaxCountKey: String =
            "last_sync_device_contact_max_count"
        private const val manualSyncDeviceContact: String = "manual_sync_device_contact"
        private const val inAppReviewLastShownTime: String = "in_app_review_last_shown_time"
        private const val enableYourDeviceContactHint = "enable_your_device_contact_hint"
        private const val enableGoogleContactHint = "enable_google_contact_hint"
        private const val enableOfficeContactHint = "enable_office_contact_hint"
        private const val enableOfficeCompanyContactHint = "enable_office_company_contact_hint"
        private const val enableGoogleCompanyContactHint = "enable_google_company_contact_hint"
        private const val joinNowFeatureHint = "join_now_feature_hint"
        private const val joinNowNotificationAlertEnabled = "join_now_notification_alert_enabled"
        private const val selectedShareSendTypeKey = "pref_selected_share_send_type"
        private const val shouldReplaceSearchIconOnPhoneTabKey = "should_replace_search_icon_on_phone_tab"
        private const val shouldShowDialpadKey = "should_show_dialpad"
        private const val shouldRequestBluetoothConnectPermission = "pref_should_request_bluetooth_connect_permission"
        private const val launchDarklyEnabled = "is_launch_darkly_enabled"
        private const val medalliaEnabledByLd = "is_medallia_enabled_by_ld"
        private const val wootricEnabledByLd = "is_wootric_enabled_by_ld"
        private const val showAnimationForMeetingTap = "show_animation_for_meeting_tap"
        private const val shouldShowSunsetMeetingAppPrompt = "should_show_sunset_meeting_app_prompt"
        private const val showRcvDisconnectAudioTip = "show_rcv_disconnect_audio_tip"
        private const val showRcvNqiPoorStatusTip = "show_rcv_nqi_poor_status_tip"
        private const val showRcvJoinAudioTip = "show_rcv_join_audio_tip"
        private const val hideRcvMeetingControlsDelayKey = "hide_rcv_meeting_controls_delay"
        private const val rcvFilmstripLocationKey = "rcv_filmstrip_location"
        private const val rcvScheduleUsingCalendarTypeKey = "rcv_schedule_using_calendar_type"
        private const val rcvLocalVideoViewScaleKey = "rcv_local_video_view_scale"
        private const val rcvScreenSharingViewScaleKey = "rcv_screen_sharing_view_scale"
        private const val rcvLocalVideoViewInCrease = "rcv_local_video_view_in_crease"
        private const val rcvScreenSharingViewInCrease = "rcv_screen_sharing_view__in_crease"
        private const val rateAppTapped = "is_rate_app_tapped"
        private const val connectionServiceEnabledByLd = "is_connection_service_enabled_by_ld"
        private const val rcvIsControlsLockedKey = "rcv_is_controls_locked"
        private const val callStatsEnabled = "is_call_stats_enabled"
        private const val voipFullBandwidthAudio = "voip_full_bandwidth_audio"
        private const val voipSipOverWss = "voip_sip_over_wss"
        private const val rcvStreamInfoOutputEnable = "rcv_stream_info_output_enable"
        private const val lastNewestPhotoIdKey = "last_newest_photo_id"
        private const val segmentEnabled = "is_segment_enabled"
        private const val rcvDevicePerformanceLevelKey = "pref_rcv_device_performance_level"
        private const val rcvFeedbackDismissExpireKey = "rcv_feedback_dismiss_expire"
        private const val legacyRcPhoneDataRemoved = "is_legacy_rc_phone_data_removed"
        private const val drivingModeNeedShowExitHint = "driving_mode_need_show_exit_hint"
        private const val convertToTeamIntroduceShowed = "convert_to_team_introduce_showed"

        // Defaults used when the matching preference is not stored yet.
        private var debugLogDefault = true
        // These are plain vars changed through the companion setters. A getter reads whichever
        // value is current at the moment it runs, and only while its key is absent.
        private var advancedLoggingDefault = false
        private var uploadingLogDefault = false
        private var launchDarklyDefault = false
        private var segmentDefault = false

        // Renames the Java getter to sharedInstance(). Without this, the property getter and the
        // @JvmStatic getInstance() below would produce the same JVM signature.
        @get:JvmName("sharedInstance")
        val instance: AppSharedPreferences by lazy {
            // lazy defers construction until first access and, in its default synchronized mode,
            // builds exactly one instance even when the first calls happen concurrently.
            // BaseApplication.getAppContext() must return a usable context by then.
            AppSharedPreferences(BaseApplication.getAppContext())
        }

        // Static accessor for Java callers; returns the same lazy instance.
        @JvmStatic
        fun getInstance(): AppSharedPreferences = instance

        // Changes the fallback only for reads made while debug_log_enable is unstored. Through the
        // gating, this also affects isUploadingLogEnabled and isAdvancedLoggingEnabled.
        fun setDebugLogDefault(default: Boolean) {
            debugLogDefault = default
        }

        // Takes effect only for isAdvancedLoggingEnabled reads made while its key is unstored and
        // debug logging is on.
        fun setAdvancedLoggingDefault(default: Boolean) {
            advancedLoggingDefault = default
        }

        // Takes effect only for isUploadingLogEnabled reads made while its key is unstored and
        // debug logging is on.
        fun setUploadingLogDefault(default: Boolean) {
            uploadingLogDefault = default
        }

        // Has no effect on reads once is_launch_darkly_enabled has been stored.
        fun setLaunchDarklyDefault(default: Boolean) {
            launchDarklyDefault = default
        }

        // Has no effect on reads once is_segment_enabled has been stored.
        fun setSegmentDefault(default: Boolean) {
            segmentDefault = default
        }
    }
}
