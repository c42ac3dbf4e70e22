/*
 * Converts between the core's ETab values and the app's HomeTab through one fixed table.
 */
package tabs

import com.selvedex.core.ETab
import navigation.HomeTab

object TabUtils {
    /**
     * Each HomeTab appears at most once as a value, so tabOf finds a single key. MORE_CONTENT has
     * no entry and gives null, and ETab keys missing here are dropped by homeTabs.
     */
    private val tabs = mapOf(
        ETab.MESSAGE to HomeTab.MESSAGE,
        ETab.VIDEO to HomeTab.MEETINGS,
        ETab.PHONE to HomeTab.CALL,
        ETab.PHOENIX_PHONE to HomeTab.PHOENIX_CALL,
        ETab.TEXT to HomeTab.TEXT,
        ETab.CONTACTS to HomeTab.CONTACT,
        ETab.HUD to HomeTab.HUD,
        ETab.FAX to HomeTab.FAX,
        ETab.TASKS to HomeTab.TASK,
        ETab.TEAM_EVENTS to HomeTab.TEAM_EVENT,
        ETab.PARK_LOCATIONS to HomeTab.PARK_LOCATION,
        ETab.ANALYTICS to HomeTab.ANALYTIC,
        ETab.ADMIN_TOOLS to HomeTab.ADMIN
    )

    /**
     * Names differ between the two enums: for example, ETab.VIDEO maps to MEETINGS and ETab.PHONE
     * maps to CALL.
     */
    @JvmStatic
    fun tabOf(tab: HomeTab): ETab? = tabs.entries.firstOrNull { it.value == tab }?.key

    // Core tabs without a home page (UNKNOWN, RESOURCE_CENTER) are dropped.
    @JvmStatic
    fun homeTabs(tabList: List<ETab>?): List<HomeTab> = tabList.orEmpty().mapNotNull { tabs[it] }
}
