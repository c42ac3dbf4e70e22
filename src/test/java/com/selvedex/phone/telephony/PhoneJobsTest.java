package com.selvedex.phone.telephony;

import org.robolectric.RuntimeEnvironment;
import com.attofficeathand.android.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.dialog3.IndeterminateProgressDialog;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.ECallDirection;
import com.selvedex.core.ECallStatus;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.phone.telephony.dialpad.DialpadActivity;
import com.selvedex.phone.telephony.page.HomePhonePageFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.selvedex.stubs.ShadowPhoneCore;
import com.selvedex.stubs.ShadowRcPermissionUtil;

/** Jobs E.36-41: the phone tab, the dial pad and calls. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
    private static List<String> pageTexts(Host host) {
        List<String> texts = new ArrayList<>();
        Host.texts(((HomeActivity) host.top()).getCurrentFragment().getView(), texts);
        return texts;
    }

    /** Job 36: the call tab shows recents and voicemail; Recents lists the account's calls, one placed here the newest. */
    @Test
    public void theCallTabListsTheCallsNewestFirst() throws Exception {
        ShadowPhoneCore.call(ECallDirection.INBOUND, ECallStatus.MISSED, "+16505550133", "Ann Lee");
        Host host = CallJobsTest.signedInWithVoip();
        CallJobsTest.upAWhile();
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button", "later 2", "click end_call_fab", "later 3",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.call_tab_title));
        assertTrue(((HomeActivity) host.top()).getCurrentFragment() instanceof HomePhonePageFragment);
        List<String> texts = pageTexts(host);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Recents", "Voicemail", "All calls", "(650) 555-0100", "Ann Lee")));
        assertTrue(texts.toString(), texts.indexOf("(650) 555-0100") < texts.indexOf("Ann Lee"));
    }

    /**
     * Job 37: the dial pad (opened by the dialer link) and a tel: link from another app each ask the core to call the
     * number; the app then waits for the call's SIP provision (the phone service that provisions it is not here). The
     * account has no number of its own, so the dial pad shows the caller id as blocked. A second call within a second
     * of the last one is dropped. (One test: the app's call delegate is one per process and keeps the last call's time.)
     */
    @Test
    public void theDialPadAndATelLinkAskTheCoreToCallTheNumber() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn();
        CallJobsTest.upAWhile(); // the device has been up a while: the app drops a call tap within a second of the last one
        host.run("view glip://r/dialer", "type digits_edit 6505550100", "click dialpad_floating_action_button");
        assertEquals(DialpadActivity.class, host.top().getClass());
        assertTrue(host.texts().containsAll(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.caller_id), "Blocked", "6505550100")));
        assertEquals(Collections.singletonList("6505550100"), ShadowPhoneCore.callRequests());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        host.run("view tel:+1 650-555-0111");
        assertEquals(Arrays.asList("6505550100", "+16505550111"), ShadowPhoneCore.callRequests());
        assertTrue(((HomeActivity) host.top()).getCurrentFragment() instanceof HomePhonePageFragment);
        assertEquals(IndeterminateProgressDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        host.run("view tel:+16505550122");
        assertEquals(2, ShadowPhoneCore.callRequests().size());
    }

    /** Job 37: a call tap on the dial pad with no digits fills in the last number called, and places no call. */
    @Test
    public void aCallTapWithNoDigitsFillsInTheLastNumberCalled() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn();
        CallJobsTest.upAWhile();
        host.run("view tel:+1 650-555-0111");
        CallJobsTest.upAWhile();
        host.run("view glip://r/dialer", "click dialpad_floating_action_button");
        assertEquals("+16505550111", ((TextView) host.top().findViewById(R.id.digits_edit)).getText().toString());
        assertEquals(Collections.singletonList("+16505550111"), ShadowPhoneCore.callRequests());
    }

    /** Without the account's calling feature, a tel: link is not placed through the app: the user is told why. */
    @Test
    public void aTelLinkWithoutTheCallingFeatureIsNotPlaced() throws Exception {
        Host.signedIn().run("view tel:+16505550100");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.voip_agent_no_telephony_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowPhoneCore.callRequests().isEmpty());
    }
}
