/*
 * A header row that opens the section for the given tab position.
 */
package com.selvedex.foundation.settings.shortcuts

import com.selvedex.core.ETabPosition

class SectionHeaderItem(tabType: ETabPosition) : ShortcutItem(tabType)
