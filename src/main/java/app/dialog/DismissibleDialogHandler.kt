/*
 * Contract for showing, checking and dismissing a dialog. The show and dismiss methods take a
 * Context and a nullable dismiss listener, so callers may pass no listener.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface

/**
 * The first three checks return a Boolean; dismissDialog returns nothing.
 */
interface DismissibleDialogHandler {

    fun showDialog(context: Context, listener: DialogInterface.OnDismissListener?): Boolean

    fun showBlockingDialog(context: Context, listener: DialogInterface.OnDismissListener?): Boolean

    fun showDialogIfNeeded(context: Context, listener: DialogInterface.OnDismissListener?): Boolean

    /**
     * The only member that needs neither a Context nor a listener.
     */
    fun isDialogShowing(): Boolean

    fun dismissDialog(context: Context, listener: DialogInterface.OnDismissListener?)
}
