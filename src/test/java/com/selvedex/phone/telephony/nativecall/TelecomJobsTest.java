package com.selvedex.phone.telephony.nativecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.phone.telephony.CallJobsTest;
import com.selvedex.phone.telephony.activecall.ActiveCallActivity;
import com.selvedex.phone.telephony.incomingcall.IncomingCallActivity;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.stubs.ShadowMeetingSettings;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import com.ixlevan.pal.callkit.CallKitManager;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.stubs.ShadowVoipEngine;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** Job E.40: the device's telecom hands the app its calls, the app being the default dialer (tel: links: CallJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class TelecomJobsTest {
    private static Host signedInWithVoip() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING);
        Host host = Host.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO);
        CallJobsTest.upAWhile();
        return host;
    }

    /** The telecom service's calls and the connection service setting outlive a test in the app's managers, one per process. */
    @After
    public void dropDeviceCalls() {
        NativeCallManager.Companion.getInstance().getCalls().clear();
        CallKitManager.getInstance().enableCallkit(false, RuntimeEnvironment.getApplication());
        AppSharedPreferences.getInstance().setConnectionServiceEnabledByLd(false);
    }

    /** A number dialled in the device's dialer goes over VoIP: the app ends the carrier call and places it through the engine. */
    @Test
    public void aDeviceDialerCallIsPlacedOverVoip() throws Exception {
        Host host = signedInWithVoip().run("incall +16505550177 dialing");
        assertEquals(ActiveCallActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("(650) 555-0177"));
        host.run("click end_call_fab");
        assertEquals(Arrays.asList("CALL +16505550177", "END"), ShadowVoipEngine.actions());
    }

    /**
     * Job 39 beside the device's calls: a VoIP call that rings is answered; while the device has a call of its own (a carrier
     * call ringing through telecom), the next one's answer is refused with the conflict, and it rings on.
     */
    @Test
    public void aVoipCallIsAnsweredUnlessTheDeviceHasACallOfItsOwn() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Host host = signedInWithVoip().run(ring("+16505550133", "Ann", "s1"), "notification Ann", "click incoming_call_answer_action_button", "allow");
        assertEquals(ActiveCallActivity.class, host.top().getClass());

        host.run("click end_call_fab");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the ended call's screen closes
        host.run("incall +16505550188 ringing", ring("+16505550166", "Bo", "s2"), "notification Bo", "click incoming_call_answer_action_button");
        assertEquals(IncomingCallActivity.class, host.top().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("ACCEPT", "END"), ShadowVoipEngine.actions());
    }

    /** The server's ring push of a VoIP call from FROM (NAME), session ID. */
    private static String ring(String from, String name, String id) {
        return "push event=/restapi/v1.0/account/~/extension/~/start-ring action=StartRing extensionId=101 _from=" + from + " fromName=" + name
                + " to=+16505550100 sessionId=" + id + " telephonySessionId=t" + id + " partyId=p" + id;
    }

    /** A carrier call rings on the app's in-call screen; the notification's answer makes it active; ended there, the screen closes. */
    @Test
    public void aRingingDeviceCallIsAnsweredAndEndedOnTheInCallScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(true); // the user let the app show its call screen over others
        Host host = signedInWithVoip().run("incall +16505550188 ringing");
        assertEquals(NativeInCallActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("+16505550188", "IN_COMING")));

        host.run("broadcast " + NativeCallNotificationReceiver.ACTION_ANSWER_VOICE_INCOMING_CALL);
        assertTrue(host.texts().toString(), host.texts().contains("ACTIVE"));
        host.run("click native_call_end");
        assertEquals(HomeActivity.class, host.top().getClass());
        assertTrue(NativeCallManager.Companion.getInstance().getCalls().isEmpty());
        assertTrue(ShadowVoipEngine.actions().isEmpty());
    }

    /** Where the app may not draw over other apps, a ringing carrier call shows its notification, whose tap opens the in-call screen to answer it. */
    @Test
    public void aRingingDeviceCallIsSeenFromItsNotificationAndAnswered() throws Exception {
        Host host = signedInWithVoip().run("incall +16505550188 ringing");
        assertEquals(HomeActivity.class, host.top().getClass());
        host.run("notification +16505550188");
        assertEquals(NativeInCallActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("+16505550188", "IN_COMING")));
        host.run("click native_call_answer");
        assertTrue(host.texts().toString(), host.texts().contains("ACTIVE"));
        host.run("click native_call_end");
        assertTrue(NativeCallManager.Companion.getInstance().getCalls().isEmpty());
    }

    /** A carrier call declined from its notification is rejected: telecom ends it and the in-call screen closes. */
    @Test
    public void aRingingDeviceCallDeclinedFromItsNotificationEnds() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Host host = signedInWithVoip().run("incall +16505550188 ringing",
                "broadcast " + NativeCallNotificationReceiver.ACTION_DECLINE_INCOMING_CALL);
        assertEquals(HomeActivity.class, host.top().getClass());
        assertTrue(NativeCallManager.Companion.getInstance().getCalls().isEmpty());
    }

    /** With integrated calling turned on, a placed VoIP call is registered with telecom: its ConnectionService holds it until it ends. */
    @Test
    @Config(qualifiers = "h2000dp") // a tall screen shows the phone settings down to the integrated calling switch
    public void integratedCallingHandsAPlacedCallToTheConnectionService() throws Exception {
        ShadowMeetingSettings.Profile.connectionService = true;
        Host host = signedInWithVoip().run("view glip://profilemenu", "click Phone", "click " + RuntimeEnvironment.getApplication().getString(R.string.enable_integrated_calling),
                "view glip://r/dialer", "type digits_edit 6505550199", "click dialpad_floating_action_button");
        assertEquals(ActiveCallActivity.class, host.top().getClass());
        String id = VoipCallsManager.getInstance().getActiveCall().getCallID();
        assertTrue(CallKitManager.getInstance().isCallkitCallReady(id));
        // A device call going off hook leaves the call to telecom, which holds its calls itself: the app holds nothing.
        host.run("broadcast android.intent.action.PHONE_STATE state=OFFHOOK");
        assertFalse(host.top().findViewById(R.id.hold_button).isSelected());

        host.run("click end_call_fab");
        assertFalse(CallKitManager.getInstance().isCallkitCallReady(id));
        assertEquals(Arrays.asList("CALL +16505550199", "END"), ShadowVoipEngine.actions());
    }
}
