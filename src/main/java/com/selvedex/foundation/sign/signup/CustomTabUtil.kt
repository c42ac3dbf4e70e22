/*
 * Opens a URI in a Custom Tab styled with the app's toolbar color, back-arrow icon and slide
 * animations. When the tab can't launch, it falls back to a plain browser or to a no-browser
 * dialog. open sets a connection callback and binds the custom tabs service through
 * CustomTabsManager, then launches at once with whatever session the manager holds. Once the
 * service connects, the callback pre-loads the URI with mayLaunchUrl. unbind clears that callback
 * and releases the service on the same manager.
 */
package com.selvedex.foundation.sign.signup

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.customtabs.CustomTabsHelper
import com.selvedex.uikit.customtabs.CustomTabsManager
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger

object CustomTabUtil {
    private const val TAG = "CustomTabUtil"

    @JvmStatic
    fun unbind(activity: Activity, customTabActivityHelper: CustomTabsManager) {
        // Clears the callback first, so CustomTabCallback can no longer call mayLaunchUrl while
        // the service is being unbound.
        customTabActivityHelper.setCallback(null)
        customTabActivityHelper.unbindService(activity)
    }

    @JvmStatic
    fun open(activity: Activity, customTabActivityHelper: CustomTabsManager, googleLoginUri: Uri) {
        bindCustomTabsService(activity, customTabActivityHelper, googleLoginUri)
        // The tab opens without waiting for onConnected, so the session may still be null.
        // CustomTabsIntent.Builder accepts a null session.
        openCustomTab(activity, customTabActivityHelper.getSession(), googleLoginUri)
    }

    private fun bindCustomTabsService(activity: Activity, customTabActivityHelper: CustomTabsManager, uri: Uri) {
        Logger.i(TAG, "Uri: $uri")
        // The callback is set before binding so it is already in place when the connection is
        // reported.
        customTabActivityHelper.setCallback(CustomTabCallback(uri, customTabActivityHelper))
        customTabActivityHelper.bindService(activity)
    }

    class CustomTabCallback(
        private val uri: Uri,
        private val customTabActivityHelper: CustomTabsManager
    ) : CustomTabsManager.ConnectionCallback {

        override fun onDisconnected() {
            Logger.i(TAG, "Uri: $uri")
        }

        override fun onConnected() {
            Logger.i(TAG, "Uri: $uri")
            // Hints the URI for pre-loading, with no extras and no list of other likely URLs.
            customTabActivityHelper.mayLaunchUrl(uri, null, null)
        }
    }

    private fun openCustomTab(activity: Activity, session: CustomTabsSession?, uri: Uri) {
        val params = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(activity, R.color.colorHeaderBgMa))
            .build()
        val intentBuilder = CustomTabsIntent.Builder(session)
            .setDefaultColorSchemeParams(params)
            .setShowTitle(true)
        // The back-arrow drawable replaces the default close icon.
        val icon = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_action_navigation_arrow_back)
        intentBuilder.setCloseButtonIcon(icon)
        // Set animation
        intentBuilder.setStartAnimations(activity, R.anim.slide_right_in, R.anim.slide_left_out)
        intentBuilder.setExitAnimations(activity, R.anim.slide_left_in, R.anim.slide_right_out)

        val customTabsIntent = intentBuilder.build()
        CustomTabsHelper.addKeepAliveExtra(activity, customTabsIntent.intent)
        // NO_HISTORY keeps the tab activity out of the history once the user navigates away from
        // it.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        // Fallback when the custom tab cannot be launched
        CustomTabsManager.launchUrl(activity, customTabsIntent, uri) { _: Activity?, uri1: Uri ->
            Logger.i(TAG, "Uri: $uri1")
            // Searches for any activity that can view the URI and belongs to an enabled
            // application. For example, if the only handler is a disabled browser, the flag stays
            // false and the dialog is shown.
            val viewIntent = Intent(Intent.ACTION_VIEW, uri1)
            val pm = activity.packageManager
            val browserApps = pm.queryIntentActivities(viewIntent, 0)
            var isBrowserEnabled = false
            for (app in browserApps) {
                // getApplicationInfo can throw for a package that is no longer installed. Such
                // entries are skipped and the search continues with the next one.
                try {
                    val appInfo = pm.getApplicationInfo(app.activityInfo.packageName, 0)
                    if (appInfo.enabled) {
                        isBrowserEnabled = true
                        break
                    }
                } catch (_: Exception) {
                    // ignored
                }
            }

            if (isBrowserEnabled) {
                // Launch other web browser
                activity.startActivity(viewIntent)
            } else {
                // Show dialog
                DialogUtils.showDialogWithResIds(activity, R.string.sorry, R.string.setting_no_browser_installed)
            }
        }
    }
}
