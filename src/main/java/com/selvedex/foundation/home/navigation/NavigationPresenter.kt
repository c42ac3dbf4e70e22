/*
 * Resolves home tabs to pages registered in HomePageRegistry and builds the page items the
 * navigation UI shows. Each isXEnabled property goes through showItem, which looks the page up
 * and, if it exists, asks the view to display it, so asking isItemEnabled also shows the page as a
 * side effect. The PHOENIX_CALL check additionally records an analytics event before the lookup.
 * createPages turns navigation items into HomePageItem objects using arguments taken from the
 * intent last given to the presenter.
 */
package com.selvedex.foundation.home.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selvedex.foundation.home.page.HomePageInfo
import com.selvedex.foundation.home.page.HomePageItem
import com.selvedex.foundation.home.page.HomePageRegistry
import com.selvedex.foundation.phoenix.PhoenixEventTracker
import navigation.HomeTab
import tabs.NavigationItem as NavigationItemBase

class NavigationPresenter(private val context: Context, private var intent: Intent?, private val navigationView: NavigationView) {

    private val pageRegistry = HomePageRegistry()
    /**
     * Created on first use, which happens in release.
     */
    private val itemHelper by lazy { SignOutController(context, navigationView) }

    private val isTaskEnabled: Boolean
        get() = showItem(HomeTab.TASK)

    private val isAdminEnabled: Boolean
        get() = showItem(HomeTab.ADMIN)

    private val isAnalyticsEnabled: Boolean
        get() = showItem(HomeTab.ANALYTIC)

    private val isContactEnabled: Boolean
        get() = showItem(HomeTab.CONTACT)

    private val isFaxEnabled: Boolean
        get() = showItem(HomeTab.FAX)

    private val isMessageEnabled: Boolean
        get() = showItem(HomeTab.MESSAGE)

    private val isHudEnabled: Boolean
        get() = showItem(HomeTab.HUD)

    private val isMeetingsEnabled: Boolean
        get() = showItem(HomeTab.MEETINGS)

    private val isParkLocationEnabled: Boolean
        get() = showItem(HomeTab.PARK_LOCATION)

    /**
     * Records the phone-tab event on every read, even when no page is registered for the tab.
     */
    private val isPhoenixCallEnabled: Boolean
        get() {
            PhoenixEventTracker.trackPhoneTabTapped()
            return showItem(HomeTab.PHOENIX_CALL)
        }

    private val isCallEnabled: Boolean
        get() = showItem(HomeTab.CALL)

    private val isTeamEventEnabled: Boolean
        get() = showItem(HomeTab.TEAM_EVENT)

    private val isTextEnabled: Boolean
        get() = showItem(HomeTab.TEXT)

    /**
     * Returns false without touching the view when the registry has no page for the tab.
     */
    private fun showItem(itemId: HomeTab): Boolean {
        val page = getPage(itemId) ?: return false
        navigationView.showPage(page)
        return true
    }

    fun release() {
        itemHelper.signOut()
    }

    fun getContext(): Context = context

    fun getPage(itemId: HomeTab): HomePageInfo? = pageRegistry.findPage(itemId)

    /**
     * Items whose tab has no registered page are dropped, so the result can be shorter than
     * navItems.
     */
    fun createPages(navItems: List<NavigationItemBase>): List<HomePageItem> {
        // One Bundle serves every page, and TITLE_ID is overwritten on each pass; an empty Bundle
        // is used when there is no intent or it has no extras.
        val args = intent?.extras ?: Bundle()
        val pages = navItems.mapNotNull { getPage(it.tab) }

        val pageItems = ArrayList<HomePageItem>(pages.size)
        for (pageInfo in pages) {
            args.putInt("TITLE_ID", pageInfo.titleRes)
            pageItems.add(HomePageItem(getContext(), pageInfo, args))
        }
        return pageItems
    }

    /**
     * Tabs not listed here return false without consulting the registry or showing anything.
     */
    fun isItemEnabled(itemId: HomeTab): Boolean =
        when (itemId) {
            HomeTab.MESSAGE -> isMessageEnabled
            HomeTab.CONTACT -> isContactEnabled
            HomeTab.TEAM_EVENT -> isTeamEventEnabled
            HomeTab.TASK -> isTaskEnabled
            HomeTab.CALL -> isCallEnabled
            HomeTab.PHOENIX_CALL -> isPhoenixCallEnabled
            HomeTab.FAX -> isFaxEnabled
            HomeTab.TEXT -> isTextEnabled
            HomeTab.MEETINGS -> isMeetingsEnabled
            HomeTab.ANALYTIC -> isAnalyticsEnabled
            HomeTab.ADMIN -> isAdminEnabled
            HomeTab.PARK_LOCATION -> isParkLocationEnabled
            HomeTab.HUD -> isHudEnabled
            else -> false
        }

    /**
     * Affects only later createPages calls; pages already built keep their arguments.
     */
    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    /**
     * The view contract the presenter drives; showPage is called for each page a check finds.
     */
    interface NavigationView : NavigationViewBase {
        fun showPage(page: HomePageInfo)
    }
}
