/*
 * Hosts the gallery pager and keeps its paging, video receiving and indicator in step with meeting
 * state. onCreate builds the GalleryFragmentAdapter and gets activity-scoped view models.
 * onViewCreated attaches the adapter and indicator and observes those view models. Participant
 * counts drive the adapter's item count and the indicator's visibility. Layout-mode changes toggle
 * paging and which page receives video, while sharing, preview and full-screen state hide the
 * pager when touch exploration is on. A boolean flag is reported to the activity through
 * FlagListener.onFlagChanged from page selection, mode changes and sharing changes.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import app.binding.GalleryViewPagerFragmentBinding
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.PinListUpdateReason
import com.selvedex.settings.base.DevicePerformanceLevel
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.common.views.SwipeableViewPager
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.FlagListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingDeviceSupportConfigs
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingUiModeViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingViewCallbacks
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ParticipantFullScreenViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.SpeakerListViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.CirclePagerIndicator
import com.selvedex.video.meeting.rcv.inmeeting.pinning.PinningViewModel
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Hosting fragment for gallery
 */
class GalleryViewPagerFragment : AbstractBaseFragment(), MeetingViewCallbacks {
    /**
     * The gallery view ViewPager adapter
     */
    private lateinit var galleryPageAdapter: GalleryFragmentAdapter

    private lateinit var speakerListViewModel: SpeakerListViewModel
    private lateinit var meetingUiModeViewModel: MeetingUiModeViewModel
    private var participantViewModel: ParticipantFullScreenViewModel? = null
    private lateinit var meetingSharingViewModel: ScreenSharingViewModel

    private var pinListViewModel: PinningViewModel? = null

    /**
     * Returns 9 in landscape or 8 in portrait, but only when ResourceUtils.getBoolean2 is true and
     * the device level equals HIGH's ordinal; every other case gets 4.
     */
    private fun getGalleryColumnCount(context: Context): Int {
        val landscape =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (ResourceUtils.getBoolean2(context)) {
            if (MeetingDeviceSupportConfigs.deviceLevel == DevicePerformanceLevel.HIGH.ordinal) {
                return if (landscape) {
                    9
                } else {
                    8
                }
            }
        }
        return 4
    }

    /**
     * Nullable, so each view access below goes through getViewPager or getPagerIndicator and is
     * skipped when the binding is null.
     */
    private val binding: GalleryViewPagerFragmentBinding?
        get() = getBinding<GalleryViewPagerFragmentBinding>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return GalleryViewPagerFragmentBinding.inflate(inflater, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The view model and the adapter both get the new size so their paging agrees; for
        // example, rotating a qualifying device to landscape changes 8 to 9 and the adapter
        // recomputes its page count.
        speakerListViewModel.setPageSize(getGalleryColumnCount(requireContext()))
        galleryPageAdapter.setPageSize(getGalleryColumnCount(requireContext()))
        // Ensure the indicator view is correctly updated after configuration changes.
        updateIndicatorVisibility()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, before onViewCreated attaches it, on childFragmentManager so the page
        // fragments are children of this fragment.
        galleryPageAdapter = GalleryFragmentAdapter(childFragmentManager)
        galleryPageAdapter.setPageSize(getGalleryColumnCount(requireContext()))

        // Every view model here is obtained from the activity's ViewModelProvider, so it is shared
        // with other fragments of the same activity.
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        speakerListViewModel = ViewModelProvider(
            requireActivity(),
            SpeakerListViewModel.Factory(meetingId)
        ).get(SpeakerListViewModel::class.java)

        participantViewModel = ViewModelProvider(
            requireActivity(),
            ParticipantFullScreenViewModel.ParticipantFullScreenViewModelFactory(meetingId)
        ).get(ParticipantFullScreenViewModel::class.java)

        val isTablet = ResourceUtils.getBoolean2(requireContext())
        meetingUiModeViewModel = ViewModelProvider(
            requireActivity(),
            MeetingUiModeViewModel.MeetingUiModeViewModelFactory(isTablet)
        ).get(MeetingUiModeViewModel::class.java)

        // Track sharing state. If self is sharing, disable parent view pager swipe.
        meetingSharingViewModel = ViewModelProvider(
            requireActivity(),
            ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId)
        ).get(ScreenSharingViewModel::class.java)

        pinListViewModel = ViewModelProvider(
            requireActivity()
        ).get(PinningViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Page size is sent again on every resume, in addition to onConfigurationChanged.
        speakerListViewModel.setPageSize(getGalleryColumnCount(requireContext()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewPager()?.apply {
            adapter = galleryPageAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Selecting a page moves video receiving to that page and tells the view model the
                // index. It reports true to the FlagListener only on page 0 with no full-screen
                // participant.
                override fun onPageSelected(position: Int) {
                    Logger2.log(TAG, "Current active page changed: $position")
                    galleryPageAdapter.setActivePage(position)
                    speakerListViewModel.setCurrentPageIndex(position)
                    (requireActivity() as? FlagListener)?.onFlagChanged(
                        participantViewModel?.fullScreenParticipant
                            ?.value == null && position == 0
                    )
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // No-OP
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // No-OP
                }
            })
        }

        // The indicator is bound after the adapter is set.
        getViewPager()?.let { getPagerIndicator()?.setupWithViewPager(it) }

        speakerListViewModel.speakerList.observe(viewLifecycleOwner) {
            // A null list counts as zero participants, giving zero pages and a hidden indicator.
            val participantsCount = it?.totalCount() ?: 0
            Logger2.log(TAG, "Participant count changed: $participantsCount")
            galleryPageAdapter.setItemCount(participantsCount)
            updateIndicatorVisibility()
        }
        meetingUiModeViewModel.viewMode.observe(viewLifecycleOwner) {
            val isGalleryMode = it == VideoLayoutMode.GALLERY
            updateViewPagerSwipe(isGalleryMode)
            // Both helpers read the pager's current item, so they run after the mode has been
            // decided and use the page shown at that moment.
            updateStreamReceiveState(isGalleryMode, it)
        }
        meetingUiModeViewModel.galleryEnabled.observe(viewLifecycleOwner) {
            setIndicatorAccessibility(it)
        }
        meetingSharingViewModel.getSharingState().observe(viewLifecycleOwner) {
            // Runs before the visibility update; it may only send false, as described in
            // updateParentSwipeState.
            updateParentSwipeState(it.isLocalSharing)
            updateViewPagerVisibility()
        }
        meetingSharingViewModel.getPreviewInProgress().observe(viewLifecycleOwner) {
            updateViewPagerVisibility()
        }
        participantViewModel?.fullScreenParticipant?.observe(viewLifecycleOwner) {
            updateViewPagerVisibility()
        }

        // Once all pins are removed, the ViewPager switches back to its first page
        // if this fragment is not hidden.
        pinListViewModel?.pinUpdateReason?.observe(viewLifecycleOwner) {
            // Jumps to page 0 without animation; a hidden fragment keeps its current page.
            if (it == PinListUpdateReason.REMOVE_ALL_PINS && !isHidden) {
                getViewPager()?.setCurrentItem(0, false)
            }
        }
    }

    private fun getViewPager(): SwipeableViewPager? {
        return binding?.galleryViewPager
    }

    private fun getPagerIndicator(): CirclePagerIndicator? {
        return binding?.galleryIndicator
    }

    override fun onLayoutReset() {
        // NO-OP
    }

    override fun onViewDoubleTapped() {
        (parentFragment as? MeetingViewCallbacks)?.onViewDoubleTapped()
    }

    override fun onViewTapped() {
        (parentFragment as? MeetingViewCallbacks)?.onViewTapped()
    }

    /**
     * Acts only while touch exploration is enabled. A true value hides the indicator from
     * accessibility services and false exposes it; otherwise the importance is left as it was.
     */
    private fun setIndicatorAccessibility(isGalleryMode: Boolean) {
        val context = requireContext()
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            getPagerIndicator()?.importantForAccessibility =
                if (isGalleryMode) {
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                } else {
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
        }
    }

    /**
     * Acts only while touch exploration is enabled. The pager is hidden when a full-screen
     * participant exists, a preview is in progress or local sharing is on, and shown otherwise.
     * Missing LiveData values count as false or null.
     */
    private fun updateViewPagerVisibility() {
        val context = requireContext()
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            val isLocalSharing = meetingSharingViewModel.getSharingState().value?.isLocalSharing ?: false
            val hasPreviewInProgress: Boolean =
                meetingSharingViewModel.getPreviewInProgress().value ?: false
            val pinnedParticipant: IParticipant? = participantViewModel?.fullScreenParticipant?.value
            if (pinnedParticipant != null || hasPreviewInProgress || isLocalSharing) {
                getViewPager()?.visibility = View.GONE
            } else {
                getViewPager()?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Passing -1 matches no stored key, so every created page stops receiving video. In gallery
     * mode with no pager, the early return leaves receiving unchanged.
     */
    private fun updateStreamReceiveState(isGalleryMode: Boolean, videoLayoutMode: VideoLayoutMode?) {
        if (isGalleryMode) {
            Logger2.log(TAG, "Enter gallery view")
            val currentPageIndex = getViewPager()?.currentItem ?: return
            galleryPageAdapter.setActivePage(currentPageIndex)
        } else {
            Logger2.log(TAG, "Enter $videoLayoutMode, stop receiving streams for gallery view")
            galleryPageAdapter.setActivePage(-1)
        }
    }

    /**
     * Worked cases: gallery mode on page 0 gives paging on and flag true; gallery mode on page 2
     * gives paging on and flag false. Any other mode gives paging off and flag true, because
     * !parentCanSwipe is true. Local sharing forces the flag to false in every mode.
     */
    private fun updateViewPagerSwipe(parentCanSwipe: Boolean) {
        val isFirstPage = getViewPager()?.let {
            it.currentItem == 0
        } ?: false
        // Parent can swipe when not in gallery mode or on the first gallery page, never while local is sharing.
        val canSwipeParent = parentCanSwipe && isFirstPage
        Logger2.log(
            TAG,
            "First page = $isFirstPage, parent can swipe = $canSwipeParent"
        )
        // Paging here follows the mode alone, not the page index.
        getViewPager()?.pagingEnabled = parentCanSwipe

        if (meetingSharingViewModel.getSharingState().value?.isLocalSharing == true) {
            (requireActivity() as? FlagListener)?.onFlagChanged(false)
        } else {
            (requireActivity() as? FlagListener)?.onFlagChanged(!parentCanSwipe || canSwipeParent)
        }
    }

    private fun updateIndicatorVisibility() {
        // Example: 4 participants at page size 4 is 1 page, so the indicator is hidden and
        // BallooningBorderHelper is disabled; 5 participants make 2 pages and show both.
        val visible = galleryPageAdapter.getPageCount() > 1
        BallooningBorderHelper.enabled = visible
        getPagerIndicator()?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateParentSwipeState(isLocalSharing: Boolean) {
        // Sends false only when sharing is not local, the mode is gallery and the pager is off
        // page 0, or missing, since a null item also differs from 0. In other cases it sends
        // nothing, leaving the flag as the other paths set it.
        if (!isLocalSharing && getViewPager()?.currentItem != 0 && meetingUiModeViewModel.viewMode.value == VideoLayoutMode.GALLERY) {
            // Keep the parent swipe disabled after sharing stopped when the gallery is not on its first page.
            (requireActivity() as? FlagListener)?.onFlagChanged(false)
        }
    }

    companion object {
        const val TAG = "GalleryViewPagerFragment"
    }
}
