/*
 * Shows a list of pinned meeting participants and a screen-sharing view, and drives both from view
 * models scoped to the activity. onViewCreated wires the listeners, fetches the view models,
 * builds the screen-sharing controller and then registers the LiveData observers; the observers
 * need initViewModels to run first, or they attach to nothing. The observers set shared flags
 * (pinningActive, pinningListEnabled, screenSharingActive, screenSharingFullScreen,
 * pinningSuspended, currentViewMode), and updateVideoReception combines them to decide whether the
 * list receives video. Menu actions, pinning and unpinning go through ParticipantMoreIconPresenter
 * and PinningViewModel, and taps are forwarded to the parent fragment through
 * MeetingViewCallbacks.
 */
package com.selvedex.video.meeting.rcv.inmeeting.pinning

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.PinningBinding
import app.logging.LogInsightHelper
import app.meeting.util.MeetingAnalytics
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.RcvLayoutType
import com.selvedex.common.utils.runOnDetach
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingViewCallbacks
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingUiModeViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.controller.ScreenSharingViewController
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activespeaker.ActiveSpeakerViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.FlagListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.MoreMenuAction
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMenuPolicy
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreIconPresenter
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreMenuVisibilityHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.LocalParticipantViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ParticipantFullScreenViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.MeetingFlagViewModel
import com.selvedex.widgets.button.FontIconCheckButton
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Also acts as the ParticipantMoreListener, handing long-press menu requests to pinningPresenter.
 */
class PinningFragment : AbstractBaseFragment(), ParticipantMoreListener {
    /**
     * True only while the view mode is FILM_STRIP, as set by updatePinningActive from
     * onViewModeChanged; gates subscribeParticipantList and the removal in showPinnedParticipant.
     */
    private var pinningActive = false

    /**
     * Set in onAttach only when the parent fragment implements MeetingViewCallbacks and cleared in
     * onDetach; while it is null, tap and annotation-mode events are dropped.
     */
    private var pinningHost: MeetingViewCallbacks? = null

    /**
     * All view models stay null until initViewModels runs in onViewCreated, so every use goes
     * through a safe call.
     */
    private var pinnedVideoViewModel: ParticipantFullScreenViewModel? = null
    private var layoutViewModel: MeetingUiModeViewModel? = null
    private var screenSharingViewModel: ScreenSharingViewModel? = null
    private var screenSharingController: ScreenSharingViewController? = null
    private var meetingViewModel: PinningViewModel? = null
    private var activeSpeakerViewModel: ActiveSpeakerViewModel? = null
    private var participantListViewModel: MeetingFlagViewModel? = null
    private var pinParticipantViewModel: LocalParticipantViewModel? = null

    /**
     * Mirrors screenSharingViewModel.pinnedState; if it, screenSharingFullScreen or
     * screenSharingActive is true, updateVideoReception turns video off.
     */
    private var pinningSuspended = false
    private var screenSharingFullScreen = false
    private var screenSharingActive = false
    /**
     * Follows hasPinned through onPinningEnabledChanged; subscribeParticipantList also sets it
     * true, and it is set false when the fragment is hidden.
     */
    private var pinningListEnabled = false

    /**
     * Last active speaker that was not the local user; kept so its list state can be reapplied
     * when pinning or the list is switched off.
     */
    private var activeSpeaker: IParticipant? = null

    /**
     * Starts with the film-strip layout; applyLayoutType switches it when the view mode changes.
     */
    private val pinningPresenter = ParticipantMoreIconPresenter(RcvLayoutType.FILM_STRIP_VIEW)

    /**
     * GALLERY gives no video reception until a FILM_STRIP or ACTIVE_SPEAKER mode arrives.
     */
    private var currentViewMode = VideoLayoutMode.GALLERY

    /**
     * Created without synchronisation on first use. Maps ChatAction to showing participant details
     * and ProfileAction to logging the action, and returns true for every action, including ones
     * it ignores.
     */
    private val menuCallback by lazy(LazyThreadSafetyMode.NONE) {
        fun(event: MoreMenuAction, participant: IParticipant): Boolean {
            when (event) {
                MoreMenuAction.ChatAction -> {
                    performPrimaryAction(requireContext(), participant)
                }
                MoreMenuAction.ProfileAction -> {
                    performSecondaryAction(requireContext(), participant)
                }
                MoreMenuAction.PinAction -> {
                    pinParticipant(participant)
                }
                MoreMenuAction.UnpinAction -> {
                    unpinParticipant(participant)
                }
                else -> Unit
            }

            return true
        }
    }

    /**
     * Posted onto the list view by onLayoutReady and removed when the fragment view detaches, so
     * exitFullScreen does not run after the view is gone.
     */
    private val clearPinRunnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            pinnedVideoViewModel?.exitFullScreen()
        }
    }

    /**
     * Does nothing unless the fragment is attached to a MeetingViewCallbacks parent.
     */
    fun refreshScreenSharing() {
        if (pinningHost == null) {
            return
        }

        screenSharingController?.postAnnotationRefresh()
    }

    /**
     * Does nothing before the binding exists or after it is gone, because screenSharingView reads
     * through the binding.
     */
    fun updateScreenSharingInfoTranslationY(translationY: Float) {
        screenSharingView?.apply {
            setInfoLabelTranslationY(translationY)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        return PinningBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        LogInsightHelper.attachFragmentLog(this)
        super.onAttach(context)

        // The host is taken from the parent fragment, not from the activity.
        pinningHost = parentFragment as? MeetingViewCallbacks
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // On a configuration change the annotations are refreshed, the popup is closed because its
        // anchor position no longer applies, and the maximum pin count is recomputed for the new
        // context.
        screenSharingController?.postAnnotationRefresh()

        dismissParticipantPopupWindow(false)
        updateLayoutContext()
    }

    override fun onDestroyView() {
        dismissParticipantPopupWindow(false)

        // Annotations are stopped and then resumed on the controller before the view goes away.
        screenSharingController?.apply {
            stopAnnotations()
            Logger2.debug(TAG, "Release  screen sharing view video")
            resumeAnnotations()
        }

        // Runs before super.onDestroyView, while listView can still reach the binding.
        listView?.shouldReceiveVideo = false

        super.onDestroyView()
    }

    override fun onDetach() {
        pinningHost = null
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When hidden, the list is disabled. When shown again, the list is resubscribed, and that
        // enables it only in film-strip mode and only when there are pinned speakers.
        if (hidden) {
            updatePinningListEnabled(false)
        } else {
            subscribeParticipantList()
        }
    }

    override fun onResume() {
        // Recomputes reception on every resume, because onStop released the list's view holders.
        updateVideoReception()
        super.onResume()
    }

    override fun onStop() {
        dismissParticipantPopupWindow(false)
        // Releases the view holders while the fragment is not visible.
        clearPinningList()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the listener setups only need views, setupScreenSharingController returns
        // early without screenSharingViewModel, so initViewModels must come before it, and
        // updateLayoutContext needs meetingViewModel.
        setupScreenSharingListeners()
        setupParticipantListeners()
        initViewModels()
        setupScreenSharingController()
        updateLayoutContext()

        setupPinningObservers()
        subscribeParticipantList()

        // Removes any pending clearPinRunnable once the view detaches.
        view.runOnDetach {
            listView?.removeCallbacks(clearPinRunnable)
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
        // Passes every argument to the presenter unchanged.
        pinningPresenter.onParticipantMoreClick(
            participant,
            baseView,
            position,
            onMenuClickCallback,
            menuVisibilityController,
            menuDisplayCallback
        )
    }

    /**
     * Called from onPinnedStateChanged; null states arrive here as false.
     */
    fun applyPinnedState(isPinned: Boolean) {
        pinningPresenter.setPinning(isPinned)
    }

    fun applyLayoutType(layout: RcvLayoutType) {
        pinningPresenter.setLayout(layout)
    }

    /**
     * Reached from ChatAction in menuCallback.
     */
    fun performPrimaryAction(context: Context, participant: IParticipant) {
        pinningPresenter.showParticipantDetails(context, participant)
    }

    /**
     * Reached from ProfileAction in menuCallback.
     */
    fun performSecondaryAction(context: Context, participant: IParticipant) {
        pinningPresenter.logParticipantAction(context, participant)
    }

    fun showLowerHandPopup(
        anchorView: View,
        baseView: View,
        lowerHandClick: () -> Unit
    ) {
        // Used by the list's raise-hand click, with the list view as baseView.
        pinningPresenter.showLowerHandPopup(anchorView, baseView, lowerHandClick)
    }

    override fun dismissParticipantPopupWindow(isImmediately: Boolean) {
        pinningPresenter.dismissParticipantPopupWindow(isImmediately)
    }

    /**
     * Ignores null. It removes the updated participant from the list only when the list is enabled
     * and pinning is active; otherwise the list is left alone.
     */
    private fun showPinnedParticipant(participant: IParticipant?) {
        if (participant == null) return
        if (pinningListEnabled &&
            pinningActive
        ) {
            listView?.removeParticipant(participant)
        }
    }

    /**
     * Adds the participant no matter what the flags are.
     */
    private fun onPinnedParticipantUpdated(participant: IParticipant) {
        listView?.addParticipant(participant)
    }

    private fun observePinningViewModel() {
        // pinnedState feeds pinningSuspended, and fullScreenState feeds screenSharingFullScreen.
        screenSharingViewModel?.pinnedState?.observe(
            viewLifecycleOwner,
            ::onPinnedStateChanged
        )
        screenSharingViewModel?.fullScreenState?.observe(
            viewLifecycleOwner,
            ::onScreenSharingStateChanged
        )
    }

    private fun onPinnedStateChanged(isFull: Boolean?) {
        // Null counts as false. Example: true sets pinningSuspended, reception turns false, the
        // list is cleared and the presenter is told the view is pinned.
        pinningSuspended = isFull ?: false
        updateVideoReception()
        applyPinnedState(isFull ?: false)
    }

    private fun onScreenSharingStateChanged(isFull: Boolean?) {
        screenSharingFullScreen = isFull ?: false

        // Video accessibility importance follows the full-screen flag, while the whole view's
        // importance is set the opposite way below.
        screenSharingView?.setVideoAccessibilityImportant(screenSharingFullScreen)

        // Hide the sharing view from accessibility while it is shown full screen
        if (screenSharingFullScreen) {
            screenSharingView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            screenSharingView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }

        // Reception is recomputed because screenSharingFullScreen is one of its inputs.
        updateVideoReception()
    }

    private fun observeLayoutViewModel() {
        // viewMode drives the layout and pinning state, and controlsVisible triggers clearing of
        // the full-screen participant.
        layoutViewModel?.viewMode?.observe(
            viewLifecycleOwner,
            ::onViewModeChanged
        )
        layoutViewModel?.controlsVisible?.observe(
            viewLifecycleOwner,
            ::onLayoutReady
        )
    }

    private fun onViewModeChanged(mode: VideoLayoutMode?) {
        // A null mode counts as GALLERY for reception, but the when below still sees null and
        // falls into the else branch.
        currentViewMode = mode ?: VideoLayoutMode.GALLERY

        // The popup is closed because its menu items depend on the layout.
        dismissParticipantPopupWindow(false)

        updateScreenSharingEnabled()
        updateVideoReception()

        // Example: ACTIVE_SPEAKER sets the layout, turns pinning off, which marks the active
        // speaker with false, and switches the presenter layout; GALLERY changes none of these.
        when (mode) {
            VideoLayoutMode.FILM_STRIP -> {
                meetingViewModel?.setCurrentLayout(RcvLayoutType.FILM_STRIP_VIEW)
                updatePinningActive(true)
                applyLayoutType(RcvLayoutType.FILM_STRIP_VIEW)
            }

            VideoLayoutMode.ACTIVE_SPEAKER -> {
                meetingViewModel?.setCurrentLayout(RcvLayoutType.ACTIVE_SPEAKER_VIEW)
                updatePinningActive(false)
                applyLayoutType(RcvLayoutType.ACTIVE_SPEAKER_VIEW)
            }

            else -> {
                // Ignore.
            }
        }
    }

    private fun onLayoutReady(isLayoutReady: Boolean?) {
        // Only a true value acts. Setting controlsVisible back to false lets the next true fire
        // again, and the false echo that follows is ignored here.
        if (isLayoutReady == true) {
            listView?.post(clearPinRunnable)
            layoutViewModel?.setControlsVisible(false)
        }
    }

    private fun pinParticipant(participant: IParticipant) {
        // Switches to the pinned-only layout state and the film-strip layout before pinning the
        // speaker.
        meetingViewModel?.apply {
            updateLayoutState(PinningViewModel.LayoutState.PinnedOnlyLayoutState)
            setCurrentLayout(RcvLayoutType.FILM_STRIP_VIEW)
            pinSpeaker(participant)
        }
        Logger2.info(TAG, "Pin participant(${participant.modelId}) in Pinning View.")
    }

    private fun subscribeParticipantList() {
        // Returns outside film-strip mode and before the view models exist; the callback runs only
        // when the pinned speakers list is not empty, enables the list and submits the speakers.
        if (meetingViewModel == null || !pinningActive) return
        meetingViewModel?.whenPinnedSpeakersNotEmpty {
            updatePinningListEnabled(true)
            listView?.submitParticipants(it)
        }
    }

    private fun updatePinningActive(serving: Boolean) {
        // Unchanged values are ignored, so repeated view-mode events do not resubscribe.
        if (pinningActive == serving) {
            return
        }

        pinningActive = serving
        if (pinningActive) {
            subscribeParticipantList()
        } else {
            // Leaving pinning marks the remembered active speaker's list entry with false.
            activeSpeaker?.let {
                listView?.updateParticipantState(it, false)
            }
        }
    }

    private fun updatePinningListEnabled(enabled: Boolean) {
        // Unchanged values are ignored.
        if (pinningListEnabled == enabled) {
            return
        }

        pinningListEnabled = enabled

        // When the list is disabled, the active speaker's entry is reapplied with the current
        // pinningActive value.
        if (!pinningListEnabled) {
            activeSpeaker?.apply {
                listView?.updateParticipantState(this, pinningActive)
            }
        }
    }

    private fun clearPinningList() {
        listView?.releaseViewHolders()
    }

    private fun unpinParticipant(participant: IParticipant) {
        // Keeps the film-strip layout but, unlike pinParticipant, leaves the layout state
        // unchanged.
        meetingViewModel?.apply {
            setCurrentLayout(RcvLayoutType.FILM_STRIP_VIEW)
            unpinSpeaker(participant)
        }
        Logger2.info(TAG, "Unpin participant(${participant.modelId}) in Pinning View.")
    }

    private fun updateLayoutContext() {
        // The maximum pin count depends on the current context, so it is recomputed on
        // configuration changes; requireContext throws if the fragment is detached.
        meetingViewModel?.updateMaxPinningCount(requireContext())
    }

    private fun updateVideoReception() {
        // Example: FILM_STRIP with screenSharingActive true gives false, so the list releases its
        // view holders and stops receiving video; GALLERY always gives false.
        val reception = (
            currentViewMode == VideoLayoutMode.FILM_STRIP ||
                currentViewMode == VideoLayoutMode.ACTIVE_SPEAKER
            ) &&
            !screenSharingFullScreen &&
            !screenSharingActive &&
            !pinningSuspended
        if (!reception) {
            clearPinningList()
        }
        listView?.shouldReceiveVideo = reception
    }

    private fun updateScreenSharingEnabled() {
        // Screen sharing is rendered only while screenSharingActive is false.
        screenSharingController?.setShouldRenderScreenSharing(!screenSharingActive)
    }

    private fun requestPinParticipant(participant: IParticipant) {
        val viewMode = currentViewMode
        // Any mode other than FILM_STRIP, GALLERY included, is labelled "Active speaker" for
        // analytics.
        val viewModeName = if (viewMode == VideoLayoutMode.FILM_STRIP) {
            "Pinning view"
        } else {
            "Active speaker"
        }
        MeetingAnalytics.trackActiveMeetingFullscreen(viewModeName, viewMode, pinningSuspended)
        pinnedVideoViewModel?.enterFullScreen(participant)
    }

    private fun enterScreenSharingFullScreen() {
        Logger2.debug(TAG, "Enter")
        // Annotations are refreshed before the view model enters full screen.
        screenSharingController?.postAnnotationRefresh()
        MeetingAnalytics.trackActiveMeetingFullscreen(
            "Share screen",
            currentViewMode,
            pinningSuspended
        )
        screenSharingViewModel?.enterFullScreen()
    }

    /**
     * These accessors read the binding again on every call and return null before the view is
     * created or after the binding is released.
     */
    private val listView: PinningListView?
        get() = pinningBinding?.pinningListView

    private val screenSharingView: RcvScreenSharingView?
        get() = pinningBinding?.screenSharingView

    private val shareButton: FontIconCheckButton?
        get() = pinningBinding?.toggleAnnotationButton

    private val pinningBinding: PinningBinding?
        get() = binding as PinningBinding?

    private fun setupPinningObservers() {
        // Each observer is bound to viewLifecycleOwner, so they are removed with the view and
        // registered again on the next onViewCreated.
        observeMeetingViewModel()
        observeActiveSpeaker()
        observePinningViewModel()
        observeScreenSharingActive()
        observeLayoutViewModel()
        observeScreenSharingViewModel()
        observePinParticipant()
    }

    private fun setupParticipantListeners() {
        listView?.apply {
            // Double tap requests full screen for the participant, single tap is forwarded to the
            // host, and long press opens the participant menu.
            participantItemGestureListener = object :
                PinningViewAdapter.ParticipantActionListener {
                override fun onParticipantDoubleTap(participant: IParticipant?) {
                    participant?.run { requestPinParticipant(this) }
                }

                override fun onParticipantSingleTap(participant: IParticipant?) {
                    pinningHost?.onViewTapped()
                }

                override fun onParticipantLongPress(
                    participant: IParticipant?,
                    x: Float?,
                    y: Float?
                ) {
                    // A long press that lacks a participant or either coordinate is ignored.
                    participant ?: return
                    x ?: return
                    y ?: return
                    // The menu policy gets the current screenSharingActive and pinningActive flags
                    // before the menu is shown.
                    val policy = ParticipantMoreMenuVisibilityHelper(participant)
                    policy.handlePinningViewPinning(
                        screenSharingActive,
                        pinningActive
                    )
                    listView?.apply {
                        onParticipantMoreClick(
                            participant,
                            this,
                            Pair(x, y),
                            menuCallback,
                            policy
                        )
                    }
                }
            }
            // Inside this block this is the list view, which is passed as the popup's baseView;
            // the popup's action lowers the participant's hand.
            listView?.apply {
                onRaiseHandViewClickListener =
                    { participant: IParticipant, anchorView: View ->
                        showLowerHandPopup(anchorView, this) {
                            pinParticipantViewModel?.lowerHand(participant)
                        }
                    }
            }
        }
    }

    private fun setupScreenSharingListeners() {
        // A plain click acts only while touch exploration is on; otherwise the gesture listener
        // below handles taps.
        screenSharingView?.setOnClickListener { view ->
            if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
                enterScreenSharingFullScreen()
            }
        }

        screenSharingView?.onSharingViewClickListener = object : RcvScreenSharingView.ClickListener {
            override fun onSingleTapped() {
                Logger2.debug(TAG, "Single click on sharing view")

                // With touch exploration on, a single tap opens full screen, because touch
                // exploration does not deliver double taps in the usual way.
                if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
                    enterScreenSharingFullScreen()
                } else {
                    pinningHost?.onViewTapped()
                }
            }

            // Double tap always requests full screen, whatever the accessibility state.
            override fun onDoubleTapped() {
                Logger2.debug(TAG, "Double click on sharing view")
                enterScreenSharingFullScreen()
            }
        }

        screenSharingView?.onSharingScreenViewStateListener =
            object : RcvScreenSharingView.ScreenViewStateListener {
                override fun onSharingStateChanged(
                    isSharing: Boolean,
                    switchable: Boolean
                ) {
                    // Switching is allowed only when nothing is full screen, nothing is being
                    // shared and the view reports itself switchable. fullScreenEnabled takes only
                    // isSharing.
                    val canChange =
                        !(screenSharingFullScreen || screenSharingActive) && !isSharing && switchable
                    pinnedVideoViewModel?.fullScreenEnabled = !isSharing
                    Logger2.debug(
                        TAG,
                        "The screen sharing is zooming out,change switch state,switchable = $canChange ."
                    )
                    (activity as? FlagListener)?.onFlagChanged(canChange)
                }
            }
    }

    private fun setupScreenSharingController() {
        screenSharingView?.run {
            // If the button or the view model is missing, no controller is built and every later
            // controller call does nothing.
            val button = shareButton ?: return
            val vm = screenSharingViewModel ?: return
            screenSharingController = ScreenSharingViewController(
                this,
                button,
                vm,
                viewLifecycleOwner
            )

            // Entering annotation mode is reported to the host, if there is one.
            screenSharingController?.setAnnotationModeListener {
                pinningHost?.onAnnotationModeEntered()
            }
        }
    }

    private fun initViewModels() {
        // The meeting id is read once and passed to the factories; ViewModelProvider reuses an
        // existing activity-scoped instance, so a factory is used only on first creation.
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        activeSpeakerViewModel =
            ViewModelProvider(requireActivity()).get(ActiveSpeakerViewModel::class.java)
        screenSharingViewModel =
            ViewModelProvider(
                requireActivity(),
                ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId)
            ).get(ScreenSharingViewModel::class.java)
        pinnedVideoViewModel = ViewModelProvider(
            requireActivity(),
            ParticipantFullScreenViewModel.ParticipantFullScreenViewModelFactory(meetingId)
        ).get(
            ParticipantFullScreenViewModel::class.java
        )
        layoutViewModel = ViewModelProvider(
            requireActivity(),
            MeetingUiModeViewModel.MeetingUiModeViewModelFactory(ResourceUtils.isTablet(requireContext()))
        ).get(MeetingUiModeViewModel::class.java)
        meetingViewModel =
            ViewModelProvider(requireActivity()).get(PinningViewModel::class.java)
        participantListViewModel = ViewModelProvider(
            requireActivity()
        ).get(MeetingFlagViewModel::class.java)
        pinParticipantViewModel = ViewModelProvider(
            requireActivity(),
            LocalParticipantViewModel.Factory(meetingId)
        ).get(LocalParticipantViewModel::class.java)
    }

    private fun observeActiveSpeaker() {
        activeSpeakerViewModel?.activeSpeakerLiveData?.observe(
            viewLifecycleOwner,
            {
                // Null speakers and the local user are only logged. A remote speaker is
                // remembered, and its state is applied unless the list is both enabled and in
                // pinning mode; for example, if both are true, nothing is applied.
                if (it != null && !it.isMe) {
                    activeSpeaker = it
                    if (!pinningListEnabled || !pinningActive) {
                        listView?.updateParticipantState(it, pinningActive)
                    }
                } else {
                    val reason = buildString {
                        append("isParticipantNull:")
                        append(it == null)
                        append(", isMe:")
                        append(it?.isMe)
                        append('.')
                    }
                    Logger2.debug(TAG, reason)
                }
            }
        )
        // Every participant from this stream is added to the list.
        activeSpeakerViewModel?.participantLiveData?.observe(
            viewLifecycleOwner,
            { listView?.addParticipant(it) }
        )
    }

    private fun observeScreenSharingActive() {
        // screenSharingActive follows whether pinnedVideoViewModel has a full-screen participant.
        pinnedVideoViewModel?.hasFullScreenParticipant?.observe(
            viewLifecycleOwner,
            ::onScreenSharingActiveChanged
        )
    }

    private fun onScreenSharingActiveChanged(sharing: Boolean?) {
        // Null counts as false, and then rendering and reception are recomputed.
        screenSharingActive = sharing ?: false

        updateScreenSharingEnabled()
        updateVideoReception()
    }

    private fun observePinParticipant() {
        // hasPinned has a second observer in observeMeetingViewModel; this one only updates the
        // list's pinning state.
        meetingViewModel?.hasPinned?.observe(
            viewLifecycleOwner,
            ::onPinListChanged
        )
    }

    private fun onPinListChanged(updated: Boolean?) {
        // A null hasPinned value throws here.
        listView?.updatePinningState(updated!!)
    }

    private fun observeScreenSharingViewModel() {
        participantListViewModel?.stateSignal?.observe(
            viewLifecycleOwner,
            ::onScreenSharingViewModelChanged
        )
    }

    private fun onScreenSharingViewModelChanged(isSharing: Boolean?) {
        // Only true recomputes reception; false or null releases the view holders.
        if (isSharing == true) {
            updateVideoReception()
        } else {
            clearPinningList()
        }
    }

    private fun observeMeetingViewModel() {
        // Four streams: the pinned speakers list, the hasPinned flag, participant updates that may
        // remove entries, and speaker participants that are always added.
        meetingViewModel?.pinnedSpeakers?.observe(
            viewLifecycleOwner,
            ::onParticipantListChanged
        )
        meetingViewModel?.hasPinned?.observe(
            viewLifecycleOwner,
            ::onPinningEnabledChanged
        )
        meetingViewModel?.participantUpdate?.observe(
            viewLifecycleOwner,
            ::showPinnedParticipant
        )
        meetingViewModel?.speakerParticipant?.observe(
            viewLifecycleOwner,
            ::onPinnedParticipantUpdated
        )
    }

    private fun onParticipantListChanged(list: ArrayList<IParticipant>?) {
        // Null or empty lists are ignored, so the list keeps its previous items.
        if (!list.isNullOrEmpty()) {
            listView?.submitParticipants(list)
        }
    }

    private fun onPinningEnabledChanged(isPinningEnable: Boolean?) {
        // Reception is recomputed before the list's enabled state changes; as in onPinListChanged,
        // a null value throws at the !!.
        updateVideoReception()
        updatePinningListEnabled(isPinningEnable!!)
    }

    companion object {
        /**
         * Log tag for every Logger2 call in this class.
         */
        const val TAG = "PinningFragment"
    }
}
