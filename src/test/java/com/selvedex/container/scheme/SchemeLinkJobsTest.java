package com.selvedex.container.scheme;

import static org.junit.Assert.assertEquals;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowPhoneCore;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job H.77: a link inside a post opens where its scheme routes it. */
@RunWith(RobolectricTestRunner.class)
public class SchemeLinkJobsTest {
    @Test
    public void aPhoneNumberInAPostCallsTheNumberWhenTapped() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
                "type messageEdit Call me at 650-555-0100", "click sendButton");
        // The device has been up a while: the app drops a call tap within a second of the last one (or of boot).
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        host.run("link 650-555-0100");
        assertEquals(List.of("6505550100"), ShadowPhoneCore.callRequests());
    }
}
