package com.selvedex.foundation.emoji.picker

import android.util.Log
import android.widget.SectionIndexer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference

/**
 * A mediator to link a TabLayout with the sections of a RecyclerView.
 *
 *
 * One tab is created per section of the [SectionIndexer], configured by the
 * [TabLayoutMediator.TabConfigurationStrategy]. Selecting a tab scrolls the RecyclerView to the
 * first position of its section, and scrolling the RecyclerView selects the tab of the section of
 * the first completely visible item.
 */
class TabLayoutMediator(
  /**
   * The TabLayout showing one tab per section.
   */
  private val tabLayout: TabLayout,
  /**
   * The RecyclerView scrolled according to tab selection.
   */
  private val recyclerView: RecyclerView,
  sectionIndexer: SectionIndexer?,
  observeDataChanges: Boolean,
  /**
   * The TabConfigurationStrategy used to configure TabLayout tabs.
   */
  private val tabConfigurationStrategy: TabConfigurationStrategy
) {
  /**
   * The SectionIndexer the TabLayout is linked to.
   */
  private var sectionIndexer: SectionIndexer? = null

  /**
   * Whether the tabs are rebuilt when the adapter's data changes.
   */
  private val observeDataChanges: Boolean
  private var attached = false
  private var adapter: RecyclerView.Adapter<*>? = null
  private var scrollListener: ScrollPositionListener? = null
  private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
  private var dataObserver: RecyclerView.AdapterDataObserver? = null

  /**
   * NO_POSITION becomes 0, so an empty list or one with no fully visible item resolves to the
   * first section. Any other layout manager also yields 0.
   */
  private fun getFirstVisiblePosition(): Int {
    return when (val layoutManager = recyclerView.layoutManager) {
      is LinearLayoutManager -> {
        layoutManager.findFirstCompletelyVisibleItemPosition()
      }
      is GridLayoutManager -> {
        layoutManager.findFirstCompletelyVisibleItemPosition()
      }
      else -> 0
    }.let {
      if (it == RecyclerView.NO_POSITION) 0 else it
    }
  }

  private fun getCurrentSection(): Int {
    return sectionIndexer?.getSectionForPosition(getFirstVisiblePosition()) ?: 0
  }

  /**
   * Negative positions, such as NO_POSITION from a section lookup, are logged and ignored.
   */
  private fun scrollToPosition(position: Int) {
    if (position < 0) {
      Log.d(TAG, "The position:$position is not correct")
      return
    }
    when (val layoutManager = recyclerView.layoutManager) {
      is LinearLayoutManager -> {
        // An offset of 0 puts the section's first item at the top edge, rather than scrolling only
        // until it becomes visible.
        layoutManager.scrollToPositionWithOffset(position, 0)
      }
      is GridLayoutManager -> {
        layoutManager.scrollToPositionWithOffset(position, 0)
      }
    }
  }

  /**
   * Construct a TabLayoutMediator that takes the SectionIndexer from the RecyclerView's adapter
   * and rebuilds the tabs whenever the adapter's data changes.
   *
   * @param tabLayout            The TabLayout to link to the RecyclerView.
   * @param recyclerView         The RecyclerView to be scrolled by the TabLayout.
   * @param tabConfigurationStrategy The [TabConfigurationStrategy] used to configure tabs for TabLayout.
   */
  constructor(
    tabLayout: TabLayout, recyclerView: RecyclerView,
    tabConfigurationStrategy: TabConfigurationStrategy
  ) : this(tabLayout, recyclerView, null, true, tabConfigurationStrategy)

  /**
   * Strategy used to customize the content of TabLayout tabs.
   */
  interface TabConfigurationStrategy {
    /**
     * Called to configure the tab for the section at the specified position.
     *
     * @param tab        The Tab which should be configured to represent the section at the specified
     * position.
     * @param position   The index of the section this Tab should represent.
     * @param indexEntry The entry of the section from [SectionIndexer.getSections].
     */
    fun configureTab(tab: TabLayout.Tab, position: Int, indexEntry: Any?)
  }

  init {
    this.sectionIndexer = sectionIndexer
    this.observeDataChanges = observeDataChanges
  }

  /**
   * Link the TabLayout and the RecyclerView.
   *
   *
   * Must be called after the RecyclerView.Adapter is set on the RecyclerView.
   *
   * @throws IllegalStateException If the mediator is already attached, or the RecyclerView has no
   * adapter or no SectionIndexer.
   */
  fun attach() {
    // Calling attach twice throws. detach resets the flag so attach can be called again.
    check(!attached) { "TabLayoutMediator is already attached" }
    adapter = recyclerView.adapter
    checkNotNull(adapter) { "TabLayoutMediator attached before RecyclerView has an adapter" }
    attached = true

    // An explicit SectionIndexer takes priority; the adapter is used only when none was given.
    if (sectionIndexer == null && adapter is SectionIndexer) {
      sectionIndexer = adapter as SectionIndexer?
    }

    if (sectionIndexer == null) {
      throw IllegalStateException("TabLayoutMediator attached before RecyclerView has an SectionIndexer")
    }

    // Keep the selected tab in sync with the scroll position
    val tabLayoutListener = ScrollPositionListener(tabLayout).also {
      recyclerView.addOnScrollListener(it)
    }
    scrollListener = tabLayoutListener
    // Add our custom OnTabSelectedListener to the TabLayout
    sectionIndexer?.let {
      val tabSelectedListener: TabLayout.OnTabSelectedListener = TabSelectionListener(it)
      tabLayout.addOnTabSelectedListener(tabSelectedListener)
      this.tabSelectedListener = tabSelectedListener
    }
    if (observeDataChanges) {
      val dataObserver: RecyclerView.AdapterDataObserver = DataChangeObserver()
      adapter?.registerAdapterDataObserver(dataObserver)
      this.dataObserver = dataObserver
    }
    populateTabs()
    // Moves the indicator to the visible section without dispatching a selection, so attaching
    // does not scroll the list.
    tabLayout.setScrollPosition(getCurrentSection(), 0f, true)
  }

  /**
   * Unlink the TabLayout and the RecyclerView.
   *
   *
   * This should be called when either the TabLayout or the RecyclerView is going away to clean up
   * references.
   */
  fun detach() {
    // Observers are unregistered through adapter before it is cleared below.
    dataObserver?.let { adapter?.unregisterAdapterDataObserver(it) }
    tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
    scrollListener?.let { recyclerView.removeOnScrollListener(it) }
    dataObserver = null
    tabSelectedListener = null
    scrollListener = null
    adapter = null
    attached = false
  }

  fun populateTabs() {
    tabLayout.removeAllTabs()
    val sectionCount = sectionIndexer?.sections?.size ?: 0
    if (sectionCount > 0) {
      for (i in 0 until sectionCount) {
        val tab = tabLayout.newTab()
        tabConfigurationStrategy.configureTab(tab, i, sectionIndexer?.sections?.get(i))
        // Tabs are added unselected so that building them does not trigger a scroll.
        tabLayout.addTab(tab, false)
      }
      // Select the tab of the currently visible section
      val lastTab = tabLayout.tabCount - 1
      // Clamped to the last tab in case the visible position maps past the current tabs.
      val targetTab = getCurrentSection().coerceAtMost(lastTab)
      if (targetTab != tabLayout.selectedTabPosition) {
        tabLayout.getTabAt(targetTab)?.select()
      }
    }
  }

  private inner class ScrollPositionListener constructor(tabLayout: TabLayout) : RecyclerView.OnScrollListener() {

    private var previousState = 0
    private var currentState = 0
    /**
     * Held weakly so this listener does not keep the TabLayout alive.
     */
    private val tabLayoutRef: WeakReference<TabLayout> = WeakReference(tabLayout)

    fun reset() {
      previousState = RecyclerView.SCROLL_STATE_IDLE
      currentState = previousState
    }

    init {
      reset()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      super.onScrollStateChanged(recyclerView, newState)
      previousState = currentState
      currentState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      tabLayoutRef.get()?.let { tabLayout ->
        val currentSection = getCurrentSection()
        // Selecting an already selected tab would report a reselection, and that scrolls to the
        // section start. So select only when the section differs.
        if (currentSection != tabLayout.selectedTabPosition) {
          tabLayout.getTabAt(currentSection)?.select()
        }
      }
    }
  }

  private inner class TabSelectionListener(private val indexer: SectionIndexer) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
      Log.d(TAG, "Position: ${tab.position}")
      // Skipping the scroll when the visible section already matches stops a loop. Scrolling
      // selects a tab, which would otherwise jump back to that section's first item.
      if (getCurrentSection() != tab.position) {
        scrollToPosition(indexer.getPositionForSection(tab.position))
      }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
      // No-op
    }

    /**
     * Reselecting a tab always scrolls back to the start of its section.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
      Log.d(TAG, "Position: ${tab.position}")
      scrollToPosition(indexer.getPositionForSection(tab.position))
    }
  }

  /**
   * Every kind of adapter change rebuilds all tabs, since the sections may have shifted.
   */
  private inner class DataChangeObserver : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
      populateTabs()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
      populateTabs()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
      populateTabs()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
      populateTabs()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
      populateTabs()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
      populateTabs()
    }
  }

  companion object {
    private const val TAG = "TabLayoutMediator"
  }
}
