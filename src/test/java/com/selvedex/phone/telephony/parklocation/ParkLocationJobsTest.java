package com.selvedex.phone.telephony.parklocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowMeetingSettings;
import com.selvedex.stubs.ShadowParkLocations;
import com.selvedex.phone.telephony.CallJobsTest;
import com.selvedex.phone.telephony.activecall.ActiveCallActivity;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import com.selvedex.stubs.ShadowVoipEngine;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

/** Job E.47: an active call parked at a location; the park locations link opens the park locations page with the account's locations; the user turns parked-call alerts on. */
@RunWith(RobolectricTestRunner.class)
public class ParkLocationJobsTest {
    @Test
    public void theParkLocationsLinkListsTheLocationsAndTurnsAlertsOn() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.CALL_PARK, RcServiceFeaturePermission.OVERALL_CALLING);
        ShadowMeetingSettings.Profile.parkLocations = true;
        ShadowParkLocations.monitor("701", "801", "Lobby");
        Host host = Host.signedIn().run("view glip://phone/parklocations");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Park locations", "Lobby", RuntimeEnvironment.getApplication().getString(R.string.park_location_extension, RuntimeEnvironment.getApplication().getString(R.string.ext), "801"))));
        host.run("click parkedCallAlertsSwitch");
        assertTrue(ShadowParkLocations.parkedCallAlerts());
    }

    /**
     * Job 47's park action: the active call's "Park" offers the monitored locations; the one picked gets the call, the
     * call leaves this device, and the park locations page shows it parked there; picked up, it comes back.
     */
    @Test
    public void anActiveCallParkedAtALocationIsListedThere() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.CALL_PARK, RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING);
        ShadowMeetingSettings.Profile.parkLocations = true;
        ShadowParkLocations.monitor("701", "801", "Lobby");
        Host host = Host.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO);
        CallJobsTest.upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button",
                "click call_actions_button", "click Park");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Park", "Lobby", "Available")));

        host.run("click Lobby");
        AlertDialog parked = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && "Call parked".equals(shadowOf((AlertDialog) d).getTitle().toString())).findFirst().get();
        assertTrue(shadowOf(parked).getMessage().toString(), shadowOf(parked).getMessage().toString().contains("Lobby"));

        parked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run("view glip://phone/parklocations");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Lobby", "Pickup")));
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("Call from (650) 555-0100")));

        // Picked up from the list, the parked call comes back on this device: the app calls the location, replacing the parked call.
        CallJobsTest.upAWhile();
        host.run("click Pickup");
        assertEquals(ActiveCallActivity.class, host.top().getClass());
        host.run("click end_call_fab");
        assertEquals(Arrays.asList("CALL +16505550100", "PARK_TO_LOCATION 801", "END", "CALL 801", "END"), ShadowVoipEngine.actions());
        assertTrue(host.run("view glip://phone/parklocations").texts().contains(RuntimeEnvironment.getApplication().getString(R.string.idle)));
    }

    /**
     * Job 47's plain park: with no monitored park locations, the active call's "Park" goes to the park server, which
     * tells the orbit it holds the call at; the user is told that number, and the call ends here.
     */
    @Test
    public void anActiveCallParkedWithNoLocationIsToldItsOrbitAndEnds() throws Exception {
        Host host = signedInWithCallPark();
        Activity screen = parkACallTo(host, "6505550100");
        androidx.appcompat.app.AlertDialog parked = dialog("Call parked");
        assertEquals("Your call is parked at *1", ((TextView) parked.findViewById(android.R.id.message)).getText().toString());

        parked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run("idle");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("CALL +16505550100", "PARK", "END"), ShadowVoipEngine.actions());
        assertTrue(screen.isFinishing());
    }

    /** With every orbit of the park server taken, its refusal (-100) tells the user the park extensions are full; the call stays. */
    @Test
    public void aCallParkedWhenEveryOrbitIsTakenIsToldTheyAreFull() throws Exception {
        Host host = signedInWithCallPark();
        for (int i = 10; i < 20; i++) {
            parkACallTo(host, "65055501" + i);
            dialog("Call parked").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.run("idle");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Activity screen = parkACallTo(host, "6505550120");
        assertTrue(dialog(RuntimeEnvironment.getApplication().getString(R.string.park_extensions_are_full)).isShowing());
        assertEquals(ActiveCallActivity.class, host.top().getClass());
        host.run("click end_call_fab");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    private static Host signedInWithCallPark() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.CALL_PARK, RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING);
        Host host = Host.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO);
        return host;
    }

    /** Calls NUMBER from the dial pad and taps the active call's "Park"; returns the active call's screen. */
    private static Activity parkACallTo(Host host, String number) throws Exception {
        CallJobsTest.upAWhile();
        host.run("view glip://r/dialer", "type digits_edit " + number, "click dialpad_floating_action_button", "click call_actions_button");
        Activity screen = host.top();
        host.run("click Park");
        return screen;
    }

    /** The dialog showing with this title. */
    private static androidx.appcompat.app.AlertDialog dialog(String title) {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(androidx.appcompat.R.id.alertTitle) != null
                        && title.equals(((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString())).findFirst().get();
    }

    /** An account without call park is told so, and the page does not open. */
    @Test
    public void theParkLocationsLinkTellsAnAccountWithoutCallPark() throws Exception {
        Host.signedIn().run("view glip://phone/parklocations");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.call_park_not_supported), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
