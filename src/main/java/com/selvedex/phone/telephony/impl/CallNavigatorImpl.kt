/*
 * Implements MeetingDialogNavigator by routing each call to a telephony launcher. Most methods
 * hand their fragment or activity, phone number and access code to one CallLauncher entry point,
 * while openUrl goes to NativeCallLauncher. getTag reads the VoIP call singleton and reset drives
 * the VoIP service singleton. Nothing is stored here, and every argument is forwarded unchanged
 * except for the listener wrapping in requestPermission and the null-to-empty conversion in
 * openUrl.
 */
package com.selvedex.phone.telephony.impl

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.dialog.MeetingDialogNavigator
import call.launcher.CallLauncher
import com.selvedex.phone.telephony.makecall.MakeCallFlagListener
import com.selvedex.phone.telephony.nativecall.NativeCallLauncher
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.phone.telephony.voip.VoipServiceManager

class CallNavigatorImpl : MeetingDialogNavigator {

    /**
     * Yields the active VoIP call's access code, or an empty string when there is no active call
     * or that call has no code.
     */
    override fun getTag(): String =
        VoipCallsManager.getInstance().activeCall?.accessCode ?: ""

    override fun showDialog(fragment: Fragment, phoneNumber: String, accessCode: String) {
        CallLauncher.startCallWithFlag(fragment, phoneNumber, accessCode)
    }

    override fun requestPermission(
        fragment: Fragment,
        phoneNumber: String,
        phone: String,
        onResult: ((Boolean) -> Unit)?
    ) {
        // Wraps the lambda in a MakeCallFlagListener only when one is given, so a null onResult
        // reaches CallLauncher as a null listener.
        val listener = onResult?.let {
            object : MakeCallFlagListener {
                override fun onFlagChanged(granted: Boolean) {
                    onResult(granted)
                }
            }
        }
        CallLauncher.startConversationCall(fragment, phoneNumber, phone, listener)
    }

    override fun showPermissionAlert(activity: Activity, phoneNumber: String, accessCode: String) {
        CallLauncher.startQuickCallFromActivity(activity, phoneNumber, accessCode)
    }

    override fun openUrl(context: Context, uri: String?) {
        NativeCallLauncher.placeCall(context, uri.orEmpty())
    }

    override fun reset() {
        VoipServiceManager.getInstance().startRcRtcEngine()
    }

    override fun openShareDialog(fragment: Fragment, phoneNumber: String, accessCode: String) {
        CallLauncher.startConferenceCallRcc(fragment, phoneNumber, accessCode)
    }

    override fun openSettings(context: Context, phone: String?) {
        CallLauncher.routeToCall(context, phone)
    }

    override fun showError(fragment: Fragment, phoneNumber: String, accessCode: String) {
        CallLauncher.startFragmentCall(fragment, phoneNumber, accessCode)
    }

    override fun showWarning(fragment: Fragment, phoneNumber: String, accessCode: String?) {
        CallLauncher.startProfileCallQuick(fragment, phoneNumber, accessCode)
    }
}
