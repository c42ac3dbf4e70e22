/*
 * Shows the call switch banner and the dialogs around it, while CallSwitchController makes the
 * decisions. A tap asks the controller to load call info. The controller then asks this item for a
 * call-ended message or a confirm dialog. The confirm dialog's positive button passes the call
 * back to the controller, which may ask this item for an E911 disclaimer, a no-network hint or a
 * switch call launch. onStart asks the controller to check again whether a switch call exists.
 */
package com.selvedex.foundation.app.banner

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.attofficeathand.android.R
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.core.phone.telephony.ECallSwitchDirection
import com.selvedex.core.phone.telephony.IRcCallInfo
import com.selvedex.foundation.app.Analytics
import com.selvedex.foundation.sign.welcome.E911LegalDialogFragment
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import call.launcher.CallLauncher
import java.util.HashMap

class CallSwitchBannerItem constructor(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    id: String
) : BaseBannerItem(
    bannerHostView,
    parent, id
), View.OnClickListener {

    private val parentView = parent
    /**
     * Created while this item is being constructed, with this item passed in, so the controller
     * can route its results back here.
     */
    private val controller = CallSwitchController(this)
    /**
     * Holds only the confirm dialog from showSwitchConfirmDialog; the other dialogs this item
     * opens are not tracked.
     */
    private var dialog: Dialog? = null

    constructor(
        bannerHostView: ActivityHost,
        parent: ViewGroup,
        bannerItemListener: BannerItemListener
    ) : this(bannerHostView, parent, "CALL_SWITCH") {
        // This constructor fixes the id to CALL_SWITCH and attaches the listener after the primary
        // constructor has run.
        setListener(bannerItemListener)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        controller.loadCallInfo()
        Analytics.trackCallSwitchBannerTap()
    }

    fun dismissDialog() {
        // When the item is not active, the dialog is left untouched; otherwise it is dismissed and
        // dropped only if it is on screen.
        if (!isActive) {
            return
        }
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    override fun onStart() {
        controller.refreshCallSwitchState()
    }

    override fun onStop() {
        // A stored dialog that is no longer showing is dropped here, while one that is still
        // showing is kept.
        if (dialog != null && !dialog!!.isShowing) {
            dialog = null
        }
    }

    fun showCallEndedMessage() {
        DialogUtils.showDialogWithResIds(
            parentView.context,
            R.string.call_is_ended,
            R.string.call_is_ended_message
        )
    }

    fun showSwitchConfirmDialog(callInfo: IRcCallInfo) {
        val context = parentView.context
        val fromName: String
        val name2: String
        // For an INBOUND call the other party is fromName; for any other direction it is toName.
        // For example, an outbound call on hold puts toName into the hold confirm message.
        if (callInfo.direction === ECallSwitchDirection.INBOUND) {
            fromName = callInfo.fromName
        } else {
            fromName = callInfo.toName
        }
        if (callInfo.isCallOnHold) {
            name2 = context.getString(R.string.call_switch_call_hold_confirm_message, fromName)
        } else {
            name2 = context.getString(R.string.call_switch_confirm_message, fromName)
        }
        // This replaces any earlier stored dialog reference without dismissing that dialog.
        dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.call_switch))
            .setMessage(name2)
            .setNegativeButton(R.string.cancel) { _, _ ->
                Analytics.trackCallSwitchPopup("no")
            }
            .setPositiveButton(R.string.switch_label) { _, _ ->
                controller.handleSwitchRequest(callInfo)
                Analytics.trackCallSwitchPopup("yes")
            }.create()
        dialog?.show()

    }

    fun showE911Disclaimer() {
        val context = parentView.context
        // With a context that is neither a FragmentActivity nor a Fragment, the method returns and
        // no disclaimer is shown.
        val fragmentManager = when (context) {
            is FragmentActivity -> context.supportFragmentManager
            is Fragment -> context.childFragmentManager
            else -> return
        }
        E911LegalDialogFragment.show(fragmentManager)
    }

    fun showUnavailableHint() {
        DialogUtils.showSimpleDialog(parentView.context)

    }

    fun launchSwitchCall(phoneNumber: String, params: HashMap<String, String>) {
        val context = parentView.context
        // Any other context type only logs, and no call is launched.
        if (context is FragmentActivity) {
            CallLauncher.startSwitchCall(context as Activity, phoneNumber, params)
        } else {
            Logger2.i(TAG, StringBuffer().append("(CallSwitchBannerItem.kt:125) showSwitchView ")
                .append("The context is not FragmentActivity.").toString())
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.call_switch_banner_item_view
    }

    companion object {
        private const val TAG = "CallSwitchBannerItem"
    }
}
