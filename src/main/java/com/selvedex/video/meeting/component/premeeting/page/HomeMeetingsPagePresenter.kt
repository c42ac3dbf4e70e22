/*
 * Drives the home meetings page by choosing a branch from the current video service in
 * CommonProfileInformation and pushing the matching personal meeting ID, join link, E2EE flags and
 * schedule options to HomeMeetingsPageView. The personal meeting controller gets its delegate and
 * starts loading as soon as the presenter is built. Its link and PMI callbacks, like those of the
 * zoom settings delegate, only log the value and re-run updateMeetingLink or updatePmi, so the
 * view is refreshed from controller state, not from the callback argument. Schedule options are
 * gathered in a coroutine on the main dispatcher, and detachDelegate clears the delegate set in
 * init.
 */
package com.selvedex.video.meeting.component.premeeting.page

import app.meeting.util.MeetingAnalytics
import video.isMeetingsEmbedded
import video.isVideoEmbedded
import video.isVideoOrEmbedded
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.UserConfigUtils
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IPersonalMeetingDelegate
import com.selvedex.core.rcv.IPersonalMeetingUiController
import com.selvedex.core.video.EZoomMeetingSettingType
import com.selvedex.core.video.IZoomMeetingSettingsDelegate
import com.selvedex.foundation.app.platform.createRcvPersonalMeetingUiController
import com.selvedex.foundation.app.platform.createRcvSettingsUiController
import com.selvedex.foundation.app.platform.createZoomSettingsUiController
import com.selvedex.uikit.utils.DateUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.zoom.ScheduleOptions
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class HomeMeetingsPagePresenter(private val view: HomeMeetingsPageView) {

    /**
     * Created only when loadRcmScheduleOptions first runs; launched work resumes on the main
     * thread, so view calls happen there.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main) }

    /**
     * Both listeners are declared above the controllers that take them because property
     * initializers run top to bottom; declared below, an uninitialized null reference would be
     * passed.
     */
    private val personalMeetingDelegate = PersonalMeetingListener()
    private val zoomSettingsDelegate = ZoomSettingsListener()
    /**
     * Lazy and built with a null delegate, so it is created on the first call that reads rcv
     * settings, such as shouldShowE2eeSetup or refreshE2eeState.
     */
    private val rcvSettingsUiController by lazy {
        createRcvSettingsUiController(null, view)
    }
    private val personalMeetingUiController =
        createRcvPersonalMeetingUiController()
    private val zoomSettingUiController =
        createZoomSettingsUiController(zoomSettingsDelegate, view)

    /**
     * The delegate is set before load so that callbacks raised by the load reach
     * PersonalMeetingListener.
     */
    init {
        personalMeetingUiController.setDelegate(personalMeetingDelegate)
        personalMeetingUiController.load()
    }

    /**
     * For video-or-embedded services the setup is hidden only when all three flags are true; for
     * example show=true, enabled=true, locked=false gives true. Every other service always gets
     * true.
     */
    private fun shouldShowE2eeSetup(service: EVideoService): Boolean {
        return if (service.isVideoOrEmbedded()) {
            rcvSettingsUiController.isShowE2eeForInstantSetting.not() ||
                rcvSettingsUiController.isE2eeEnabled.not() ||
                rcvSettingsUiController.isE2eeLocked.not()
        } else {
            true
        }
    }

    fun updatePmi() {
        val service = CommonProfileInformation.currentVideoService()
        // Zoom accounts turn the numeric PMI into a string; a service matching neither branch
        // shows an empty PMI.
        val pmi = when {
            service.isVideoOrEmbedded() -> UserConfigUtils.getRcvPMI()
            CommonProfileInformation.isRcAccount() -> UserConfigUtils.getZoomMeetingPMI().toString()
            else -> ""
        }
        view.showPmi(pmi, shouldShowE2eeSetup(service))
    }

    fun updateMeetingLink() {
        val service = CommonProfileInformation.currentVideoService()
        // Uses the same service test as updatePmi, so the link and the PMI shown always come from
        // the same branch.
        val type = when {
            service.isVideoOrEmbedded() -> EMeetingType.RCV
            CommonProfileInformation.isRcAccount() -> EMeetingType.ZOOM
            else -> EMeetingType.UNKNOWN
        }

        when (type) {
            EMeetingType.RCV -> {
                // Refreshes the model from the local cache before model.link is read, so the link
                // matches the cached data.
                personalMeetingUiController.loadLocalCache()
                val uri = personalMeetingUiController.model.link
                view.showJoinUri(uri, shouldShowE2eeSetup(service))
            }
            EMeetingType.ZOOM -> {
                val uri = zoomSettingUiController.pmiMeetingJoinUri
                view.showJoinUri(uri, shouldShowE2eeSetup(service))
            }
            else -> {
                view.showJoinUri("", shouldShowE2eeSetup(service))
            }
        }
    }

    fun refreshE2eeState() {
        // Reading this can create rcvSettingsUiController on first use.
        view.setUseE2eeForInstant(rcvSettingsUiController.getUseE2eeForInstant())
    }

    fun loadRcmScheduleOptions() {
        scope.launch {
            // The audio controller is only requested when a logged-in meeting controller exists;
            // if either one is null, the view gets showScheduleError instead of options.
            val meetingController = ZoomMeetingManager.requestLoggedInMeetingController()
            val audioController =
                if (meetingController != null) ZoomMeetingManager.getAudioController() else null
            if (meetingController != null && audioController != null) {
                val startTime = DateUtils.getStartTime()
                // 30 * 60 * 1000 ms is 1,800,000 ms, which converts to a 30-minute default span.
                val timeSpan = TimeUnit.MILLISECONDS.toMinutes(30 * 60 * 1000L)
                val scheduleChooseJoinTelephonyEnabled = audioController.j()
                val thirdPartyTelephonyEnabled = audioController.f()
                val scheduleAuthenticationUserEnabled = audioController.e()
                val scheduleForUsers = audioController.d()
                // True only when the list is non-null and has at least one entry.
                val allowAlternativeHosts =
                    scheduleForUsers?.isNotEmpty() ?: false
                val recordingCloudEnabled = audioController.i()
                val recordingLocalEnabled = audioController.g()
                val ixvaLorCountries =
                    ZoomMeetingUtil.getIxvaLorCountryModelsFromService(audioController)
                val options = ScheduleOptions(
                    "",
                    startTime,
                    timeSpan.toInt(),
                    scheduleChooseJoinTelephonyEnabled,
                    thirdPartyTelephonyEnabled,
                    scheduleAuthenticationUserEnabled,
                    allowAlternativeHosts,
                    recordingCloudEnabled,
                    recordingLocalEnabled,
                    ixvaLorCountries
                )
                view.showSchedule(options)
            } else {
                view.showScheduleError()
            }
        }
    }

    /**
     * The embedded-and-migrated case is checked first so it loads both the rcv and zoom settings;
     * a service that matches none of the branches loads nothing.
     */
    fun loadSettings2() {
        if (CommonProfileInformation.currentVideoService().isVideoEmbedded() &&
            CommonProfileInformation.isSoftOrHardMigratedFromZoom()
        ) {
            rcvSettingsUiController.loadSettings()
            rcvSettingsUiController.loadPriviledgesSettings()
            zoomSettingUiController.loadZoomMeetingAllSettings()
        } else if (CommonProfileInformation.currentVideoService().isVideoOrEmbedded()) {
            rcvSettingsUiController.loadSettings()
            rcvSettingsUiController.loadPriviledgesSettings()
        } else if (CommonProfileInformation.currentVideoService().isMeetingsEmbedded()) {
            zoomSettingUiController.loadZoomMeetingAllSettings()
        }
    }

    fun detachDelegate() {
        // Undoes the setDelegate call in init so the controller stops calling back into this
        // presenter.
        personalMeetingUiController.setDelegate(null)
    }

    fun trackStartEvent() {
        // Services that are not video-or-embedded report null to analytics instead of a PMI
        // preference.
        val usePmiForInstant = when {
            CommonProfileInformation.currentVideoService().isVideoOrEmbedded() ->
                rcvSettingsUiController.usePmiForInstant
            else -> null
        }
        MeetingAnalytics.trackMeetingTabButton("start", usePmiForInstant)
    }

    /**
     * Inner class so its callbacks can call the presenter's update methods; onLoad and both error
     * callbacks do nothing.
     */
    private inner class PersonalMeetingListener : IPersonalMeetingDelegate() {
        override fun onLoad(controller: IPersonalMeetingUiController?) {
        }

        override fun onUpdateRcvJoinUri(link: String?) {
            Logger2.i(TAG, "link: $link")
            updateMeetingLink()
        }

        override fun onUpdateRcvPMI(pmi: String?) {
            Logger2.i(TAG, "pmi: $pmi")
            updatePmi()
        }

        override fun onLoadHandleError(
            controller: IPersonalMeetingUiController?,
            error: IMeetingError?
        ) {
        }

        override fun onHandleError(
            controller: IPersonalMeetingUiController?,
            error: IMeetingError?
        ) {
        }
    }

    /**
     * Receives callbacks from zoomSettingUiController and re-runs the same update methods as
     * PersonalMeetingListener; settings-list updates are ignored.
     */
    private inner class ZoomSettingsListener : IZoomMeetingSettingsDelegate() {
        override fun onUpdateZoomJoinUri(joinUri: String?) {
            Logger2.i(TAG, "link: $joinUri")
            updateMeetingLink()
        }

        override fun onUpdateZoomPMI(pmi: Long) {
            Logger2.i(TAG, "pmi: $pmi")
            updatePmi()
        }

        override fun onUpdateZoomSettingsList(settings: ArrayList<EZoomMeetingSettingType>?) {
        }
    }

    companion object {
        private const val TAG = "HomeMeetingsPagePresenter"
    }
}
