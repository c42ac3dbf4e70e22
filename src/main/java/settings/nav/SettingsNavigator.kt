package settings.nav

import android.content.Context
import com.selvedex.settings.base.preference.AbstractPreferenceFragment

/**
 * Obtained through SettingsRouter.getNavigator(), which yields null when no settings component is
 * available.
 */
interface SettingsNavigator {
    /**
     * Open a new page.
     *
     * @param context the context
     * @param page    the name of the page
     */
    fun openPage(context: Context, page: String, requestCode: Int)

    /**
     * Open a preference fragment which is the child of [AbstractPreferenceFragment] page
     *
     * @param fragmentClass    the preference fragment class
     */
    fun openFragment(id: String, fragmentClass: Class<out AbstractPreferenceFragment?>)
}
