/*
 * Shows one page of the meeting film strip: a horizontal list of participant video tiles hosted by
 * a parent pager, where each page knows its own index. On view creation it fetches several
 * activity-scoped view models plus a page-private GalleryViewModel, then subscribes to them so
 * that speaker-list updates are paged into its own tile list and video playback is paused or
 * resumed depending on whether this page is the visible one. Screen-sharing, pin count and
 * orientation feed a small page-count calculation that decides how the list releases its
 * resources. Taps, long presses and popup menu choices go through a shared
 * ParticipantMoreIconPresenter and the pinning and full-screen view models.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip

import app.meeting.util.MeetingAnalytics
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.FilmStripSpeakerBinding
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.RcvLayoutType
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingUiModeViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activespeaker.ActiveSpeakerIndicatorViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.viewmodel.FilmStripSpeakerListViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget.FilmStripSpeakerListView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.PoolHolderProvider
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.MoreMenuAction
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMenuPolicy
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreIconPresenter
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreMenuVisibilityHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.GalleryViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.LocalParticipantViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ParticipantFullScreenViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.video.meeting.rcv.inmeeting.pinning.PinningViewModel
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Receives tile gestures from the speaker list (as FilmStripListener) and popup requests (as
 * ParticipantMoreListener), and routes both to the view models fetched in initViewModels.
 */
class FilmStripSpeakersFragment : AbstractBaseFragment(), FilmStripSpeakerListAdapter.FilmStripListener, ParticipantMoreListener {
    private var meetingUiModeViewModel: MeetingUiModeViewModel? = null

    private var meetingViewModel: ScreenSharingViewModel? = null

    private var speakerViewModel: ParticipantFullScreenViewModel? = null

    private var filmStripViewModel: LocalParticipantViewModel? = null

    private var speakerListViewModel: GalleryViewModel? = null

    private var filmStripSharedViewModel: FilmStripSpeakerListViewModel? = null

    private var pinningViewModel: PinningViewModel? = null

    private var activeSpeakerViewModel: ActiveSpeakerIndicatorViewModel? = null

    /**
     * Index of this page inside the pager, read from the arguments in onCreate; 0 when the
     * argument is absent, which also makes this the centred first page.
     */
    private var position = 0

    private var isScreenSharing = false

    /**
     * Mirrors PinningViewModel.hasPinned; with isScreenSharing it selects the release path in
     * updateListMode.
     */
    private var hasPinnedView = false

    private var hasFullScreenParticipant = false

    /**
     * True only while the pager's current index equals position; the participants observer reads
     * it to decide whether to republish the list to the active-speaker indicator.
     */
    private var isCurrentPosition = false

    /**
     * Holds the latest pinned count from PinningViewModel (0 when null), not a page index;
     * updatePageCount derives pageCount from it.
     */
    private var pageIndex = 0

    /**
     * Only changed through setPageCount, so updateListMode runs just when the value really
     * changes.
     */
    private var pageCount = 0

    /**
     * Shared helper for the participant popup menu, lower-hand popup and details screen, created
     * for the film-strip layout type.
     */
    private val participantMoreDelegate = ParticipantMoreIconPresenter(RcvLayoutType.FILM_STRIP_VIEW)

    /**
     * Built once on first use without locking, so every long-press menu on this page gets the same
     * lambda instance.
     */
    private val menuCallback: (MoreMenuAction, IParticipant) -> Boolean by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        { action: MoreMenuAction, participant: IParticipant ->
            when (action) {
                MoreMenuAction.ProfileAction -> {
                    dispatchParticipantMenuAction(requireContext(), participant)
                }

                MoreMenuAction.ChatAction -> {
                    dispatchParticipantAction(requireContext(), participant)
                }

                MoreMenuAction.PinAction -> {
                    pinParticipant(participant)
                }

                MoreMenuAction.UnpinAction -> {
                    unpinParticipant(participant)
                }

                else -> {
                }
            }
            // Returns true for every action, including the ones that fall into the empty else
            // branch.
            true
        }
    }

    /**
     * Calls release() only while screen sharing or pinning is active and position is at most
     * pageCount; in every other case it calls releaseAdapter(). Example: sharing, pageCount 2:
     * page 1 calls release(), page 3 calls releaseAdapter().
     */
    private fun updateListMode() {
        if ((isScreenSharing || hasPinnedView) && position <= pageCount) {
            speakerListView?.release()
        } else {
            speakerListView?.releaseAdapter()
        }
    }

    private fun updatePageCount() {
        // Integer division of the pinned count plus one by the current span. Example: 5 pinned on
        // a portrait phone gives (5+1)/3 = 2; on a tablet with 0 pinned, (0+1)/4 = 0.
        setPageCount((pageIndex + 1) / spanCount)
    }

    /**
     * Logs an analytics event with the current sharing state and layout mode, then asks the
     * full-screen view model to expand this participant.
     */
    private fun onParticipantSelected(participant: IParticipant) {
        // Reads the view model's value directly rather than the isScreenSharing field, falling
        // back to false when nothing has been posted yet.
        val isScreenSharing = meetingViewModel?.getScreenSharingVisible()?.value ?: false
        val streamMode = meetingUiModeViewModel?.viewMode?.value ?: VideoLayoutMode.FILM_STRIP
        // The self check wins over the speaking check, so your own tile is reported as self video
        // even while you speak.
        val source = if (participant.isMe) {
            "Self video"
        } else if (participant.isSpeaking) {
            "Active speaker"
        } else {
            "Participant"
        }
        MeetingAnalytics.trackActiveMeetingFullscreen(source, streamMode, isScreenSharing)
        speakerViewModel?.enterFullScreen(participant)
    }

    private val containerLayout: FrameLayout?
        get() = binding?.container

    private val speakerListView: FilmStripSpeakerListView?
        get() = binding?.speakerListView

    // Page size: 4 on tablets, 5 on landscape phones, 3 on portrait phones
    private val spanCount: Int
        /**
         * Evaluated on every access, so it follows the orientation at call time.
         */
        private get() = if (DeviceUtils.isTablet(requireContext())) 4 else if (isLandscape) 5 else 3

    private val binding: FilmStripSpeakerBinding?
        get() = getBinding<FilmStripSpeakerBinding>()

    /**
     * Must run after initViewModels: each subscription is null-safe, so if the view models were
     * never set, no observer is registered. All observers are bound to viewLifecycleOwner and go
     * away with the view.
     */
    private fun observeViewModels() {
        // Every shared speaker-list update is sliced into this page by the page-private
        // GalleryViewModel, using this page's position and the list's total count.
        filmStripSharedViewModel?.speakerListLiveData?.observe(viewLifecycleOwner) { speakerList ->
            speakerList?.let {
                speakerListViewModel?.updatePage(
                    speakerList,
                    position,
                    speakerList.totalCount()
                )
            }
        }
        // A participant posted here is removed from this page's tiles; null values are ignored.
        filmStripSharedViewModel?.participantLiveDataExposed?.observe(viewLifecycleOwner) { participant ->
            participant?.let {
                speakerListView?.removeParticipant(participant)
            }
        }
        filmStripSharedViewModel?.mediaStatsLiveDataExposed?.observe(viewLifecycleOwner) { participant ->
            participant?.let { speakerListView?.updateParticipant(it) }
        }
        // Null or another page's index pauses this page's videos; a match resumes them and pushes
        // the current tiles to the active-speaker indicator.
        filmStripSharedViewModel?.currentPageIndexLiveDataExposed?.observe(viewLifecycleOwner) { currentPositionIndex ->
            if (currentPositionIndex == null || currentPositionIndex != position) {
                hideSpeakerList()
            } else {
                showSpeakerList()
                speakerListViewModel?.participants?.value?.let {
                    activeSpeakerViewModel?.updateCurrentDisplayParticipantList(it, false, position)
                }
            }
            // Assigned after the branch above, so the participants observer sees the new value
            // only from the next emission.
            isCurrentPosition =
                currentPositionIndex != null && currentPositionIndex == position
        }
        // Fires whenever GalleryViewModel publishes this page's tiles; the active-speaker list is
        // updated only if this page is the visible one.
        speakerListViewModel?.participants?.observe(viewLifecycleOwner) { items ->
            speakerListView?.setParticipants(items)

            // Re-applies the local preview mirror from the latest video-on value, because the
            // tiles were just replaced.
            speakerListView?.setLocalPreviewMirror(filmStripViewModel?.videoOnLiveDataView?.value == true)

            if (isCurrentPosition) {
                activeSpeakerViewModel?.updateCurrentDisplayParticipantList(
                    items,
                    false,
                    position
                )
            }
        }

        filmStripViewModel?.flippingStateLiveDataView?.observe(viewLifecycleOwner) { cameraFlipState ->
            speakerListView?.setCameraFlipState(cameraFlipState)
        }

        filmStripViewModel?.videoOnLiveDataView?.observe(viewLifecycleOwner) { videoOn ->
            speakerListView?.setLocalPreviewMirror(videoOn == true)
        }

        filmStripViewModel?.allowUnmuteAudioLiveDataView?.observe(viewLifecycleOwner) { flag ->
            speakerListView?.setShowMuteIndicator(flag)
        }

        // Keeps the popup presenter, the isScreenSharing flag, the list's release mode and whether
        // the self tile is shown in step with screen sharing.
        meetingViewModel?.getScreenSharingVisible()?.observe(viewLifecycleOwner) { sharing ->
            setScreenSharing(sharing)
            // A null emission counts as not sharing.
            isScreenSharing = sharing == true
            updateListMode()
            speakerListView?.setSelfVisible(isScreenSharing)
        }
        filmStripViewModel?.cameraCountLiveDataView?.observe(viewLifecycleOwner) { cameraCount ->
            speakerListView?.setSpeakerSelection(cameraCount)
        }

        // Any layout mode change first closes an open participant popup.
        meetingUiModeViewModel?.viewMode?.observe(viewLifecycleOwner) { mode ->
            dismissParticipantPopupWindow()
            // Leaving the film strip pauses visible tiles; entering it tells the active-speaker
            // and pinning view models that the film strip is the current layout and republishes
            // this page's tiles if it is showing.
            if (mode != VideoLayoutMode.FILM_STRIP) {
                resetSpeakerList()
            } else {
                activeSpeakerViewModel?.setMeetingUiMode(mode)
                if (isCurrentPosition) {
                    speakerListViewModel?.participants?.value?.let { participants ->
                        activeSpeakerViewModel?.updateCurrentDisplayParticipantList(
                            participants,
                            false,
                            position
                        )
                    }
                }
                pinningViewModel?.setCurrentLayout(RcvLayoutType.FILM_STRIP_VIEW)
            }
        }

        speakerViewModel?.hasFullScreenParticipant?.observe(viewLifecycleOwner) {
            hasFullScreenParticipant = it ?: false
        }

        // Null is treated as not pinned, and the list mode is recomputed right away.
        pinningViewModel?.hasPinned?.observe(viewLifecycleOwner) { hasPinned ->
            hasPinnedView = hasPinned ?: false
            updateListMode()
        }

        // A null count is stored as 0 before the page count is derived.
        pinningViewModel?.pinnedCount?.observe(viewLifecycleOwner) { pinnedCount ->
            pageIndex = pinnedCount ?: 0
            updatePageCount()
        }
    }

    /**
     * Skips updateListMode when the derived count has not changed, e.g. a pin count moving from 3
     * to 4 on a portrait phone still gives 1.
     */
    private fun setPageCount(cacheCount: Int) {
        if (pageCount != cacheCount) {
            pageCount = cacheCount
            updateListMode()
        }
    }

    /**
     * Called from onCreate, before the view exists, so position is known by the time observers and
     * setupSpeakerList use it.
     */
    private fun readArguments() {
        arguments?.run {
            position = getInt(ARG_POSITION)
        }
    }

    /**
     * Wires the list's click target, layout for orientation and device type, shared view pool,
     * first-page centring and raise-hand popup, plus the tap-to-close background.
     */
    private fun setupSpeakerList() {
        speakerListView?.run {
            onListItemClickListener = this@FilmStripSpeakersFragment
            updateLayout(isLandscape, DeviceUtils.isTablet(requireContext()))
            (context as? PoolHolderProvider)?.getPoolHolder()?.getPoolB()?.let {
                setRecycledViewPool(it)
            }

            // Only the first page is centred in its container; other pages keep the gravity from
            // the layout.
            if (isFirstPosition()) {
                val gravity = Gravity.CENTER
                // Copies the existing layout params and changes only gravity, so size and margins
                // stay as inflated.
                val layoutParams = FrameLayout.LayoutParams(speakerListView!!.layoutParams).apply {
                    this.gravity = gravity
                }
                speakerListView!!.layoutParams = layoutParams
            }

            // Tapping a raised hand opens a popup anchored to that view inside the container;
            // confirming it lowers that participant's hand.
            onRaiseHandViewClickListener = { participant: IParticipant, view: View ->
                containerLayout?.let { containerLayout ->
                    showLowerHandPopup(
                        view,
                        containerLayout
                    ) {
                        filmStripViewModel?.lowerHand(participant)
                    }
                }

            }
        }
        // A tap on the background outside the tiles closes the whole film strip through the parent
        // pager.
        containerLayout?.setOnClickListener {
            onBackClicked()
        }
    }

    /**
     * Without a meeting id the fragment finishes and every view model stays null, which leaves
     * observeViewModels and the menu actions as no-ops.
     */
    private fun initViewModels() {
        val meetingId = arguments?.getString(MEETING_ID)
        if (meetingId == null) {
            Logger.i(TAG, "(FilmStripSpeakersFragment.kt:200) initViewModel The meeting id is null")
            finish()
            return
        }
        // Activity-scoped view models are shared by all pages of the pager, while GalleryViewModel
        // uses this fragment as owner, so each page slices its own copy.
        filmStripSharedViewModel = ViewModelProvider(requireActivity())[FilmStripSpeakerListViewModel::class.java]
        speakerListViewModel = ViewModelProvider(this)[GalleryViewModel::class.java]

        // Same rule as spanCount, but the page size is set only once here, when the view is
        // created.
        val pageSize = if (DeviceUtils.isTablet(requireContext())) 4 else if (isLandscape) 5 else 3
        speakerListViewModel?.pageSize = pageSize

        speakerViewModel =
            ViewModelProvider(requireActivity())[ParticipantFullScreenViewModel::class.java]

        // The screen-sharing and local-participant view models are created with the meeting id
        // through their factories.
        val screenSharingViewModelFactory = ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId)
        meetingViewModel =
            ViewModelProvider(
                requireActivity(),
                screenSharingViewModelFactory
            )[ScreenSharingViewModel::class.java]

        val isTablet = DeviceUtils.isTablet(requireContext())
        val factory = MeetingUiModeViewModel.MeetingUiModeViewModelFactory(isTablet)
        meetingUiModeViewModel =
            ViewModelProvider(requireActivity(), factory)[MeetingUiModeViewModel::class.java]

        filmStripViewModel =
            ViewModelProvider(requireActivity(), LocalParticipantViewModel.Factory(meetingId))[LocalParticipantViewModel::class.java]

        pinningViewModel = ViewModelProvider(requireActivity())[PinningViewModel::class.java]

        activeSpeakerViewModel = ViewModelProvider(requireActivity())[ActiveSpeakerIndicatorViewModel::class.java]
    }

    private fun isFirstPosition(): Boolean {
        return position == 0
    }

    private val isLandscape: Boolean
        private get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    private fun pinParticipant(participant: IParticipant) {
        pinningViewModel?.updateLayoutState(PinningViewModel.LayoutState.FilmStripLayoutState)
        pinningViewModel?.setCurrentLayout(RcvLayoutType.FILM_STRIP_VIEW)
        pinningViewModel?.pinSpeaker(participant)
        meetingUiModeViewModel?.lockLayout(true)
        Logger.e(TAG, "(FilmStripSpeakersFragment.kt:97) pinParticipant Pin participant(" + participant.modelId + ") in Film Strip.")
    }

    private fun resetSpeakerList() {
        speakerListView?.pauseVisibleItems()
    }

    /**
     * Does nothing unless the parent fragment is a FilmStripViewPagerFragment.
     */
    private fun onBackClicked() {
        val parentFragment = parentFragment
        if (parentFragment is FilmStripViewPagerFragment) {
            parentFragment.closeFilmStrip()
        }
    }

    private fun unpinParticipant(participant: IParticipant) {
        pinningViewModel?.setCurrentLayout(RcvLayoutType.FILM_STRIP_VIEW)
        pinningViewModel?.unpinSpeaker(participant)
        Logger.e(TAG, "(FilmStripSpeakersFragment.kt:105) unpinParticipant Unpin participant(" + participant.modelId + ") in Film Strip.")
    }

    /**
     * With touch exploration on, a single tap opens the participant full screen (a null
     * participant is only logged); without it, a single tap closes the film strip.
     */
    override fun onParticipantSingleTap(participant: IParticipant?) {
        if (isAdded && AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            if (participant == null) {
                Logger.i(TAG, "(FilmStripSpeakersFragment.kt:400) onSpeakerListItemClick The participant is null.")
                return
            }
            onParticipantSelected(participant)
        } else {
            onBackClicked()
        }
    }

    /**
     * Only without touch exploration does a double tap open full screen, so the two gestures never
     * both select.
     */
    override fun onParticipantDoubleTap(participant: IParticipant?) {
        if (isAdded && !AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            if (participant == null) {
                Logger.i(TAG, "(FilmStripSpeakersFragment.kt:368) onSpeakerListItemDoubleClicked The participant is null.")
                return
            }
            onParticipantSelected(participant)
        }
    }

    /**
     * The more menu is refused when the participant or either touch coordinate is missing, or
     * while someone is already shown full screen.
     */
    override fun onParticipantLongPress(participant: IParticipant?, x: Float?, y: Float?) {
        if (participant == null || x == null || y == null || hasFullScreenParticipant) {
            Logger.d(TAG, "(FilmStripSpeakersFragment.kt:415) onSpeakerListItemLongClick Can't show Participant more menu. hasFullScreenParticipant:$hasFullScreenParticipant.")
        } else {
            // The visibility helper is adjusted for film-strip pinning before the menu opens at
            // the touch point inside the container.
            val visibilityHelper = ParticipantMoreMenuVisibilityHelper(participant)
            visibilityHelper.handleFilmStripPinning()
            containerLayout?.let {
                onParticipantMoreClick(participant, it, Pair(x, y), menuCallback, visibilityHelper)
            }
        }
    }

    override fun onFlipCameraClick(participant: IParticipant) {
        filmStripViewModel?.flipCamera()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return FilmStripSpeakerBinding.inflate(inflater, container, false)
    }

    /**
     * Closes any popup, refreshes the list on tablets, and recomputes the page count because
     * spanCount depends on orientation: 5 pinned gives 2 in portrait but 1 in landscape on a
     * phone.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissParticipantPopupWindow()
        if (isAdded && DeviceUtils.isTablet(requireContext())) {
            speakerListView?.resetAndRefresh()
        }
        updatePageCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    /**
     * Popups are closed and visible tiles paused before super.onDestroyView() is called.
     */
    override fun onDestroyView() {
        Logger.d(TAG, "(FilmStripSpeakersFragment.kt:138) onDestroyView release FilmStrip video position = $position")
        dismissParticipantPopupWindow()
        speakerListView?.pauseVisibleItems()
        super.onDestroyView()
    }

    override fun onStop() {
        dismissParticipantPopupWindow()
        super.onStop()
    }

    /**
     * Order matters: view models must exist before observers are added, and the list is set up
     * after its observers are in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModels()
        observeViewModels()
        setupSpeakerList()
    }

    fun showSpeakerList() {
        speakerListView?.resumeAllVideos()
    }

    fun hideSpeakerList() {
        speakerListView?.pauseAllVideos()
    }

    override fun onParticipantMoreClick(
        participant: IParticipant,
        baseView: View,
        position: Pair<Float, Float>,
        onMenuClickCallback: (MoreMenuAction, IParticipant) -> Boolean,
        menuVisibilityController: ParticipantMenuPolicy,
        menuDisplayCallback: (Boolean) -> Unit
    ) {
        participantMoreDelegate.onParticipantMoreClick(participant, baseView, position, onMenuClickCallback, menuVisibilityController, menuDisplayCallback)
    }

    fun dispatchParticipantAction(context: Context, participant: IParticipant) {
        participantMoreDelegate.showParticipantDetails(context, participant)
    }

    fun dispatchParticipantMenuAction(context: Context, participant: IParticipant) {
        participantMoreDelegate.logParticipantAction(context, participant)
    }

    fun showLowerHandPopup(anchorView: View, baseView: View, lowerHandClick: () -> Unit) {
        participantMoreDelegate.showLowerHandPopup(anchorView, baseView, lowerHandClick)
    }

    override fun dismissParticipantPopupWindow(animated: Boolean) {
        participantMoreDelegate.dismissParticipantPopupWindow(animated)
    }

    /**
     * Sets the presenter's isPinning flag from the screen-sharing state; the observer for screen
     * sharing calls this on every emission.
     */
    fun setScreenSharing(isScreenSharing: Boolean) {
        participantMoreDelegate.isPinning = isScreenSharing
    }

    companion object {
        const val TAG = "FilmStripSpeakersFragment"
        private const val MEETING_ID = "meeting_id"
        private const val ARG_POSITION = "arg_position"
        /**
         * Position and meeting id go into the arguments bundle, which is read by readArguments and
         * initViewModels.
         */
        fun newInstance(position: Int, meetingId: String): FilmStripSpeakersFragment {
            val fragment = FilmStripSpeakersFragment()
            val args = Bundle()
            args.putInt(ARG_POSITION, position)
            args.putString(MEETING_ID, meetingId)
            fragment.arguments = args
            return fragment
        }
    }
}
