/*
 * Shows an app-update prompt in one of two modes. The forced mode has a single OK that opens the
 * store. The soft mode offers install now, remind me later or skip this version. Each choice is
 * reported through AppActions, some also save state in MyProfileInformation, and each one finishes
 * the activity. The dialog field holds the prompt while it is visible; its dismiss listener clears
 * the field, and onDestroy dismisses any prompt still showing.
 */
package com.selvedex.ui.app.upgrade

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.MyProfileInformation
import com.selvedex.ui.app.AppActions
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.uikit.utils.Logger

class AppUpgradeAlertActivity : AbstractBaseActivity() {

    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialog?.run {
            if (!isShowing) {
                show()
                return
            }
        }

        showUpgradeDialog()
    }

    private fun showUpgradeDialog() {
        val extras = intent.extras
        // A missing extras bundle or a missing key both lead to the soft prompt.
        if (extras != null && extras.getBoolean(KEY_IS_FORCE_UPGRADE)) {
            showForceUpgradeDialog()
        } else {
            showSoftUpgradeDialog()
        }
    }

    private fun showForceUpgradeDialog() {
        Logger.d(TAG, "(AppUpgradeAlertActivity.kt:42) showForceUpgradeDialog ClassName: ${javaClass.name}")
        // The forced prompt cannot be cancelled and has no key listener, so Back does nothing and
        // OK is the only way forward.
        dialog = AlertDialog.Builder(this)
                .setTitle(R.string.app_update_required)
                .setMessage(getString(R.string.app_update_required_message, getString(R.string.full_app_name)))
                .setPositiveButton(R.string.ok) { _, _ ->
                    EmailComposer.openAppStore(this, packageName)
                    // The store is opened before the choice is reported and the activity closes.
                    AppActions.onForceUpgradeConfirmed()
                    finish()
                }
                .setOnDismissListener { dialog = null }
                .setCancelable(false)
                .show()
    }

    private fun showSoftUpgradeDialog() {
        Logger.d(TAG, "(AppUpgradeAlertActivity.kt:64) showSoftUpgradeDialog ClassName: ${javaClass.name}")
        dialog = AlertDialog.Builder(this)
                .setTitle(R.string.update_available)
                .setMessage(R.string.update_available_message)
                .setPositiveButton(R.string.install_now) { _, _ -> installNow() }
                .setNegativeButton(R.string.remind_me_later) { _, _ -> remindMeLater() }
                .setNeutralButton(R.string.skip_this_version) { _, _ -> skipVersion() }
                .setOnDismissListener {
                    dialog = null
                }
                .setCancelable(false)
                .setOnKeyListener { dialogInterface: DialogInterface, keyCode: Int, _: KeyEvent? ->
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        // remindMeLater finishes the activity before the dismiss call, and the
                        // dismiss listener then clears the dialog field.
                        remindMeLater()
                        dialogInterface.dismiss()
                    }
                    // Every key event is consumed.
                    true
                }
                .show()
    }

    private fun remindMeLater() {
        Logger.d(TAG, "(AppUpgradeAlertActivity.kt:93) remindMeLater Enter")
        // Saves when the user postponed the update, and reports the choice under the label "Remind
        // Me Later".
        MyProfileInformation.saveSoftUpgradeTryLaterTimestamp()
        AppActions.onSoftUpgradeChoice("Remind Me Later")

        finish()
    }

    private fun installNow() {
        Logger.d(TAG, "(AppUpgradeAlertActivity.kt:100) installNow Enter")
        EmailComposer.openAppStore(this, packageName)
        AppActions.onSoftUpgradeChoice("Install Now")

        finish()
    }

    private fun skipVersion() {
        Logger.d(TAG, "(AppUpgradeAlertActivity.kt:107) skipVersion Enter")
        // The version offered right now is stored as the skipped one.
        MyProfileInformation.setSoftUpgradeSkippedVersion(MyProfileInformation.getSoftUpgradeVersion())
        AppActions.onSoftUpgradeChoice("Skip")

        finish()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is removed while the activity is
        // still in place.
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }

        super.onDestroy()
    }

    override fun getMenuResId() = 0

    companion object {
        private const val KEY_IS_FORCE_UPGRADE = "is_force_upgrade"

        private const val TAG = "AppUpgradeHandler"

        @JvmStatic
        fun start(context: Context, isForceUpgrade: Boolean) {
            val intent = Intent(context, AppUpgradeAlertActivity::class.java)
            // Only NO_ANIMATION is set, so the prompt opens in the caller's task without a
            // transition.
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            intent.putExtra(KEY_IS_FORCE_UPGRADE, isForceUpgrade)
            context.startActivity(intent)
        }
    }
}
