/*
 * Holds the editable list of tab rows, split into a navigation bar section and a settings section
 * built from the reorder controller, and publishes it through LiveData. loadTabs builds both
 * sections, may drop an empty settings section, and runs at creation and whenever the controller
 * reports a failed order change. moveTab and findMoveTarget change the published list in place
 * without posting a new value, so the UI must apply those moves itself. setTabOrderListener sends
 * the current sections to the controller, and the controller's result reaches that listener.
 * onCleared destroys the controller.
 */
package com.selvedex.foundation.settings.shortcuts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.ETab
import com.selvedex.core.ETabPosition
import com.selvedex.core.IReorderTabDelegate
import com.selvedex.core.IReorderTabUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.settings.SettingsAnalytics
import kotlin.math.min
import tabs.NavigationItem as TabItem
import tabs.TabMapper
import tabs.TabUtils

class ShortcutsViewModel : ViewModel() {
    private var tabOrderListener: ((Boolean) -> Unit)? = null

    private val tabMapper = TabMapper()

    private val items = MutableLiveData<MutableList<ShortcutItem>>()

    /**
     * After a failed reorder it rebuilds the list so the rows match the stored order again, then
     * it passes the result on to the listener.
     */
    private val reorderDelegate =
        object : IReorderTabDelegate() {
            override fun onTabOrderChanged(success: Boolean) {
                if (!success) {
                    loadTabs()
                }
                getTabOrderListener()?.invoke(success)
            }
        }

    private val reorderController: IReorderTabUiController =
        ControllerFacade.createReorderTabUi(reorderDelegate)

    /**
     * Runs after the property initializers above, so reorderController already exists when
     * loadTabs reads it.
     */
    init {
        loadTabs()
    }

    private fun pruneEmptySections(items: MutableList<ShortcutItem>) {
        val defaultTabCount = items.filterIsInstance<TabShortcutItem>().size
        val settingsTabCount =
            items
                .filterIsInstance<TabShortcutItem>()
                .filter {
                    it.tabPosition == ETabPosition.SETTING
                }.size
        // Removes the settings header only when the settings section has no tabs and there are at
        // most MIN_TAB_COUNT tabs in total; e.g. 3 navigation tabs and 0 settings tabs keep the
        // empty header.
        if (settingsTabCount == 0 && defaultTabCount <= MIN_TAB_COUNT) {
            items.removeAll {
                it.tabPosition == ETabPosition.SETTING
            }
        }
    }

    private fun getTabsIn(position: ETabPosition): ArrayList<ETab> {
        val items = items.value ?: return ArrayList()
        return items
            .filterIsInstance<TabShortcutItem>()
            .filter {
                it.tabPosition == position
            }.mapNotNullTo(ArrayList()) {
                TabUtils.tabOf(it.item.tab)
            }
    }

    private fun buildSection(position: ETabPosition): List<ShortcutItem> {
        val result = ArrayList<ShortcutItem>()
        createSectionHead(position)?.let { result.add(it) }
        result.addAll(buildItems(position))
        return result
    }

    private fun createSectionHead(position: ETabPosition): SectionHeaderItem? {
        return when (position) {
            ETabPosition.NAVI_BAR, ETabPosition.SETTING -> SectionHeaderItem(position)
            else -> null
        }
    }

    private fun buildItems(position: ETabPosition): List<ShortcutItem> {
        val controller = reorderController.viewModel
        val all = controller.getTabListIn(position)
        // Keeps only the tabs that TabUtils.homeTabs returns, drops any the mapper maps to null,
        // and casts each remaining result to TabItem.
        return TabUtils.homeTabs(all)
            .mapNotNull { tab ->
                tabMapper.map(tab)
            }.map {
                TabShortcutItem(it as TabItem, position)
            }
    }

    private fun findMoveBoundsBackward(
        items: List<ShortcutItem>,
        srcPosition: Int,
        fromPosition: ETabPosition,
    ): Pair<Int, Int> {
        val toPosition =
            items.indices.reversed().firstOrNull {
                items[it].tabPosition == fromPosition && items[it] != items[srcPosition]
            } ?: -1
        val insertPosition = items.indexOfFirst { it.tabPosition != fromPosition }
        return toPosition to insertPosition
    }

    private fun findMoveBoundsForward(
        items: List<ShortcutItem>,
        srcPosition: Int,
        fromPosition: ETabPosition,
    ): Pair<Int, Int> {
        val toPosition =
            items.indexOfFirst {
                it.tabPosition != fromPosition && it != items[srcPosition] && it is TabShortcutItem
            }
        val insertPosition = items.indexOfFirst { it.tabPosition != fromPosition }
        return toPosition to insertPosition
    }

    private fun loadTabs() {
        val items = ArrayList<ShortcutItem>()
        items.addAll(buildSection(ETabPosition.NAVI_BAR))
        items.addAll(buildSection(ETabPosition.SETTING))
        pruneEmptySections(items)
        this.items.value = items
    }

    fun getTabs(): LiveData<MutableList<ShortcutItem>> {
        return items
    }

    fun getTabOrderListener(): ((Boolean) -> Unit)? {
        return tabOrderListener
    }

    override fun onCleared() {
        super.onCleared()
        reorderController.onDestroy()
    }

    fun setTabOrderListener(listener: (Boolean) -> Unit) {
        tabOrderListener = listener
        // Sends both sections in list order to the controller, together with an empty third list;
        // the result comes back through reorderDelegate.
        reorderController.updateTabOrder(
            getTabsIn(ETabPosition.NAVI_BAR),
            getTabsIn(ETabPosition.SETTING),
            ArrayList(),
        )
        items.value?.let {
            SettingsAnalytics.logTabOrder(it.filterIsInstance<TabShortcutItem>())
        }
    }

    // Moves a tab across the section boundary when the first section's tab count
    // (header excluded) is outside MIN_TAB_COUNT..MAX_TAB_COUNT.
    fun findMoveTarget(position: Int): Pair<Int, Int>? {
        val items = items.value ?: return null
        val section = items.filterIsInstance<SectionHeaderItem>().firstOrNull()?.tabPosition ?: return null
        // This count includes the section's header row, which is why numTabs - 1 is used below.
        val numTabs = items.count { it.tabPosition == section }
        val result = if (numTabs - 1 < MIN_TAB_COUNT) {
            findMoveBoundsForward(items, position, section)
        } else if (numTabs - 1 > MAX_TAB_COUNT) {
            findMoveBoundsBackward(items, position, section)
        } else {
            null
        } ?: return null
        // A -1 bound from either helper makes moveTab return false, so then no move is reported.
        return if (moveTab(result.first, result.second)) {
            result
        } else {
            null
        }
    }

    fun moveTab(from: Int, to: Int): Boolean {
        val items = items.value
        if (items != null) {
            // Index 0 holds the first header, so a move from or to it is refused. After the
            // removal, to - 1 names the row the tab will follow, and the tab takes that row's
            // section.
            if (min(from, to) > 0) {
                val tab = items.removeAt(from)
                tab.tabPosition = items[to - 1].tabPosition
                items.add(to, tab)
                return true
            }
            return false
        }
        // When no list is loaded it reports true without moving anything.
        return true
    }

    companion object {
        const val MIN_TAB_COUNT = 2
        const val MAX_TAB_COUNT = 5
    }
}
