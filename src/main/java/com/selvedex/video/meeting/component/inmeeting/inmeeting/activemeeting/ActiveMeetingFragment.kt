package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.ActiveMeetingFragmentBinding
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.TorraVikClickListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.more.MoreMenuPopupController
import com.selvedex.video.meeting.rcv.confguration.ConfigRegistry
import meetingconfig.MenuConfigurationBase
import torravik.MenuItemId
import torravik.TorraVikItem
import torravik.VideoItem
import torravik.AudioSourceItem
import torravik.AudioRouteItem
import app.state.AudioSourceStateModel
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.AudioRouteViewModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.captions.viewmodel.CaptionViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.LocalParticipantViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.pal.rcv.capture.RcvScreenCapturePermissionHolder
import android.app.Activity
import android.media.projection.MediaProjectionManager
import androidx.activity.result.contract.ActivityResultContracts
import torravik.ShareItem
import torravik.MenuStatus

class ActiveMeetingFragment : AbstractMeetingLifeCycleFragment(), SelectionListener {
    private var localParticipantViewModel: LocalParticipantViewModel? = null
    private var captionViewModel: CaptionViewModel? = null
    private var audioRouteViewModel: AudioRouteViewModel? = null
    private var screenSharingViewModel: ScreenSharingViewModel? = null
    /** The system asks the user to let the app capture the screen; once allowed, the meeting shares it (the platform layer's capturer takes the allowed capture). */
    private val screenCapture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            RcvScreenCapturePermissionHolder.getInstance().setScreenCaptureIntent(it.data)
            screenSharingViewModel?.startScreenSharing()
        }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val moreMenu = MoreMenuPopupController()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, arguments: Bundle?): ViewBinding {
        return ActiveMeetingFragmentBinding.inflate(inflater, container, false)
    }

    private fun hostActivity(): AbstractBaseActivity? = baseActivity

    private fun nqiLayout(): View? = getBinding<ActiveMeetingFragmentBinding>()?.nqiInfoContainer

    /** The meeting bar shows the item in its new state. */
    private fun showOnBar(item: MenuStatus) {
        getBinding<ActiveMeetingFragmentBinding>()?.bottomMeetingControlView?.addMenuItem(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val meetingId = RcvMeetingsManager.getInstance().meetingId.orEmpty()
        localParticipantViewModel = ViewModelProvider(
            requireActivity(),
            LocalParticipantViewModel.Factory(meetingId)
        )[LocalParticipantViewModel::class.java]
        captionViewModel = ViewModelProvider(requireActivity())[CaptionViewModel::class.java]
        audioRouteViewModel = ViewModelProvider(
            requireActivity(),
            AudioRouteViewModel.AudioRouteViewModelFactory(meetingId, com.selvedex.uikit.utils.DeviceUtils.isTablet(requireContext()))
        )[AudioRouteViewModel::class.java]
        screenSharingViewModel = ViewModelProvider(requireActivity(), ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId))[ScreenSharingViewModel::class.java]
        // The bar's share item reads Stop share while the user shares their screen.
        screenSharingViewModel?.getSharingPair()?.observe(viewLifecycleOwner) {
            showOnBar(ShareItem(it.first, it.second))
        }
        // The bar's audio item reads Mute once the internet audio is joined.
        audioRouteViewModel?.audioSourceState?.observe(viewLifecycleOwner) {
            showOnBar(AudioSourceItem(audioSourceState()))
        }
        // The bar's speaker item follows the meeting's audio route (speaker, phone, headset, Bluetooth).
        audioRouteViewModel?.routeState?.observe(viewLifecycleOwner) {
            showOnBar(AudioRouteItem(it))
        }
        // The bar's video item follows the user's camera as the core tells of it, its audio item the microphone (Mute, Unmute).
        localParticipantViewModel?.participantLiveDataView?.observe(viewLifecycleOwner) {
            showOnBar(VideoItem(it.isVideoOn(), it.isAllowUmuteVideo()))
            showOnBar(AudioSourceItem(audioSourceState()))
        }
    }

    private fun audioSourceState() = AudioSourceStateModel(
        isAudioJoined = audioRouteViewModel?.audioSourceState?.value == EAudioSource.INTERNET_AUDIO,
        isAllowUnmuteLocalAudio = localParticipantViewModel?.isLocalAllowUnmuteAudio() ?: false,
        isMuted = localParticipantViewModel?.getLocalAudioMute() ?: false
    )

    /** Once in the meeting, the control bar shows the meeting menu; its participants and chat items open those screens,
     *  its audio item offers the ways to join the audio (once joined, it mutes and unmutes the microphone), its video item turns the user's camera on and off, its share item shares the screen once the user allows its capture (and stops the share), More opens the rest of the menu, and its leave item asks to leave the meeting. */
    override fun onMeetingStarted() {
        val controlView = getBinding<ActiveMeetingFragmentBinding>()?.bottomMeetingControlView ?: return
        val menu = (ConfigRegistry.configMap.getValue("more_menu") as MenuConfigurationBase).buildMenu(false)
        controlView.createMenu(menu.getDisplayItems(false))
        controlView.onTorraVikClickListener = object : TorraVikClickListener {
            override fun onMenuItemClick(item: TorraVikItem) {
                when (item.itemId) {
                    MenuItemId.VIDEO -> (if (localParticipantViewModel?.participantLiveDataView?.value?.isVideoOn() == true) MuteLocalVideoAction(this@ActiveMeetingFragment) else UnmuteLocalVideoAction(this@ActiveMeetingFragment)).invoke()
                    MenuItemId.MORE -> controlView.findMenuItem(MenuItemId.MORE)?.let { moreMenu.show(it, menu.visibleMoreItems) }
                    MenuItemId.PARTICIPANTS -> MeetingNavigator.startParticipantListForResult(this@ActiveMeetingFragment, REQUEST_PARTICIPANTS, false, "", false)
                    MenuItemId.CHAT -> MeetingNavigator.openBralaNo(requireContext(), RcvMeetingsManager.getInstance().meetingId.orEmpty(), EInBralaNoDescribeType.EVERYONE)
                    MenuItemId.LEAVE -> exitMeeting()
                    MenuItemId.SHARE -> if (screenSharingViewModel?.getSharingState()?.value?.isLocalSharing == true) screenSharingViewModel?.stopSharing()
                        else screenCapture.launch(requireContext().getSystemService(MediaProjectionManager::class.java).createScreenCaptureIntent())
                    MenuItemId.AUDIO_ROUTE -> audioRouteViewModel?.switchToOtherRoute()
                    MenuItemId.AUDIO_SOURCE -> audioSourceState().let { if (it.isAudioJoined) AudioUnmuteAction(it, this@ActiveMeetingFragment).invoke() else MeetingNavigator.showAudioJoinOptions(requireContext(), childFragmentManager) }
                    else -> {}
                }
            }
        }
        moreMenu.setItemListener(controlView.onTorraVikClickListener)
    }

    /** The audio join options: internet audio joins the meeting's audio (without audio leaves it), dial in opens the meeting's
     *  dial-in numbers, call me the screen where the meeting calls the user. */
    override fun onItemSelected(position: Int, option: String) {
        when (position) {
            MeetingNavigator.ACTION_CODE_ONE -> audioRouteViewModel?.setAudioSource(EAudioSource.INTERNET_AUDIO)
            MeetingNavigator.ACTION_CODE_THREE -> audioRouteViewModel?.setAudioSource(EAudioSource.DONT_JOIN_AUDIO)
            MeetingNavigator.ACTION_CODE_TWO -> MeetingNavigator.openIxvaLor(requireContext(), RcvMeetingsManager.getInstance().meetingId)
            MeetingNavigator.ACTION_CODE_FOUR -> MeetingNavigator.openCallMe(requireContext())
        }
    }

    companion object {
        private const val REQUEST_PARTICIPANTS = 1001

        @JvmStatic
        fun newInstance(): ActiveMeetingFragment = ActiveMeetingFragment()

        @JvmStatic
        fun refreshCaptionsState(fragment: ActiveMeetingFragment) {
            fragment.localParticipantViewModel?.toggleAudioMute()
            fragment.captionViewModel?.refresh()
        }

        @JvmStatic
        fun getBaseActivity(fragment: ActiveMeetingFragment): AbstractBaseActivity? = fragment.hostActivity()

        @JvmStatic
        fun getLocalParticipantViewModel(fragment: ActiveMeetingFragment): LocalParticipantViewModel? =
            fragment.localParticipantViewModel

        @JvmStatic
        fun getNqiLayout(fragment: ActiveMeetingFragment): View? = fragment.nqiLayout()

        @JvmStatic
        fun getMainHandler(fragment: ActiveMeetingFragment): Handler = fragment.mainHandler
    }
}
