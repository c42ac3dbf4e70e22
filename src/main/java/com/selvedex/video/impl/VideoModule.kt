/*
 * Wires the video module into the app's module system. onInitialize binds four API interfaces to
 * their implementations. It also registers two activity routes, a banner provider under the
 * "video" key, and eleven settings pages. The four getters resolve those same interfaces through
 * getApi, so each returns whatever onInitialize bound for its type.
 */
package com.selvedex.video.impl

import com.selvedex.common.banner.BannerManager
import com.selvedex.uikit.router.registerActivityClass
import com.selvedex.video.meeting.common.impl.MeetingServiceImpl
import com.selvedex.video.meeting.common.impl.V2VServiceImpl
import com.selvedex.video.meeting.component.premeeting.join.JoinMeetingByIdActivity
import com.selvedex.video.meeting.rcv.schedule.ScheduleMeetingActivity
import com.selvedex.video.settings.CaptionTextSizePreferenceFragment
import com.selvedex.video.settings.EntryAndExitTonesSettingsFragment
import com.selvedex.video.settings.FilmStripLocationSettingsFragment
import com.selvedex.video.settings.HideMeetingControlPreferenceFragment
import com.selvedex.video.settings.MeetingSettingsFragment
import com.selvedex.video.settings.RcvAudioAndVideoSettingsFragment
import com.selvedex.video.settings.RcvInMeetingSettingsFragment
import com.selvedex.video.settings.ReduceBackgroundNoisePreferenceFragment
import com.selvedex.video.settings.ZoomAudioAndVideoSettingsFragment
import com.selvedex.video.settings.emailnotifications.RcvEmailSettingsFragment
import com.selvedex.video.settings.transcript.TranscriptInMeetingSettingsFragment
import app.deeplink.DeepLinkHandler
import app.dialog2.DismissableDialog
import app.meeting.VideoFeatureProvider
import app.fentenor.MeetingCallbacks
import app.fentenor.MeetingLauncher
import app.modules.ModuleBase
import phonecontroller.ControllerBridge
import settings.nav.SettingsRouter

/**
 * VideoModule is the entry point to video module.
 *
 * It serves the following purposes:
 * - Register implementation of a modules.
 * - Register navigation entry points to the router.
 * - Register any other needed things to other modules, aka service/API discovery.
 */
class VideoModule : ModuleBase(), VideoFeatureProvider {

    /**
     * Returns the DeepLinkHandler API, which onInitialize binds to DeeplinkService.
     */
    override fun getConfig(): DeepLinkHandler {
        return getApi(DeepLinkHandler::class)
    }

    /**
     * Returns the DismissableDialog API, which onInitialize binds to ControllerBridge.
     */
    override fun getAnalytics(): DismissableDialog {
        return getApi(DismissableDialog::class)
    }

    /**
     * Returns the MeetingCallbacks API, which onInitialize binds to V2VServiceImpl.
     */
    override fun getUiController(): MeetingCallbacks {
        return getApi(MeetingCallbacks::class)
    }

    /**
     * Returns the MeetingLauncher API, which onInitialize binds to MeetingServiceImpl.
     */
    override fun getRouter(): MeetingLauncher {
        return getApi(MeetingLauncher::class)
    }

    override fun onInitialize() {
        // The base class initialisation runs first, before this module adds its own bindings and
        // registrations.
        super.onInitialize()

        // Each binding pairs an interface with its implementation class, and the getters above
        // look these interfaces up.
        bindImpl(MeetingLauncher::class, MeetingServiceImpl::class)
        bindImpl(MeetingCallbacks::class, V2VServiceImpl::class)
        bindImpl(DismissableDialog::class, ControllerBridge::class)
        bindImpl(DeepLinkHandler::class, DeeplinkService::class)

        // Route paths map to activity classes, so other modules can open these screens by path
        // alone.
        registerActivityClass("/video/meeting/schedule", ScheduleMeetingActivity::class.java)
        registerActivityClass("/video/meeting/joinById", JoinMeetingByIdActivity::class.java)
        // A new provider instance is registered on every onInitialize call.
        BannerManager.registerProvider("video", MeetingBannerProvider())

        registerSettingsPages()
    }

    private fun registerSettingsPages() {
        // If no settings navigator is available, no settings pages are registered and nothing
        // reports it.
        SettingsRouter.getNavigator()?.let { navigator ->
            navigator.openFragment("page_setting_meeting", MeetingSettingsFragment::class.java)
            // Each call pairs a page key string with the fragment class that renders that page.
            navigator.openFragment("page_setting_zoom_audio_and_video", ZoomAudioAndVideoSettingsFragment::class.java)
            navigator.openFragment("page_setting_rcv_audio_and_video", RcvAudioAndVideoSettingsFragment::class.java)
            navigator.openFragment("page_setting_email", RcvEmailSettingsFragment::class.java)
            navigator.openFragment("page_setting_controller", HideMeetingControlPreferenceFragment::class.java)
            navigator.openFragment("page_setting_filmstrip", FilmStripLocationSettingsFragment::class.java)
            navigator.openFragment("page_setting_in_meeting", RcvInMeetingSettingsFragment::class.java)
            navigator.openFragment("page_setting_text_size", CaptionTextSizePreferenceFragment::class.java)
            navigator.openFragment("page_setting_noise", ReduceBackgroundNoisePreferenceFragment::class.java)
            navigator.openFragment("page_setting_entry_and_exit_tones", EntryAndExitTonesSettingsFragment::class.java)
            navigator.openFragment("page_setting_transcript_in_meeting", TranscriptInMeetingSettingsFragment::class.java)
        }
    }
}
