package com.selvedex.uikit.bottomsheet

import android.content.DialogInterface

/**
 * Receives the dialog interface once the dialog has been dismissed.
 */
interface DismissListener {

    /**
     * This method will be invoked when the dialog is dismiss.
     *
     * @param dialog dialog that dismissed will be passed into the
     * method
     */
    fun onDismiss(dialog: DialogInterface)

}
