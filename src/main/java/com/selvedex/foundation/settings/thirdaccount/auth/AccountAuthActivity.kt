/*
 * Receives the callback URI after an external account authorization and reacts to the parse
 * result. launch puts the URI into the intent as a string. onCreate passes it to
 * ThirdAccountDelegate.parseCallbackUri with two callbacks. Two error codes show blocking dialogs
 * that finish the activity when dismissed. Any other result finishes it after a 1500 ms delay on
 * mainHandler. Auth completion is announced by a local broadcast. Back is swallowed, finishing
 * suppresses the transition, and onDestroy drops pending posts so the delayed finish cannot run
 * after destruction.
 */
package com.selvedex.foundation.settings.thirdaccount.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.attofficeathand.android.R
import com.selvedex.core.common.EExternalContactErrorCode
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.IRcIntegrationAuthCompleteCallback
import com.selvedex.core.common.IRcIntegrationParseCallbackUriCallback
import com.selvedex.foundation.settings.thirdaccount.delegate.ThirdAccountDelegate
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity

class AccountAuthActivity : ThemeWrapBaseActivity() {
    /**
     * Bound to the main looper, so the delayed finish runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseAuthCallback(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending callback, including a delayed finish still waiting out its 1500
        // ms.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun finish() {
        super.finish()
        // Remove activity in transition.
        overridePendingTransition(0, 0)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed, so the activity closes only by a dialog dismissal or the delayed
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back button do nothing, this activity will close automatically when parsing is done.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun parseAuthCallback(intent: Intent?) {
        // With a null intent, nothing is parsed and no finish is scheduled.
        intent ?: return

        val extras = intent.extras
        // Missing extras or a missing key both yield an empty string, which is still passed to the
        // delegate.
        val uri = if (extras == null) {
            ""
        } else {
            extras.getString(CALLBACK_URI_EXTRA, "") ?: ""
        }
        val delegate = ThirdAccountDelegate(this)
        delegate.parseCallbackUri(
            uri,
            object : IRcIntegrationParseCallbackUriCallback() {
                override fun onParseCallbackUriCallback(
                    providerId: EProviderId?,
                    errorCode: EExternalContactErrorCode?
                ) {
                    // A null errorCode, and every code besides these two, falls into the else
                    // branch.
                    when (errorCode) {
                        EExternalContactErrorCode.SUBSCRIBER_ID_CHANGED -> {
                            showConnectAccountError(providerId)
                        }
                        EExternalContactErrorCode.INSUFFICIENT_SCOPE -> {
                            showPermissionsNotGrantedDialog()
                        }
                        else -> {
                            // finishIfAlive is used because the activity may already be finishing
                            // or destroyed when the delay ends.
                            mainHandler.postDelayed(
                                { finishIfAlive(this@AccountAuthActivity) }, getDelayMillis()
                            )
                        }
                    }
                }
            },
            object : IRcIntegrationAuthCompleteCallback() {
                override fun onAuthCompleteCallback() {
                    // Sent independently of the parse result; listeners match on the action string
                    // "action_account_auth_complete".
                    LocalBroadcastManager.getInstance(this@AccountAuthActivity)
                        .sendBroadcast(Intent("action_account_auth_complete"))
                }
            }
        )
    }

    private fun showConnectAccountError(providerId: EProviderId?) {
        // Any provider other than GOOGLE, null included, gets the Microsoft wording. The provider
        // title fills both format arguments.
        val message = if (providerId == EProviderId.GOOGLE) {
            getString(
                R.string.connect_account_error_message,
                getString(R.string.account_source_title_google),
                getString(R.string.account_source_title_google)
            )
        } else {
            getString(
                R.string.connect_account_error_message,
                getString(R.string.account_source_title_microsoft),
                getString(R.string.account_source_title_microsoft)
            )
        }

        // The dismiss listener finishes the activity, so closing the dialog also closes this
        // screen.
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.connect_account_error_title))
            .setMessage(message)
            // User can only OK to close this dialog
            .setOnDismissListener { finish() }
            .setPositiveButton(R.string.ok, null)
            .setCancelable(false)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showPermissionsNotGrantedDialog() {
        // Same blocking-dialog pattern as showConnectAccountError, but with fixed text that does
        // not depend on the provider.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.connection_failed)
            .setMessage(R.string.permissions_not_granted_message)
            // User can only OK to close this dialog
            .setOnDismissListener { finish() }
            .setPositiveButton(R.string.ok, null)
            .setCancelable(false)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    companion object {
        private const val CALLBACK_URI_EXTRA = "callbackUri"
        private const val FINISH_DELAY_MS = 1500L

        @JvmStatic
        fun launch(activity: Activity, uri: Uri) {
            val intent = Intent(activity, AccountAuthActivity::class.java).apply {
                putExtra(CALLBACK_URI_EXTRA, uri.toString())
            }
            activity.startActivity(intent)
        }

        fun finishIfAlive(activity: Activity) {
            // Skips finish when the activity is already finishing or destroyed, for example after
            // a dialog dismissal has finished it.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }

        /**
         * Always returns FINISH_DELAY_MS, 1500 ms.
         */
        fun getDelayMillis(): Long {
            return FINISH_DELAY_MS
        }
    }
}
