package com.selvedex.phone.telephony.parklocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowMeetingSettings;
import com.selvedex.stubs.ShadowParkLocations;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job E.47: the park locations link opens the park locations page with the account's locations; the user turns parked-call alerts on. */
@RunWith(RobolectricTestRunner.class)
public class ParkLocationJobsTest {
    @Test
    public void theParkLocationsLinkListsTheLocationsAndTurnsAlertsOn() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.CALL_PARK, RcServiceFeaturePermission.OVERALL_CALLING);
        ShadowMeetingSettings.Profile.parkLocations = true;
        ShadowParkLocations.monitor("701", "801", "Lobby");
        Host host = Host.signedIn().run("view glip://phone/parklocations");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Park locations", "Lobby", "Park location extension Ext 801")));
        host.run("click parkedCallAlertsSwitch");
        assertTrue(ShadowParkLocations.parkedCallAlerts());
    }

    /** An account without call park is told so, and the page does not open. */
    @Test
    public void theParkLocationsLinkTellsAnAccountWithoutCallPark() throws Exception {
        Host.signedIn().run("view glip://phone/parklocations");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Call park not supported", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
