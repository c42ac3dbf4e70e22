package com.selvedex.foundation.settings.phone;

import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.settings.SettingsHubActivity;
import com.selvedex.foundation.settings.emergencyaddress.EmergenceAddressListActivity;
import com.selvedex.foundation.settings.emergencyaddress.EmergencyAddressEditActivity;
import com.selvedex.foundation.settings.voicemail.GreetingPreviewActivity;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs G.66-68: the profile menu opens the phone settings page in the settings hub, with the account's outgoing-call settings, emergency address and voicemail greeting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PhoneSettingsJobsTest {
    @Test
    public void theProfileMenuOpensThePhoneSettings() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn().run("view glip://profilemenu",
                "click Phone");
        assertEquals(SettingsHubActivity.class, host.top().getClass());
        assertTrue(((SettingsHubActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.settings_preference_fragment_container) instanceof PhoneSettingsFragment);
        assertTrue(host.texts().containsAll(List.of("Outgoing calls", RuntimeEnvironment.getApplication().getString(R.string.caller_id), RuntimeEnvironment.getApplication().getString(R.string.call_setting))));
    }

    /** Job G.66: where the account's record lets the user change it, Caller ID opens its choices, and the one chosen is kept. */
    @Test
    public void aChosenCallerIdIsKept() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        com.selvedex.stubs.ShadowMeetingSettings.Profile.callerIdChangeable = true;
        com.selvedex.stubs.ShadowCallerIds.phoneNumber("6505550101");
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone", "click Caller ID", "click 6505550101", "back",
            "view glip://profilemenu", "click Phone");
        assertTrue(host.texts().toString(), host.texts().contains("6505550101"));
    }

    /** Job G.66: RingOut's number list adds a second number from its add row. */
    @Test
    public void theRingOutListsAddRowAddsASecondNumber() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING, RcServiceFeaturePermission.VALDARIX_CALL);
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone", "click Calling mode", "click RingOut", "click empty_button",
            "type editText 6505550177", "click Save", "click addNumberView", "type editText 4155550123", "click Save");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("(650) 555-0177", "(415) 555-0123")));
    }

    /** Job G.66: a member of the server's call queues has the profile menu's call-queue row, which opens the queues they are in. */
    @Test
    public void theCallQueueRowOpensTheUsersQueues() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING);
        com.selvedex.stubs.ShadowCallQueues.queue("Sales");
        Host host = Host.signedIn().run("view glip://profilemenu", "wait", "click " + RuntimeEnvironment.getApplication().getString(R.string.label_manage_queues));
        assertEquals(com.selvedex.foundation.settings.callqueue.ManageQueuesActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Sales"));
    }

    /** Job G.67: where the plan grants emergency locations, the phone settings list the emergency address, which opens the address list. */
    @Test
    public void theEmergencyAddressOpensFromThePhoneSettings() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.EMERGENCY_LOCATIONS);
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone", "click Emergency address");
        assertEquals(EmergenceAddressListActivity.class, host.top().getClass());
    }

    /** Job G.67: the address list lists the account's devices that the server holds, and a device shows its emergency address. */
    @Test
    public void theEmergencyAddressListShowsTheServersDevicesAndTheirAddresses() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.EMERGENCY_LOCATIONS);
        com.selvedex.stubs.ShadowEmergencyAddress.device(7, "Front desk phone", "6505550100", "1 Main St", "Springfield", "IL", "62701", "United States");
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone", "click Emergency address");
        assertTrue(host.texts().toString(), host.texts().contains("Front desk phone"));
        host.run("click Front desk phone");
        assertTrue(host.texts().toString(), host.texts().contains("1 Main St, Springfield, IL 62701, United States"));
    }

    /** Job G.67: a device with no emergency address gets one from its form; without its street, the form refuses the address and stays;
     *  Back after the save returns to the address list. */
    @Test
    public void anEmergencyAddressIsAddedAndOneMissingItsStreetIsRefused() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.EMERGENCY_LOCATIONS);
        com.selvedex.stubs.ShadowEmergencyAddress.deviceWithNoAddress(8, "Lobby phone", "6505550101");
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone", "click Emergency address", "click Lobby phone",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.emergency_response_location));
        field(host.top().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.my_name)).setText("Ann Lee");
        field(host.top().getWindow().getDecorView(), "City").setText("Portland");
        field(host.top().getWindow().getDecorView(), "ZIP code").setText("97201");
        host.run("menu menu_confirm");
        assertEquals(EmergencyAddressEditActivity.class, host.top().getClass());
        field(host.top().getWindow().getDecorView(), "Street address").setText("5 Oak Ave");
        host.run("menu menu_confirm");
        assertTrue(host.texts().toString(), host.texts().contains("5 Oak Ave, Portland, 97201, United States"));
        host.run("back"); // the saved address brought the device's page forward (CLEAR_TOP): the form above it is gone
        assertEquals(EmergenceAddressListActivity.class, host.top().getClass());
    }

    /** The address form's field under that label (its rows share one id). */
    private static EditText field(View v, String label) {
        TextView title = v.findViewById(R.id.titleTextView);
        if (title != null && title.getParent() == v && label.contentEquals(title.getText())) return v.findViewById(R.id.valueEditText);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i), label);
            if (e != null) return e;
        }
        return null;
    }

    /** Job G.68: with voicemail, the phone settings show the greeting the account plays, which opens its choice with the greeting's words: a custom one is recorded anew. */
    @Test
    public void theVoicemailGreetingShowsAndOpensItsChoice() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOICEMAIL);
        com.selvedex.stubs.ShadowVoicemailGreeting.defaultText("Please leave a message.");
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone");
        assertTrue(host.texts().containsAll(List.of("Voicemail greeting", "Default greeting")));
        host.run("click Voicemail greeting");
        assertEquals(GreetingPreviewActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("\"Please leave a message.\""));
        assertFalse(host.texts().contains("Record new greeting"));
        host.run("click Custom");
        assertTrue(host.texts().toString(), host.texts().contains("Record new greeting"));
    }

    /** Job G.68: a custom greeting recorded for two seconds and stopped is previewed with its length; Done saves it: the greeting page plays it and the phone settings read Custom. */
    @Test
    public void aRecordedGreetingIsPreviewedWithItsLength() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOICEMAIL);
        Host host = Host.signedIn();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        host.run("view glip://profilemenu", "click Phone", "click Voicemail greeting", "click Custom", "click Record new greeting", "click Record", "later 2", "click Stop", "wait");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("0:00", "0:02")));
        host.run("menu menu_done", "wait");
        assertEquals(GreetingPreviewActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Record new greeting", "0:02")));
        host.run("back");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Voicemail greeting", "Custom")));
    }

    /** Without the plan's emergency locations and voicemail, the phone settings show neither the emergency address nor the greeting. */
    @Test
    public void withoutTheirGrantsTheEmergencyAddressAndGreetingAreHidden() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone");
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.caller_id)));
        assertFalse(host.texts().contains("Emergency address"));
        assertFalse(host.texts().contains("Voicemail greeting"));
    }

    /** Job G.66: where calls come in over VoIP, the incoming calls are silenced from the phone settings, and stay silenced when the page opens again. */
    @Test
    public void incomingCallsSilencedOnThePhoneSettingsStaySilenced() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING);
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Incoming calls", RuntimeEnvironment.getApplication().getString(R.string.silence_incoming_calls_off_summary))));
        host.run("click Silence incoming calls", "back", "view glip://profilemenu", "click Phone");
        assertTrue(host.texts().toString(), host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.silence_incoming_calls_on_summary)));
    }
}
