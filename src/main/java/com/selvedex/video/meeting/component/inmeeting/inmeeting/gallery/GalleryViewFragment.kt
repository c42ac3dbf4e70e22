/*
 * Shows one page of a paged meeting gallery. Each instance reads its page index from its arguments
 * and draws that page's participant tiles in a speaker list view. Activity-scoped view models
 * supply the full speaker list, and a GalleryViewModel owned by this fragment turns it into the
 * participants for this page; other observers update single tiles, turn video on or off and follow
 * layout, sharing and full-screen state. Every start of video goes through startReceiveVideo,
 * which runs only for the current page in gallery mode with no full-screen tile and no local
 * share, while any stop signal halts it at once. Taps, long presses and menu actions go to a
 * shared presenter and to the pinning flow, which can switch the meeting to the film strip layout.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery

import app.meeting.util.MeetingAnalytics
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.ISpeakerListViewModel
import com.selvedex.core.rcv.PinListUpdateReason
import com.selvedex.core.rcv.RcvLayoutType
import com.selvedex.settings.base.DevicePerformanceLevel
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingDeviceSupportConfigs
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingUiModeViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingViewCallbacks
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activespeaker.ActiveSpeakerIndicatorViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.GallerySpeakerListAdapter
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.GallerySpeakerListView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.GalleryViewLayoutManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.PoolHolderProvider
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.MoreMenuAction
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMenuPolicy
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreIconPresenter
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreMenuVisibilityHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.GalleryViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.LocalParticipantViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.MeetingFlagViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ParticipantFullScreenViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.SpeakerListViewModel
import com.selvedex.video.meeting.rcv.inmeeting.pinning.PinningViewModel
import com.selvedex.widgets.utils.AccessibilityUtils
import app.binding.GalleryViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Acts as the list's gesture and participant-menu listener. Its MainScope is cancelled in
 * onDestroyView and stays cancelled for the rest of this instance's life, even if the view is
 * created again.
 */
class GalleryViewFragment :
    AbstractBaseFragment(),
    GallerySpeakerListAdapter.OnParticipantActionListener,
    ParticipantMoreListener,
    CoroutineScope by MainScope() {

    companion object {
        private const val TAG = "GalleryViewFragment"
        /**
         * Meeting size used in two places: below it (for example 2 participants) open participant
         * popups are dismissed, and at or above it a confirmed pin moves the meeting to the film
         * strip layout.
         */
        private const val PARTICIPANT_THRESHOLD = 3
        private const val PAGE_INDEX_ARG_KEY = "ARG_PAGE_INDEX"

        /**
         * Stores the page index in the arguments Bundle so that it survives fragment recreation;
         * applyPageArguments reads it back in onViewCreated.
         */
        fun newInstance(pageIndex: Int): GalleryViewFragment {
            val fragment = GalleryViewFragment()

            val args = Bundle()
            args.putInt(PAGE_INDEX_ARG_KEY, pageIndex)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Mirrors fullScreenActive; while true, onParticipantLongPress opens no participant menu.
     */
    private var isParticipantFullScreen: Boolean = false

    private var activeSpeakerViewModel: ActiveSpeakerIndicatorViewModel? = null
    private var pinningViewModel: PinningViewModel? = null
    private var layoutViewModel: MeetingFlagViewModel? = null

    private lateinit var galleryViewModel: GalleryViewModel
    private lateinit var speakerListViewModel: SpeakerListViewModel
    private lateinit var localParticipantViewModel: LocalParticipantViewModel
    private lateinit var meetingUiModeViewModel: MeetingUiModeViewModel
    private lateinit var meetingSharingViewModel: ScreenSharingViewModel
    private lateinit var participantFullScreenViewModel: ParticipantFullScreenViewModel

    private var currentPosition = -1
    private var speakerTotalCount = 0
    /**
     * True only while SpeakerListViewModel's current page equals this page's index; it is the
     * first condition startReceiveVideo checks.
     */
    private var isReceivingVideo: Boolean = false
    /**
     * Defaults to 0 and is overwritten from the arguments in onViewCreated, before any observer
     * reads it.
     */
    var pageIndex = 0
    /**
     * Last non-null participant count from meetingUiModeViewModel. It drives the threshold checks
     * and decides whether the meeting has more participants than one page holds (the last argument
     * to updateCurrentDisplayParticipantList).
     */
    private var participantCount = 0
    /**
     * One presenter, built for the gallery layout type, owns the participant popup, the lower-hand
     * popup and the detail actions for this page.
     */
    private val participantMenuDelegate = ParticipantMoreIconPresenter(RcvLayoutType.GALLERY_VIEW)
    /**
     * Lazy with no synchronisation, because it is created and called from long-press handling on
     * the main thread. Profile goes to showMenuItemAlt and Chat to showMenuItem. The lambda
     * returns true for every action, including ones not matched here.
     */
    private val menuClickCallback: (MoreMenuAction, IParticipant) -> Boolean by lazy(LazyThreadSafetyMode.NONE) {
        { action, participant ->
            when {
                action == MoreMenuAction.ProfileAction -> showMenuItemAlt(requireContext(), participant)
                action == MoreMenuAction.PinAction -> pinParticipant(participant)
                action == MoreMenuAction.UnpinAction -> unpinParticipant(participant)
                action == MoreMenuAction.ChatAction -> showMenuItem(requireContext(), participant)
            }

            true
        }
    }

    /**
     * Returns null whenever getBinding() does, which is why every view access below goes through a
     * safe call.
     */
    private val binding: GalleryViewBinding?
        get() = getBinding() as GalleryViewBinding?

    private val container: ConstraintLayout?
        get() = binding?.container

    private val speakerListView: GallerySpeakerListView?
        get() = binding?.speakerList

    // Set when a pin is requested; consumed once the pin list reports the added speaker.
    private var isPinPending = false

    /**
     * attachToParent is false because the fragment framework adds the returned root to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return GalleryViewBinding.inflate(inflater, container, false)
    }

    /**
     * View models are resolved before any view exists, so the lateinit fields are set by the time
     * onViewCreated, onResume or onConfigurationChanged read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModels()
    }

    /**
     * The scope is cancelled first, then the popup is dismissed and tile animation stopped while
     * the binding is still reachable; after super.onDestroyView the views are gone.
     */
    override fun onDestroyView() {
        cancel()
        Logger2.debug(TAG, "(GalleryViewFragment.kt:174) onDestroyView Release gallery view video current index = $pageIndex")
        dismissParticipantPopupWindow()
        stopReceiveVideo()

        super.onDestroyView()
    }

    /**
     * Order matters: applyPageArguments sets pageIndex and page size before observers fire with
     * current LiveData values, and setupGalleryView needs pageIndex to know whether this is the
     * first page.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyPageArguments()
        observeViewModels()
        setupGalleryView()

        // Click every area of gallery list to dismiss parent menu.
        setupSpeakerListClick()
        // Runs after observers are attached, so any camera state it publishes reaches the
        // localParticipantViewModel observers registered above.
        localParticipantViewModel.updateCameraState(requireContext())
    }

    /**
     * Page size is recomputed on every resume because orientation may have changed while the
     * fragment was in the background.
     */
    override fun onResume() {
        super.onResume()

        galleryViewModel.pageSize = getSpanCount(requireContext())
        // Posted rather than called directly, so the refresh runs on a later pass of the main loop
        // after onResume returns.
        MainThreadExecutor.instance.post { speakerListViewModel.refreshSpeakerList() }
        startReceiveVideo()
    }

    /**
     * Stopping is unconditional here; onResume restarts only if startReceiveVideo's conditions
     * still hold.
     */
    override fun onStop() {
        dismissParticipantPopupWindow()
        stopReceiveVideo()

        super.onStop()
    }

    /**
     * Rotation can change the span count (for example 8 in portrait to 9 in landscape on
     * high-level devices). The new size goes to both view models, and the list is refreshed so
     * that pages are cut again at the new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissParticipantPopupWindow()

        val spanCount = getSpanCount(requireContext())
        galleryViewModel.pageSize = spanCount
        speakerListViewModel.apply {
            setPageSize(spanCount)
            refreshSpeakerList()
        }
    }

    /**
     * A missing arguments Bundle gives 0, and Bundle.getInt also returns 0 for an absent key, so
     * both cases show the first page.
     */
    private fun applyPageArguments() {
        pageIndex = arguments?.getInt(PAGE_INDEX_ARG_KEY) ?: 0

        val spanCount = getSpanCount(requireContext())
        speakerListViewModel.setPageSize(spanCount)
        galleryViewModel.pageSize = spanCount
    }

    // Tablets on high-performance devices fit more tiles on a page.
    private fun getSpanCount(context: Context): Int {
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (ResourceUtils.getBoolean2(context)) {
            val performanceLevel = MeetingDeviceSupportConfigs.deviceLevel
            // deviceLevel holds an ordinal and may be null; null or any level other than HIGH
            // falls through to 4. Example: getBoolean2 true, HIGH level, landscape gives 9; the
            // same device in portrait gives 8; getBoolean2 false always gives 4.
            if (performanceLevel != null && performanceLevel == DevicePerformanceLevel.HIGH.ordinal) {
                return if (isLandscape) 9 else 8
            }
        }
        return 4
    }

    /**
     * Only GalleryViewModel is scoped to this fragment, so each page keeps its own slice. All
     * other view models are scoped to the activity and shared with sibling pages and the parent,
     * and each factory receives the meeting ID read from RcvMeetingsManager.
     */
    private fun initViewModels() {
        val meetingId = RcvMeetingsManager.getInstance().getMeetingId()
        val isTabletLayout = ResourceUtils.getBoolean2(requireContext())
        val factory = SpeakerListViewModel.Factory(meetingId)
        val screenSharingViewModelFactory = ScreenSharingViewModel.ScreenSharingViewModelFactory(
            meetingId
        )
        val participantFullScreenViewModelFactory =
            ParticipantFullScreenViewModel.ParticipantFullScreenViewModelFactory(meetingId)
        val localParticipantViewModelFactory = LocalParticipantViewModel.Factory(meetingId)
        val meetingUiModeViewModelFactory = MeetingUiModeViewModel.MeetingUiModeViewModelFactory(
            isTabletLayout
        )

        galleryViewModel = ViewModelProvider(this)[GalleryViewModel::class.java]
        speakerListViewModel =
            ViewModelProvider(requireActivity(), factory)[SpeakerListViewModel::class.java]
        meetingSharingViewModel = ViewModelProvider(
            requireActivity(),
            screenSharingViewModelFactory
        )[ScreenSharingViewModel::class.java]
        participantFullScreenViewModel = ViewModelProvider(
            requireActivity(),
            participantFullScreenViewModelFactory
        )[ParticipantFullScreenViewModel::class.java]
        localParticipantViewModel = ViewModelProvider(
            requireActivity(),
            localParticipantViewModelFactory
        )[LocalParticipantViewModel::class.java]
        meetingUiModeViewModel = ViewModelProvider(
            requireActivity(),
            meetingUiModeViewModelFactory
        )[MeetingUiModeViewModel::class.java]
        pinningViewModel = ViewModelProvider(requireActivity())[PinningViewModel::class.java]
        activeSpeakerViewModel = ViewModelProvider(requireActivity())[ActiveSpeakerIndicatorViewModel::class.java]
        layoutViewModel = ViewModelProvider(requireActivity())[MeetingFlagViewModel::class.java]
    }

    /**
     * Finishes the two-step pin flow: pinParticipant sets isPinPending, and only an
     * ADD_PINNED_SPEAKER update seen while the flag is set triggers navigation. The flag is
     * cleared even when navigateToFilmStrip does nothing because the meeting is below the
     * threshold.
     */
    private fun observePinListUpdates() {
        pinningViewModel?.pinUpdateReason?.observe(viewLifecycleOwner, { reason ->
            if (reason == PinListUpdateReason.ADD_PINNED_SPEAKER && isPinPending) {
                navigateToFilmStrip()
                isPinPending = false
            }
        })
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
     * and attached again with the next view.
     */
    private fun observeViewModels() {
        galleryViewModel.participants.observe(viewLifecycleOwner, { participants ->
            updateParticipants(participants)
        })
        galleryViewModel.pageNumber.observe(viewLifecycleOwner, { totalCount: Int? ->
            if (totalCount != null) {
                updateTotalCount(
                    totalCount
                )
            }
        })
        speakerListViewModel.speakerList.observe(viewLifecycleOwner, { speakerList: ISpeakerListViewModel? ->
            Logger2.debug(
                TAG,
                "(GalleryViewFragment.kt:369) initObservers\$lambda-17 Speakers data updated, total count = " + speakerList?.totalCount()
            )
            if (speakerList != null) {
                // The shared speaker list is handed to this page's GalleryViewModel together with
                // this page's index; its participants LiveData then feeds updateParticipants.
                galleryViewModel.updatePage(
                    speakerList,
                    getPageIndex(),
                    speakerList.totalCount()
                )
                speakerTotalCount = speakerList.totalCount()
            }
        })
        speakerListViewModel.participantUpdates.observe(viewLifecycleOwner, { iParticipant ->
            if (iParticipant != null) {
                refreshParticipantItem(iParticipant)
            }
        })
        speakerListViewModel.mediaStatsUpdates.observe(viewLifecycleOwner, { iParticipant -> iParticipant?.let { updateParticipantItem(it) } })
        // Each page compares the shared current page with its own index, so only one page at a
        // time has isReceivingVideo set. That page also reports its tiles to the active-speaker
        // indicator, flagged as paged when participantCount exceeds the span count (for example 6
        // participants with span 4 gives true).
        speakerListViewModel.currentPageIndex.observe(viewLifecycleOwner, { page: Int? ->
            setReceivingVideo(page == getPageIndex())
            if (isReceivingVideo()) {
                galleryViewModel.participants.value?.let { iParticipants ->
                    activeSpeakerViewModel?.updateCurrentDisplayParticipantList(
                        iParticipants,
                        true,
                        getPageIndex(),
                        participantCount > getSpanCount(requireContext())
                    )
                }
            }
        })
        localParticipantViewModel.participantLiveDataView.observe(
            viewLifecycleOwner
        ) { participant: IParticipant? ->
            if (participant != null) {
                refreshParticipantItem(participant)
            }
        }
        // Enables or disables the gallery list according to the local participant's unmute
        // permission.
        localParticipantViewModel.allowUnmuteAudioLiveDataView.observe(viewLifecycleOwner) { allow -> speakerListView?.setGalleryEnabled(allow!!) }
        localParticipantViewModel.mediaStatsParticipantLiveDataView.observe(viewLifecycleOwner, { participant -> updateParticipantItem(participant!!) })
        localParticipantViewModel.cameraCountLiveDataView.observe(viewLifecycleOwner, { count ->
            speakerListView?.setActiveSpeakerIndex(count)
        })
        localParticipantViewModel.flippingStateLiveDataView.observe(viewLifecycleOwner, { states ->
            speakerListView?.setSpeakerListState(
                states!!
            )
        })
        localParticipantViewModel.videoOnLiveDataView.observe(viewLifecycleOwner, { videoOn -> speakerListView?.updateLocalVideoMirror(videoOn!!) })
        // Any mode change closes an open participant popup. Entering GALLERY re-reports this
        // page's tiles if it is the current page and then tries to start video; any other mode
        // stops it.
        meetingUiModeViewModel.viewMode.observe(viewLifecycleOwner, { mode ->
            dismissParticipantPopupWindow()
            if (mode === VideoLayoutMode.GALLERY) {
                activeSpeakerViewModel?.setMeetingUiMode(mode)
                galleryViewModel.apply {
                    this.participants.value?.let { iParticipants ->

                        if (isReceivingVideo()) {
                            activeSpeakerViewModel?.updateCurrentDisplayParticipantList(
                                iParticipants,
                                true,
                                getPageIndex(),
                                participantCount > getSpanCount(requireContext())
                            )
                        }
                    }
                }
                startReceiveVideo()
                pinningViewModel?.setCurrentLayout(RcvLayoutType.GALLERY_VIEW)
            } else {
                stopReceiveVideo()
            }
        })
        // A null count is only logged, and participantCount keeps its previous value.
        meetingUiModeViewModel.participantCount.observe(viewLifecycleOwner, { currentParticipantCount: Int? ->
            if (currentParticipantCount == null) {
                Logger2.debug(TAG, "(GalleryViewFragment.kt:447) initObservers\$lambda-33 currentParticipantCount is null.")
            } else {
                participantCount = currentParticipantCount

                if (participantCount < PARTICIPANT_THRESHOLD) {
                    dismissParticipantPopupWindow(true)
                }
            }
        })
        // A null state stops video; otherwise video starts when the local user is not sharing and
        // stops while they are. startReceiveVideo checks the same flag again.
        meetingSharingViewModel.getSharingState().observe(viewLifecycleOwner, { sharingState ->
            if (sharingState != null) {
                val isSharing = !sharingState.isLocalSharing
                if (isSharing) {
                    startReceiveVideo()
                } else {
                    stopReceiveVideo()
                }
            } else {
                stopReceiveVideo()
            }
        })
        // Visibility of screen sharing toggles the presenter's pinning setting.
        meetingSharingViewModel.getScreenSharingVisible().observe(viewLifecycleOwner, { isSharing -> setSharingActive(isSharing) })
        observeFullScreenState()
        observePinListUpdates()
        observeLayoutState()
    }

    /**
     * Both the signal and the view model are optional; if the view model is null, no layout signal
     * reaches this page.
     */
    private fun observeLayoutState() {
        layoutViewModel?.stateSignal?.observe(viewLifecycleOwner, { shouldShow ->
            if (shouldShow) startReceiveVideo() else stopReceiveVideo()
        })
    }

    /**
     * A full-screen participant stops this page's tiles; clearing it tries to restart, still
     * subject to the page and mode checks in startReceiveVideo.
     */
    private fun observeFullScreenState() {
        participantFullScreenViewModel.fullScreenParticipant.observe(viewLifecycleOwner, {
            if (it == null) {
                startReceiveVideo()
            } else {
                stopReceiveVideo()
            }
        })

        participantFullScreenViewModel.fullScreenActive.observe(viewLifecycleOwner, { isFullScreen ->
            isParticipantFullScreen = isFullScreen == true
        })
    }

    /**
     * An empty list hides the speaker list but is still passed to it, so it holds no stale tiles.
     * The active-speaker indicator is updated only from the page currently receiving video.
     */
    private fun updateParticipants(participants: List<IParticipant>) {
        val shouldShowSpeakerList = participants.isNotEmpty()
        if (shouldShowSpeakerList) {
            speakerListView?.visibility = View.VISIBLE
        } else {
            Logger2.info(
                TAG,
                "(GalleryViewFragment.kt:521) updateParticipants " +
                    "Hide gallery list due to there is no participants"
            )
            speakerListView?.visibility = View.GONE
        }

        speakerListView?.updateParticipants(participants)
        if (isReceivingVideo()) {
            activeSpeakerViewModel?.updateCurrentDisplayParticipantList(
                participants,
                true,
                pageIndex,
                participantCount > getSpanCount(requireContext())
            )
        }
    }

    /**
     * Passes the value from galleryViewModel.pageNumber straight to the list's removeItemAt.
     */
    private fun updateTotalCount(pageNumber: Int) {
        speakerListView?.removeItemAt(pageNumber)
    }

    /**
     * The var pageIndex already has a JVM getter named getPageIndex, so this function is renamed
     * to pageIndexOf on the JVM to avoid a clashing signature.
     */
    @JvmName("pageIndexOf")
    fun getPageIndex(): Int {
        return pageIndex
    }

    fun isReceivingVideo(): Boolean {
        return isReceivingVideo
    }

    /**
     * Acts only on a real change, so repeated emissions of the same page do not restart or stop
     * video again.
     */
    fun setReceivingVideo(value: Boolean) {
        if (isReceivingVideo != value) {
            isReceivingVideo = value
            updateReceivingVideo(value)
        }
    }

    /**
     * The change is applied only when isActive() returns true; otherwise only the flag is stored,
     * for the next start attempt.
     */
    private fun updateReceivingVideo(value: Boolean) {
        if (isActive()) {
            if (value) {
                startReceiveVideo()
            } else {
                stopReceiveVideo()
            }
        }
    }

    /**
     * Video starts only when all four conditions hold at once, read from the current LiveData
     * values: this is the current page, the layout is gallery, no participant is full screen and
     * the local user is not sharing. Example: after leaving full screen, a page that is not
     * current stays stopped.
     */
    private fun startReceiveVideo() {
        val isGalleryMode = meetingUiModeViewModel.viewMode.value == VideoLayoutMode.GALLERY
        val isFullScreenMode = participantFullScreenViewModel.fullScreenParticipant.value != null
        val isSharingScreen = meetingSharingViewModel.getSharingState().value?.isLocalSharing == true
        if (isReceivingVideo && isGalleryMode && !isFullScreenMode && !isSharingScreen) {
            Logger2.debug(TAG, "(GalleryViewFragment.kt:264) startReceiveVideo Start receiving video for page $pageIndex")
            speakerListView?.startSpeakerAnimation()
        }
    }

    /**
     * Unlike startReceiveVideo, this has no conditions, so any single stop signal takes effect.
     */
    private fun stopReceiveVideo() {
        Logger2.debug(TAG, "(GalleryViewFragment.kt:270) stopReceiveVideo Stop receiving video for page $pageIndex")
        speakerListView?.stopSpeakerAnimation()
    }

    private fun setupSpeakerListClick() {
        speakerListView?.setOnClickListener {
            // Dismiss parent menu when any area of gallery is clicked
            dismissParentMenu()
        }
    }

    /**
     * The container, the list click and the list touch-up all dismiss the parent menu, so a tap
     * anywhere on the page closes it.
     */
    private fun setupGalleryView() {
        container?.setOnClickListener { dismissParentMenu() }
        speakerListView?.apply {
            val isFirstPage = getPageIndex() == 0
            val layoutManager = GalleryViewLayoutManager(context, isFirstPage)
            setLayoutManager(layoutManager)

            // Clicking on the list dismisses the parent menu
            setOnClickListener { dismissParentMenu() }
            // Returning false lets the list handle the touch as well; performClick on ACTION_UP
            // keeps the click event available to accessibility services.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    dismissParentMenu()
                    performClick()
                }
                false
            }

            // Tiles share a recycled view pool only when the list's context implements
            // PoolHolderProvider; otherwise the list keeps its own pool.
            val recycledViewPool = (context as? PoolHolderProvider)?.getPoolHolder()?.getPoolA()
            recycledViewPool?.let { setRecycledViewPool(it) }

            onListItemGestureListener = this@GalleryViewFragment
            onFlipCameraClickedListener = (object : GallerySpeakerListAdapter.OnFlipCameraClickListener {
                override fun onFlipCameraClick(participant: IParticipant) {
                    Logger2.debug(TAG, "(GalleryViewFragment.kt:331) onFlipCameraClicked Flip camera clicked in gallery")
                    localParticipantViewModel.flipCamera()
                }
            })
            // The lower-hand popup is anchored to the tapped raise-hand view and shown over the
            // root view; choosing it lowers that participant's hand through
            // localParticipantViewModel.
            onRaiseHandViewClickListener = { participant: IParticipant, anchorView: View ->
                container?.rootView?.let {
                    showLowerHandMenu(anchorView, it) {
                        localParticipantViewModel.lowerHand(participant)
                    }
                }
            }
        }
    }

    /**
     * Forwards the updated participant to the list's removeParticipant.
     */
    private fun refreshParticipantItem(iParticipant: IParticipant) {
        speakerListView?.removeParticipant(iParticipant)
    }

    /**
     * Reads the LiveData directly rather than the participantCount field, and counts as 0 before
     * any value exists, so no film strip switch happens before the first count arrives.
     */
    private val speakerCount: Int
        get() = meetingUiModeViewModel.participantCount.value ?: 0

    /**
     * Below the threshold the meeting stays in gallery even after a pin; otherwise the film strip
     * is shown and pinning is told about the new layout.
     */
    private fun navigateToFilmStrip() {
        if (speakerCount >= PARTICIPANT_THRESHOLD) {
            meetingUiModeViewModel.showFilmStripLayout(false)
            pinningViewModel?.setCurrentLayout(RcvLayoutType.FILM_STRIP_VIEW)
            Logger2.error(TAG, "(GalleryViewFragment.kt:479) navigateToFilmStrip pin participant, then navigated to filmstrip view.")
        }
    }

    /**
     * Layout state and current layout are set before pinSpeaker so the pin is recorded against the
     * gallery. The layout is then locked, and the pin list observer finishes the flow.
     */
    private fun pinParticipant(participant: IParticipant) {
        pinningViewModel?.apply {
            updateLayoutState(PinningViewModel.LayoutState.GalleryLayoutState)
            setCurrentLayout(RcvLayoutType.GALLERY_VIEW)
            // 1. Pin participant.
            pinSpeaker(participant)
            // Set only inside apply, so with no PinningViewModel no navigation is left waiting.
            isPinPending = true
        }

        meetingUiModeViewModel.lockLayout(true)

        val sb = "Pin participant(" + participant.getModelId() + ") in Gallery View."
        Logger2.error(TAG, "(GalleryViewFragment.kt:130) pinParticipant $sb")
    }

    /**
     * Unpinning does not lock the layout or wait for a pin-list update; it only records the
     * gallery layout and removes the pin.
     */
    private fun unpinParticipant(participant: IParticipant) {
        pinningViewModel?.let {
            it.setCurrentLayout(RcvLayoutType.GALLERY_VIEW)
            it.unpinSpeaker(participant)
        }

        val sb = "Unpin participant(" + participant.getModelId() + ") in Gallery View."
        Logger2.error(TAG, "(GalleryViewFragment.kt:138) unpinParticipant $sb")
    }

    /**
     * The presenter does all the work; this override only satisfies ParticipantMoreListener.
     */
    override fun onParticipantMoreClick(participant: IParticipant, baseView: View, position: Pair<Float, Float>, onMenuClickCallback: (MoreMenuAction, IParticipant) -> Boolean, menuVisibilityController: ParticipantMenuPolicy, menuDisplayCallback: (Boolean) -> Unit) {
        participantMenuDelegate.onParticipantMoreClick(participant, baseView, position, onMenuClickCallback, menuVisibilityController, menuDisplayCallback)
    }

    /**
     * Missing LiveData values count as no sharing and gallery mode for the analytics event.
     */
    private fun updateFullScreenParticipant(participant: IParticipant) {
        val hasScreenSharing = meetingSharingViewModel.getScreenSharingVisible().value ?: false
        val videoLayoutMode = meetingUiModeViewModel.viewMode.value ?: VideoLayoutMode.GALLERY

        // Checks run in order, so a local user who is speaking is reported as "Self video", not
        // "Active speaker".
        val videoType: String = when {
            participant.isMe() -> "Self video"
            participant.isSpeaking() -> "Active speaker"
            else -> "Participant"
        }

        MeetingAnalytics.trackActiveMeetingFullscreen(
            videoType,
            videoLayoutMode,
            hasScreenSharing
        )

        // preserveVideoState is true only on the first page.
        participantFullScreenViewModel.enterFullScreen(participant, getPageIndex() == 0)
    }

    /**
     * With touch exploration on, a single tap opens full screen, because the screen reader uses
     * double tap to activate; without it a single tap only closes the parent menu. A null
     * participant under touch exploration does nothing at all.
     */
    override fun onParticipantSingleTap(participant: IParticipant?) {
        if (isAdded() && AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            if (participant == null) return
            updateFullScreenParticipant(participant)
        } else {
            dismissParentMenu()
        }
    }

    /**
     * Mirror of the single-tap rule: double tap opens full screen only when touch exploration is
     * off and the fragment is attached.
     */
    override fun onParticipantDoubleTap(participant: IParticipant?) {
        if (!isAdded() || AccessibilityUtils.isTouchExplorationEnabled(requireContext())) return
        if (participant == null) return

        updateFullScreenParticipant(participant)
    }

    /**
     * A menu needs an attached fragment, a participant and both coordinates; in full screen it is
     * skipped without logging. The menu is positioned on the root view at the press point.
     */
    override fun onParticipantLongPress(participant: IParticipant?, x: Float?, y: Float?) {
        if (isAdded() && participant != null && x != null && y != null) {
            if (!isParticipantFullScreen) {
                val policy = ParticipantMoreMenuVisibilityHelper(participant)
                // The policy receives the current participant count, so the menu offers pinning
                // according to meeting size.
                policy.handleGalleryPinning(participantCount)

                container?.rootView?.let {
                    onParticipantMoreClick(participant, it, Pair(x, y), menuClickCallback, policy)
                }
            }
        } else {
            Logger2.debug(
                TAG,
                "(GalleryViewFragment.kt:220) onSpeakerListItemLongClick " +
                    "Can't show Participant more menu. isAdded:${isAdded()}, isParticipantNotNull: ${participant != null}"
            )
        }
    }

    /**
     * Media-stats updates for remote and local participants both end here as addParticipant on the
     * list.
     */
    private fun updateParticipantItem(participant: IParticipant) {
        speakerListView?.addParticipant(participant)
    }

    /**
     * Driven by the screen-sharing visibility observer.
     */
    fun setSharingActive(value: Boolean) {
        participantMenuDelegate.setPinning(value)
    }

    fun showMenuItem(context: Context, participant: IParticipant) {
        participantMenuDelegate.showParticipantDetails(context, participant)
    }

    fun showMenuItemAlt(context: Context, participant: IParticipant) {
        participantMenuDelegate.logParticipantAction(context, participant)
    }

    fun showLowerHandMenu(anchorView: View, baseView: View, lowerHandClick: () -> Unit) {
        participantMenuDelegate.showLowerHandPopup(anchorView, baseView, lowerHandClick)
    }

    /**
     * Evaluates to Unit when the parent fragment is absent or does not implement
     * MeetingViewCallbacks.
     */
    private fun dismissParentMenu() =
        (parentFragment as? MeetingViewCallbacks)?.dismissMenu() ?: Unit

    /**
     * The flag is passed straight to the presenter; the participant-count observer sets it to true
     * when the meeting drops below the threshold.
     */
    override fun dismissParticipantPopupWindow(isInvalidRect: Boolean) {
        participantMenuDelegate.dismissParticipantPopupWindow(isInvalidRect)
    }
}
