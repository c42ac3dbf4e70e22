/*
 * Contract for a dialog that can be shown with a dismiss listener, hidden and queried.
 */
package app.dialog2

import android.content.Context
import android.content.DialogInterface

interface DismissableDialog {

    fun show(context: Context, dismissListener: DialogInterface.OnDismissListener?): Boolean

    fun hide()

    fun isShowing(): Boolean
}
