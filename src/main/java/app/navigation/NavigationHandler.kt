/*
 * Holds an activity and accepts tab selections, but selectNavItem does nothing with either.
 */
package app.navigation

import com.selvedex.uikit.base.activity.AbstractBaseActivity
import navigation.HomeTab

class NavigationHandler(private val activity: AbstractBaseActivity) {
    fun selectNavItem(navItemId: HomeTab) {
        // No-op.
    }
}
