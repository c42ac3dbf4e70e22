/*
 * Takes a tel: request, reads and normalizes the number, and places the call either through the
 * app's home screen or through the device's native dialer. It has no UI of its own. processCall
 * runs its checks in a fixed order: network, sign-in, then the calling feature. Each failed check
 * shows a toast before taking its fallback. dialNumber and showNativeCallDialog handle the native
 * fallback, and each branch ends by finishing the activity.
 */
package com.selvedex.ui.app.activity

import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.attofficeathand.android.R
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.ui.app.PermissionStrings
import com.selvedex.ui.deeplink.DeepLinkHandler
import com.selvedex.ui.home.HomeActivity
import com.selvedex.ui.home.helper.NumberIntentHelper
import com.selvedex.ui.home.navigation.model.NavigationItemId
import com.selvedex.ui.nativecall.NativeCallLauncher
import com.selvedex.ui.phone.page.PhonePage
import com.selvedex.ui.phone.page.PhonePageIntents
import com.selvedex.ui.sign.SignInHelper
import com.selvedex.ui.utils.NumberUtils
import com.selvedex.uikit.utils.CallStateUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.permission.PermissionHelper
import com.ixlevan.pal.impl.utils.NetworkUtil

class VoipCallAgentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        processCall()
    }

    private fun processCall() {
        // This can return null or empty, and either one skips the tel handling below.
        val number = PhoneNumberUtils.getNumberFromIntent(this.intent, this)
        // When the intent has no data or no scheme, the let block is skipped and the activity only
        // finishes.
        intent?.data?.scheme?.let { scheme ->
            if (scheme == "tel" && !number.isNullOrEmpty()) {
                // Letters are mapped to keypad digits first and separators removed after, so
                // "1-800-FLOWERS" becomes "1-800-3569377" and then "18003569377".
                val phoneNumber = PhoneNumberUtils.stripSeparators(PhoneNumberUtils.convertKeypadLettersToDigits(number))
                val formattedNumber = NumberUtils.formatNumber(phoneNumber)
                Logger.i(TAG, "(VoipCallAgentActivity.kt:58) processCall Receive number $formattedNumber")

                // The deep link is handled before any check, so it runs even when a later check
                // sends the call elsewhere.
                intent.data?.let {
                    DeepLinkHandler.handle(it)
                }

                if (!NetworkUtil.hasNetwork(this)) {
                    Toast.makeText(this, getString(R.string.voip_agent_network_error), Toast.LENGTH_LONG).show()
                    // There is no finish here because dialNumber finishes the activity on each of
                    // its outcomes.
                    dialNumber(phoneNumber)
                    return
                }

                if (!CommonProfileInformation.isLoggedIn()) {
                    Toast.makeText(this, getString(R.string.voip_agent_not_login), Toast.LENGTH_LONG).show()
                    // The number is dropped on this path: only sign-in is started, and no call is
                    // placed afterwards.
                    SignInHelper.signIn(this, 0)
                    finish()
                    return
                }

                // Without the calling feature the number still gets dialed, through the native
                // dialer instead of the app.
                if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)) {
                    Toast.makeText(this, getString(R.string.voip_agent_no_telephony_permission), Toast.LENGTH_LONG).show()
                    dialNumber(phoneNumber)
                    return
                }

                // Home opens on the calls page of the phone tab, and the call intent travels with
                // it as a separate extra.
                val homeNavIntent = PhonePageIntents.createIntent(PhonePage.CALLS)
                val callIntent = NumberIntentHelper.createCallIntent(phoneNumber)
                launchHome(NavigationItemId.CALL, homeNavIntent, callIntent)
                finish()
                return
            }
        }
        // Reached for any non-tel scheme or an empty number.
        finish()
    }

    private fun dialNumber(number: String) {
        // No native call is placed while one is already active; the user is told why instead.
        if (CallStateUtils.isNativeCallActive(this)) {
            showNativeCallDialog(R.string.active_call, R.string.on_native_call_message)
            finish()
        } else {
            // The call permission is requested first, and both the granted and the denied outcome
            // finish the activity.
            PermissionHelper.with(this).permission(PermissionStrings.call_permission).onGranted {
                NativeCallLauncher.startCall(this, "tel:$number")
                finish()
            }.onDenied {
                finish()
            }.request()
        }
    }

    companion object {
        private const val TAG = "VoipCallAgentActivity"
    }

    /**
     * HomeActivity reads the chosen tab and its intent from the two extras. When a call intent is
     * given, its action becomes the home intent's action, and the whole intent is attached as
     * "home_intent".
     */
    private fun launchHome(navigationItemId: NavigationItemId, navigationItemIntent: Intent, intent: Intent?) {
        Intent(this, HomeActivity::class.java).run {
            putExtra("selected_navigation_item_id", navigationItemId)
            putExtra("selected_navigation_item_intent", navigationItemIntent)

            intent?.let {
                action = it.action
                putExtra("home_intent", it)
            }

            startActivity(this)
        }
    }

    private fun showNativeCallDialog(title: Int, message: Int) {
        // Dismissing the dialog in any way finishes the activity.
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setOnDismissListener {
            finish()
        }.setPositiveButton(R.string.ok, null).create().show()
    }
}
