/*
 * Implements the settings.nav navigator on top of the shared SettingsPageRegistry and
 * SettingsHubActivity.
 */
package app.settings.routing

import android.content.Context
import android.content.Intent
import com.selvedex.foundation.settings.SettingsHubActivity
import com.selvedex.foundation.settings.SettingsPageRegistry
import com.selvedex.settings.base.preference.AbstractPreferenceFragment

class SettingsNavigator : settings.nav.SettingsNavigator {

    /**
     * This only records the key-to-fragment mapping; no screen is started.
     */
    override fun openFragment(pageKey: String, fragmentPage: Class<out AbstractPreferenceFragment>) {
        SettingsPageRegistry.registerPage(pageKey, fragmentPage)
    }

    override fun openPage(context: Context, pageKey: String, titleId: Int) {
        // Explicit intent that carries the page key and title id as extras. No new-task flag is
        // added, so context should be an Activity.
        Intent(context, SettingsHubActivity::class.java).apply {
            putExtra("preference_setting", pageKey)
            putExtra("TITLE_ID", titleId)
            context.startActivity(this)
        }
    }
}
