package com.selvedex.phone.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.ECallingModeType;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.telephony.twoleg.TwoLegCallActivity;
import com.selvedex.stubs.ShadowPhoneCore;
import com.selvedex.stubs.ShadowPhoneSettings;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job E.41: an account set to RingOut in the phone settings places its calls two-leg, through its ring-out number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CallingModeJobsTest {
    /** An account that may call over VoIP or RingOut picks RingOut on its phone settings page and adds its first ring-out number. */
    private static Host ringOutWithANewNumber() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.VOIP_CALLING,
                RcServiceFeaturePermission.VALDARIX_CALL);
        Host host = Host.signedIn().run("view glip://profilemenu", "click Phone", "click Calling mode", "click RingOut",
                "click empty_button", "type editText 6505550177", "click Save");
        assertTrue(host.texts().toString(), host.texts().contains("(650) 555-0177"));
        return host;
    }

    @Test
    public void ringOutChosenWithANewNumberPlacesTheNextCallTwoLeg() throws Exception {
        Host host = ringOutWithANewNumber().run("back");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("RingOut", "(650) 555-0177")));
        CallJobsTest.upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button");
        assertEquals(TwoLegCallActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("(650) 555-0177", "(650) 555-0100")));
        host.run("click endCallButton");
        assertFalse(host.top() instanceof TwoLegCallActivity);
        List<String> requests = ShadowPhoneCore.callRequests();
        assertEquals(Arrays.asList("TWO_LEG 6505550100", "TWO_LEG_END"), requests.subList(requests.size() - 2, requests.size()));
    }

    /** Deleting the ring-out number in use, where VoIP can still carry calls, asks to switch to direct dial; confirming does. */
    @Test
    public void deletingTheRingOutNumberInUseSwitchesToDirectDial() throws Exception {
        Host host = ringOutWithANewNumber().run("menu menu_delete", "click (650) 555-0177", "menu menu_delete", "click Confirm");
        assertEquals(ECallingModeType.DIRECT_DIAL, ShadowPhoneSettings.callingMode());
        assertTrue(host.texts().toString(), host.texts().contains("Direct dial"));
        assertFalse(host.texts().toString(), host.texts().contains("(650) 555-0177"));
    }
}
