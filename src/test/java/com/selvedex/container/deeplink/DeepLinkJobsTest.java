package com.selvedex.container.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.telephony.dialpad.DialpadActivity;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job H.76: a link opens its screen in the signed-in app; a link to a feature the account lacks says so. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {
    @Test
    public void theDialerLinkOpensTheDialPad() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn().run("view glip://r/dialer");
        assertEquals(DialpadActivity.class, host.top().getClass());
    }

    @Test
    public void theDialerLinkWithoutCallingShowsWhyAndStays() throws Exception {
        Host host = Host.signedIn().run("view glip://r/dialer");
        assertEquals(DeeplinkHandlerActivity.class, host.top().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
