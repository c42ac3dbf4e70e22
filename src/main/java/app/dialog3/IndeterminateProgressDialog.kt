/*
 * Subclasses ProgressDialog and exposes public methods that forward straight to its
 * setIndeterminate and setMessage.
 */
package app.dialog3

import android.app.ProgressDialog
import android.content.Context

class IndeterminateProgressDialog(context: Context?) : ProgressDialog(context) {
    fun applyIndeterminate(indeterminate: Boolean) {
        super.setIndeterminate(indeterminate)
    }

    fun applyMessage(message: CharSequence?) {
        super.setMessage(message)
    }
}
