/*
 * A list row for one navigation tab, together with the section it currently sits in.
 */
package com.selvedex.foundation.settings.shortcuts

import com.selvedex.core.ETabPosition
import tabs.NavigationItem as TabItem

class TabShortcutItem(val item: TabItem, tabType: ETabPosition) : ShortcutItem(tabType)
