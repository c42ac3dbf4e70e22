/*
 * Gathers the phone-as-room-controller entry points: status checks that read the shared manager
 * singleton, a feature gate, and helpers that launch the pairing, room-selection, controller and
 * disconnect-alert screens. The gate first requires embedded video for the current video service,
 * then checks the Bluetooth LE and GPS hardware features and caches each answer in this object.
 * Meeting starts can call ensureNotControllingRoom first, which blocks them with a dialog and an
 * analytics event while a room is controlled. Screens receive their inputs as intent extras under
 * fixed string keys.
 */
package com.selvedex.video.roomcontroller

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import video.isVideoEmbedded
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.roomcontroller.controller.RoomControllerActivity
import com.selvedex.video.roomcontroller.controller.paircode.RoomControllerPairCodeActivity
import com.selvedex.video.roomcontroller.select.JoinMeetingInfo
import com.selvedex.video.roomcontroller.select.SelectRoomsActivity

object PhoneAsController {
    private const val TAG = "PhoneAsController"
    /**
     * Null until first checked, then holds the hardware-feature answer so later calls skip the
     * package-manager query.
     */
    private var bleSupportedCache: Boolean? = null
    private var gpsSupportedCache: Boolean? = null

    @JvmStatic
    fun isConnectedToRoom(): Boolean {
        return PhoneAsControllerManager.instance.isBleConnected
    }

    @JvmStatic
    fun isControllingRoom(): Boolean {
        // A room counts as controlled when the manager holds a room name, separately from whether
        // BLE is connected right now.
        return PhoneAsControllerManager.instance.roomInfoName != null
    }

    @JvmStatic
    fun isRoomControllerEnabled(): Boolean {
        val isEmbeddedVideo = CommonProfileInformation.currentVideoService().isVideoEmbedded()
        Logger2.log(TAG, "isRCV: $isEmbeddedVideo ")

        // Hardware is only probed when embedded video is on; otherwise false is returned and the
        // caches stay untouched.
        if (isEmbeddedVideo) {
            // Uses the cached value, or queries the feature and stores the result.
            val isBleSupported = bleSupportedCache ?: isBleSupported().also {
                bleSupportedCache = it
            }
            val isGpsSupported = gpsSupportedCache ?: isGpsSupported().also {
                gpsSupportedCache = it
            }
            Logger2.log(
                TAG,
                "isBleSupported:$bleSupportedCache isGpsSupported:$gpsSupportedCache"
            )
            // Both features are required, e.g. a device with BLE but no GPS gets false.
            return isBleSupported && isGpsSupported
        }
        return false
    }

    private fun isBleSupported(): Boolean {
        return BaseApplication.getInstance().packageManager
            .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }

    private fun isGpsSupported(): Boolean {
        return BaseApplication.getInstance().packageManager
            .hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
    }

    @JvmStatic
    fun ensureNotControllingRoom(
        context: Context,
        onDismissListener: DialogInterface.OnDismissListener?
    ): Boolean {
        // When a room is controlled, shows the dialog and logs the error; the return value is true
        // only when the caller may go ahead with the meeting.
        if (isControllingRoom()) {
            showCannotStartMeetingDialog(context, onDismissListener)
            RoomControllerAnalytics.trackErrorMessage("Cannot join a meeting while control a room")
        }
        // Reads the manager state again rather than reusing the check above.
        return !isControllingRoom()
    }

    private fun showCannotStartMeetingDialog(
        context: Context,
        onDismissListener: DialogInterface.OnDismissListener?
    ) {
        DialogUtils.showDialogWithResIdsAndDismiss(
            context,
            R.string.cannot_start_meeting_or_call,
            R.string.cannot_start_meeting_or_call_message,
            onDismissListener
        )
    }

    @JvmStatic
    fun showDisconnectAlert(disconnectType: DisconnectType) {
        // Started from the application context, so it works without a foreground activity;
        // starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        BaseApplication.getInstance().startActivity(
            Intent(
                BaseApplication.getInstance(),
                RoomControllerDisconnectAlertActivity::class.java
            ).apply {
                // Sent as its integer code; the alert activity turns it back into a DisconnectType
                // with fromCode.
                putExtra(RoomControllerDisconnectAlertActivity.EXTRA_DISCONNECT_TYPE, disconnectType.code)
                // REORDER_TO_FRONT brings an alert activity already in the task forward instead of
                // stacking another one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
        )
    }

    fun isBluetoothEnabled(context: Context): Boolean {
        // A missing service, a null adapter or a disabled adapter all give false.
        return (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
            ?.adapter
            ?.isEnabled
            ?: false
    }

    fun isLocationEnabled(context: Context): Boolean {
        // Only the GPS provider is checked, so network-based location alone gives false.
        return (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.isProviderEnabled(LocationManager.GPS_PROVIDER)
            ?: false
    }

    fun startPairCodeActivity(
        context: Activity,
        roomInfoName: String,
        requestCode: Int,
        joinMeetingInfo: JoinMeetingInfo?
    ) {
        // The result comes back to the caller's onActivityResult under requestCode; the extra keys
        // are literal strings that the target screen must read with the same spelling.
        Intent(context, RoomControllerPairCodeActivity::class.java).apply {
            putExtra("EXTRA_ROOM_INFO_NAME", roomInfoName)
            putExtra("JOIN_MEETING_INFO", joinMeetingInfo)
            context.startActivityForResult(this, requestCode)
        }
    }

    /**
     * With the default, the extra is still put, with a null value.
     */
    fun startSelectRooms(context: Context, joinMeetingInfo: JoinMeetingInfo? = null) {
        context.startActivity(
            Intent(
                context,
                SelectRoomsActivity::class.java
            ).apply {
                putExtra("join_meeting_info", joinMeetingInfo)
            }
        )
    }

    /**
     * The hand-off flag defaults to false and is always put under is_hand_off_meeting.
     */
    fun startRoomController(context: Context, isHandOffMeeting: Boolean = false) {
        context.startActivity(
            Intent(
                context,
                RoomControllerActivity::class.java
            ).apply {
                putExtra("is_hand_off_meeting", isHandOffMeeting)
            }
        )
    }
}
