/*
 * Routes HUD extension actions either to the screens that add, remove or sort monitored
 * extensions, or into call placement. The two call methods each fill a fresh MakeCallParams and
 * pass it to MakeCallDelegate.instance.tryMakeCallFromFragment with the given fragment and a null
 * third argument. The methods keep no state and need no call order.
 */
package hud.telephony

import android.content.Context
import androidx.fragment.app.Fragment
import com.selvedex.core.phone.telephony.ECallType
import com.selvedex.phone.telephony.hud.extensions.edit.EditMode
import com.selvedex.phone.telephony.hud.extensions.edit.ExtensionsAddActivity
import com.selvedex.phone.telephony.hud.extensions.edit.ExtensionsEditActivity
import com.selvedex.phone.telephony.makecall.MakeCallDelegate
import com.selvedex.phone.telephony.makecall.MakeCallParams

object HudExtensionNavigator {

    @JvmStatic
    fun launchAddExtensions(context: Context, monitoredContactIds: List<Long>) {
        // toLongArray passes a copy, so later changes to the caller's list do not reach the
        // activity.
        ExtensionsAddActivity.start(context, monitoredContactIds.toLongArray())
    }

    @JvmStatic
    fun openRemoveExtensions(context: Context) {
        // Remove and sort open the same ExtensionsEditActivity; only the EditMode passed to
        // createIntent differs.
        context.startActivity(ExtensionsEditActivity.createIntent(context, EditMode.Remove))
    }

    @JvmStatic
    fun openSortExtensions(context: Context) {
        context.startActivity(ExtensionsEditActivity.createIntent(context, EditMode.Sort))
    }

    @JvmStatic
    fun startHudCall(fragment: Fragment, phoneNumber: String) {
        // A direct HUD call is a single call placed outside the dial pad, with an empty access
        // code, hold-failure alerts on and the Hud entry name as its source.
        val params = MakeCallParams()
        params.phoneNumber = phoneNumber
        params.accessCode = ""
        params.callType = ECallType.SINGLE_CALL
        params.fromDialPad = false
        params.alertHoldFailed = true
        params.source = MakeCallParams.MakeCallEntry.Hud.name
        MakeCallDelegate.instance.tryMakeCallFromFragment(params, fragment, null)
    }

    @JvmStatic
    fun startPickUpCall(fragment: Fragment,
                        phoneNumber: String,
                        sessionId: String,
                        fromTag: String,
                        toTag: String,
                        onBehalfNumber: String,
                        onBehalfName: String) {
        // The pickup details travel in callParams, built by PickUpCallParams, where
        // PickUpCallParams.isPickUpCall and its caller getters later read them back; access code,
        // alertHoldFailed and source are not set here, so they keep whatever MakeCallParams starts
        // with.
        val params = MakeCallParams()
        params.phoneNumber = phoneNumber
        params.callParams = PickUpCallParams.buildPickUpParams(
            sessionId, fromTag, toTag, onBehalfNumber, onBehalfName)
        params.fromDialPad = false
        params.callType = ECallType.SINGLE_CALL
        MakeCallDelegate.instance.tryMakeCallFromFragment(params, fragment, null)
    }
}
