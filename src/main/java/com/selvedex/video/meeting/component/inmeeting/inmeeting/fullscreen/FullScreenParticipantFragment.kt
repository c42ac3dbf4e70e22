/*
 * Shows one meeting participant full screen and binds an RcvFullScreenParticipantView to several
 * activity-scoped view models. onViewCreated sets up accessibility and listeners, creates the view
 * models, then registers LiveData observers that push participant, flip, mirror, preview and
 * screen-sharing state into the view and the flip and exit buttons. Rendering starts in onResume
 * and stops in onStop, and the view is released in onDestroyView. A long press opens a participant
 * menu through a shared ParticipantMoreIconPresenter. A pin chosen there sets pinRequested, so
 * that a later ADD_PINNED_SPEAKER pin-list update shows one prompt for the cached layout mode.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.fullscreen

import android.content.Context
import android.content.res.Configuration
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.state.CameraFlipState
import com.attofficeathand.android.R
import com.selvedex.common.utils.requestPermissionOrRun
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.PinListUpdateReason
import com.selvedex.core.rcv.RcvLayoutType
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingUiModeViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.MoreMenuAction
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMenuPolicy
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreIconPresenter
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreMenuVisibilityHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.LocalParticipantViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ParticipantFullScreenViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvFullScreenParticipantView
import com.selvedex.video.meeting.rcv.inmeeting.pinning.PinningViewModel
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import app.binding.FullScreenParticipantFragmentBinding

class FullScreenParticipantFragment : AbstractBaseFragment(), ParticipantMoreListener {
    companion object {
        const val TAG = "FullScreenParticipantFragment"
    }

    /**
     * Set true only by pinParticipant and cleared only in observePinReason after the prompt, so
     * pins started anywhere but this screen's menu never produce the prompt here.
     */
    private var pinRequested: Boolean = false

    /**
     * These stay null until initViewModels runs in onViewCreated, so every use goes through a safe
     * call and is a no-op before then.
     */
    private var fullScreenViewModel: ParticipantFullScreenViewModel? = null
    private var pinningViewModel: PinningViewModel? = null
    private var layoutViewModel: MeetingUiModeViewModel? = null
    private var localParticipantViewModel: LocalParticipantViewModel? = null
    private var screenSharingViewModel: ScreenSharingViewModel? = null

    /**
     * Cached copy of the latest viewMode value, defaulting to GALLERY; pin, unpin, the pin prompt
     * and the menu layout type all read it.
     */
    private var layoutMode: VideoLayoutMode = VideoLayoutMode.GALLERY
    /**
     * Starts as true, so a first emitted false counts as a change and reaches setPinning and
     * handleScreenSharing, while a first emitted true is ignored.
     */
    private var screenSharing: Boolean = true

    /**
     * Created with the fragment rather than the view, so the layout and pinning values given to it
     * outlive onDestroyView.
     */
    private val iconPresenter = ParticipantMoreIconPresenter(
        source = ParticipantMoreIconPresenter.ParticipantMoreSource.FullScreenSource
    )

    /**
     * Toggles the meeting controls as a side effect each time it is asked; before initViewModels
     * has run, layoutViewModel is null and nothing toggles.
     */
    override fun shouldAutoLoad(): Boolean {
        layoutViewModel?.toggleControls()
        return true
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return FullScreenParticipantFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * After a configuration change the zoom is reset, the top margins are recomputed because the
     * status bar height can differ, and an open participant popup is closed since its anchor
     * position no longer applies.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fullScreenView()?.resetScale()
        updateTopContentMargin()
        dismissParticipantPopupWindow()
    }

    override fun onDestroyView() {
        // Released before super so the binding still reaches the view.
        fullScreenView()?.release()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the hidden case is handled here; show is called only from updateParticipant when a
        // participant is emitted.
        if (isHidden) {
            fullScreenView()?.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rendering starts in onResume but stops in onStop, so a paused yet still visible fragment
        // keeps rendering.
        fullScreenView()?.startRendering()
    }

    override fun onStop() {
        fullScreenView()?.stopRendering()
        super.onStop()
    }

    /**
     * The view models must be created before observeAll and attachVbg; with the order swapped
     * their safe calls would find null and silently register nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAccessibility()
        setupListeners()
        initViewModels()
        observeAll()
        attachVbg()
    }

    private fun attachVbg() {
        // Checked once at view creation; a later change of the virtual background flag is not
        // acted on here.
        if (fullScreenViewModel?.isVirtualBackgroundOn == true) {
            fullScreenView()?.attachVbgFragment(childFragmentManager)
        }
    }

    private fun updateTopContentMargin() {
        flipCameraButton()?.let {
            updateTopMargin(it)
        }
        exitView()?.let {
            updateTopMargin(it)
        }
    }

    // Keeps the view below the status bar, at least 24dp from the top.
    private fun updateTopMargin(view: View) {
        // Views whose layout params are not MarginLayoutParams are left untouched, and the margin
        // is written only when it differs.
        val margin = topContentMargin()
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null && params.topMargin != margin) {
            params.topMargin = margin
        }
    }

    /**
     * Returns the larger of the status bar height and 24dp in pixels; at density 3 a 63px status
     * bar gives 72, a 96px one gives 96.
     */
    private fun topContentMargin(): Int {
        return ScreenUtils.getStatusBarHeight(requireContext())
            .coerceAtLeast(ResourceUtils.getDimensionPixel(requireContext(), R.dimen.dimen_24dp))
    }

    private fun setupAccessibility() {
        setupFlipAccessibility()
        setupExitAccessibility()
    }

    /**
     * Also applies the top margin once at start-up; onConfigurationChanged repeats it through
     * updateTopContentMargin.
     */
    private fun setupExitAccessibility() {
        exitView()?.let {
            updateTopMargin(it)
            AccessibilityUtils.setButtonAccessibilityDelegate(it)
        }
    }

    /**
     * observeFlipState and observeScreenSharing both observe flippingStateLiveDataView and
     * videoOnLiveDataView, so each emission of those two runs two observers.
     */
    private fun observeAll() {
        observeFlipState()
        observeLocalParticipant()
        observeLayoutMode()
        observeScreenSharing()
        observePinReason()
    }

    private fun observePinReason() {
        // Any other reason leaves the flag set, so a later ADD_PINNED_SPEAKER still prompts once
        // and then clears it.
        pinningViewModel?.pinUpdateReason?.observe(viewLifecycleOwner) { reason ->
            if (reason == PinListUpdateReason.ADD_PINNED_SPEAKER && pinRequested) {
                pinningViewModel?.showPromptForUiMode(layoutMode)
                pinRequested = false
            }
        }
    }

    private fun observeScreenSharing() {
        // A null visibility value is treated as not sharing.
        screenSharingViewModel?.getScreenSharingVisible()?.observe(viewLifecycleOwner) { value ->
            setScreenSharing(value ?: false)
        }
        localParticipantViewModel?.flippingStateLiveDataView?.observe(viewLifecycleOwner) { flipState ->
            handleFlipState(flipState)
        }
        // The same videoOn value is passed as the front-facing flag; the description is rebuilt
        // only on this emission, reading the button's enabled state at that moment.
        localParticipantViewModel?.videoOnLiveDataView?.observe(viewLifecycleOwner) { frontCamera ->
            updateFlipContentDescription(frontCamera == true)
        }
    }

    private fun setScreenSharing(value: Boolean) {
        Logger.d(TAG, "isHidden:$isHidden; isScreenSharing: value = $value, field = $screenSharing.")
        // Only a real change acts: the presenter's pinning flag is updated, then the pinning view
        // model receives the sharing value, the VBG state and the participant count (0 when
        // layoutViewModel is null).
        if (screenSharing != value) {
            screenSharing = value
            setPinning(value)
            pinningViewModel?.handleScreenSharing(value, isVbgActive(), layoutViewModel?.participantCountValue ?: 0)
        }
    }

    private fun observeLayoutMode() {
        // A null mode falls back to GALLERY.
        layoutViewModel?.viewMode?.observe(viewLifecycleOwner) { mode ->
            layoutMode = mode ?: VideoLayoutMode.GALLERY
        }
    }

    private fun observeLocalParticipant() {
        fullScreenViewModel?.fullScreenParticipant?.observe(viewLifecycleOwner) { participant ->
            if (participant == null) {
                dismissParticipantPopupWindow()
            }
            updateParticipant(participant)
        }


        // A null value is passed on as false.
        fullScreenViewModel?.videoPreview?.observe(viewLifecycleOwner) { isDataTrackingSource ->
            fullScreenView()?.setDataTrackingSource(isDataTrackingSource == true)
        }
        // Null debug values are skipped.
        fullScreenViewModel?.participantStream?.observe(viewLifecycleOwner) { videoDebugParticipant ->
            videoDebugParticipant?.let { fullScreenView()?.updateVideoDebugInfo(it) }
        }
    }

    private fun updateParticipant(participant: IParticipant?) {
        // The view is shown before binding, and flip button visibility is recomputed on every
        // participant emission.
        participant?.let {
            fullScreenView()?.show(it)
            fullScreenView()?.bindParticipant(it, childFragmentManager)

            flipCameraButton()?.visibility = if (canShowFlip(it)) View.VISIBLE else View.GONE
        }
    }

    private fun observeFlipState() {
        localParticipantViewModel?.flippingStateLiveDataView?.observe(viewLifecycleOwner) { state ->
            fullScreenView()?.takeIf { state == CameraFlipState.FLIPPING_DONE }?.resetScale()
        }
        localParticipantViewModel?.videoOnLiveDataView?.observe(viewLifecycleOwner) { videoEnabled ->
            fullScreenView()?.setLocalParticipantMirror(videoEnabled == true)
        }
        localParticipantViewModel?.allowUnmuteAudioLiveDataView?.observe(viewLifecycleOwner) { inPreview ->
            fullScreenView()?.setPreviewMode(inPreview)
        }
    }

    /**
     * FLIPPING disables the button so taps cannot start another flip mid-switch; FLIPPING_DONE
     * re-enables it and sends accessibility focus back to it; FLIPPING_ERROR re-enables it without
     * moving focus.
     */
    private fun handleFlipState(state: CameraFlipState) {
        when (state) {
            CameraFlipState.FLIPPING_DONE -> {
                flipCameraButton()?.let {
                    it.isEnabled = true
                    AccessibilityUtils.sendFocusEvents(it)
                }
            }
            CameraFlipState.FLIPPING -> {
                flipCameraButton()?.isEnabled = false
            }
            CameraFlipState.FLIPPING_ERROR -> {
                flipCameraButton()?.isEnabled = true
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun setupListeners() {
        // With touch exploration on, a single tap toggles the controls; with it off, a double tap
        // does, so exactly one gesture toggles in each mode.
        fullScreenView()?.onSpeakerItemGestureListener = (object : RcvFullScreenParticipantView.SpeakerItemGestureListener {
            override fun onSingleTap(participant: IParticipant?) {
                if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
                    layoutViewModel?.toggleControls()
                }
            }

            override fun onDoubleTap(participant: IParticipant?) {
                if (!AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
                    layoutViewModel?.toggleControls()
                }
            }

            override fun onLongPress(participant: IParticipant?, x: Float?, y: Float?) {
                handleFullScreenSpeakerLongClick(participant, x, y)
            }
        })
        flipCameraButton()?.setOnClickListener { view ->
            onFlipClick(view)
        }
        exitView()?.setOnClickListener { view ->
            onExitClick(view)
        }
        // Needs both the view and a participant; choosing the popup item lowers that participant's
        // hand.
        fullScreenView()?.setRaiseHandClickListener { anchorView: View, participant: IParticipant? ->
            fullScreenView()?.let { baseView ->
                participant?.let {
                    showLowerHandPopup(anchorView, baseView) {
                        localParticipantViewModel?.lowerHand(it)
                    }
                }
            }
        }
    }

    private fun onExitClick(view: View?) {
        fullScreenViewModel?.exitFullScreen()
    }

    private fun onFlipClick(view: View?) {
        // The flip runs through requestPermissionOrRun for the camera permission; the other two
        // callbacks mute or unmute local video.
        requestPermissionOrRun(this, AppPermissions.CAMERA, {
            localParticipantViewModel?.flipCamera()
        }, {
            localParticipantViewModel?.setLocalVideoMute(true)
        }, {
            localParticipantViewModel?.setLocalVideoMute(false)
        })
    }

    private fun setupFlipAccessibility() {
        flipCameraButton()?.let {
            updateTopMargin(it)
            AccessibilityUtils.setButtonAccessibilityDelegate(it)
        }
    }

    /**
     * The videoOn value arrives here as visible and is passed as the front-facing flag.
     */
    private fun updateFlipContentDescription(visible: Boolean) {
        flipCameraButton()?.contentDescription =
            buildFlipDescription(requireContext(), visible, flipCameraButton()?.isEnabled == true)
    }

    /**
     * Every view model is scoped to the activity, so other fragments of the same activity share
     * them. The meeting id is read once from the RcvMeetingsManager singleton; PinningViewModel
     * uses the default factory.
     */
    private fun initViewModels() {
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        fullScreenViewModel = ViewModelProvider(
            requireActivity(),
            ParticipantFullScreenViewModel.ParticipantFullScreenViewModelFactory(meetingId)
        )[ParticipantFullScreenViewModel::class.java]
        localParticipantViewModel = ViewModelProvider(
            requireActivity(),
            LocalParticipantViewModel.Factory(meetingId)
        )[LocalParticipantViewModel::class.java]
        screenSharingViewModel = ViewModelProvider(
            requireActivity(),
            ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId)
        )[ScreenSharingViewModel::class.java]
        pinningViewModel = ViewModelProvider(requireActivity())[PinningViewModel::class.java]
        layoutViewModel = ViewModelProvider(
            requireActivity(),
            MeetingUiModeViewModel.MeetingUiModeViewModelFactory(
                forceSwitchLayout = ResourceUtils.getBoolean2(requireContext())
            )
        )[MeetingUiModeViewModel::class.java]
    }

    private fun handleFullScreenSpeakerLongClick(participant: IParticipant?, x: Float?, y: Float?) {
        // A null view makes this comparison false and does not return, but the later run block
        // then does nothing.
        if (fullScreenView()?.isAttachedToWindow() == false) {
            Logger.d(
                TAG,
                "Doesn't show participant more menu. isAttachedToWindow:${fullScreenView()?.isAttachedToWindow()}."
            )
            return
        }
        if (participant == null || x == null || y == null) {
            Logger.warning(
                TAG,
                "isParticipantNull:${participant == null}, x:$x, y:$y"
            )
            return
        }
        // The presenter receives the layout type from the cached mode before the menu opens, and
        // the visibility helper is set up for full-screen pinning.
        setLayout(toRcvLayoutType(layoutMode))
        val menuVisibilityController =
            ParticipantMoreMenuVisibilityHelper(participant).apply {
                handleFullScreenPinning(layoutViewModel)
            }
        fullScreenView()?.run {
            onParticipantMoreClick(participant, this, x to y,
                menuActionHandler,
                menuVisibilityController
            )
        }
    }

    override fun onParticipantMoreClick(
        participant: IParticipant,
        baseView: View,
        position: Pair<Float, Float>,
        onMenuClickCallback: (MoreMenuAction, IParticipant) -> Boolean,
        menuVisibilityController: ParticipantMenuPolicy,
        menuDisplayCallback: (Boolean) -> Unit
    ) {
        // All menu display logic is delegated to the shared presenter.
        iconPresenter.onParticipantMoreClick(
            participant, baseView, position,
            onMenuClickCallback, menuVisibilityController, menuDisplayCallback
        )
    }

    /**
     * Built on first use on the main thread, hence the unsynchronized lazy; every action reports
     * true, including ones that fall to the else branch.
     */
    private val menuActionHandler: (MoreMenuAction, IParticipant) -> Boolean by lazy(LazyThreadSafetyMode.NONE) {
        { action: MoreMenuAction, participant: IParticipant ->
            when (action) {
                is MoreMenuAction.ProfileAction -> {
                    // ProfileAction goes to logParticipantAction and ChatAction to
                    // showParticipantDetails, as the code stands.
                    logParticipantAction(requireContext(), participant)
                }
                is MoreMenuAction.PinAction -> {
                    pinParticipant(participant)
                }
                is MoreMenuAction.UnpinAction -> {
                    unpinParticipant(participant)
                }
                is MoreMenuAction.ChatAction -> {
                    showParticipantDetails(requireContext(), participant)
                }
                else -> {
                    // Do nothing
                }
            }
            true
        }
    }

    fun setLayout(layout: RcvLayoutType) {
        iconPresenter.setLayout(layout)
    }

    private fun pinParticipant(participant: IParticipant) {
        pinningViewModel?.run {
            // The flag is set before pinSpeaker, so the reason observer already sees it when
            // ADD_PINNED_SPEAKER arrives; if pinningViewModel is null, nothing runs, including the
            // flag.
            pinRequested = true
            updateLayoutState(
                PinningViewModel.LayoutState.NotSupportedLayoutState
            )
            setCurrentLayoutMode(layoutMode)
            pinSpeaker(participant)
        }
        Logger.info(TAG, "Pin participant(${participant.modelId}) in full screen.")
    }

    private fun unpinParticipant(participant: IParticipant) {
        // Unpinning neither sets pinRequested nor changes the layout state.
        pinningViewModel?.run {
            setCurrentLayoutMode(layoutMode)
            unpinSpeaker(participant)
        }
        Logger.info(TAG, "Unpin participant(${participant.modelId}) in full screen.")
    }

    fun showParticipantDetails(context: Context, participant: IParticipant) {
        iconPresenter.showParticipantDetails(context, participant)
    }

    fun logParticipantAction(context: Context, participant: IParticipant) {
        iconPresenter.logParticipantAction(context, participant)
    }

    fun setPinning(isScreenSharing: Boolean) {
        // Called from setScreenSharing with the current sharing value.
        iconPresenter.setPinning(isScreenSharing)
    }

    override fun dismissParticipantPopupWindow(animate: Boolean) {
        iconPresenter.dismissParticipantPopupWindow(animate)
    }

    fun showLowerHandPopup(anchorView: View, baseView: View, lowerHandClick: () -> Unit) {
        iconPresenter.showLowerHandPopup(anchorView, baseView, lowerHandClick)
    }

    private fun fullScreenView(): RcvFullScreenParticipantView? {
        // These accessors return null without a binding, which turns every caller into a no-op.
        return viewBinding()?.fullScreenParticipantView
    }

    private fun isVbgActive(): Boolean {
        // False when no view exists.
        return fullScreenView()?.isVbgActive() == true
    }

    fun stopVbgFragment() {
        fullScreenView()?.stopVbg()
    }

    private fun flipCameraButton(): FontIconTextView? {
        return viewBinding()?.flipCameraButton
    }

    private fun exitView(): FontIconTextView? {
        return viewBinding()?.exitView
    }

    private fun viewBinding(): FullScreenParticipantFragmentBinding? {
        return getBinding<FullScreenParticipantFragmentBinding>()
    }
}

// Function extensions
private fun FullScreenParticipantFragment.canShowFlip(participant: IParticipant): Boolean {
    // Both must hold; for example a local participant with video on a device with one camera id
    // yields false, with three yields true.
    val isIdleVideoParticipant = participant.isMe && participant.hasVideo()
    // Elvis binds tighter than the comparison, so a missing CameraManager or camera list counts as
    // 0 cameras and gives false.
    val hasMultipleCameras =
        (context?.getSystemService(Context.CAMERA_SERVICE) as? CameraManager)?.cameraIdList?.size ?: 0 >= 2
    return isIdleVideoParticipant && hasMultipleCameras
}

/**
 * An enabled front-facing button reads as the camera chooser label followed by a comma and the
 * front-facing label; a disabled one reads the chooser label alone.
 */
private fun FullScreenParticipantFragment.buildFlipDescription(
    context: Context,
    isFrontFacing: Boolean,
    isEnabled: Boolean
): String {
    return StringBuilder().run {
        append(context.getString(R.string.accessibility_camera_chooser))
        if (isEnabled) {
            val facingLabel = if (isFrontFacing) {
                context.getString(R.string.accessibility_front_facing)
            } else {
                context.getString(R.string.accessibility_back_facing)
            }
            append(", ")
            append(facingLabel)
        }
        toString()
    }
}

/**
 * Any mode other than these three maps to UNDEFINE.
 */
private fun FullScreenParticipantFragment.toRcvLayoutType(mode: VideoLayoutMode): RcvLayoutType {
    return when (mode) {
        VideoLayoutMode.GALLERY -> RcvLayoutType.GALLERY_VIEW
        VideoLayoutMode.FILM_STRIP -> RcvLayoutType.FILM_STRIP_VIEW
        VideoLayoutMode.ACTIVE_SPEAKER -> RcvLayoutType.ACTIVE_SPEAKER_VIEW
        else -> RcvLayoutType.UNDEFINE
    }
}
