/*
 * Follows a free user from the upgrade banner through the disclaimer to a sent request for the
 * admin, then closes the banner. The banner and button texts come from string resources, so the
 * clicks match whatever the build's strings say.
 */
package com.selvedex.foundation.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.stubs.ShadowPhoenixAccount;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job G.72: a free user whose company went paid sees the upgrade banner, reads the disclaimer and asks the admin for an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class PhoenixUpgradeJobsTest {
    @Test
    public void aFreeUserAsksTheAdminForAnUpgradeFromTheBanner() throws Exception {
        String banner = RuntimeEnvironment.getApplication().getString(R.string.phoenix_free_to_paid_banner_title_for_free_account);
        Host host = Host.signedIn();
        // The company turns paid only after sign-in, so the banner must appear in reaction to that
        // server change; "idle" lets it be handled before Contacts is shown.
        ShadowPhoenixAccount.serverUpgradesCompanyToPaid();
        host.run("idle", "click Contacts");
        assertTrue(host.texts().toString(), host.texts().contains(banner));

        host.run("click " + banner);
        assertEquals(PhoenixUpgradeDisclaimerActivity.class, host.top().getClass());
        host.run("click " + RuntimeEnvironment.getApplication().getString(R.string.phoenix_free_to_paid_request_upgrade), "click Send");
        // The shadow counts exactly one request to the admin for the single Send.
        assertEquals(1, ShadowPhoenixAccount.adminRequests());
        assertEquals("Email sent", ShadowToast.getTextOfLatestToast());
        // After sending, the app returns to Home, where the banner is still shown until its close
        // icon is tapped.
        assertEquals(HomeActivity.class, host.top().getClass());
        // the banner's close icon hides it
        host.run("click closeBannerIconView");
        assertFalse(host.texts().contains(banner));
    }
}
