package call.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvedex.core.phone.telephony.ECallType;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.foundation.contacts.selection.selector.TransferContactSelectorActivity;
import com.selvedex.phone.telephony.activecall.ActiveCallActivity;
import com.selvedex.phone.telephony.activecall.flip.CallFlipActivity;
import com.selvedex.phone.telephony.activecall.participants.ParticipantsActivity;
import com.selvedex.phone.telephony.dialpad.DialpadActivity;
import com.selvedex.phone.telephony.dialpad.DialpadEntryPoint;
import com.selvedex.phone.telephony.incomingcall.IncomingCallActivity;
import com.selvedex.phone.telephony.incomingcall.reply.CustomReplyMessageActivity;
import com.selvedex.phone.telephony.incomingcall.reply.VoipReplyMessageActivity;
import com.selvedex.phone.telephony.makecall.MakeCallActivity;
import com.selvedex.phone.telephony.makecall.MakeCallDelegate;
import com.selvedex.phone.telephony.makecall.MakeCallParams;
import com.selvedex.phone.telephony.makecall.MakeCallFlagListener;
import com.selvedex.phone.telephony.parklocation.HomeParkLocationFragment;
import com.selvedex.phone.telephony.valdarix.ValdarixActivity;
import com.selvedex.phone.telephony.twoleg.TwoLegCallActivity;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.uikit.router.Router;
import navigation.HomeTab;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for phone call operations
 */

public class CallLauncher {
    /**
     * Request code 2 (transfer dialpad) and 1001 (custom reply) are also used below. Results on
     * the same Activity are told apart only by request code, so these values must stay distinct.
     */
    public static final int CALL_REQUEST_CODE = 9;

    public static final String KEY_TRANSFER_NUMBER = "TRANSFER_NUMBER";
    public static final String KEY_TO_VOICEMAIL_NUMBER = "TO_VOICEMAIL_NUMBER";
    public static final String KEY_ASK_FIRST_NUMBER = "ASK_FIRST_NUMBER";
    public static final String KEY_IS_ASK_FIRST_FROM_DIALPAD = "IS_ASK_FIRST_FROM_DIALPAD";
    public static final String KEY_FLIP_NUMBER = "FLIP_NUMBER";
    public static final String KEY_RCRTC_ACCOUNT_STATE = "RCRTC_ACCOUNT_STATE";
    public static final String ACTION_LOAD_CONTACT = "ACTION_LOAD_CONTACT";
    public static final String ACTION_RCRTC_ACCOUNT_STATE_CHANGED = "ACTION_RCRTC_ACCOUNT_STARTE_CHANGED";
    public static final String ANSWER_ACTION = "ANSWER";
    public static final String HOLD_AND_ANSWER_ACTION = "HOLD_AND_ANSWER";
    public static final String TO_VOICEMAIL_ACTION = "TO_VOICEMAIL";
    public static final String HANGUP_ACTION = "HANGUP";
    public static final String MUTE_ACTION = "MUTE";
    public static final String UNMUTE_ACTION = "UNMUTE";
    public static final String STOP_RING_ACTION = "StopRing";
    public static final String START_RING_AND_VIBRATE_ACTION = "StartRingAndVibrate";
    public static final String STOP_RING_AND_VIBRATE_ACTION = "StopRingAndVibrate";
    public static final String REJECT_ACTION = "REJECT";
    public static final String IGNORE_ACTION = "IGNORE";

    public static final String NO_NUMBER_VALUE = "-1";

    /**
     * The call type is fixed to SINGLE_CALL and VoIP is forced, so a star-code number is not
     * turned into a paging call here.
     */
    public static void startSingleCallWithListener(final Activity activity,
                                                   String phoneNumber,
                                                   String conferenceCode,
                                                   String outboundCallerId,
                                                   MakeCallFlagListener listener) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode);
        callParams.setFromDialPad(false);
        callParams.setOutboundCallerId(outboundCallerId);
        callParams.setAlertHoldFailed(true);
        callParams.setCallType(ECallType.SINGLE_CALL);
        callParams.setForceVoipCall(true);
        MakeCallDelegate.getInstance().tryMakeCall(callParams, activity, listener);
    }

    public static void startCallFromCallLog(final Activity activity,
                                            String phoneNumber,
                                            String conferenceCode,
                                            String outboundCallerId) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode);
        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);
        callParams.setOutboundCallerId(outboundCallerId);
        // The source tag tells the delegate the call came from the call log. Entry points that
        // skip setSource leave it at its default.
        callParams.setSource(MakeCallParams.MakeCallEntry.CallLog.name());
        MakeCallDelegate.getInstance().tryMakeCall(callParams, activity, null);
    }

    /**
     * The access code is normalised from null to "", but the raw value goes to resolveCallType.
     * Both give the same result there because TextUtils.isEmpty treats null and "" alike.
     */
    public static void startConversationCall(final Fragment fragment,
                                             String phoneNumber,
                                             @Nullable String conferenceCode,
                                             @Nullable MakeCallFlagListener listener) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode == null? "": conferenceCode);
        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);
        callParams.setAlertHoldFailed(true);
        callParams.setSource(MakeCallParams.MakeCallEntry.Conversation.name());
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, listener);
    }
    /**
     * Start call from dialpad
     * @param fragment calling fragment
     * @param phoneNumber phone number
     * @param listener callback handler
     */
    public static void startDialpadCall(final Fragment fragment,
                                        String phoneNumber,
                                        @Nullable MakeCallFlagListener listener){
        final MakeCallParams callParams = new MakeCallParams();

        callParams.setPhoneNumber(phoneNumber);
        callParams.setFromDialPad(true);
        // set call type
        ECallType callType = resolveCallType(phoneNumber, "");
        callParams.setCallType(callType);
        callParams.setSource(MakeCallParams.MakeCallEntry.DialPad.name());
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, listener);
    }

    public static void startProfileCall(final Fragment fragment, String phoneNumber, @Nullable String conferenceCode) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode == null? "": conferenceCode);
        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);
        callParams.setAlertHoldFailed(true);
        callParams.setSource(MakeCallParams.MakeCallEntry.Profile.name());
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, null);
    }

    public static void startProfileCallWithExtra(final Fragment fragment,
                                                 String phoneNumber,
                                                 @Nullable String conferenceCode,
                                                 String outboundCallerId) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode == null? "": conferenceCode);
        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);
        callParams.setAlertHoldFailed(true);
        callParams.setOutboundCallerId(outboundCallerId);
        callParams.setSource(MakeCallParams.MakeCallEntry.Profile.name());
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, null);
    }

    /**
     * conferenceCode may be null. It is stored unchanged, and resolveCallType treats it as no
     * code.
     */
    public static void startCallFromActivity(final Activity activity, String phoneNumber,
                                             String conferenceCode, String outboundCallerId, MakeCallFlagListener listener) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode);

        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);
        callParams.setOutboundCallerId(outboundCallerId);

        MakeCallDelegate.getInstance().tryMakeCall(callParams, activity, listener);

    }
    /**
     * start a call
     * @param fragment calling fragment
     * @param phoneNumber phone number
     * @param conferenceCode conference code
     */
    public static void startFragmentCall(final Fragment fragment, String phoneNumber,
                                         String conferenceCode) {
        final MakeCallParams callParams = new MakeCallParams();

        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode);

        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);

        MakeCallDelegate.getInstance().startMakeCall(callParams, fragment);
    }

    /**
     * The type is fixed to CONFERENCE_CALL_RCC rather than resolved from the number, and no
     * hold-failure alert is shown.
     */
    public static void startConferenceCallRcc(final Fragment fragment, String phoneNumber, String accessCode) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(accessCode);
        callParams.setFromDialPad(false);
        callParams.setAlertHoldFailed(false);
        callParams.setCallType(ECallType.CONFERENCE_CALL_RCC);
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, null);
    }

    /**
     * start a call with flag
     * @param fragment calling fragment
     * @param phoneNumber phone number
     * @param conferenceCode conference code
     */
    public static void startCallWithFlag(final Fragment fragment, String phoneNumber,
                                         String conferenceCode) {
        final MakeCallParams callParams = new MakeCallParams();

        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode);
        callParams.setFromDialPad(false);
        callParams.setAlertHoldFailed(false);
        callParams.setForceVoipCall(true);
        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, null);
    }

    /**
     * start a single call
     * @param activity calling activity
     * @param phoneNumber phone number
     * @param callParams Rcrtc call parameters
     */
    public static void startSingleCallWithParams(final Activity activity, String phoneNumber,
                                                 HashMap<String, String> callParams) {
        final MakeCallParams params = new MakeCallParams();

        params.setPhoneNumber(phoneNumber);
        params.setCallParams(callParams);
        params.setFromDialPad(false);
        params.setCallType(ECallType.SINGLE_CALL);

        MakeCallDelegate.getInstance().tryMakeCall(params, activity, null);
    }

    /**
     * start a single call
     * @param activity calling activity
     * @param phoneNumber phone number
     * @param callParams Rcrtc call parameters
     * @param listener callback handler
     */
    public static void startSingleCallWithMap(final Activity activity, String phoneNumber,
                                                 Map<String, String> callParams, MakeCallFlagListener listener) {
        final MakeCallParams params = new MakeCallParams();

        params.setPhoneNumber(phoneNumber);
        params.setCallParams((HashMap<String, String>) callParams);
        params.setFromDialPad(false);
        params.setCallType(ECallType.SINGLE_CALL);

        MakeCallDelegate.getInstance().tryMakeCall(params, activity, listener);
    }

    /**
     * start a switch call
     * @param activity calling activity
     * @param phoneNumber phone number
     * @param callParams parameter for call
     */
    public static void startSwitchCall(final Activity activity, String phoneNumber,
                                         HashMap<String, String> callParams) {
        final MakeCallParams params = new MakeCallParams();

        params.setPhoneNumber(phoneNumber);
        params.setCallParams(callParams);
        params.setFromDialPad(false);
        params.setAlertHoldFailed(true);
        params.setCallType(ECallType.SWITCH_CALL);

        MakeCallDelegate.getInstance().tryMakeCall(params, activity, null);
    }

    /**
     * VoIP is forced for a warm transfer. fromDialPad comes from the caller rather than being
     * fixed to false as in the other entry points.
     */
    public static void startWarmTransferCall(final Fragment fragment, String phoneNumber,
                                             Boolean fromDialPad) {
        final MakeCallParams params = new MakeCallParams();

        params.setPhoneNumber(phoneNumber);
        params.setFromDialPad(fromDialPad);
        params.setAlertHoldFailed(true);
        params.setCallType(ECallType.WARM_TRANSFER_CALL);
        params.setForceVoipCall(true);
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(params, fragment, null);
    }

    public static Intent createActiveCallIntent(Context context) {
        Intent intent = new Intent(context, ActiveCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        return intent;
    }


    /**
     * Helper method to determine call type
     * @param phoneNumber target phone number string
     * @param conferenceCode conference access code
     * @return enum type of call
     */
    private static ECallType resolveCallType(String phoneNumber, String conferenceCode) {
        // Star codes are checked first, so a "*84" number is PAGING_CALL even with a conference
        // code. Otherwise null and "" both count as no code. For example, ("*8412", "55") gives
        // PAGING_CALL, ("5551234", "") gives SINGLE_CALL and ("5551234", "55") gives
        // CONFERENCE_CALL. phoneNumber must not be null, because isStarCodeDial calls trim() on
        // it.
        ECallType type;
        if(PhoneUtil.isStarCodeDial(phoneNumber)) {
            type = ECallType.PAGING_CALL;
        } else {
            type = TextUtils.isEmpty(conferenceCode) ?
                    ECallType.SINGLE_CALL : ECallType.CONFERENCE_CALL;
        }

        return type;
    }

    public static Intent createDialpadIntent(Context context) {
        Intent intent = new Intent(context, DialpadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * The order of these checks matters. A ringing incoming call always wins and reopens the
     * incoming screen. The dialpad opens when only VoIP calls are possible or nothing is active.
     * The active call screen is shown only when a call is active and plugin or other calls are
     * possible.
     */
    public static void routeToCall(Context context, String phoneNumber) {
        VoipCallsManager manager = VoipCallsManager.getInstance();
        if (manager.hasIncomingCall()) {
            startIncomingCall(context, "StartRing");
        } else if (PhoneUtil.isVoipCallOnly() || !manager.hasActiveCall()) {
            startDialpad(context, phoneNumber);
        } else {
            startActiveCall(context);
        }
    }

    @NonNull
    public static Intent createIncomingCallIntent(Context context, String action) {
        Intent intent = new Intent(context, IncomingCallActivity.class);
        intent.putExtra("incoming_call_action", action);
        // NEW_TASK lets this intent start from a non-Activity context such as a service or
        // receiver, which Android requires. EXCLUDE_FROM_RECENTS keeps the incoming screen out of
        // the recent tasks list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_FROM_BACKGROUND);
        return intent;
    }

    public static Intent createMakeCallIntent(Context context, @NonNull MakeCallParams callParams) {
        Intent intent = new Intent(context, MakeCallActivity.class);
        intent.putExtras(callParams.toBundle());
        return intent;
    }

    /**
     * This carries no NEW_TASK flag, so the context should be an Activity. From a service or
     * receiver, use startActiveCallNewTask.
     */
    public static void startActiveCall(Context context) {
        context.startActivity(new Intent(context, ActiveCallActivity.class));
    }

    public static void startActiveCallNewTask(Context context) {
        Intent intent = new Intent(context, ActiveCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The result returns to this Activity with the given requestCode.
     */
    public static void startCallFlip(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CallFlipActivity.class), requestCode);
    }

    /**
     * The source is fixed to "Thread" and the keyboard is opened, with message pre-filled in the
     * input.
     */
    public static void openConversationWithMessage(Context context, long groupId, String message) {
        Router.buildRequest(context, "/message/conversation")
                .putLong("group_id", groupId)
                .putString("source", "Thread")
                .putBoolean("show_keyboard", true)
                .putBoolean("from_confirmation", false)
                .putString("pre_entered_message", message)
                .navigate();
    }

    /**
     * The result returns with request code 1001. startTime and the saved draft let the reply
     * screen restore its state.
     */
    public static void startCustomReplyMessage(Activity activity, long startTime, String content) {
        Intent intent = new Intent(activity, CustomReplyMessageActivity.class);
        intent.putExtra("REPLY_WITH_MESSAGE_START_TIME", startTime);
        intent.putExtra("REPLY_CUSTOM_MESSAGE_SAVED_CONTENT", content);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * A null or empty number adds no extra, so the dialpad opens blank.
     */
    public static void startDialpad(Context context, @Nullable String phoneNumber) {
        Intent intent = createDialpadIntent(context);
        if (!TextUtils.isEmpty(phoneNumber)) {
            intent.putExtra("pre_entered_dialer_number", phoneNumber);
        }
        intent.putExtra("dialpad_source", DialpadEntryPoint.DIALPAD.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public static void startIncomingCall(Context context, String action) {
        context.startActivity(createIncomingCallIntent(context, action));
    }

    public static void openParkLocation(Context context, Boolean isCannotPickupWarning, Boolean isParking) {
        HomeNavigator.startHomeWithIntent(context, HomeTab.PARK_LOCATION, HomeParkLocationFragment.createIntent(isCannotPickupWarning, isParking));
    }

    public static void startParticipants(Context context) {
        context.startActivity(new Intent(context, ParticipantsActivity.class));
    }

    public static void startValdarix(Context context, String phoneNumber) {
        Intent valdarixIntent = new Intent(context, ValdarixActivity.class);
        valdarixIntent.putExtra("PHONE_NUMBER", phoneNumber);
        context.startActivity(valdarixIntent);
    }

    /**
     * The result comes back to this Activity's onActivityResult with request code 2. The analytics
     * event is logged as soon as the dialpad is launched, whatever the user then does.
     */
    public static void startTransferDialpad(Activity context) {
        Intent intent = createDialpadIntent(context);
        intent.putExtra("dialpad_source", DialpadEntryPoint.TRANSFER.name());
        context.startActivityForResult(intent, 2);
        CallAnalyticsTracker.trackTransferCallDialpadOpened();
    }

    /**
     * The result returns to this Activity with the given requestCode.
     */
    public static void startTransferContactSelector(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, TransferContactSelectorActivity.class), requestCode);
    }

    public static void startTwoLegCall(Context context, String phoneNumber) {
        Intent twoLegCallIntent = new Intent(context, TwoLegCallActivity.class);
        twoLegCallIntent.putExtra("phone_number", phoneNumber);
        context.startActivity(twoLegCallIntent);
    }

    public static void startVoipReplyMessage(Context context, long startTime) {
        Intent intent = new Intent(context, VoipReplyMessageActivity.class);
        intent.putExtra("REPLY_WITH_MESSAGE_START_TIME", startTime);
        context.startActivity(intent);
    }

    /**
     * No source, listener or hold-failure alert is set, so the delegate's defaults apply.
     */
    public static void startQuickCallFromActivity(final Activity activity, String phoneNumber, String conferenceCode) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode);

        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);

        MakeCallDelegate.getInstance().tryMakeCall(callParams, activity, null);
    }

    public static void startCallWithContactName(
            final Activity activity,
            String phoneNumber,
            @NonNull String name,
            @Nullable MakeCallFlagListener listener
    ) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(name);
        ECallType callType = resolveCallType(phoneNumber, name);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);
        callParams.setAlertHoldFailed(true);

        MakeCallDelegate.getInstance().tryMakeCall(callParams, activity, listener);
    }

    /**
     * Nothing is filled in here. The caller must already have set the call type, number and any
     * flags on callParams.
     */
    public static void startCallWithParams(
            final Fragment fragment,
            @NonNull final MakeCallParams callParams,
            @Nullable MakeCallFlagListener listener
    ) {
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, listener);
    }

    /**
     * Same as startProfileCall, but without a source tag.
     */
    public static void startProfileCallQuick(final Fragment fragment, String phoneNumber, @Nullable String conferenceCode) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode == null? "": conferenceCode);
        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);
        callParams.setAlertHoldFailed(true);
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, null);
    }

    /**
     * Same as startProfileCallQuick, but the listener is forwarded to the delegate.
     */
    public static void startProfileCallWithListener(final Fragment fragment, String phoneNumber, @Nullable String conferenceCode, @Nullable MakeCallFlagListener listener) {
        final MakeCallParams callParams = new MakeCallParams();
        callParams.setPhoneNumber(phoneNumber);
        callParams.setAccessCode(conferenceCode == null? "": conferenceCode);
        // set call type
        ECallType callType = resolveCallType(phoneNumber, conferenceCode);
        callParams.setCallType(callType);
        callParams.setFromDialPad(false);
        callParams.setAlertHoldFailed(true);
        MakeCallDelegate.getInstance().tryMakeCallFromFragment(callParams, fragment, listener);
    }
}
