/*
 * Builds a confirm AlertDialog and sets its window to an overlay type before showing it.
 */
package com.selvedex.video.meeting.common.floating

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

object FloatingDialogs {
    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String = "",
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _: DialogInterface?, _: Int ->
                onPositiveClick?.let { it() }
            }

        // With the default empty negativeText no negative button is added, so the dialog shows one
        // button.
        if (negativeText.isNotEmpty()) {
            dialogBuilder.setNegativeButton(negativeText) { _: DialogInterface?, _: Int ->
                onNegativeClick?.let { it() }
            }
        }

        onDismiss?.let {
            dialogBuilder.setOnDismissListener {
                onDismiss()
            }
        }

        dialogBuilder.create().apply {
            window.apply {
                // TYPE_APPLICATION_OVERLAY is required for overlay windows from API 26 on, while
                // older releases use TYPE_SYSTEM_ALERT; both need the draw-over-other-apps
                // permission.
                val typeApplicationOverlay = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                // The window is nullable, so setType is skipped when there is none; the type is
                // always set before show.
                this?.setType(typeApplicationOverlay)
            }
        }.show()
    }
}
