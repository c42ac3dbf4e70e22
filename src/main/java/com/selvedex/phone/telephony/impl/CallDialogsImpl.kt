/*
 * Adapts DismissibleDialogHandler onto PhoneUtil call checks. Each override passes its context and
 * optional dismiss listener unchanged to one PhoneUtil method and returns that method's answer, so
 * all dialog and call-state logic lives in PhoneUtil.
 */
package com.selvedex.phone.telephony.impl

import android.content.Context
import android.content.DialogInterface
import app.dialog.DismissibleDialogHandler
import call.launcher.PhoneUtil
import com.selvedex.uikit.base.BaseApplication

class CallDialogsImpl : DismissibleDialogHandler {

    override fun showDialog(
        context: Context,
        dismissHandler: DialogInterface.OnDismissListener?
    ): Boolean {
        return PhoneUtil.canDialOutNow(context, dismissHandler)
    }

    override fun showBlockingDialog(
        context: Context,
        dismissHandler: DialogInterface.OnDismissListener?
    ): Boolean {
        return PhoneUtil.canStartCall(context, dismissHandler)
    }

    override fun isDialogShowing(): Boolean {
        // This override receives no context, so it passes the application instance and returns
        // PhoneUtil's busy-with-call result.
        return PhoneUtil.isBusyWithCall(BaseApplication.getInstance())
    }

    override fun showDialogIfNeeded(
        context: Context,
        onDialogDismiss: DialogInterface.OnDismissListener?
    ): Boolean {
        return PhoneUtil.canStartCallNotBusy(context, onDialogDismiss)
    }

    override fun dismissDialog(
        context: Context,
        dismissHandler: DialogInterface.OnDismissListener?
    ) {
        PhoneUtil.showCallInProgressDialog(context, dismissHandler)
    }
}
