/*
 * Shows a one-time dialog on Android 12 (API S) and newer when the system reports that link
 * handling is not allowed for this package. The dialog offers to open the system link settings,
 * and the chosen option is recorded in analytics. The "already shown" flag lives only in this
 * object's memory, so it resets with the process.
 */
package app.ui.helpers

import android.content.Context
import android.content.pm.verify.domain.DomainVerificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import analytics.AnalyticsEvent
import com.attofficeathand.android.R
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.IntentUtils

object LinkHandlingAlert {
    private var linkAlertDisplayed: Boolean = false

    /**
     * Should display the alert when [linkAlertDisplayed] equals to false and link handling is NOT allowed
     */
    private val shouldShowAlert: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !linkAlertDisplayed && !isLinkHandlingAllowed()

    /**
     * A null user state counts as not allowed, so the alert can show.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun isLinkHandlingAllowed(): Boolean = BaseApplication.getInstance().let {
        it.getSystemService(DomainVerificationManager::class.java)
            .getDomainVerificationUserState(it.packageName)?.isLinkHandlingAllowed == true
    }

    private fun markDisplayed() {
        linkAlertDisplayed = true
    }

    private fun onCancel() {
        trackOption("Cancel")
    }

    private fun trackOption(option: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Android_supportedLinkAlertDisplayed")
                .putParam("Option", option)
        )
    }

    @JvmStatic
    fun showLinkAlertIfNeeded(context: Context) {
        // This check also covers the API level, so isLinkHandlingAllowed is never called below S.
        if (!shouldShowAlert) {
            return
        }

        val appName = context.getString(R.string.app_name)
        // Back press and outside touch cannot dismiss the dialog. Both the negative button and a
        // programmatic cancel report "Cancel".
        AlertDialog.Builder(context)
            .setTitle(context.getString(com.attofficeathand.android.R.string.go_to_system_link_settings_title, appName))
            .setMessage(context.getString(com.attofficeathand.android.R.string.go_to_system_link_settings_content, appName))
            .setCancelable(false)
            .setNegativeButton(com.attofficeathand.android.R.string.cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .setPositiveButton(context.getString(com.attofficeathand.android.R.string.go_to_system_link_settings)) { _, _ ->
                IntentUtils.openSystemLinkSettings(context)
                trackOption("To System Settings")
            }
            .show()
        // Marked right after show(), whichever option the user later picks.
        markDisplayed()
    }
}
