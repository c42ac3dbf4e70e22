package com.selvedex.phone.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import com.attofficeathand.android.R;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.telephony.activecall.ActiveCallActivity;
import com.selvedex.phone.telephony.incomingcall.IncomingCallActivity;
import com.selvedex.phone.telephony.makecall.MakeCallDelegate;
import com.selvedex.phone.telephony.incomingcall.reply.VoipReplyMessageActivity;
import com.selvedex.core.EForwardNumberType;
import com.selvedex.stubs.ShadowActiveCall;
import com.selvedex.stubs.ShadowConferenceCalls;
import com.selvedex.stubs.ShadowContactsCore;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import com.selvedex.stubs.ShadowVoipEngine;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Jobs E.38-40: a call in progress, an incoming call and the device's telephony, over the VoIP engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * The device has been up a while, and a while has passed since the last call that this run placed: the app drops a
     * call tap within a second of the last one it took (or of boot).
     */
    public static void upAWhile() {
        long last = ReflectionHelpers.getField(MakeCallDelegate.getInstance(), "lastCallTime");
        ShadowLooper.idleMainLooper(Math.max(5000, last + 2000 - SystemClock.elapsedRealtime()), TimeUnit.MILLISECONDS);
    }

    /** An account whose plan has VoIP calling signs in on a device that lets the app use the phone and the microphone. */
    static Host signedInWithVoip() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING);
        Host host = Host.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO);
        return host;
    }

    /** Jobs 37, 38: a number called from the dial pad shows the active-call screen, whose timer counts; mute, hold and hang up act on the call. */
    @Test
    public void aPlacedCallShowsTheActiveCallScreenWhoseControlsAct() throws Exception {
        Host host = signedInWithVoip();
        upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button");
        Activity screen = host.top();
        assertEquals(ActiveCallActivity.class, screen.getClass());
        assertTrue(host.texts().toString(), host.texts().contains("(650) 555-0100"));
        host.run("later 2");
        assertTrue(host.texts().toString(), host.texts().contains("0:02"));

        host.run("click mute_button", "click hold_button");
        assertTrue(screen.findViewById(R.id.mute_button).isSelected());
        assertTrue(screen.findViewById(R.id.hold_button).isSelected());
        host.run("click mute_button", "click end_call_fab");
        assertFalse(screen.findViewById(R.id.mute_button).isSelected());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("CALL +16505550100", "MUTE", "HOLD", "UNMUTE", "END"), ShadowVoipEngine.actions());
        assertTrue(screen.isFinishing());
    }

    /** Job 39: a ring push rings on the device; its screen (from the call's notification) shows the caller and replies with a message. */
    @Test
    public void aRingPushRingsWithTheCallerAndOffersAReplyWithAMessage() throws Exception {
        Host host = signedInWithVoip();
        host.run("push event=/restapi/v1.0/account/~/extension/~/start-ring action=StartRing extensionId=101 _from=+16505550133 fromName=Ann to=+16505550100 sessionId=s1 telephonySessionId=t1 partyId=p1",
                "notification Ann");
        assertEquals(IncomingCallActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Ann", "(650) 555-0133", "Reply with message", "Answer call")));

        host.run("click Reply with message");
        assertEquals(VoipReplyMessageActivity.class, host.top().getClass());
        assertEquals(Collections.singletonList("START_REPLY"), ShadowVoipEngine.actions());

        host.run("click I'm in a meeting.");
        assertEquals(Arrays.asList("START_REPLY", "REPLY 3 "), ShadowVoipEngine.actions());
    }

    /** Jobs 38, 47: a call parked (at the park server's orbit) and a call hung up end without the "Call recording" notice. */
    @Test
    public void aCallParkedOrEndedShowsNoRecordingNotice() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.CALL_PARK);
        Host host = signedInWithVoip();
        upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button", "click call_actions_button", "click Park", "click OK");
        upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550111", "click dialpad_floating_action_button", "click end_call_fab");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("CALL +16505550100", "PARK", "END", "CALL +16505550111", "END"), ShadowVoipEngine.actions());
        assertFalse(dialogTexts().toString(), dialogTexts().contains(text(R.string.call_recording)));
    }

    /** Job 38: a call added from the Add call screen merges with the first into one conference, whose Participants screen names both, with no recording dialog. */
    @Test
    public void twoCallsMergeIntoAConferenceWithNoRecordingDialog() throws Exception {
        Host host = signedInWithVoip();
        upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button");
        upAWhile();
        host.run("click add_call_button", "click addCallFab", "type digits_edit 6505550122", "click dialpad_floating_action_button", "click merge_button");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("+16505550100", "+16505550122"), ShadowConferenceCalls.parties());
        host.run("click call_parties_view");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Participants", "(650) 555-0100", "(650) 555-0122")));
        host.run("back", "click end_call_fab");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("CALL +16505550100", "HOLD", "CALL +16505550122", "CALL conf-session-1", "ABANDON", "ABANDON", "END"), ShadowVoipEngine.actions());
        assertTrue(dialogTexts().toString(), Collections.disjoint(dialogTexts(), Arrays.asList(text(R.string.call_recording), text(R.string.pause_recording))));
    }

    /** Job 38: Record first tells that the call is to be recorded; OK starts the recording, which shows until it is stopped. */
    @Test
    public void aRecordedCallShowsItsRecordingUntilStopped() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.ON_DEMAND_CALL_RECORDING);
        Host host = signedInWithVoip();
        upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button", "click call_actions_button", "click Record");
        assertTrue(dialogTexts().toString(), dialogTexts().contains(text(R.string.call_recording)));
        View recordingIcon = host.top().findViewById(R.id.recording_icon);
        host.run("click OK");
        assertEquals(View.VISIBLE, recordingIcon.getVisibility());
        host.run("click recording_icon", "click Stop");
        assertEquals(View.GONE, recordingIcon.getVisibility());
        host.run("click end_call_fab");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("CALL +16505550100", "START_RECORD", "STOP_RECORD", "END"), ShadowVoipEngine.actions());
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The texts of the dialogs that the run has shown. */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) Host.texts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Job 39: "Reply with message" also offers a custom message, which is not sent while its text is blank; typed, it goes out. */
    @Test
    public void aCustomReplyGoesOutOnlyWithText() throws Exception {
        Host host = signedInWithVoip().run("push event=/restapi/v1.0/account/~/extension/~/start-ring action=StartRing extensionId=101 _from=+16505550133 fromName=Ann to=+16505550100 sessionId=s1 telephonySessionId=t1 partyId=p1",
                "notification Ann", "click " + RuntimeEnvironment.getApplication().getString(R.string.reply_with_message),
                "click " + RuntimeEnvironment.getApplication().getString(R.string.custom_message), "type messageEditText    ");
        assertFalse(shadowOf(host.top()).getOptionsMenu().findItem(R.id.menu_done).isEnabled());
        host.run("menu menu_done", "type messageEditText On my way");
        assertEquals(Collections.singletonList("START_REPLY"), ShadowVoipEngine.actions());
        host.run("menu menu_done");
        assertEquals(Arrays.asList("START_REPLY", "REPLY 99 On my way"), ShadowVoipEngine.actions());
    }

    /**
     * Job 38: a call transferred to a directory person reaches the engine as a transfer to their extension and ends here; a call
     * flipped to one of the account's flip numbers (the server's) reaches the engine with its flip digit.
     */
    @Test
    public void aCallIsTransferredToADirectoryPersonOrFlipped() throws Exception {
        ShadowContactsCore.directory("2001", "201", "Lin Chen", "lin.chen@example.com");
        ShadowActiveCall.flipNumber(EForwardNumberType.MOBILE, "+16505550198", "Mobile");
        Host host = signedInWithVoip();
        upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button",
                "click call_actions_button", "click Transfer", "click Lin Chen", "menu menu_next", "later 1");
        assertEquals(Arrays.asList("CALL +16505550100", "TRANSFER 201", "END"), ShadowVoipEngine.actions());
        upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550111", "click dialpad_floating_action_button",
                "click call_actions_button", "click Flip", "click (650) 555-0198", "later 1");
        assertEquals(Arrays.asList("CALL +16505550100", "TRANSFER 201", "END", "CALL +16505550111", "FLIP 1", "END"), ShadowVoipEngine.actions());
    }

    /** Job 40: a tel: link from another app places the call through the app; a device call going off hook holds it. */
    @Test
    public void aTelLinkCallIsHeldWhenADeviceCallGoesOffHook() throws Exception {
        Host host = signedInWithVoip();
        upAWhile();
        host.run("view tel:+1 650-555-0144");
        Activity screen = host.top();
        assertEquals(ActiveCallActivity.class, screen.getClass());
        assertTrue(host.texts().toString(), host.texts().contains("(650) 555-0144"));

        host.run("broadcast android.intent.action.PHONE_STATE state=OFFHOOK");
        assertTrue(screen.findViewById(R.id.hold_button).isSelected());
        host.run("click end_call_fab");
        assertEquals(Arrays.asList("CALL +16505550144", "HOLD", "END"), ShadowVoipEngine.actions());
    }
}
