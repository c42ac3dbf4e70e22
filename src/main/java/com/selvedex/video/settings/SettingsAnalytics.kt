/*
 * Sends settings-change events to Analytics. Each method builds one AnalyticsEvent with a fixed
 * event name and string parameters, then tracks it at once. The personal meeting methods send
 * "setting name" and "setting value" pairs. Most other methods share EVENT_SETTINGS_UPDATE, keyed
 * by type, name and value, while noise reduction has its own event. @JvmStatic lets Java callers
 * call each method as a static method.
 */
package com.selvedex.video.settings

import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.core.rcv.EWaitingRoomMode
import us.zoom.sdk.q0_2

object SettingsAnalytics {

    /**
     * Shared by the entry and exit tone event and every personal meeting ID event below.
     */
    private const val EVENT_SETTINGS_UPDATE = "Glip_Android_appSettings_settingsUpdate"

    private const val SETTING_TYPE_PMI = "personal meeting ID"

    private const val KEY_SETTING_TYPE = "settingType"
    private const val KEY_SETTING_NAME = "settingName"
    private const val KEY_SETTING_VALUE = "settingValue"

    @JvmStatic
    fun trackNoiseReduction(level: String, fromTablet: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_noiseReduction")
                .addParam("Client", if (fromTablet) "Tablet" else "Mobile")
                .addParam("option", level)
        )
    }

    @JvmStatic
    fun trackEntryExitTone(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(EVENT_SETTINGS_UPDATE)
                .addParam(KEY_SETTING_TYPE, "entry&exit tone")
                .addParam(KEY_SETTING_NAME, "play tones")
                .addParam(KEY_SETTING_VALUE, if (isOn) "on" else "off")
        )
    }

    @JvmStatic
    fun trackWaitingRoomMode(settingName: String, mode: EWaitingRoomMode) {
        // Any mode other than these three is reported as "OFF".
        val value = when (mode) {
            EWaitingRoomMode.NOT_CO_WORKERS -> "Anyone outside my company"
            EWaitingRoomMode.NOT_SIGNED_IN_USERS -> "Anyone not signed in"
            EWaitingRoomMode.EVERYONE -> "Everyone"
            else -> "OFF"
        }
        trackPersonalMeetingSetting(settingName, value)
    }

    @JvmStatic
    fun trackPersonalMeetingSetting(settingName: String, settingValue: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_personalmeetingSetting")
                .addParam("setting name", settingName)
                .addParam("setting value", settingValue)
        )
    }

    @JvmStatic
    fun trackPersonalMeetingToggle(settingName: String, enable: Boolean) {
        val settingValue = if (enable) "ON" else "OFF"
        trackPersonalMeetingSetting(settingName, settingValue)
    }

    @JvmStatic
    fun trackJoinBeforeHost(enable: Boolean) {
        Analytics.track(
            AnalyticsEvent(EVENT_SETTINGS_UPDATE)
                .addParam(KEY_SETTING_TYPE, SETTING_TYPE_PMI)
                .addParam(KEY_SETTING_NAME, "allow join before host")
                .addParam(KEY_SETTING_VALUE, if (enable) "on" else "off")
        )
    }

    @JvmStatic
    fun trackAttendeeVideo(startWithVideoOff: Boolean) {
        Analytics.track(
            AnalyticsEvent(EVENT_SETTINGS_UPDATE)
                .addParam(KEY_SETTING_TYPE, SETTING_TYPE_PMI)
                .addParam(KEY_SETTING_NAME, "attendee video")
                .addParam(KEY_SETTING_VALUE, if (startWithVideoOff) "on" else "off")
        )
    }

    @JvmStatic
    fun trackAudioOption(audioOption: q0_2.a_2) {
        Analytics.track(
            AnalyticsEvent(EVENT_SETTINGS_UPDATE)
                .addParam(KEY_SETTING_TYPE, SETTING_TYPE_PMI)
                .addParam(KEY_SETTING_NAME, "audio option")
                .addParam(
                    KEY_SETTING_VALUE,
                    when (audioOption) {
                        q0_2.a_2.AUDIO_TYPE_VOIP -> "VoIP only"
                        q0_2.a_2.AUDIO_TYPE_TELEPHONY -> "telephony only"
                        q0_2.a_2.AUDIO_TYPE_VOIP_AND_TELEPHONEY -> "both"
                        q0_2.a_2.AUDIO_TYPE_THIRD_PARTY_AUDIO -> "third party audio"
                    }
                )
        )
    }

    @JvmStatic
    fun trackChangePmi() {
        Analytics.track(
            AnalyticsEvent(EVENT_SETTINGS_UPDATE)
                .addParam(KEY_SETTING_TYPE, SETTING_TYPE_PMI)
                .addParam(KEY_SETTING_NAME, "change PMI")
                .addParam(KEY_SETTING_VALUE, "done")
        )
    }

    @JvmStatic
    fun trackHostVideo(startWithVideoOff: Boolean) {
        Analytics.track(
            AnalyticsEvent(EVENT_SETTINGS_UPDATE)
                .addParam(KEY_SETTING_TYPE, SETTING_TYPE_PMI)
                .addParam(KEY_SETTING_NAME, "host video")
                .addParam(KEY_SETTING_VALUE, if (startWithVideoOff) "on" else "off")
        )
    }

    @JvmStatic
    fun trackMeetingPassword(hasPassword: Boolean) {
        Analytics.track(
            AnalyticsEvent(EVENT_SETTINGS_UPDATE)
                .addParam(KEY_SETTING_TYPE, SETTING_TYPE_PMI)
                .addParam(KEY_SETTING_NAME, "meeting password")
                .addParam(KEY_SETTING_VALUE, if (hasPassword) "on" else "off")
        )
    }

    @JvmStatic
    fun trackUsePmiForInstant(usePmi: Boolean) {
        Analytics.track(
            AnalyticsEvent(EVENT_SETTINGS_UPDATE)
                .addParam(KEY_SETTING_TYPE, SETTING_TYPE_PMI)
                .addParam(KEY_SETTING_NAME, "use pmi for instant meeting")
                .addParam(KEY_SETTING_VALUE, if (usePmi) "on" else "off")
        )
    }
}
