package com.selvedex.phone.telephony.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.telephony.hud.extensions.edit.ExtensionsAddActivity;
import com.selvedex.phone.telephony.incomingcall.IncomingCallActivity;
import com.selvedex.stubs.ShadowContactsCore;
import com.selvedex.stubs.ShadowHud;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job E.48: the HUD tab (under More for an account that sees presence) lists the monitored extensions, none yet, and
 * its button opens the screen that adds extensions from the company directory. A typed number that is no directory
 * entry makes no token, so Done stays off and nothing is sent. A call ringing on a monitored extension rings in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HudJobsTest {
    /** A directory person found by name on the add screen is monitored by extension id, and the HUD list shows them by name. */
    @Test
    public void aDirectoryPersonIsAddedAndListed() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.RC_PRESENCE);
        ShadowContactsCore.directory("2001", "101", "Ann Lee");
        Host host = Host.signedIn().run("click More", "click Hud", "click Add extensions", "type contactAutoCompleteView Ann");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Ann Lee", "101")));
        host.run("click Ann Lee", "menu menu_next", "idle");
        assertEquals(Collections.singletonList("2001"), ShadowHud.monitored());
        assertTrue(host.texts().toString(), host.texts().contains("Extensions") && !host.texts().contains("No extensions yet"));
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Ann Lee", RuntimeEnvironment.getApplication().getString(R.string.ext_colon, "101"))));
    }

    /** A call ringing on a monitored extension rings here too, to be picked up: its screen shows the caller and whose extension it rings on. */
    @Test
    public void aCallRingingOnAMonitoredExtensionRingsHere() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.RC_PRESENCE, RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING);
        ShadowContactsCore.directory("2001", "101", "Ann Lee");
        Host host = Host.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        host.run("click More", "click Hud", "click Add extensions", "type contactAutoCompleteView Ann", "click Ann Lee", "menu menu_next");

        ShadowHud.ring("2001", "+16505550133", "Bob Roe", "s1");
        host.run("idle", "notification Bob Roe");
        assertEquals(IncomingCallActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Bob Roe", "(650) 555-0133", "Ann Lee")));
    }

    @Test
    public void theHudTabOpensTheAddScreenWhichSendsNoTypedNumber() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.RC_PRESENCE);
        Host host = Host.signedIn().run("click More", "click Hud");
        assertTrue(host.texts().containsAll(Arrays.asList("Extensions", "No extensions yet", "Add extensions")));

        host.run("click Add extensions", "type contactAutoCompleteView 101", "menu menu_next");
        assertEquals(ExtensionsAddActivity.class, host.top().getClass());
        assertTrue(ShadowHud.monitored().isEmpty());
    }
}
