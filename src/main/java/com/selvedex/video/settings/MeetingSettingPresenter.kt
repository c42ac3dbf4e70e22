/*
 * Backs the meeting settings screen. At construction the presenter builds its controllers,
 * registers the virtual background delegate through DelegateProxies.guardVbgUiControllerDelegate,
 * and fills a map from video service to string resource. The view calls loadVbgConfig,
 * loadVideoServices, updateClosedCaptionsSummary and updateE2eeSetting. Results reach the view
 * directly, or through the inner delegate classes for virtual background and profile updates.
 * Choosing a video service reaches the profile controller only when it differs from the current
 * one.
 */
package com.selvedex.video.settings

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.EToggleState
import com.selvedex.core.IPhoneSettingUiControllerDelegate
import com.selvedex.core.IPhoneSettingsUiController
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.IMyProfileUiController
import com.selvedex.core.common.IMyProfileViewModelDelegate
import com.selvedex.core.rcv.IClosedCaptionsConfigUiController
import com.selvedex.core.rcv.IRcvSettingsUiController
import com.selvedex.core.rcv.IVbgUiController
import com.selvedex.core.rcv.IVbgUiControllerDelegate
import com.selvedex.core.video.IZoomSettingsUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchState

class MeetingSettingPresenter(private val meetingSettingView: MeetingSettingView) {

    private val vbgDelegate = VbgDelegate()
    /**
     * The view is passed along with vbgDelegate. The wrapped object, not vbgDelegate itself, is
     * what init registers on the controller.
     */
    private val vbgUiControllerDelegate =
        DelegateProxies.guardVbgUiControllerDelegate(vbgDelegate, meetingSettingView)

    /**
     * This controller is created with no delegate. In this class only its hostKey is read, in
     * loadVideoServices, which is where it is first built.
     */
    private val meetingUiControllerLazy: IZoomSettingsUiController by lazy {
        ControllerFacade.createZoomSettingsUi(null)
    }
    /**
     * This is assigned in init by initVideoServiceMap. A service without an entry here makes
     * loadVideoServices throw.
     */
    private lateinit var videoServiceMap: HashMap<EVideoService, Int>
    private val phoneSettingsDelegate = PhoneSettingsDelegate()
    private val myProfileDelegate = MyProfileDelegate()
    private val phoneSettingsUiController: IPhoneSettingsUiController =
        ControllerFacade.createPhoneSettingsUi(phoneSettingsDelegate, meetingSettingView)
    private val myProfileUiController: IMyProfileUiController =
        ControllerFacade.createMyProfileUiWithScope(myProfileDelegate, meetingSettingView)
    private var closedCaptionsConfigUiController: IClosedCaptionsConfigUiController =
        ControllerFacade.createClosedCaptionsConfigUi()

    /** @see IVbgUiController
     */
    private val vbgUiController: IVbgUiController = ControllerFacade.createVbgUi()
    /**
     * This controller is created with a null delegate, and only its E2EE visibility property is
     * read.
     */
    private val rcvSettingsUiController: IRcvSettingsUiController = ControllerFacade.createRcvSettingsUi(null,meetingSettingView)

    /**
     * Property initializers and init run in textual order, so vbgUiControllerDelegate and
     * vbgUiController already exist when setDelegate is called.
     */
    init {
        vbgUiController.setDelegate(vbgUiControllerDelegate)
        initVideoServiceMap()
    }

    private fun initVideoServiceMap() {
        videoServiceMap = HashMap()
        videoServiceMap[EVideoService.IXLEVAN_VIDEO] = R.string.rc_video
        videoServiceMap[EVideoService.IXLEVAN_VIDEO_EMBEDED] = R.string.ixlevan_video
        videoServiceMap[EVideoService.IXLEVAN_MEETINGS] = R.string.ixlevan_meeting_app
        videoServiceMap[EVideoService.IXLEVAN_MEETINGS_EMBEDED] = R.string.meeting_integrated
    }

    /**
     * Update closed captions setting item summary
     */
    fun updateClosedCaptionsSummary(context: Context) {
        val textSizeCollection = context.resources.getStringArray(R.array.rcv_closed_captions_text_size_options)
        // The enum ordinal of the text size indexes the string array, so the array order must
        // match the enum order: ordinal 2 picks the third string. An ordinal past the end of the
        // array throws.
        val summary = textSizeCollection[closedCaptionsConfigUiController.ccTextSize.ordinal]
        // The summary is computed either way; the permission only controls whether it is shown.
        val show = closedCaptionsConfigUiController.hasCcSettingPermission()
        meetingSettingView.setClosedCaptionsSummary(show, summary)
    }

    /**
     * Use IRcvSettingsUiController to decide if the E2EE setting for instant meetings is shown
     */
    fun updateE2eeSetting(){
        meetingSettingView.setE2eeForInstantVisible(
            rcvSettingsUiController.isShowE2eeForInstantSetting
        )
    }

    fun loadVbgConfig() {
        vbgUiController.loadVbgConfig()
    }

    fun loadVideoServices(context: Context) {
        var supportedServices = myProfileUiController.myProfileViewModel.availableVideoServicesList()
        // A LinkedHashMap sized to the list keeps the services in the order the profile returns
        // them, and it is still a HashMap for showVideoServices.
        val translatedServices = LinkedHashMap<EVideoService, String>(supportedServices.size)

        for (service in supportedServices) {
            // getValue throws NoSuchElementException for a service missing from videoServiceMap.
            val videoText = context.getString(videoServiceMap.getValue(service))
            translatedServices[service] = videoText
        }
        val currentService = CommonProfileInformation.currentVideoService()
        meetingSettingView.showVideoServices(translatedServices, currentService)
        val hostKey = meetingUiControllerLazy.hostKey
        meetingSettingView.setHostKey(hostKey)
    }

    fun setVideoService(service: EVideoService) {
        // Selecting the service that is already current sends nothing to the profile controller.
        if (service != CommonProfileInformation.currentVideoService()) {
            myProfileUiController.setVideoService(service)
        }
    }

    inner class VbgDelegate : IVbgUiControllerDelegate() {
        /**
         * The virtual background is shown only when it is on, the meetings manager's launch state
         * is Idle, and no RCV meeting is in use. isSupported and isSetUpRequired are ignored. For
         * example, isVbgOn=true during a launch hides it.
         */
        override fun onLoadVbgConfig(
            isVbgOn: Boolean,
            isSupported: Boolean,
            isSetUpRequired: Boolean
        ) {
            Logger.a(TAG, "isVbgOn=$isVbgOn")
            val showVbg = isVbgOn
                    && RcvMeetingsManager.getInstance().launchState == LaunchState.Idle
                    && !RcvMeetingsManager.getInstance().isUsingRCVMeeting()
            meetingSettingView.setVbgAvailable(showVbg)
        }
    }

    /**
     * Every callback is empty; the instance exists only to be passed to createPhoneSettingsUi.
     */
    inner class PhoneSettingsDelegate : IPhoneSettingUiControllerDelegate() {
        override fun onCallerIdChanged() {}
        override fun onBlockIncomingCallStatusChanged(
            isCurrentlyBlocked: Boolean,
            controller: IPhoneSettingsUiController?
        ) {
        }

        override fun onCallQueueListEntryChanged(controller: IPhoneSettingsUiController?) {}
        override fun onAcceptQueueCallStatusChanged(
            currentAcceptQueueCallsStatus: EToggleState?,
            controller: IPhoneSettingsUiController?
        ) {
        }
    }

    inner class MyProfileDelegate : IMyProfileViewModelDelegate() {
        override fun onProfileUpdated(success: Boolean) {
            meetingSettingView.setProfileUpdated(success)
        }

        /**
         * Video provider updates do not refresh the view here.
         */
        override fun onVideoProviderUpdated() {
        }

        override fun onCustomStatusUpdateError() {}
    }

    companion object {
        private const val TAG = "MeetingSettingPresenter"
    }
}
