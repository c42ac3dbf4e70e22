/*
 * Runs the settings-screen actions for one third-party account provider: connecting scopes,
 * disconnecting, turning off a scope group and starting syncs. Each action hands its request to an
 * AccountAuthPresenter, and the AccountAuthListener callbacks report back here. A user-started
 * request first checks app permissions, then records lastActionTime and shows a progress dialog.
 * The matching callback hides that dialog through a main-looper handler, which waits until at
 * least delayMs has passed since the recorded time. Failure callbacks also show an alert whose
 * text depends on providerId, so providerId must be assigned before any action or failure callback
 * reads it.
 */
package com.selvedex.foundation.settings.thirdaccount.delegate

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.contacts.SourceConnectionChecker
import com.attofficeathand.android.R
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EExternalContactErrorCode
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.IRcIntegrationAuthCompleteCallback
import com.selvedex.core.common.IRcIntegrationParseCallbackUriCallback
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.thirdaccount.auth.AccountAuthListener
import com.selvedex.foundation.settings.thirdaccount.auth.AccountAuthPresenter
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/**
 * Every dialog, string lookup and progress call uses the activity. Only an AbstractBaseActivity
 * gets progress dialogs and the UI-ready check; other activity types skip both silently.
 */
open class ThirdAccountDelegate(private val activity: Activity) : AccountAuthListener, ContactSourceDelegate {

    companion object {
        /**
         * Minimum time, in milliseconds, between the start of an action and the UI work that
         * answers it. It lives in the companion object, so every instance shares it.
         */
        val delayMs: Long = 500
    }

    /**
     * The handler is bound to the main looper, so delayed UI work runs on the main thread no
     * matter which thread delivered the listener callback.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val authenticator = AccountAuthPresenter()

    /**
     * This stays 0 until the first action. At 0 the elapsed time is huge, so the remaining delay
     * becomes 0 and callbacks are posted with no wait.
     */
    private var lastActionTime: Long = 0

    lateinit var contactSourceType: EContactSourceType

    /**
     * The property is lateinit, so any action or failure callback that reads it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    protected open lateinit var providerId: EProviderId

    /**
     * runWhenReady sets this value, and onAuthCompleted invokes it without clearing it, so a
     * stored callback runs on each completion until it is replaced.
     */
    private var pendingCallback: (() -> Unit)? = null

    // Time left until at least delayMs has passed since the last action started.
    private fun getRemainingDelay(): Long {
        // Worked example: with an action 200 ms ago, 500 - 200 gives a 300 ms wait, while with an
        // action 800 ms ago, -300 is clamped to 0.
        val elapsed = System.currentTimeMillis() - lastActionTime
        // The upper clamp matters if the clock moved backwards: a negative elapsed value would
        // otherwise push the wait past 500 ms.
        return (delayMs - elapsed).coerceIn(0, delayMs)
    }

    private fun hideProgress() {
        if (activity is AbstractBaseActivity) {
            activity.hideProgressDialog()
        }
    }

    private fun showProgress() {
        if (activity is AbstractBaseActivity) {
            activity.showProgressDialog()
        }
    }

    private fun showAlert(title: String, message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        // Because the listener is null, OK only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    /**
     * The delay is computed when the work is posted, not when it runs. A callback that arrives 100
     * ms after the action waits the remaining 400 ms.
     */
    private fun runAfterMinimumDelay(callback: () -> Unit) {
        handler.postDelayed({
            callback.invoke()
        }, getRemainingDelay())
    }

    open fun parseCallbackUri(
        callbackUri: String,
        callback: IRcIntegrationParseCallbackUriCallback,
        authCompleteCallback: IRcIntegrationAuthCompleteCallback
    ) {
        // This call is forwarded as is. It neither records lastActionTime nor shows progress; the
        // results go to the caller's callbacks.
        authenticator.parseCallbackUri(callbackUri, callback, authCompleteCallback)
    }

    /**
     * A successful auth only hides the progress dialog, after the minimum delay.
     */
    override fun onAuthSuccess() {
        runAfterMinimumDelay {
            hideProgress()
        }
    }

    override fun onScopesRemoved() {
        runAfterMinimumDelay {
            hideProgress()
        }
    }

    /**
     * The error code is ignored. The user sees the same generic alert as when a disconnect fails.
     */
    override fun onRemoveScopesFailed(contactErrorCode: EExternalContactErrorCode) {
        runAfterMinimumDelay {
            hideProgress()
            val title = activity.getString(R.string.cannot_change_settings)
            val message = activity.getString(R.string.change_the_setting_failed_message)
            showAlert(title, message)
        }
    }

    /**
     * Unlike the other callbacks, this one runs at once rather than through the delay, and it does
     * not hide progress.
     */
    override fun onAuthCompleted() {
        pendingCallback?.invoke()
    }

    override fun onDisconnected() {
        runAfterMinimumDelay {
            hideProgress()
        }
    }

    override fun onAuthUrlReceived(url: String?) {
        runAfterMinimumDelay {
            // Progress is hidden before the readiness check, so the dialog closes even when the
            // URL is not opened.
            hideProgress()
            // Skip opening the URL unless the activity reports it is available.
            if (activity is AbstractBaseActivity && !activity.isUiReady()) {
                return@runAfterMinimumDelay
            }
            // A null url is passed as an empty string rather than skipped.
            SourceConnectionChecker.openUrl(activity, url ?: "")
        }
    }

    override fun onDisconnectFailed(contactErrorCode: EExternalContactErrorCode) {
        runAfterMinimumDelay {
            hideProgress()
            val title = activity.getString(R.string.cannot_change_settings)
            val message = activity.getString(R.string.change_the_setting_failed_message)
            showAlert(title, message)
        }
    }

    override fun onAuthUrlFailed(contactErrorCode: EExternalContactErrorCode) {
        runAfterMinimumDelay {
            hideProgress()
            val title = activity.getString(R.string.account_settings_connect_failed_title)
            // This val is assigned once in each branch that uses it; the DEVICE, IXLEVAN and ZOOM
            // branch never assigns or reads it.
            val providerTitle: String
            // The when covers every EProviderId, so a new provider won't compile until it is
            // handled here. DEVICE, IXLEVAN and ZOOM show the title with an empty message.
            val message = when (providerId) {
                // Worked example: for GOOGLE, the message is the connect-failed format filled with
                // the Google source title.
                EProviderId.GOOGLE -> {
                    providerTitle = activity.getString(R.string.account_source_title_google)
                    activity.getString(
                        R.string.account_settings_connect_failed_message,
                        providerTitle
                    )
                }

                EProviderId.MICROSOFT -> {
                    providerTitle = activity.getString(R.string.account_source_title_microsoft)
                    activity.getString(
                        R.string.account_settings_connect_failed_message,
                        providerTitle
                    )
                }

                EProviderId.DEVICE, EProviderId.IXLEVAN, EProviderId.ZOOM -> {
                    ""
                }
            }
            showAlert(title, message)
        }
    }

    override fun requestScopes(scopeList: ArrayList<EScopeGroup>) {
        // If the permission check fails, the method returns silently: no progress dialog, no
        // timestamp, no request.
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        // The time is recorded before the request starts, so the minimum delay counts from when
        // the user acted.
        lastActionTime = System.currentTimeMillis()
        showProgress()
        authenticator.authorize(providerId, this, scopeList)
    }

    override fun disconnect() {
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        // For DEVICE, IXLEVAN and ZOOM the title stays empty and the message is empty too, but the
        // dialog still offers Disconnect.
        var title = ""
        val message = when (providerId) {
            EProviderId.GOOGLE -> {
                title = activity.getString(R.string.account_settings_disconnect_title, activity.getString(R.string.account_source_title_google))
                activity.getString(
                    R.string.account_settings_disconnect_message,
                    activity.getString(R.string.account_source_title_google),
                    activity.getString(R.string.app_name)
                )
            }

            EProviderId.MICROSOFT -> {
                title = activity.getString(R.string.account_settings_disconnect_title, activity.getString(R.string.account_source_title_microsoft))
                activity.getString(
                    R.string.account_settings_disconnect_message,
                    activity.getString(R.string.account_source_title_microsoft),
                    activity.getString(R.string.app_name)
                )
            }

            EProviderId.DEVICE, EProviderId.IXLEVAN, EProviderId.ZOOM -> {
                ""
            }
        }
        // The dialog cannot be cancelled, so only Cancel or Disconnect closes it. lastActionTime
        // is recorded only when Disconnect is pressed, so the time spent reading the dialog is not
        // counted toward the delay.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.disconnect) { _, _ ->
                lastActionTime = System.currentTimeMillis()
                showProgress()
                authenticator.disconnect(providerId, this)
            }
            .setCancelable(false)
            .show()
    }

    override fun selectScope(scopeGroup: EScopeGroup) {
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        // For providers other than GOOGLE and MICROSOFT, the service name is empty, so the
        // formatted title and message have nothing inserted for it.
        val serviceName = when (providerId) {
            EProviderId.GOOGLE -> activity.getString(R.string.account_source_title_google)
            EProviderId.MICROSOFT -> activity.getString(R.string.account_source_title_microsoft)
            EProviderId.DEVICE, EProviderId.IXLEVAN, EProviderId.ZOOM -> ""
        }
        val title = when (scopeGroup) {
            EScopeGroup.CONTACTS -> {
                activity.getString(R.string.turn_off_contact_title, serviceName)
            }

            EScopeGroup.CALENDAR -> {
                activity.getString(R.string.turn_off_calendar_title, serviceName)
            }

            // The FILES title and message use fixed drive strings whatever the provider.
            EScopeGroup.FILES -> {
                activity.getString(R.string.turn_off_google_drive_title)
            }

            EScopeGroup.DIRECTORY -> {
                // Any provider other than GOOGLE, DEVICE included, gets the global address list
                // wording.
                if (providerId == EProviderId.GOOGLE) {
                    activity.getString(
                        R.string.turn_off_title,
                        activity.getString(R.string.google_directory)
                    )
                } else {
                    activity.getString(
                        R.string.turn_off_title,
                        activity.getString(R.string.microsoft_global_address_list)
                    )
                }
            }
        }
        val message = when (scopeGroup) {
            EScopeGroup.CONTACTS -> {
                activity.getString(
                    R.string.deselect_contact_message,
                    serviceName,
                    activity.getString(R.string.app_name)
                )
            }

            EScopeGroup.CALENDAR -> {
                activity.getString(
                    R.string.deselect_calendar_message,
                    serviceName,
                    activity.getString(R.string.app_name)
                )
            }

            EScopeGroup.FILES -> {
                activity.getString(
                    R.string.deselect_google_drive_message,
                    activity.getString(R.string.app_name)
                )
            }

            EScopeGroup.DIRECTORY -> {
                if (providerId == EProviderId.GOOGLE) {
                    activity.getString(
                        R.string.deselect_gal_message,
                        activity.getString(R.string.google),
                        activity.getString(R.string.app_name)
                    )
                } else {
                    activity.getString(
                        R.string.deselect_gal_message,
                        activity.getString(R.string.microsoft),
                        activity.getString(R.string.app_name)
                    )
                }
            }
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.turn_off) { _, _ ->
                lastActionTime = System.currentTimeMillis()
                showProgress()
                // Only the chosen group is removed, wrapped in a one-element list. The outcome
                // arrives later through onScopesRemoved or onRemoveScopesFailed.
                authenticator.removeScopeGroups(
                    providerId,
                    arrayListOf(scopeGroup),
                    this
                )

                // Every provider other than GOOGLE is logged as MICROSOFT.
                val sourceType = if (providerId == EProviderId.GOOGLE) {
                    EContactSourceType.GOOGLE
                } else {
                    EContactSourceType.MICROSOFT
                }
                // CONTACTS, CALENDAR and DIRECTORY are logged with true; FILES falls into the else
                // branch and logs nothing. Logging happens right after the request is sent, before
                // its result is known.
                when (scopeGroup) {
                    EScopeGroup.CONTACTS -> {
                        SettingsAnalytics.logThirdPartyContactToggle(sourceType, true)
                    }
                    EScopeGroup.CALENDAR -> {
                        SettingsAnalytics.logThirdPartyCalendarToggle(sourceType, true)
                    }
                    EScopeGroup.DIRECTORY -> {
                        SettingsAnalytics.logThirdPartyDirectoryToggle(sourceType, true)
                    }
                    else -> {}
                }
            }
            .setCancelable(false)
            .show()
    }

    override fun reset() {
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        // No listener is passed to the sync call, so no progress dialog, delay or alert is
        // involved.
        authenticator.syncDirectory(providerId)
    }

    override fun runWhenReady(callback: (() -> Unit)?) {
        // A new callback replaces any earlier one, and passing null clears it.
        pendingCallback = callback
    }

    override fun release() {
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        // The sync call passes no listener, so the calendar sync shows no progress and reports
        // nothing here.
        authenticator.syncCalendar(providerId)
    }

    override fun refreshState() {
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        // The contact sync passes no listener either, so no progress dialog or alert is involved.
        authenticator.syncContacts(providerId)
    }
}
