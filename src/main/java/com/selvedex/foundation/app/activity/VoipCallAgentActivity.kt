/*
 * Handles an external tel: dial request by choosing how to place the call. isAsyncSupported
 * returns true and onCreate only calls super, so the work starts in onPostInit.
 * processIncomingCall parses the number, then falls back to the native dialer when there is no
 * network or no calling permission. When the user is signed in, it opens HomeActivity on the call
 * tab; otherwise it starts the product tour. Every path finishes this activity, either directly or
 * after the permission result.
 */
package com.selvedex.foundation.app.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import call.launcher.PhoneUtil
import com.attofficeathand.android.R
import com.selvedex.common.utils.MaskingUtil
import com.selvedex.container.deeplink.DeeplinkAnalytics
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.home.deeplink.DeeplinkDispatcher
import com.selvedex.foundation.sign.SignNavigation
import com.selvedex.phone.telephony.nativecall.NativeCallLauncher
import com.selvedex.phone.telephony.page.HomePhonePageFragment
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity
import com.selvedex.uikit.base.init.AsyncInitActivity
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.ixlevan.pal.impl.utils.NetworkUtil
import navigation.HomeTab

class VoipCallAgentActivity : ThemeWrapBaseActivity(), AsyncInitActivity {

    companion object {

        private const val TAG = "VoipCallAgentActivity"

        private const val SCHEME_TEL = "tel"

        /**
         * Finishing on dismiss means that any dismissal closes the activity, including the OK
         * button, which has no listener of its own.
         */
        private fun onAlertDismissed(activity: VoipCallAgentActivity, dialog: DialogInterface?) {
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPostInit(savedInstanceState: Bundle?) {
        processIncomingCall()
    }

    private fun showEndCallDialog(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int
    ) {
        val activity = this
        val dialog = AlertDialog.Builder(this)
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setOnDismissListener { dialog -> onAlertDismissed(activity, dialog) }
            .setPositiveButton(R.string.ok, null)
            .create()
        dialog.show()
    }

    private fun launchHome(homeTab: HomeTab, intent: Intent?, homeIntent: Intent?) {
        // Simply launch HomeActivity with intent
        val newIntent = Intent(this, HomeActivity::class.java)
        // The tab is passed by its enum name, so HomeTab.CALL is sent as "CALL". The page intent
        // is nested in the new intent as an extra.
        newIntent.putExtra("selected_navigation_item_id_name", homeTab.name)
        newIntent.putExtra("selected_navigation_item_intent", intent)
        // The action is copied so the started intent carries the deep link action itself, while
        // the full home intent travels as an extra. With a null homeIntent, neither is set.
        if (homeIntent != null) {
            newIntent.action = homeIntent.action
            newIntent.putExtra("home_intent", homeIntent)
        }
        startActivity(newIntent)
    }

    private fun requestCallPermissionAndDial(number: String) {
        // When canPlaceCall returns true, the number is not dialed. A dialog using the active-call
        // strings is shown and the activity finishes.
        if (PhoneUtil.canPlaceCall(this)) {
            showEndCallDialog(R.string.active_call, R.string.on_native_call_message)
            finish()
            return
        }

        // Both the granted and the denied callbacks finish the activity, so it closes whatever the
        // user answers. The number gets a tel: prefix, so 5551234 becomes tel:5551234.
        PermissionChecker.with(this).withPermissions(AppPermissions.CALL_PHONE).onGranted {
            NativeCallLauncher.placeCall(this, "tel:$number")
            finish()
        }.onDenied { finish() }.request()
    }

    override fun isAsyncSupported(): Boolean {
        return true
    }

    private fun processIncomingCall() {
        val dialNumber = PhoneNumberUtils.getNumberFromIntent(intent, this)
        val scheme = intent?.data?.scheme
        // This rejects intents whose data is not a tel URI, including a null intent or null data,
        // as well as intents that yield no number.
        if (scheme != SCHEME_TEL || dialNumber.isNullOrEmpty()) {
            // We've received no call number, just exit
            finish()
            return
        }
        // Keypad letters become digits before separators are dropped. For example, "1-800-FLOWERS"
        // becomes "1-800-3569377" and then "18003569377".
        val number = PhoneNumberUtils.stripSeparators(
            PhoneNumberUtils.convertKeypadLettersToDigits(dialNumber)
        )
        Logger2.e(TAG, "(VoipCallAgentActivity.kt:72) processCall ${"Receive number ${MaskingUtil.maskSensitiveText(number)}"}")
        // Could be null since getIntent() and getData() could be null.
        intent.data?.let {
            DeeplinkAnalytics.openDialpadExternal(it)
        }

        // Without a network, the call goes to the native dialer before any login or permission
        // check.
        if (!NetworkUtil.hasNetwork(this)) {
            ToastUtils.showToastWithDuration(
                this,
                R.string.voip_agent_network_error,
                Toast.LENGTH_LONG
            )
            // Try to use the native phone app to dial the number.
            requestCallPermissionAndDial(number)
            return
        }
        // Signed-in users without the overall calling permission also fall back to the native
        // dialer. Otherwise HomeActivity opens on the call tab with a call deep link for the
        // number.
        if (CommonProfileInformation.isLoggedIn()) {
            if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
                ToastUtils.showToastWithDuration(
                    this,
                    R.string.voip_agent_no_telephony_permission,
                    Toast.LENGTH_LONG
                )
                // Try to use the native phone app to dial the number.
                requestCallPermissionAndDial(number)
                return
            }

            launchHome(
                homeTab = HomeTab.CALL,
                intent = HomePhonePageFragment.createIntent(PhoneItemType.CALLS),
                homeIntent = DeeplinkDispatcher.newCallIntent(number)
            )
        } else {
            // When the user is not signed in, the product tour starts and the number is not passed
            // on.
            ToastUtils.showToastWithDuration(this, R.string.voip_agent_not_login, Toast.LENGTH_LONG)
            SignNavigation.startProductTour(this, 0)
        }
        // Both the signed-in and the signed-out branches reach this line. The fallback paths
        // return early, because requestCallPermissionAndDial finishes on its own.
        finish()
    }
}
