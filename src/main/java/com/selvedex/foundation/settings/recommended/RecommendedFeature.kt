/*
 * Identifies each recommended feature. title and summary are plain strings used to build analytics
 * labels; the text shown on screen comes from the resource ids in RecommendedFeatureItem.
 */
package com.selvedex.foundation.settings.recommended

enum class RecommendedFeature(val title: String, val summary: String = "") {
    BACKGROUND_NOISE_REDUCTION("Background noise reduction"),
    CUSTOMIZABLE_TABS("Customizable tabs", "Set preferred tabs"),
    MEET_SWITCH("Meeting switch", "Watch video"),
    PHONE_SETTINGS("Phone settings", "Set preferences"),
    VIRTUAL_BACKGROUND("Virtual background (Acme Meetings)", "Start video call and try"),
    VIDEO_WAITING_ROOM("Video waiting room", "Schedule a meeting"),
    UPDATE_THEME("Update your theme", "Customize your app"),
    GET_DESKTOP_APP("Get the desktop app", "Get it now")
}
