package com.selvedex.phone.telephony.rcconference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowMeetingSettings;
import com.selvedex.stubs.ShadowPhoneCore;
import com.selvedex.stubs.ShadowRcConference;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job E.46: the host-a-conference link opens the account's audio conference bridge with its dial-in number and codes;
 * the user lets participants join before the host and starts the conference, which asks the core to call the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class RcConferenceJobsTest {
    @Test
    public void theHostLinkShowsTheBridgeAndStartsTheConference() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        ShadowMeetingSettings.Profile.rcConference = true;
        ShadowRcConference.bridge("111222333", "444555666", "US", "+16505550100");
        Host host = Host.signedIn();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the app drops a call tap within a second of boot
        host.run("view glip://r/rcccall?type=host");
        assertEquals(RcConferenceActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("(650) 555-0100", "444 555 666", "111 222 333")));
        host.run("click join_before_host", "click start_conference");
        assertTrue(ShadowRcConference.joinBeforeHost());
        assertEquals(Collections.singletonList("+16505550100"), ShadowPhoneCore.callRequests());
    }

    /** An account without a bridge is told that calling is not enabled. */
    @Test
    public void theHostLinkTellsAnAccountWithoutABridge() throws Exception {
        Host host = Host.signedIn().run("view glip://r/rcccall?type=host");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.top().getString(com.attofficeathand.android.R.string.calling_not_enabled_message),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
