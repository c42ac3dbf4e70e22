/*
 * Tests how a signed-in app reacts when CoreStandIn reports NOT_LOGGED_IN with an error code, and
 * when ShadowAppUpgrade asks for a forced upgrade. FORCE_LOGOUT is expected to land on the product
 * tour with a sign-out dialog, and RE_AUTHORIZE on the sign-in page. Every case idles the host
 * before the top activity is read.
 */
package com.selvedex.foundation.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.EUpgradeType;
import com.selvedex.foundation.app.upgrade.AppUpgradeAlertActivity;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.foundation.sign.signin.SignInActivity;
import com.selvedex.foundation.sign.welcome.ProductTourActivity;
import com.selvedex.stubs.CoreStandIn;
import com.selvedex.stubs.ShadowAppUpgrade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job A.8: the core tells a signed-in session that it ended (the error code chooses where the user lands) or that the app must be upgraded. */
@RunWith(RobolectricTestRunner.class)
public class SessionEventsTest {
    /**
     * Signs in first, so the report reaches a running session, then idles so that the work posted
     * for it runs.
     */
    private static Host sessionEndedBy(EErrorCodeType code) throws Exception {
        Host host = Host.signedIn();
        CoreStandIn.reportLoginStatus(LoginStatus.NOT_LOGGED_IN, code);
        return host.run("idle");
    }

    @Test
    public void aForcedLogoutReturnsToTheProductTourAndSaysSo() throws Exception {
        Host host = sessionEndedBy(EErrorCodeType.FORCE_LOGOUT);
        assertEquals(ProductTourActivity.class, host.top().getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Expected text comes from the resource via the top activity, so the check follows
        // whatever locale the resources use.
        assertEquals(host.top().getString(R.string.sign_out_message),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aSessionToReAuthorizeOpensTheSignInPage() throws Exception {
        assertEquals(SignInActivity.class, sessionEndedBy(EErrorCodeType.RE_AUTHORIZE).top().getClass());
    }

    @Test
    public void aForcedUpgradeFromTheServerShowsTheUpgradeAlert() throws Exception {
        Host host = Host.signedIn();
        ShadowAppUpgrade.serverRequests(EUpgradeType.FORCE_UPGRADE, "99.0");
        // Idling lets the app handle the request on the main thread before the top activity is
        // read.
        host.run("idle");
        assertEquals(AppUpgradeAlertActivity.class, host.top().getClass());
        // The expected message is app_update_required_message formatted with full_app_name.
        assertEquals(host.top().getString(R.string.app_update_required_message, host.top().getString(R.string.full_app_name)),
            ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
