/*
 * Shows a dialog for external contact sync failures. handleError maps an error code to a dialog,
 * and only the mailbox-not-enabled code has one. Its Learn more button opens a support URL and
 * then dismisses the dialog.
 */
package com.selvedex.foundation.settings.thirdaccount.delegate

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.common.EExternalContactErrorCode
import com.selvedex.uikit.utils.IntentUtils

/**
 *  Handles external contact sync failure
 */
class SyncErrorDialogHelper {
    private fun showMicrosoftSyncError(context: Activity) {
        val builder = AlertDialog.Builder(context)
        // The OK button has a null listener, so it only closes the dialog.
        builder.setMessage(R.string.third_account_microsoft_sync_error)
            .setPositiveButton(R.string.learn_more) { dialog: DialogInterface, which: Int ->
                openSupportPage(context, dialog, which)
            }.setNegativeButton(R.string.ok, null)
            .show()
    }

    private fun openSupportPage(context: Activity, dialog: DialogInterface, which: Int) {
        // The URL comes from a string resource, read from the activity passed in.
        IntentUtils.openUrl(context, context.getString(R.string.microsoft_contact_support_url))
        dialog.dismiss()
    }

    /**
     *  Handle sync errors by displaying sync failure message and learn more link for sync failure.
     */
    fun handleError(context: Activity, code: EExternalContactErrorCode?) {
        // A null code or any other code reaches the empty branch, so no dialog is shown.
        when (code) {
            EExternalContactErrorCode.MAILBOX_NOT_ENABLED_FOR_RESTAPI -> {
                showMicrosoftSyncError(context)
            }
            else -> {
            }
        }
    }
}
