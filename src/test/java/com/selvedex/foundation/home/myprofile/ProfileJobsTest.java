package com.selvedex.foundation.home.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.sign.welcome.ProductTourActivity;
import java.time.Duration;
import java.util.List;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Jobs B.11 (my profile menu and presence) and A.8 (session end by sign-out): the signed-in user's profile menu lists its entries and signs out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ProfileJobsTest {
    private static Host signedInProfileMenu() throws Exception {
        return Host.signedIn().run("start com.selvedex.foundation.home.myprofile.ProfileSettingsActivity");
    }

    @Test
    public void theProfileMenuListsItsEntries() throws Exception {
        Host host = signedInProfileMenu();
        assertEquals(ProfileSettingsActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Themes", "Notifications", "Help", "Sign out")));
    }

    @Test
    public void signingOutEndsTheSessionAndReturnsToTheProductTour() throws Exception {
        Host host = signedInProfileMenu().run("click Sign out");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the app drops a second tap within a moment of the first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run("idle");
        assertFalse(CommonProfileInformation.isLoggedIn());
        assertEquals(ProductTourActivity.class, host.top().getClass());
    }

    @Test
    public void thePresenceTheUserSetsShowsInTheProfileHeader() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.RC_PRESENCE, RcServiceFeaturePermission.DND);
        Host host = signedInProfileMenu();
        assertTrue(host.texts().toString(), host.texts().contains("Available"));

        host.run("click presenceStateContainer", "click Do not disturb", "idle");
        assertTrue(host.texts().toString(), host.texts().contains("Do not disturb"));
        assertFalse(host.texts().contains("Available"));
    }
}
