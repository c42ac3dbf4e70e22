/*
 * Describes a home tab with title, label and icon resource ids (0 when not given) and a badge that
 * can be set.
 */
package tabs

import androidx.annotation.StringRes
import app.badge.Badge
import navigation.HomeTab

open class NavigationItem(
    val tab: HomeTab,
    @StringRes val titleRes: Int = 0,
    @StringRes val labelRes: Int = 0,
    val iconRes: Int = 0
) {
    var badge: Badge? = null
}
