/*
 * Shows an app upgrade prompt and picks a force or soft dialog from a boolean extra that start()
 * puts in the launching intent. The dialog field holds the dialog on screen: each dialog's dismiss
 * listener clears it, onResume reads it to reshow or rebuild the force dialog, and onDestroy
 * dismisses it. Each soft action records the user's choice through AppUpgradeController, sends an
 * analytics event and then finishes the activity. The force dialog only opens the store, and
 * onResume keeps the activity open until AppUpgradeController no longer reports a force upgrade.
 * Neither dialog can be cancelled by touching outside it.
 */
package com.selvedex.foundation.app.upgrade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.common.AppUpgradeController
import com.selvedex.core.common.EUpgradeType
import com.selvedex.foundation.app.Analytics
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2

/**
 * Shows the force upgrade dialog or the soft upgrade dialog.
 *
 * Soft upgrade actions:
 *  (1) install now
 *  (2) remind me later
 *  (3) skip this version
 *  (4) back key: same as remind me later
 *
 * Force upgrade has a single action:
 *  (1) install now
 */
class AppUpgradeAlertActivity : AbstractBaseActivity() {

    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (dialog != null && dialog?.isShowing == false) {
            dialog?.show()
        } else {
            showUpgradeDialog()
        }
    }

    override fun onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away avoids Android's
        // leaked-window error.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Only force mode is re-checked here. After the store button dismisses the dialog, the
        // field is null, so returning to this activity rebuilds the dialog while the upgrade is
        // still required, or finishes once it is not.
        if (intent?.extras?.getBoolean(EXTRA_FORCE_UPGRADE) == true) {
            if (AppUpgradeController.isNeedUpgrade(EUpgradeType.FORCE_UPGRADE)) {
                // isShowing == false holds only for a dialog that exists but is hidden. A null
                // dialog gives null here, not false, so it falls through to the rebuild branch.
                if (dialog?.isShowing == false) {
                    dialog?.show()
                } else if (dialog == null) {
                    showForceUpgradeDialog(this)
                }
            } else {
                finish()
            }
        }
    }

    private fun showUpgradeDialog() {
        if (intent?.extras?.getBoolean(EXTRA_FORCE_UPGRADE) == true) {
            showForceUpgradeDialog(this)
        } else {
            showSoftUpgradeDialog(this)
        }
    }

    private fun showForceUpgradeDialog(context: Context) {
        Logger2.e(TAG, "(AppUpgradeAlertActivity.kt:66) showForceUpgradeDialog ClassName: ${context.javaClass.name}")
        // Clicking the button also dismisses the AlertDialog, which clears the field through the
        // dismiss listener. That is why onResume creates a new dialog instead of reshowing the old
        // one.
        AlertDialog.Builder(context)
            .setTitle(R.string.app_update_required)
            .setMessage(context.getString(R.string.app_update_required_message, context.getString(R.string.full_app_name)))
            .setPositiveButton(R.string.ok) { _, _ ->
                IntentUtils.openAppStore(context, context.packageName)

                Analytics.trackForceUpgradeDialog()
            }.setOnDismissListener {
                // Clearing the field here lets onResume tell a dismissed dialog apart from one
                // that is only hidden.
                dialog = null
            }
            .setCancelable(false)
            .show()
            .let {
                dialog = it
            }
    }

    private fun showSoftUpgradeDialog(context: Context) {
        Logger2.e(TAG, "(AppUpgradeAlertActivity.kt:87) showSoftUpgradeDialog ClassName: ${context.javaClass.name}")
        AlertDialog.Builder(context)
            .setTitle(R.string.update_available)
            .setMessage(R.string.update_available_message)
            .setPositiveButton(R.string.install_now) { _, _ -> installNow(context) }
            .setNegativeButton(R.string.remind_me_later) { _, _ -> remindMeLater() }
            .setNeutralButton(R.string.skip_this_version) { _, _ -> skipVersion() }
            .setOnDismissListener { dialog = null }
            .setCancelable(false)
            .setOnKeyListener { dialogInterface, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    remindMeLater()

                    dialogInterface.dismiss()
                }
                // Returning true consumes every key, not only back. Back counts as
                // remind-me-later, and remindMeLater has already called finish before the dismiss.
                return@setOnKeyListener true
            }.show()
            .let {
                dialog = it
            }
    }

    private fun installNow(context: Context) {
        Logger2.e(TAG, "(AppUpgradeAlertActivity.kt:123) installNow Enter")

        IntentUtils.openAppStore(context, context.packageName)

        Analytics.trackSoftUpgrade("Install Now")

        finish()
    }

    private fun remindMeLater() {
        Logger2.e(TAG, "(AppUpgradeAlertActivity.kt:116) remindMeLater Enter")

        AppUpgradeController.saveSoftUpgradeTryLaterTimestamp()

        Analytics.trackSoftUpgrade("Remind Me Later")

        finish()
    }

    private fun skipVersion() {
        Logger2.e(TAG, "(AppUpgradeAlertActivity.kt:130) skipVersion Enter")

        // The version now on offer is stored as skipped, so AppUpgradeController can stop
        // prompting for that version.
        AppUpgradeController.setSoftUpgradeSkippedVersion(AppUpgradeController.getSoftUpgradeVersion())

        Analytics.trackSoftUpgrade("Skip")

        finish()
    }

    override fun getHomeBackType(): Int = 0

    companion object {
        private const val TAG = "AppUpgradeHandler"

        private const val EXTRA_FORCE_UPGRADE = "is_force_upgrade"

        @JvmStatic
        fun start(context: Context, isForceUpgrade: Boolean) {
            val intent = Intent(context, AppUpgradeAlertActivity::class.java)
                .apply {
                    // Opens the screen without a transition animation, and the extra selects which
                    // dialog onCreate builds.
                    flags = Intent.FLAG_ACTIVITY_NO_ANIMATION

                    putExtra(EXTRA_FORCE_UPGRADE, isForceUpgrade)
                }

            context.startActivity(intent)
        }
    }
}
