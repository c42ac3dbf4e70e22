/*
 * Opens each settings screen in one of three ways: a direct Intent to a dedicated activity, the
 * router's "/settings/container" route with a "preference_setting" page key and a "TITLE_ID"
 * string resource, or a navigator taken from SettingsNavigatorHolder. Routes built with a fragment
 * or activity caller can return the screen's result to that caller, and the fragment routes also
 * set a request code. The routes built with Router.buildRequest set no caller. Every public method
 * is @JvmStatic, so Java code can call it on the class without going through the INSTANCE field.
 */
package com.selvedex.video.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.router.Router
import com.selvedex.video.settings.delegates.RcvManageDelegatesActivity
import com.selvedex.video.settings.e2ee.RcvEndToEndEncryptionActivity
import com.selvedex.video.settings.vbg.RcvVbgSettingsActivity
import settings.nav.SettingsRouter as SettingsNavigatorHolder
import routing.FragmentScheduleResultCallback as FragmentResultCallback
import routing.ScheduleResultCallback

object SettingsRouter {
    @JvmStatic
    fun openManageDelegatesSettings(context: Context) {
        context.startActivity(Intent(context, RcvManageDelegatesActivity::class.java))
    }

    @JvmStatic
    fun openRcvAudioAndVideoSettings(context: Context) {
        // These pages go through the navigator holder, not the route, so they open only when a
        // navigator has been registered.
        openSettingPageWithTitle(
            context,
            "page_setting_rcv_audio_and_video",
            R.string.rcv_audio_and_video
        )
    }

    @JvmStatic
    fun openZoomAudioAndVideoSettings(context: Context) {
        openSettingPageWithTitle(
            context,
            "page_setting_zoom_audio_and_video",
            R.string.audio_and_video
        )
    }

    @JvmStatic
    fun openVirtualBackgroundSettings(context: Context) {
        context.startActivity(Intent(context, RcvVbgSettingsActivity::class.java))
    }

    @JvmStatic
    fun openEmailSettings(context: Context, @StringRes titleRes: Int) {
        openSettingPageWithTitle(context, "page_setting_email", titleRes)
    }

    @JvmStatic
    fun openEntryAndExitTonesSettings(context: Context) {
        openSettingPageWithTitle(
            context,
            "page_setting_entry_and_exit_tones",
            R.string.entry_and_exit_tones
        )
    }

    @JvmStatic
    fun openMeetSettings(context: Context) {
        // The fixed "fromVideoTab" value travels to the meeting page as the "from_source" extra.
        openMeetingSettings(context, R.string.meet_settings, "fromVideoTab")
    }

    @JvmStatic
    fun openTranscriptInMeetingSettings(activity: Activity) {
        // The caller here is a ScheduleResultCallback on the activity, but no request code is set,
        // unlike the fragment-based routes below.
        RouteRequest(activity, "/settings/container").setCaller(ScheduleResultCallback(activity))
            .putString(
                "preference_setting",
                "page_setting_transcript_in_meeting"
            )
            .putInt("TITLE_ID", R.string.settings).navigate()
    }

    @JvmStatic
    fun openEndToEndEncryptionSettings(context: Context) {
        context.startActivity(Intent(context, RcvEndToEndEncryptionActivity::class.java))
    }

    @JvmStatic
    fun openMeetingControlsSettings(
        fragment: Fragment,
        requestCode: Int,
        enterHideMeetingControlsSource: String?,
        openFromMeeting: Boolean
    ) {
        // requireContext throws if the fragment is not attached, so call this only while it is
        // attached; the source string may be null and is put as given.
        RouteRequest(fragment.requireContext(), "/settings/container")
            .setCaller(FragmentResultCallback(fragment))
            .putString("preference_setting", "page_setting_controller")
            .putInt("TITLE_ID", R.string.hide_meeting_controls)
            .putString(
                "enter_hide_meeting_controls_source",
                enterHideMeetingControlsSource
            )
            .putBoolean("EXTRA_IS_OPEN_FROM_MEETING", openFromMeeting)
            .withRequestCode(requestCode).navigate()
    }

    @JvmStatic
    fun openInMeetingSettings(fragment: Fragment, requestCode: Int) {
        RouteRequest(fragment.requireContext(), "/settings/container")
            .setCaller(FragmentResultCallback(fragment))
            .putString("preference_setting", "page_setting_in_meeting")
            .putInt("TITLE_ID", R.string.settings)
            .withRequestCode(requestCode).navigate()
    }

    @JvmStatic
    fun openNoiseSettings(fragment: Fragment) {
        // The request is built with Router.buildRequest and has no caller or request code, so no
        // result is routed back to the fragment.
        Router.buildRequest(fragment.requireContext(), "/settings/container")
            .putString("preference_setting", "page_setting_noise")
            .putInt("TITLE_ID", R.string.remove_background_noise).navigate()
    }

    @JvmStatic
    fun openClosedCaptionsSizeSettings(
        fragment: Fragment,
        requestCode: Int,
        openFromMeeting: Boolean
    ) {
        RouteRequest(fragment.requireContext(), "/settings/container")
            .setCaller(FragmentResultCallback(fragment))
            .putString("preference_setting", "page_setting_text_size")
            .putInt("TITLE_ID", R.string.closed_captions_size)
            .putBoolean("EXTRA_IS_OPEN_FROM_MEETING", openFromMeeting)
            .withRequestCode(requestCode).navigate()
    }

    @JvmStatic
    fun openFilmstripSettings(fragment: Fragment, requestCode: Int, openFromMeeting: Boolean) {
        RouteRequest(fragment.requireContext(), "/settings/container")
            .setCaller(FragmentResultCallback(fragment))
            .putString("preference_setting", "page_setting_filmstrip")
            .putInt("TITLE_ID", R.string.filmstrip_location)
            .putBoolean("EXTRA_IS_OPEN_FROM_MEETING", openFromMeeting)
            .withRequestCode(requestCode).navigate()
    }

    @JvmStatic
    fun openPersonalMeetingIdSettings(context: Context, pmiSettingsType: Boolean) {
        // pmi_settings_type is sent as a Boolean extra; PersonalMeetingIdSettingsActivity resolves
        // from this package without an import.
        context.startActivity(
            Intent(
                context,
                PersonalMeetingIdSettingsActivity::class.java
            ).putExtra("pmi_settings_type", pmiSettingsType)
        )
    }

    /**
     * Because of the ?. call, a null navigator means the page is not opened and no error is
     * raised.
     */
    private fun openSettingPageWithTitle(context: Context, page: String, @StringRes titleRes: Int) {
        SettingsNavigatorHolder.getNavigator()?.openPage(context, page, titleRes)
    }

    /**
     * Used by openMeetSettings; the page key is always page_setting_meeting, while the title and
     * source come from the caller.
     */
    private fun openMeetingSettings(context: Context, @StringRes titleRes: Int, fromSource: String) {
        Router.buildRequest(context, "/settings/container")
            .putString("preference_setting", "page_setting_meeting")
            .putInt("TITLE_ID", titleRes).putString("from_source", fromSource)
            .navigate()
    }
}
