/*
 * Makes VoIP calls and in-app audio give way to native cellular calls by reacting to system
 * phone-state broadcasts. onReceive drops every other action and hands the work to
 * LaunchWaiter.runBizBlock, whose lambda goes through handleReceive to handleStateChange. That
 * method reads the state extra and always passes it to the meeting router before acting on it. It
 * then branches on whether CallKit is enabled: both branches pause audio routing when the phone
 * goes idle, and only the non-CallKit branch holds VoIP calls when off hook and posts an
 * in-process end-of-call broadcast.
 */
package com.selvedex.phone.telephony.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.meeting.VideoFeatureAccess;
import app.fentenor.MeetingLauncher;

import com.selvedex.foundation.media.AudioRouteManager;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.uikit.base.init.LaunchWaiter;
import com.selvedex.uikit.base.init.SupportAsync;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.rcrtc.RCRTCCall;

import kotlin.Unit;

@SupportAsync
public class NativePhoneStateReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "NativePhoneStateReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }

        LaunchWaiter.runBizBlock(LOG_TAG, () -> handleReceive(context, intent));
    }

    /**
     * The returned value is always Unit.INSTANCE; the state handling is the only effect.
     */
    private Unit handleReceive(Context context, Intent intent) {
        handleStateChange(context, intent);
        return Unit.INSTANCE;
    }

    private void handleStateChange(final Context context, final Intent intent) {
        if (CallKitManager.getInstance().isCallKitEnabled()) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            notifyCallState(state);
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                AudioRouteManager.getInstance().pauseAudioRouting();
                // Once the native call is over, a pending incoming VoIP call, if there is one, is
                // bound to the connection service again.
                final RCRTCCall call = VoipCallsManager.getInstance().getIncomingCall();
                if (call != null) {
                    call.bind2ConnectionService();
                }
            }
        } else {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Logger2.debug(LOG_TAG, "State: " + state);
            notifyCallState(state);
            // RINGING, or a missing state, matches neither check and only reaches the meeting
            // router.
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                // A native call is off hook. Hold all VoIP calls
                VoipCallsManager.getInstance().holdAllCalls();
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                AudioRouteManager.getInstance().pauseAudioRouting();
                // Native call ends. Send a local broadcast
                Intent localBroadcast = new Intent();
                localBroadcast.setAction("ACTION_NATIVE_CALL_END");
                // LocalBroadcastManager delivers only to receivers registered inside this process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(localBroadcast);
            }
        }
    }

    private void notifyCallState(String callState) {
        MeetingLauncher meetingLauncher = VideoFeatureAccess.getRouter();
        if (meetingLauncher != null) {
            // The raw state string, possibly null, is forwarded as is, and nothing happens when no
            // router is available.
            meetingLauncher.dismissMeetingNotice(callState);
        }
    }
}
