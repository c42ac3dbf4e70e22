/*
 * Shows meeting participants as a paged film strip in a ViewPager2, where each page is a
 * FilmStripSpeakersFragment and the page count comes from FilmStripSpeakerListViewModel. The
 * column count is chosen from the configuration and pushed to that view model as the page size.
 * Page info is applied only when its count matches the current column count. Activity-scoped view
 * models for sharing, preview, full-screen participant, view mode and pinning are observed, and
 * most of their changes toggle pager visibility or start and stop video on the current page's
 * fragment. The selected page is reported back to the pinning and film strip view models.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.viewpager2.widget.ViewPager2
import com.attofficeathand.android.R
import com.selvedex.core.rcv.PinListUpdateReason
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingViewCallbacks
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingUiModeViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.viewmodel.FilmStripSpeakerListViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ParticipantFullScreenViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.CirclePagerIndicator
import com.selvedex.video.meeting.rcv.inmeeting.pinning.PinningViewModel
import app.binding.FilmStripViewPagerBinding

class FilmStripViewPagerFragment : AbstractBaseFragment() {

    private var filmStripViewModel: FilmStripSpeakerListViewModel? = null
    private var participantViewModel: ParticipantFullScreenViewModel? = null
    private var speakerViewModel: ScreenSharingViewModel? = null
    private var activeMeetingViewModel: MeetingUiModeViewModel? = null
    private var pinViewModel: PinningViewModel? = null
    /**
     * Page index read from the view model during init; restorePendingItem applies it at most once
     * on the first matching page info, then clears it.
     */
    private var pendingItem: Int? = null
    private var filmStripAdapter: FilmStripAdapter? = null
    /**
     * Mirrors screen-sharing visibility (null becomes false) and is passed to checkPinCapacity.
     */
    private var keepPinnedSpeaker: Boolean = false
    /**
     * Holds the latest pinned count from pinViewModel, with null stored as 0.
     */
    private var pinnedIndex: Int = 0
    /**
     * Gates startReceiveVideo and changes only through setContainerVisible.
     */
    private var isContainerVisible: Boolean = true

    private val viewBinding: FilmStripViewPagerBinding?
        get() = getBinding<FilmStripViewPagerBinding>()

    private val indicator: CirclePagerIndicator?
        get() = viewBinding?.filmStripIndicator

    private val pager: ViewPager2?
        get() = viewBinding?.filmStripViewPager

    /**
     * Recomputed on every read, with getBoolean2 checked before orientation. For example,
     * landscape with getBoolean2 false gives 5, and portrait gives 3.
     */
    private val columnCount: Int
        get() = when {
            ResourceUtils.getBoolean2(requireContext()) -> {
                FULL_SCREEN_COLUMN_COUNT
            }
            isLandscape -> {
                LANDSCAPE_COLUMN_COUNT
            }
            else -> {
                PORTRAIT_COLUMN_COUNT
            }
        }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        // Turning off clipping on the parent lets page content draw outside the pager's own
        // bounds.
        container?.clipChildren = false
        return FilmStripViewPagerBinding.inflate(inflater, container, false)
    }

    override fun createFallbackView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        container?.clipChildren = false
        return inflater?.inflate(R.layout.film_strip_view_pager_fragment, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // columnCount depends on the current configuration, so the page size is resent
            // whenever the fragment becomes visible again.
            syncColumnCount()
        }
    }

    override fun onPause() {
        // Video is stopped before the base class pauses.
        stopReceiveVideo()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startReceiveVideo()
        syncColumnCount()
        filmStripViewModel?.restoreDelegate()
        filmStripViewModel?.load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observers start, because page info calls
        // filmStripAdapter.setItemCount. initViewModels must run before observeViewModels because
        // the observers read its fields.
        setupViewPager()
        initViewModels()
        observeViewModels()
        filmStripViewModel?.restoreDelegate()
        filmStripViewModel?.load()
    }

    private fun initViewModels() {
        val groupId = RcvMeetingsManager.getInstance().meetingId
        filmStripViewModel = ViewModelProvider(requireActivity()).get(FilmStripSpeakerListViewModel::class.java)
        activeMeetingViewModel = ViewModelProvider(requireActivity()).get(MeetingUiModeViewModel::class.java)
        // Runs as soon as the film strip view model exists, so the page size is set before load.
        syncColumnCount()
        // Both view models are built with the same meeting-id factory, so they share one activity
        // scope.
        participantViewModel =
            ViewModelProvider(
                requireActivity(),
                ScreenSharingViewModel.ScreenSharingViewModelFactory(groupId)
            ).get(ParticipantFullScreenViewModel::class.java)
        speakerViewModel =
            ViewModelProvider(
                requireActivity(),
                ScreenSharingViewModel.ScreenSharingViewModelFactory(groupId)
            ).get(ScreenSharingViewModel::class.java)
        pinViewModel = ViewModelProvider(requireActivity()).get(PinningViewModel::class.java)
        pendingItem = filmStripViewModel?.currentPageIndexLiveDataExposed?.value // save the current index
    }

    private fun observeViewModels() {
        observeFilmStripItems()
        observeParticipant()
        observeViewMode()
        observeSpeakerState()
        observePinState()
    }

    private fun syncColumnCount() {
        filmStripViewModel?.setPageSize(columnCount)
    }

    private fun observePinState() {
        pinViewModel?.pinnedCount?.observe(viewLifecycleOwner, { count ->
            pinnedIndex = count ?: 0
        })
        pinViewModel?.pinUpdateReason?.observe(viewLifecycleOwner, { reason ->
            pinViewModel?.checkPinCapacity(PinListUpdateReason.ADD_PINNED_SPEAKER, isHidden, keepPinnedSpeaker, columnCount) {
                pager?.setCurrentItem(it, false)
            }
        })
    }

    private fun observeSpeakerState() {
        speakerViewModel?.getPreviewInProgress()?.observe(viewLifecycleOwner, { isPreview ->
            updateControlVisibility()
            // Only an explicit false starts video; null is handled like a preview in progress.
            if (isPreview == false) {
                startReceiveVideo()
            } else {
                stopReceiveVideo()
            }
        })
        speakerViewModel?.getSharingState()?.observe(viewLifecycleOwner, { state ->
            updateControlVisibility()
            // A null sharing state also falls to the stop branch.
            if (state?.isLocalSharing == false) {
                startReceiveVideo()
            } else {
                stopReceiveVideo()
            }
        })
        speakerViewModel?.getScreenSharingVisible()?.observe(viewLifecycleOwner, { screenSharingVisible ->
            keepPinnedSpeaker = screenSharingVisible ?: false
            // While hidden, visible screen sharing resets the strip to the first page.
            if (screenSharingVisible == true && this.isHidden) {
                pager?.setCurrentItem(0, false)
            }
        })
    }

    private fun observeParticipant() {
        participantViewModel?.fullScreenParticipant?.observe(viewLifecycleOwner, { participant ->
            updateControlVisibility()
            // Video on the strip runs only when no participant is shown full screen.
            if (participant == null) {
                startReceiveVideo()
            } else {
                stopReceiveVideo()
            }
        })
    }

    private fun observeViewMode() {
        activeMeetingViewModel?.viewMode?.observe(viewLifecycleOwner, {
            if (it == VideoLayoutMode.FILM_STRIP) {
                startReceiveVideo()
            } else {
                stopReceiveVideo()
            }
        })
    }

    private fun observeFilmStripItems() {
        filmStripViewModel?.pageInfoLiveDataExposed?.observe(viewLifecycleOwner, { (count, total) ->
            if (count != columnCount) {
                return@observe
            }
            filmStripAdapter?.setItemCount(total)
            // INVISIBLE keeps the indicator's layout space even with a single page.
            indicator?.visibility = if (total > 1) View.VISIBLE else View.INVISIBLE
            restorePendingItem(total)
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        filmStripAdapter = FilmStripAdapter(this)
        pager?.adapter = filmStripAdapter
        // The pager does not restore its own position; pendingItem does that instead.
        pager?.isSaveEnabled = false
        pager?.registerOnPageChangeCallback(pageChangeCallback)

        // make pre fragment visible in the margin
        val recyclerView = pager?.getChildAt(0) as? RecyclerView
        recyclerView?.let {
            it.clipChildren = false
            // Reverses the draw order so the last child is drawn first. With 3 children, drawing
            // slots 0, 1 and 2 draw children 2, 0 and 1.
            it.setChildDrawingOrderCallback { childCount: Int, i: Int -> (i + childCount - 1) % childCount }
        }

        pager?.let {
            indicator?.setupWithViewPager2(it)
        }
        // Every touch on the indicator is consumed, and a finger lift closes the film strip.
        indicator?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                closeFilmStrip()
            }
            true
        }
    }

    private fun restorePendingItem(itemCount: Int) {
        val pageIndex = pendingItem
        if (pageIndex != null) {
            val currentItem = pager?.currentItem
            // if current on the index, skip refresh
            if (pageIndex == currentItem || itemCount == 1) {
                // do nothing
            } else {
                // A saved index beyond the page count is pulled to the last page. For example,
                // pendingItem 4 with 3 pages selects page 2.
                pager?.setCurrentItem(if (itemCount < pageIndex) itemCount - 1 else pageIndex, false)
            }
            // Cleared even when no jump happened, so later page info never moves the pager again.
            pendingItem = null // cancel pending
        }
    }

    private val pageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Both view models learn of each user or programmatic page change.
                pinViewModel?.setPageIndex(position)
                filmStripViewModel?.setCurrentSelectedPageIndex(position)
            }
        }

    private val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    private fun startReceiveVideo() {
        val log = "current item:${pager?.currentItem ?: 0} isContainerViewVisible:$isContainerVisible"
        Logger2.log(TAG, log)

        val hasPreviewingVideo = speakerViewModel?.getPreviewInProgress()?.value == true
        // A running preview counts as a pinned user here.
        val hasPinnedUser = hasPreviewingVideo || participantViewModel?.fullScreenParticipant?.value != null
        val localSharing = speakerViewModel?.getSharingState()?.value?.isLocalSharing == true
        val isFilmStripMode = activeMeetingViewModel?.viewMode?.value == VideoLayoutMode.FILM_STRIP
        // Video starts only when the container is visible, nothing is pinned or previewed, no
        // local share is active and the layout is FILM_STRIP. It targets only the current page's
        // fragment, if that fragment has been created.
        if (isContainerVisible && !hasPinnedUser && !localSharing && isFilmStripMode) {
            (filmStripAdapter?.getFragmentAt(pager?.currentItem ?: 0))?.showSpeakerList()
        }
    }

    private fun stopReceiveVideo() {
        val log = "current item:${pager?.currentItem}"
        Logger2.log(TAG, log)
        (filmStripAdapter?.getFragmentAt(pager?.currentItem ?: 0))?.hideSpeakerList()
    }

    private fun updateControlVisibility() {
        // hide pager while presenting / previewing / pinning
        val isSharing = speakerViewModel?.getSharingState()?.value?.isLocalSharing ?: false
        val isPreview = speakerViewModel?.getPreviewInProgress()?.value ?: false
        val hasPinnedSpeaker = participantViewModel?.fullScreenParticipant?.value != null
        // A null sharing or preview value counts as false.
        if (isSharing || hasPinnedSpeaker || isPreview) {
            pager?.visibility = View.GONE
            indicator?.visibility = View.GONE
        } else {
            pager?.visibility = View.VISIBLE
            // The indicator is restored using the same rule as page info: shown only when there is
            // more than one page.
            filmStripAdapter?.itemCount?.let {
                indicator?.visibility = if (it > 1) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    fun setContainerVisible(visible: Boolean) {
        // Repeated calls with the same value do nothing.
        if (isContainerVisible != visible) {
            isContainerVisible = visible
            if (visible) {
                startReceiveVideo()
            } else {
                stopReceiveVideo()
            }
        }
    }

    fun closeFilmStrip() {
        (parentFragment as? MeetingViewCallbacks)?.onCloseFilmStrip()
    }

    companion object {
        const val TAG = "FilmStripViewPagerFragment"

        internal const val PORTRAIT_COLUMN_COUNT = 3
        internal const val LANDSCAPE_COLUMN_COUNT = 5
        internal const val FULL_SCREEN_COLUMN_COUNT = 4
    }

    /**
     * Page count is driven by setItemCount rather than derived from data. Each created page
     * fragment is remembered by position so the outer fragment can start or stop its video.
     */
    inner class FilmStripAdapter(fa: Fragment) : FragmentStateAdapter(fa) {

        private var itemCount: Int = 0
        private val fragmentPositionMap = mutableMapOf<Int, FilmStripSpeakersFragment>()

        override fun getItemCount(): Int = itemCount

        override fun createFragment(position: Int): Fragment {
            val meetingId = RcvMeetingsManager.getInstance().meetingId
            val fragment = FilmStripSpeakersFragment.newInstance(position, meetingId)
            // Recreating a position replaces the earlier entry for it.
            fragmentPositionMap[position] = fragment
            return fragment
        }

        fun getFragmentAt(position: Int): FilmStripSpeakersFragment? {
            // Returns null for a position whose fragment has not been created yet.
            return fragmentPositionMap[position]
        }

        override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
            // make pre fragment visible in the margin
            (holder.itemView as ViewGroup).clipChildren = false
            super.onBindViewHolder(holder, position, payloads)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setItemCount(value: Int) {
            // Rebinds all pages only when the count actually changes.
            if (itemCount != value) {
                itemCount = value
                notifyDataSetChanged()
            }
        }
    }
}
