/*
 * Lets room-control mode be handled as a dismissable dialog. It counts as showing while the phone
 * controls a room, and hiding releases the controller manager. show returns whatever
 * ensureNotControllingRoom returns for the given context and dismiss listener.
 */
package phonecontroller

import android.content.Context
import android.content.DialogInterface
import app.dialog2.DismissableDialog
import com.selvedex.video.roomcontroller.PhoneAsController
import com.selvedex.video.roomcontroller.PhoneAsControllerManager

/**
 * Forwards the dialog calls to the phone-as-controller room control.
 */
class ControllerBridge : DismissableDialog {
    override fun hide() {
        PhoneAsControllerManager.instance.release()
    }

    override fun isShowing(): Boolean {
        return PhoneAsController.isControllingRoom()
    }

    override fun show(
        context: Context,
        dismissListener: DialogInterface.OnDismissListener?
    ): Boolean {
        return PhoneAsController.ensureNotControllingRoom(context, dismissListener)
    }
}
