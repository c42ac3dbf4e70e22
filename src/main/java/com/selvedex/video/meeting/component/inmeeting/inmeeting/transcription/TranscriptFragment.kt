/*
 * Shows a meeting's live transcript as a scrolling list with keyword search, pause/resume control
 * and a jump-to-latest button. All data comes from an activity-scoped TranscriptViewModel2: the
 * full list, streamed new phrases, phrase edits, history pages and record groups all feed
 * TranscriptListAdapter. TranscriptSearcher reports match counts and the current match, which the
 * fragment turns into indicator updates and scrolls. Following the newest line happens only while
 * the floating button is hidden and no search is active; scrolling up shows the button and
 * reaching the bottom hides it. Delayed runnables handle debounced search, bottom scrolling and
 * button refresh, and are cancelled when the root view detaches.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.runOnDetach
import com.selvedex.core.rcv.ELiveTranscriptionUpdateHistoryType
import com.selvedex.core.rcv.ILiveTranscriptionEventData
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.base.fragment.list.SwipeRefreshHeader
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.utils.ViewUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingViewCallbacks
import com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription.widget.GarteVoIndicatorLayout
import com.selvedex.video.settings.SettingsRouter
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.search.CleanableSearchListener
import com.selvedex.widgets.search.CleanableSearchView
import com.selvedex.widgets.utils.AccessibilityUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.meeting.util.MeetingAnalytics
import config.AppConfigProvider
import app.binding.LiveTranscriptBinding
import app.logging.InMeetingLogger
import app.logging.LogInsightHelper
import app.gartevo.SearchNumberData
import app.gartevo.GarteVoState

/**
 * Fragment that displays the transcript list in a meeting.
 *
 * This fragment connects to [TranscriptViewModel2] to observe transcript data
 * and displays it using [TranscriptListAdapter]. It also handles user interactions
 * such as pausing/resuming transcription and closing the transcript view.
 */
class TranscriptFragment : AbstractBaseFragment(), CleanableSearchListener {
    companion object {
        private const val TAG = "TranscriptFragment"
        /**
         * Bundle key for the padding given to newInstance; it is read once in onViewCreated and
         * passed to updatePadding.
         */
        private const val ARG_CURRENT_PADDING = "ARG_CURRENT_PADDING"
        /**
         * Search debounce in ms. Each keystroke restarts the wait, so typing "abc" quickly runs
         * one search 500 ms after the "c".
         */
        private const val DEBOUNCE_DELAY = 500L
        /**
         * Delay in ms before fabRunnable rechecks whether the list sits at the bottom.
         */
        private const val POST_DELAY = 50L
        /**
         * Passed to finishRefresh after a pull, so the header closes within two seconds even if no
         * history arrives; onHistoryUpdated and the not-connected observer can close it sooner.
         */
        private const val REFRESH_FINISH_DELAY = 2000
        fun newInstance(padding: Int = 0) = TranscriptFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_CURRENT_PADDING, padding)
            }
        }
    }

    /**
     * Latest scroll-to-match task. It is kept so a newer search result can cancel a stale one, and
     * so layoutChangeListener can post it again once the target row exists.
     */
    private var pendingScrollRunnable: Runnable? = null
    private var viewModel: TranscriptViewModel2? = null
    /**
     * True while the search box has focus. Together with a non-empty search text it stops
     * auto-follow of new transcripts and turns off pull-to-refresh.
     */
    private var searchFocused = false
    /**
     * Set by scrollToSearchState when the target row was not laid out; layoutChangeListener
     * consumes it once and resets it.
     */
    private var shouldScrollOnLayout = false
    /**
     * Bottom padding last given to updatePadding; subtracted from the keyboard height when placing
     * the floating button.
     */
    private var currentPadding = 0
    /**
     * Keyboard height in px reported by KeyboardUtil; 0 means no keyboard is shown.
     */
    private var keyboardHeight = 0

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // attachToParent is false because the fragment framework adds the returned root itself.
        return LiveTranscriptBinding.inflate(inflater, container, false)
    }

    /**
     * The binding is null before the view exists and after it is destroyed, so every view accessor
     * below is nullable and all callers use safe calls.
     */
    private val binding: LiveTranscriptBinding?
        get() = getBinding() as LiveTranscriptBinding?
    private val splitView: View?
        get() = binding?.splitView
    private val titleText: TextView?
        get() = binding?.titleText
    private val transcriptList: RecyclerView?
        get() = binding?.transcriptList
    private val refreshLayout: SmartRefreshLayout?
        get() = binding?.transcriptRefreshLayout
    private val searchLayout: GarteVoIndicatorLayout?
        get() = binding?.garteVoLayout
    private val closeButton: FontIconTextView?
        get() = binding?.closeButton
    private val emptyView: EmptyView?
        get() = binding?.emptyView
    private val moveToLatestFab: FloatingActionButton?
        get() = binding?.moveToLatestFab
    private val operateImage: ImageView?
        get() = binding?.operateImage
    private val searchView: CleanableSearchView?
        get() = binding?.searchView
    private val settingButton: FontIconTextView?
        get() = binding?.settingButton

    /**
     * Maps the panel state from getPanelState; any value other than 1, 2 or 3 leaves the empty
     * view as it was.
     */
    private fun updateEmptyState(type: Int) {
        // 1 and 2 show the empty view with different texts, 3 hides it.
        when (type) {
            1 -> {
                emptyView?.visibility = View.VISIBLE
                emptyView?.findViewById<TextView>(R.id.empty_content_text)?.text =
                    context?.getString(R.string.live_transcription_empty_content)
            }
            2 -> {
                emptyView?.visibility = View.VISIBLE
                emptyView?.findViewById<TextView>(R.id.empty_content_text)?.text =
                    context?.getString(AppConfigProvider.getInstance().getPausedEmptyContentRes())
            }
            3 -> {
                emptyView?.visibility = View.GONE
            }
        }
    }

    /**
     * Shared by the adapter and this fragment; its callbacks are wired in setupRecyclerView.
     */
    private var searcher = TranscriptSearcher()

    /**
     * Created with the fragment rather than the view, so transcripts held by the adapter persist
     * across view recreation while the fragment instance lives.
     */
    val adapter: TranscriptListAdapter = TranscriptListAdapter(searcher)

    /**
     * Reads the adapter and caches item views; that cache is cleared on full data refreshes and
     * configuration changes.
     */
    val itemDecoration: TranscriptRecordItemDecoration = TranscriptRecordItemDecoration(adapter)

    /**
     * Only onChanged is overridden, so only whole-list refreshes clear the decoration cache; range
     * insert or change notifications do not.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            itemDecoration.clearCachedItemView()
        }
    }

    /**
     * Registered with observeForever, so it is not tied to the view lifecycle and must be removed
     * in onDestroyView. Each new phrase is appended, then the list either follows to the bottom or
     * only re-evaluates the button.
     */
    private val onTranscriptionEvent = Observer<ILiveTranscriptionEventData> { event ->
        viewModel?.updateTranscriptPanelState()
        adapter.addTranscript(event)
        // If we are searching, new transcripts shouldn't be automatically scrolled to.
        if (!searchFocused && searcher.currentSearchText.isEmpty()) {
            scrollToBottomIfNeeded()
        } else {
            scheduleFabUpdate()
        }
    }

    /**
     * pair.first is the Int position handed to updateTranscript and pair.second the replacement
     * data; the follow-or-refresh-button rule matches onTranscriptionEvent.
     */
    private val onTranscriptUpdated = Observer<Pair<Int, ILiveTranscriptionEventData>> { pair ->
        adapter.updateTranscript(pair.first, pair.second)
        if (!searchFocused && searcher.currentSearchText.isEmpty()) {
            scrollToBottomIfNeeded()
        } else {
            scheduleFabUpdate()
        }
    }

    /**
     * shouldScroll is captured before updateHistory, because afterwards the list is no longer
     * empty. Only the first history load into an empty list scrolls to the bottom; later pages
     * leave the scroll position alone.
     */
    private val onHistoryUpdated =
        Observer<Pair<List<ILiveTranscriptionEventData>, ELiveTranscriptionUpdateHistoryType>> { (records, type) ->
            val shouldScroll = adapter.transcripts.isNullOrEmpty()
            viewModel?.updateTranscriptPanelState()
            adapter.updateHistory(records, type)
            refreshLayout?.finishRefresh()
            if (shouldScroll) scrollToBottomIfNeeded()
        }

    /**
     * The whole String-keyed group map is handed to the adapter on every change.
     */
    private val onRecordGroupsChanged = Observer<Map<String, List<TranscriptRecordBean>>> { map ->
        adapter.setRecordGroups(map)
    }

    /**
     * Visibility is checked again when the task runs, because the user may have scrolled up and
     * shown the button during the 200 ms delay.
     */
    private val scrollToBottomRunnable = Runnable {
        if (moveToLatestFab?.visibility == View.GONE) {
            RecyclerViewUtils.scrollToBottom(transcriptList)
        }
    }

    /**
     * A negative dy means the list moved toward older lines, which shows the button. Both checks
     * run on every scroll, so a scroll that ends at the bottom hides it again.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy < 0) {
                if (moveToLatestFab?.visibility == View.GONE) {
                    updateFabVisibility(true)
                }
            }
            if (RecyclerViewUtils.isAtBottom(recyclerView)) {
                updateFabVisibility(false)
            }
        }
    }
    /**
     * Runs after every layout of the list but acts only once per flag set, re-posting the pending
     * search scroll so the now laid-out row can be measured.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (shouldScrollOnLayout) {
            transcriptList?.post(pendingScrollRunnable)
            shouldScrollOnLayout = false
        }
    }

    /**
     * Reads the search text when it runs, not when posted, so the debounced search always uses the
     * latest text.
     */
    private val searchRunnable = Runnable {
        startSearch(searchView?.searchText ?: "")
    }

    private fun startSearch(keyword: String) {
        InMeetingLogger.logWaitingInfo("Start search")
        // Trimming makes " foo " search the same as "foo".
        adapter.search(keyword.trim())
    }

    /**
     * The button ends up visible exactly when the list is not at the bottom.
     */
    private val fabRunnable = Runnable {
        if (RecyclerViewUtils.isAtBottom(transcriptList)) {
            updateFabVisibility(false)
        } else {
            updateFabVisibility(true)
        }
    }

    /**
     * Marks the container as having a keyboard whenever the height is positive and moves the
     * button above the keyboard.
     */
    private val heightListener = KeyboardUtil.HeightListener { visibleHeight ->
        keyboardHeight = visibleHeight
        binding?.container?.hasKeyBoard = keyboardHeight > 0
        updateFabMargin()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogInsightHelper.attachFragmentLog(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can rewrap text, so cached item views are dropped, and the list
        // re-follows the bottom if the button is hidden.
        scrollToBottomIfNeeded()
        itemDecoration.clearCachedItemView()
    }

    /**
     * The four observeForever observers must be removed by hand or they keep firing into a
     * fragment with no view; observers bound to viewLifecycleOwner unsubscribe on their own.
     */
    override fun onDestroyView() {
        viewModel?.apply {
            getLatestTranscript().removeObserver(onTranscriptionEvent)
            getPhraseUpdate().removeObserver(onTranscriptUpdated)
            getHistoryUpdate().removeObserver(onHistoryUpdated)
            getRecordMap().removeObserver(onRecordGroupsChanged)
        }
        transcriptList?.removeOnLayoutChangeListener(layoutChangeListener)
        KeyboardUtil.removeHeightListener(heightListener)
        adapter.unregisterAdapterDataObserver(adapterObserver)
        super.onDestroyView()
    }

    /**
     * Order matters: the list and adapter exist before the view model is observed, and observers
     * are in place before loadAllTranscript, so the first load reaches the getTranscriptList
     * observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefreshLayout()
        setupTranscriptContainer()
        setupRecyclerView()
        setupSearchIndicator()
        setupSearchView()
        setupOperateButton()
        updateFabVisibility(false)
        initViewModel()
        observeViewModel()
        setupClickListeners()
        viewModel?.loadAllTranscript()
        KeyboardUtil.addHeightListener(requireActivity(), heightListener)
        focusTitle()

        // With no argument the padding stays 0 and updatePadding does nothing.
        updatePadding(arguments?.getInt(ARG_CURRENT_PADDING, 0) ?: 0)
        // Cancels every delayed task posted on these views once the root detaches, so none runs
        // against a torn-down view.
        view.runOnDetach {
            pendingScrollRunnable?.let { transcriptList?.removeCallbacks(it) }
            moveToLatestFab?.removeCallbacks(fabRunnable)
            searchView?.removeCallbacks(searchRunnable)
            transcriptList?.removeCallbacks(scrollToBottomRunnable)
        }
    }

    private fun focusTitle() {
        // Moves accessibility focus to the title when the panel opens.
        titleText?.let { AccessibilityUtils.postFocusWithDelayOrDefault(it) }
    }

    private fun setupOperateButton() {
        operateImage?.setOnClickListener {
            viewModel?.handleTranscriptOperateClick()
        }
    }

    private fun setupSearchView() {
        searchView?.addListener(this)
    }

    private fun setupTranscriptContainer() {
        // Toggle actions go to the parent only when it implements MeetingViewCallbacks; otherwise
        // they are dropped.
        binding?.container?.onDispatchToggleActionListener = {
            (parentFragment as? MeetingViewCallbacks)?.onToggleAction()
        }
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    private fun setupRecyclerView() {
        transcriptList?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            this.adapter = this@TranscriptFragment.adapter.apply {
                registerAdapterDataObserver(adapterObserver)
            }
            addItemDecoration(itemDecoration)
            itemAnimator = null
            addOnScrollListener(scrollListener)
            addOnLayoutChangeListener(layoutChangeListener)
        }

        searcher.onSearchNumberChanged = {
            updateSearchNumber(it)
        }
        // Cancels any queued scroll before posting the new one, so only the latest match is
        // scrolled to when results change quickly.
        searcher.onSearchResultChanged = {
            pendingScrollRunnable?.let { transcriptList?.removeCallbacks(it) }
            pendingScrollRunnable = Runnable { scrollToSearchState(it) }
            transcriptList?.post(pendingScrollRunnable)
        }
        // A full refresh redraws highlights and, through adapterObserver, also clears the
        // decoration cache.
        searcher.onResultUpdated = {
            adapter.notifyDataSetChanged()
        }
    }

    private fun scrollToSearchState(state: GarteVoState) {
        val itemView = transcriptList?.layoutManager?.findViewByPosition(state.currentIndex)
        val layoutManager = transcriptList?.layoutManager as? LinearLayoutManager
        val offset = itemView?.let {
            val itemBaseOffset = it.getTextOffset(state.startIndex)
            ResourceUtils.getDimensionPixel(
                requireContext(),
                R.dimen.transcript_search_result_top_offset
            ) - itemBaseOffset
        } ?: 0
        layoutManager?.scrollToPositionWithOffset(state.currentIndex, offset)

        // The jump may leave the list away from the bottom, so the button is rechecked.
        scheduleFabUpdate()
        // If the target item is not laid out yet, scroll again after the next layout pass.
        shouldScrollOnLayout = itemView == null
    }

    /**
     * Both arrows hide the keyboard before jumping so the result is not covered.
     */
    private fun setupSearchIndicator() {
        searchLayout?.apply {
            onNextClickListener = {
                KeyboardUtil.hideKeyboardFromWindow(context, windowToken)
                onNextSearchResult()
            }
            onPreviewClickListener = {
                KeyboardUtil.hideKeyboardFromWindow(context, windowToken)
                onPreviewSearchResult()
            }
        }
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            searchLayout?.elevation = 0f
        }
    }

    private fun onNextSearchResult() {
        InMeetingLogger.logWaitingInfo("Jump to next search result")
        // "Next" maps to searchFromStart.
        adapter.searchFromStart()
    }

    private fun onPreviewSearchResult() {
        InMeetingLogger.logWaitingInfo("Jump to preview search result")
        // "Preview" maps to searchFromEnd.
        adapter.searchFromEnd()
    }

    /**
     * Pulling down loads older history; load-more at the bottom is off, since new lines arrive by
     * streaming.
     */
    private fun setupRefreshLayout() {
        refreshLayout?.apply {
            setEnableRefresh(true)
                .setEnableLoadMore(false)
                .setRefreshHeader(SwipeRefreshHeader(context))
                .setHeaderHeight(60f)
                .setNoMoreData(false)
                .setEnableOverScrollDrag(true)
                .setOnRefreshListener {
                    viewModel?.loadPreviousHistory()
                    finishRefresh(REFRESH_FINISH_DELAY)
                }
        }
    }

    /**
     * Scoped to the activity, so an existing instance is reused across fragment recreations; the
     * factory with the meeting id is used only when none exists yet.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(
            requireActivity(),
            TranscriptViewModel2.ViewModelFactory(RcvMeetingsManager.getInstance().getMeetingId())
        )[TranscriptViewModel2::class.java]
    }

    private fun observeViewModel() {
        viewModel?.apply {
            // An empty list does not replace what the adapter already shows, but the panel state
            // is still refreshed, the header closed and the bottom followed.
            getTranscriptList().observe(viewLifecycleOwner) { records ->
                if (records.isNotEmpty()) adapter.setTranscriptList(records)
                viewModel?.updateTranscriptPanelState()
                refreshLayout?.finishRefresh()
                scrollToBottomIfNeeded()
            }

            getLatestTranscript().observeForever(onTranscriptionEvent)
            getPhraseUpdate().observeForever(onTranscriptUpdated)
            getHistoryUpdate().observeForever(onHistoryUpdated)
            getRecordMap().observeForever(onRecordGroupsChanged)
            // Only when getBoolean2 is false does meeting end finish the activity.
            if (!ResourceUtils.getBoolean2(requireContext())) {
                getMeetingEnded().observe(viewLifecycleOwner) { requireActivity().finish() }
            }
            // Only an explicit false shows the resume icon; null is treated like transcribing and
            // shows pause.
            getTranscriptActive().observe(viewLifecycleOwner) { isTranscribing ->
                updateResumePauseIcon(isTranscribing == false)
            }
            getHostOrModerator().observe(viewLifecycleOwner) { visible ->
                updateIndicatorVisibility(visible == true)
            }

            // One flag drives both the list and the search controls.
            getTranscriptVisible().observe(viewLifecycleOwner) { visible ->
                updateTranscriptListVisibility(visible == true)
                updateSearchViewVisibility(visible == true)
            }

            getDownloadCopyAllowed().observe(viewLifecycleOwner) { selectable ->
                adapter.setSelectable(selectable == true)
            }
            getPanelState().observe(viewLifecycleOwner) { type -> updateEmptyState(type) }
            // Closes a pending pull-to-refresh when the connection is lost, so the header does not
            // spin until its 2-second timeout.
            getNotConnected().observe(viewLifecycleOwner) {
                refreshLayout?.finishRefresh()
            }
            // True shows the pause error message; false or null shows the start error.
            getStartStop().observe(viewLifecycleOwner) {
                showPauseErrorToast(it == true)
            }
            getResumed().observe(viewLifecycleOwner) {
                showToggledToast(it == true)
            }
            // Fires when the record map is updated and follows the bottom under the same rule as
            // the transcript observers.
            getRecordMapUpdated().observe(viewLifecycleOwner) {
                // Only follow the latest transcript when not searching
                if (!searchFocused && searcher.currentSearchText.isEmpty()) {
                    scrollToBottomIfNeeded()
                }
            }
        }
    }

    /**
     * Each call posts another check; every check recomputes from the current position.
     */
    private fun scheduleFabUpdate() {
        moveToLatestFab?.postDelayed(fabRunnable, POST_DELAY)
    }

    /**
     * The icon and its spoken description are switched together, so screen readers announce the
     * action the icon shows.
     */
    private fun updateResumePauseIcon(isPaused: Boolean) {
        operateImage?.run {
            setImageResource(
                if (isPaused) R.drawable.transcript_resume else R.drawable.transcript_pause
            )
            contentDescription = context.getString(
                if (isPaused) {
                    R.string.accessibility_resume_transcription
                } else {
                    R.string.accessibility_pause_transcription
                }
            )
        }
    }

    /**
     * The operate and settings buttons both follow the host-or-moderator flag.
     */
    private fun updateIndicatorVisibility(isVisible: Boolean) {
        operateImage?.visibility = if (isVisible) View.VISIBLE else View.GONE
        settingButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun updateSearchNumber(searchNumberData: SearchNumberData) {
        searchLayout?.updateSearchNumber(searchNumberData)
    }

    private fun setupClickListeners() {
        closeButton?.setOnClickListener {
            onCloseClicked(it)
        }
        settingButton?.setOnClickListener {
            onTabletClicked(it)
        }
        moveToLatestFab?.setOnClickListener {
            onScrollToBottomClicked(it)
        }
    }

    /**
     * Hides the keyboard, jumps to the newest line, hides the button and moves focus to the search
     * indicator.
     */
    private fun onScrollToBottomClicked(view: View) {
        KeyboardUtil.hideKeyboardFromWindow(moveToLatestFab?.context, moveToLatestFab?.windowToken)
        RecyclerViewUtils.scrollToBottom(transcriptList)
        updateFabVisibility(false)
        searchLayout?.requestFocus()
        searchLayout?.isFocusableInTouchMode = true
        searchLayout?.isFocusable = true
    }

    private fun onTabletClicked(view: View) {
        InMeetingLogger.logMeetingEvent("From tablet")
        // Opens transcript settings from the host activity.
        SettingsRouter.openTranscriptInMeetingSettings(requireActivity())
    }

    private fun onCloseClicked(view: View) {
        (parentFragment as? MeetingViewCallbacks)?.onTranscriptClose()
        // Closing goes through the parent's callback if present; the analytics event is sent
        // either way.
        MeetingAnalytics.trackCloseLiveTranscription("closeButton")
    }

    private fun updateTranscriptListVisibility(visible: Boolean) {
        transcriptList?.visibility = if (visible) View.VISIBLE else View.GONE
        // Panel state is recomputed because it depends on the list's visibility.
        viewModel?.updateTranscriptPanelState()
    }

    /**
     * When true, search is shown, transcription started and the bottom followed. When false, the
     * search is cleared and all search, operate and button views are hidden.
     */
    private fun updateSearchViewVisibility(isExistRecords: Boolean) {
        if (isExistRecords) {
            searchView?.visibility = View.VISIBLE
            splitView?.visibility = View.VISIBLE
            viewModel?.startTranscript()
            scrollToBottomIfNeeded()
        } else {
            searchView?.run {
                clearSearch(true)
                visibility = View.GONE
            }
            searchLayout?.visibility = View.GONE
            operateImage?.visibility = View.GONE
            splitView?.visibility = View.GONE
            moveToLatestFab?.visibility = View.GONE
        }
    }

    /**
     * Works only while the button is hidden. Removing before posting collapses calls made within
     * 200 ms into one scroll.
     */
    fun scrollToBottomIfNeeded() {
        if (moveToLatestFab?.visibility == View.GONE) {
            transcriptList?.removeCallbacks(scrollToBottomRunnable)
            transcriptList?.postDelayed(scrollToBottomRunnable, 200)
        }
    }

    /**
     * hide() animates and leaves the button GONE, the state every auto-follow check compares
     * against.
     */
    private fun updateFabVisibility(visible: Boolean) {
        if (visible) moveToLatestFab?.show()
        else moveToLatestFab?.hide()
    }

    /**
     * Applies only when getBoolean2 is true. Example: keyboard 800 px, padding 100 px, 16dp at 48
     * px gives a bottom margin of 748; with no keyboard it is 48.
     */
    private fun updateFabMargin() {
        if (ResourceUtils.getBoolean2(requireContext())) {
            val bottomMargin =
                if (keyboardHeight == 0) ResourceUtils.getDimensionPixel(requireContext(), R.dimen.dimen_16dp)
                else (keyboardHeight - currentPadding + ResourceUtils.getDimensionPixel(
                    requireContext(),
                    R.dimen.dimen_16dp
                ))
            val layoutParams = moveToLatestFab?.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.bottomMargin = bottomMargin
            moveToLatestFab?.layoutParams = layoutParams
        }
    }

    private fun View.getTextOffset(contentIndex: Int): Int {
        val itemContentText = findViewById<TextView>(R.id.contentText)
        if (itemContentText.lineCount > 0) {
            for (i in 0 until itemContentText.lineCount) {
                val lineStart = itemContentText.layout.getLineStart(i)
                val lineEnd = itemContentText.layout.getLineEnd(i)
                if (lineStart <= contentIndex && contentIndex <= lineEnd) {
                    val bounds = Rect()
                    itemContentText.getLineBounds(i, bounds)
                    return itemContentText.y.toInt() + bounds.top
                }
            }
        }
        return itemContentText.y.toInt()
    }

    private fun showPauseErrorToast(isPause: Boolean) {
        // True picks the pause error text; false picks the start error text.
        val message = getString(
            if (isPause) R.string.transcript_pause_error_message
            else R.string.transcript_start_error_message
        )
        ToastUtils.makeToast(
            requireContext(),
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            message
        ).show()
    }

    private fun showToggledToast(isStart: Boolean) {
        // True announces that transcription started; false that it paused.
        val message = getString(
            if (isStart) R.string.live_transcription_started
            else R.string.live_transcription_paused
        )
        ToastUtils.makeToast(
            requireContext(),
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            message
        ).show()
    }

    /**
     * Does nothing when the padding is unchanged; otherwise it recomputes the button margin with
     * the new value.
     */
    fun updatePadding(currentPadding: Int) {
        if (this.currentPadding != currentPadding) {
            this.currentPadding = currentPadding
            updateFabMargin()
        }
    }

    /**
     * Every change restarts the debounce. Pull-to-refresh stays on only while the box is unfocused
     * and empty, because refreshing would shift results under an active search.
     */
    override fun onSearchTextChanged(changedFrom: String?) {
        val text = changedFrom.orEmpty()
        searchView?.removeCallbacks(searchRunnable)
        searchView?.postDelayed(searchRunnable, DEBOUNCE_DELAY)

        refreshLayout?.setEnableRefresh(!searchFocused && text.isEmpty())
    }

    override fun onSearchFocusChanged(hasFocus: Boolean) {
        searchFocused = hasFocus
        // The "== true" check keeps refresh off when the edit text or its content is null.
        refreshLayout?.setEnableRefresh(!searchFocused && searchView?.editText?.text?.isEmpty() == true)
        if (hasFocus) {
            MeetingAnalytics.trackLiveTranscriptionSearch()
        }
    }
}
