/*
 * Common base for list rows; tabPosition is a var so a row can move into another section.
 */
package com.selvedex.foundation.settings.shortcuts

import com.selvedex.core.ETabPosition

sealed class ShortcutItem(var tabPosition: ETabPosition)
