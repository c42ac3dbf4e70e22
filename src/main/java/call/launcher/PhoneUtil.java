/*
 * Static checks and helpers around placing and answering calls. Readiness checks combine
 * VoipCallsManager state, the device's own call state through DeviceUtils, CallKit, and optional
 * plugins from VideoFeatureAccess. A null plugin counts as passing or idle. Several checks show
 * the shared call-in-progress dialog and return false when they fail. Other helpers build tel:
 * dial strings, compute call duration and classify numbers as star-code, crisis-line or anonymous.
 */
package call.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.IItemConference;
import com.selvedex.foundation.fcm.NotificationChannels;
import com.selvedex.foundation.settings.SettingsNavigator;
import com.selvedex.phone.telephony.common.TelephonyCheckHelper;
import com.selvedex.phone.telephony.v2v.V2VManager;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.phone.telephony.voip.VoipServiceManager;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.rcrtc.RCRTCCall;
import app.account.ContentUriHelper;
import app.account.RcUtils;
import app.meeting.VideoFeatureAccess;
import app.fentenor.MeetingLauncher;
import app.dialog2.DismissableDialog;
import user.settings.UserSettings;

public class PhoneUtil {
    private static final String TAG = "PhoneUtil";
    private static final String ANONYMOUS_CALLER = "Anonymous";
    private static final String CONFERENCE_TYPE_KEY = "CallParamKeyConferenceType";
    private static final String CONFERENCE_TYPE_RCC = "RCC";

    private static final String STAR_CODE_PREFIX = "*84";
    private static final String CRISIS_LINE_NUMBER = "988";

    public static void showCallInProgressDialog(final Context context, DialogInterface.OnDismissListener listener) {
        DialogUtils.showDialogWithResIdsAndDismiss(context, R.string.call_in_progress, R.string.you_currently_have_a_call_in_progress_message, listener);
    }

    /**
     * Whether a VoIP call can be made while no plugin call is in progress
     */
    public static boolean isVoipCallOnly() {
        return VoipCallsManager.getInstance().canMakeVoipCall() && !isPluginInCall();
    }

    /**
     * Returns true when the user setting says to answer calls in this app. Otherwise, if the
     * answer-calling app is installed, it returns false at once; for a non-legacy version it also
     * starts an account check whose answer arrives later through callback. If that app is absent,
     * incoming calls are enabled in settings and true is returned.
     */
    public static boolean checkAnswerIncomingCall(Context context, ContentUriHelper.Callback<Boolean> callback) {
        if (!UserSettings.isAnswerIncomingCallInGlip(context)) {
            if (RcUtils.isAnswerCallingAppInstalled(context)) {
                if (RcUtils.isLegacyRcVersion(context)) {
                    Logger2.e(TAG, "(PhoneUtil.java:224) checkIsAnswerIncomingCallInApp " + "Dialer app version < 9.1, answer incoming call in dialer app only");
                } else {
                    ContentUriHelper.getInstance().checkAccountIsSame(context, callback);
                }
                return false;
            } else {
                SettingsNavigator.setIncomingCallsEnabled(context, Boolean.TRUE);
            }
        }

        return true;
    }

    /**
     * Checks every condition needed to start a call, showing a dialog when one fails
     */
    public static boolean canStartCall(Context context, DialogInterface.OnDismissListener listener) {
        // The && chain short-circuits: checks stop at the first failure, so later checks and their
        // dialogs are skipped. Busy state is checked before VoIP readiness and the two plugins.
        return (canStartCallNotBusy(context, listener)
                && VoipCallsManager.getInstance().checkMakeVoipCall(context, listener)
                && passesCallPlugin(context, listener)
                && passesAudioPlugin(context, listener));
    }

    /**
     * Returns false and shows a dialog when a call is in progress
     */
    public static boolean canDialOutNow(Context context, DialogInterface.OnDismissListener listener) {
        if (isBusyWithCall(context)) {
            showCallInProgressDialog(context, listener);
            return false;
        }

        return true;
    }

    /**
     * Check and show indicator for when ready to make a call with Plugin
     */
    public static boolean passesCallPlugin(@NonNull Context context, @Nullable DialogInterface.OnDismissListener listener) {
        MeetingLauncher callPlugin = VideoFeatureAccess.getRouter();
        // A null plugin counts as passing; otherwise the result of its dialog call decides.
        return callPlugin == null || callPlugin.showDismissibleDialog(context, listener);
    }

    public static boolean canStartCallNotBusy(Context context, DialogInterface.OnDismissListener listener) {
        // canPlaceCall reports the device being in a call, so true here means busy: the dialog is
        // shown and false returned.
        if (canPlaceCall(context)) {
            showCallInProgressDialog(context, listener);
            return false;
        }
        return true;
    }

    public static boolean passesAudioPlugin(@NonNull Context context, @Nullable DialogInterface.OnDismissListener listener) {
        DismissableDialog dialog = VideoFeatureAccess.getAnalytics();
        // Same rule as passesCallPlugin: with no dialog object the check passes.
        return dialog == null || dialog.show(context, listener);
    }

    public static boolean passesVoipCheck(Context context, DialogInterface.OnDismissListener listener) {
        // Only VoIP state counts here; device and plugin calls are not checked.
        if (VoipCallsManager.getInstance().hasCallOrIncoming()) {
            showCallInProgressDialog(context, listener);
            return false;
        }

        return true;
    }

    public static boolean passesVoipAndPlugin(Context context, DialogInterface.OnDismissListener listener) {
        // The VoIP check runs first; the plugin check and its dialog run only if it passes.
        return (VoipCallsManager.getInstance().checkMakeVoipCall(context, listener)
                && passesCallPlugin(context, listener));
    }

    /**
     * Returns whether the device reports a call of its own, which a VoIP call's answer would
     * conflict with; with CallKit enabled, only when there is no active VoIP call.
     */
    public static boolean canAnswerCall(@NonNull Context context) {
        if (CallKitManager.getInstance().isCallKitEnabled()) {
            return VoipCallsManager.getInstance().getActiveCall() == null
                    && DeviceUtils.canAnswerCall(context);
        } else {
            return DeviceUtils.canAnswerCall(context);
        }
    }


    /**
     * Returns whether the device reports a call; with CallKit enabled, only when
     * there is neither an active nor an incoming VoIP call.
     */
    public static boolean canPlaceCall(@NonNull Context context) {
        if (CallKitManager.getInstance().isCallKitEnabled()) {
            return VoipCallsManager.getInstance().getActiveCall() == null
                    && VoipCallsManager.getInstance().getIncomingCall() == null
                    && DeviceUtils.isInCall(context);
        } else {
            return DeviceUtils.isInCall(context);
        }
    }

    public static long getCallDurationSeconds(RCRTCCall call) {
        // The connected timestamp is treated as seconds. With now at 1,000,500,000 ms and a
        // timestamp of 1,000,380, the result is 1,000,500 − 1,000,380 = 120. A null call or a zero
        // timestamp gives 0.
        return (call != null && call.getConnectedTimestamp() != 0) ? System.currentTimeMillis() / 1000 - call.getConnectedTimestamp() : 0;
    }

    public static String buildConferenceDialUri(IItemConference conference) {
        // The host code is used when getIsMine is true, otherwise the participant code.
        return buildDialUri(conference.getPhoneNumber(),
                conference.getIsMine() ? conference.getHostCode() : conference.getParticipantCode());
    }

    public static String buildDialUri(String phoneNumber, String conferenceCode) {
        // Each comma is a dial pause and # ends the code, e.g. "5551234" with "9876" gives
        // "tel:5551234,,9876#".
        return "tel:" + phoneNumber + ",," + conferenceCode + "#";
    }

    /**
     * Returns whether there is a VoIP call, a plugin call or a call reported by the device.
     */
    public static boolean isCallBusy(Context context) {
        // Widest busy check: unlike isBusyWithCall, it also counts a plugin call.
        return (VoipCallsManager.getInstance().hasCallOrIncoming()
                || isPluginInCall()
                || DeviceUtils.isInCall(context));
    }

    public static boolean isBusyWithCall(Context context) {
        return DeviceUtils.isInCall(context)
                || VoipCallsManager.getInstance().hasCallOrIncoming();
    }

    public static boolean isPluginCallActive() {
        MeetingLauncher callPlugin = VideoFeatureAccess.getRouter();
        // This asks the plugin whether a meeting is active, while isPluginInCall asks
        // isMeetingEnabled; a null plugin gives false in both.
        return callPlugin != null && callPlugin.isMeetingActive();
    }

    public static boolean isPluginInCall() {
        MeetingLauncher callPlugin = VideoFeatureAccess.getRouter();
        return callPlugin != null && callPlugin.isMeetingEnabled();
    }

    public static boolean isPlugin2Active() {
        DismissableDialog dialog = VideoFeatureAccess.getAnalytics();
        return dialog != null && dialog.isShowing();
    }

    public static boolean isVoipOrPluginBusy() {
        return VoipCallsManager.getInstance().hasCallOrIncoming()
                || isPluginInCall();
    }

    public static boolean isCrisisLineNumber(String number) {
        // Both must hold: the number passes the N11 check and its dialable form is exactly "988".
        return TelephonyCheckHelper.getInstance().isN11Number(number)
                && PhoneNumberUtil2.getInstance().toDialableNumber(number).equals(CRISIS_LINE_NUMBER);
    }

    public static boolean isAnonymousCaller(String number) {
        // Null, "" and any casing of "Anonymous", such as "ANONYMOUS", all count as anonymous.
        return TextUtils.isEmpty(number) || ANONYMOUS_CALLER.equalsIgnoreCase(number);
    }

    public static boolean isVoipRingingUnsupported(Context context) {
        // True only while a VoIP call is ringing in and the app's notifications are disabled.
        return VoipCallsManager.getInstance().hasIncomingCall()
                && !NotificationChannels.areNotificationsEnabled(context);
    }

    public static boolean isStarCodeDial(String number) {
        // Leading and trailing spaces are ignored, so " *84100" matches and "84*100" does not; a
        // null number throws.
        return number.trim().startsWith(STAR_CODE_PREFIX);
    }

    public static boolean isConferenceCall(RCRTCCall call) {
        // True only when the call's params map holds "RCC" under the conference-type key; a null
        // call or null map gives false.
        return call != null
                && call.getCallParams() != null
                && CONFERENCE_TYPE_RCC.equals(call.getCallParams().get(CONFERENCE_TYPE_KEY));
    }

    public static boolean isCallRestricted(String phoneNumber) {
        RCRTCCall call = VoipCallsManager.getInstance().getActiveCall();
        boolean conferenceCall = call != null ? isConferenceCall(call) : false;
        boolean shouldShowIncomingCall = VoipServiceManager.getInstance().shouldShowIncomingCall(phoneNumber);
        // Restricted when the service says not to show the incoming call for this number, or when
        // the active call is an RCC conference, or when a plugin, second plugin or V2V call is in
        // progress.
        return !shouldShowIncomingCall
                || conferenceCall
                || isPluginInCall()
                || V2VManager.getInstance().hasCall()
                || isPluginCallActive()
                || isPlugin2Active();
    }
}
