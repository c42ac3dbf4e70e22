package com.selvedex.video.meeting.component.postmeeting.recents

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DialogUtils

object RecordingDialogs {
    /**
     * Show a dialog to ask user to confirm to delete the recording.
     * @param context the context to popup the dialog.
     * @param confirmListener the listener is fired when user chooses to delete the recording.
     */
    @JvmStatic
    fun showDeleteRecordingDialog(context: Context, confirmListener: DialogInterface.OnClickListener ) {
        // Cancel has no listener and only dismisses, so confirmListener runs only when the delete
        // button is pressed.
        AlertDialog.Builder(context).setTitle(R.string.delete_recording_title)
            .setMessage(R.string.delete_recording_message)
            .setNegativeButton(R.string.cancel_capital, null)
            .setPositiveButton(R.string.delete_capital, confirmListener)
            .show()
    }

    @JvmStatic
    fun showDeleteFailureToast(context: Context) {
        // Shown when a recording delete fails, with both title and message taken from string
        // resources.
        DialogUtils.showDialogWithResIds(context, R.string.delete_recording_failure_title, R.string.delete_recording_failure_message)
    }
}
