/*
 * Sends analytics events for taps in the tab menu. trackNavigationItem maps a navigation item to a
 * readable label and forwards it to trackTabMenuAction, which records the label together with
 * whether the more menu was collapsed.
 */
package com.selvedex.foundation.home.navigation

import analytics.Analytics
import analytics.AnalyticsEvent
import navigation.HomeTab
import tabs.NavigationItem

/**
 * Tracks tab menu actions.
 */
object NavigationTracker {

    fun trackTabMenuAction(buttonAction: String, collapsed: Boolean) {
        val eventTabMenuAction = AnalyticsEvent("Glip_Mobile_tabMenuAction")
            .putParam("buttonTapped", buttonAction)
            .putParam("source", if (collapsed) "More menu collapsed" else "More menu extended")

        Analytics.track(eventTabMenuAction)
    }

    fun trackNavigationItem(navigationItem: NavigationItem?, collapsed: Boolean) {
        // A null item or null tab reports "More". Tabs not listed yield null, and nothing is sent
        // for them.
        val type = when (navigationItem?.tab) {
            null -> "More"
            HomeTab.MESSAGE -> "Message"
            HomeTab.CALL -> "Phone"
            HomeTab.FAX -> "Fax"
            HomeTab.TEXT -> "Text"
            HomeTab.HUD -> "HUD"
            HomeTab.CONTACT -> "Contacts"
            HomeTab.ANALYTIC -> "Analytics"
            HomeTab.ADMIN -> "Admin tools"
            HomeTab.TASK -> "Tasks"
            HomeTab.TEAM_EVENT -> "Team events"
            HomeTab.MEETINGS -> "Video"
            HomeTab.PARK_LOCATION -> "Park locations"
            else -> null
        }

        if (type.isNullOrEmpty()) {
            return
        }

        trackTabMenuAction(type, collapsed)
    }
}
