/*
 * Hosts a single disconnect alert dialog, launched by PhoneAsController.showDisconnectAlert with a
 * disconnect-code extra. onCreate decodes the code and finishes at once on an unknown one. NONE is
 * dropped inside showDisconnectDialog, and each of the three real reasons shows its own message
 * under a shared title. Dismissing the dialog finishes the activity, and finish turns off the exit
 * animation.
 */
package com.selvedex.video.roomcontroller

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger2

class RoomControllerDisconnectAlertActivity : AbstractBaseActivity() {

    companion object {
        private const val TAG = "RoomControllerDisconnectAlertActivity"

        const val EXTRA_DISCONNECT_TYPE = "extra_disconnect_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra defaults to NONE's code -1, which decodes to NONE rather than null, so
        // it reaches showDisconnectDialog and is finished there.
        val disconnectedType = DisconnectType.fromCode(
            intent.getIntExtra(EXTRA_DISCONNECT_TYPE, DisconnectType.NONE.code)
        )
        if (disconnectedType == null) {
            Logger2.log(TAG, "disconnectedType is null")
            finish()
        } else {
            showDisconnectDialog(disconnectedType)
        }
    }

    override fun getLayoutId(): Int {
        // The activity supplies no layout; the dialog is its only UI.
        return 0
    }

    override fun finish() {
        super.finish()
        // Zero for both transition resources turns off the closing animation.
        overridePendingTransition(0, 0)
    }

    private fun showDisconnectDialog(disconnectedType: DisconnectType) {
        val content = when (disconnectedType) {
            DisconnectType.CONNECTION ->
                R.string.cannot_connect_room_as_network

            DisconnectType.BLE_DISTANCE ->
                R.string.cannot_connect_room_as_distance

            DisconnectType.BLUETOOTH_OFF ->
                R.string.cannot_connect_room_as_bluetooth_off

            else -> {
                finish()
                return
            }
        }
        // The OK button has no listener; closing the dialog by OK or by back triggers the dismiss
        // listener, which finishes the activity.
        AlertDialog.Builder(this)
            .setTitle(R.string.disconnected_from_room)
            .setMessage(content)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener {
                finish()
            }
            .show()
    }
}
