package app.dialog

import android.content.Context
import android.content.DialogInterface

/**
 * Context and listener are nullable in every show method; the first three return a Boolean,
 * showDismissibleDialog returns nothing.
 */
interface DismissibleDialogHandler {

    fun showDialog(context: Context?, listener: DialogInterface.OnDismissListener?): Boolean

    fun showBlockingDialog(context: Context?, listener: DialogInterface.OnDismissListener?): Boolean

    fun showDialogAsync(context: Context?, listener: DialogInterface.OnDismissListener?): Boolean

    fun isShowingDialog(): Boolean

    fun showDismissibleDialog(context: Context?, listener: DialogInterface.OnDismissListener?)
}
