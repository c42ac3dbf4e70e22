/*
 * Broadcast receiver that reacts to native phone calls from the system's phone-state broadcast.
 * When a native call goes off-hook, it tells the call manager and, if one is available, the
 * meeting helper's service. When the phone returns to idle, it leaves native-call mode in the
 * media session manager. It then sends a local ACTION_NATIVE_CALL_END broadcast for listeners
 * inside the app.
 */
package com.selvedex.ui.phone.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvedex.ui.meetings.zoom.ZoomMeetingHelper;
import com.selvedex.ui.phone.manager.PhoneCallManager;
import com.selvedex.uikit.log.Logger;

import us.zoom.sdk.y;

public class NativePhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NativePhoneStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This string is TelephonyManager.ACTION_PHONE_STATE_CHANGED; other actions are ignored.
        if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
            // The RINGING state matches neither branch below, so an incoming native call is only
            // logged until it is answered.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String msg = "State: " + state;
            Logger.d(TAG, "(NativePhoneStateReceiver.java:26) onReceive " + msg);

            // 原生电话摘机
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                PhoneCallManager.getInstance().onNativeCallOffhook();

                y zoomApi = ZoomMeetingHelper.INSTANCE.getZoomService();
                // getZoomService may return null, in which case that step is skipped.
                if (zoomApi != null) {
                    zoomApi.blV();
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                // 挂断电话时退出 Native Call Mode
                com.selvedex.ui.media.MediaSessionManager.getInstance().quitNativeCallMode();

                // 发送 ACTION_NATIVE_CALL_END 消息
                Intent actionIntent = new Intent();
                actionIntent.setAction("ACTION_NATIVE_CALL_END");
                // LocalBroadcastManager delivers the intent only to receivers registered inside
                // this app's process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(actionIntent);
            }
        }
    }
}
