/*
 * Drives the signed-in user's profile settings screen through Host command strings. It checks the
 * listed entries, the initials painted on the header avatar, sign-out back to the product tour,
 * the presence choice, and a custom status and edited name kept across reopening. Shadows set the
 * user's name and grant permissions before the screen opens, because the screen reads them when it
 * is built. The tall-screen qualifier applies to every test here.
 */
package com.selvedex.foundation.home.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import com.attofficeathand.android.R;
import com.selvedex.stubs.ShadowCommonProfileInformation;
import com.selvedex.widgets.image.AvatarView;
import androidx.appcompat.app.AlertDialog;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.contacts.profile.EditProfileActivity;
import com.selvedex.foundation.sign.welcome.ProductTourActivity;
import java.time.Duration;
import java.util.List;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Jobs B.11 (my profile menu and presence) and A.8 (session end by sign-out): the signed-in user's profile menu lists its entries and signs out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ProfileJobsTest {
    private static Host signedInProfileMenu() throws Exception {
        // Starts the profile settings activity by its class name on top of the signed-in Home,
        // returning the same Host so further steps chain.
        return Host.signedIn().run("start com.selvedex.foundation.home.myprofile.ProfileSettingsActivity");
    }

    /** A tap on the header's presence, which opens its choices. */
    public static Host tapPresence(Host host) throws Exception {
        // Returns the Host it was given, so a presence choice can be chained straight after the
        // tap.
        return host.run("click presenceStateContainer");
    }

    @Test
    public void theProfileMenuListsItsEntries() throws Exception {
        Host host = signedInProfileMenu();
        assertEquals(ProfileSettingsActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Themes", "Notifications", "Help", "Sign out")));
    }

    /** A user without a headshot sees their initials, in white, on the profile header's avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeaderAvatarShowsTheUsersInitials() throws Exception {
        // The name is set before the menu opens, so the header builds its initials from the first
        // letters, "G" and "H".
        ShadowCommonProfileInformation.userName("Grace", "Hopper");
        AvatarView avatar = signedInProfileMenu().top().findViewById(R.id.avatarView);
        assertEquals("GH", avatar.getText());
        // Draws the avatar into an ARGB bitmap the size of the view; native graphics mode makes
        // Robolectric render real pixels, so the drawn initials can be counted.
        Bitmap picture = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(picture));
        int white = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                // Only exact white pixels count; more than 20 shows the initials were painted, not
                // merely set as text.
                if (picture.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        assertTrue("the initials' pixels", white > 20);
    }

    @Test
    public void signingOutEndsTheSessionAndReturnsToTheProductTour() throws Exception {
        Host host = signedInProfileMenu().run("click Sign out");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the app drops a second tap within a moment of the first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the sign-out work and the move to the product tour finish before the session and
        // top screen are checked.
        host.run("idle");
        assertFalse(CommonProfileInformation.isLoggedIn());
        assertEquals(ProductTourActivity.class, host.top().getClass());
    }

    @Test
    public void thePresenceTheUserSetsShowsInTheProfileHeader() throws Exception {
        // Grants presence and do-not-disturb before the menu opens, so the header shows a presence
        // and offers the do-not-disturb choice.
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.RC_PRESENCE, RcServiceFeaturePermission.DND);
        Host host = signedInProfileMenu();
        assertTrue(host.texts().toString(), host.texts().contains("Available"));

        tapPresence(host).run("click Do not disturb", "idle");
        assertTrue(host.texts().toString(), host.texts().contains("Do not disturb"));
        // The new presence replaces the old one in the header rather than appearing beside it.
        assertFalse(host.texts().contains("Available"));
    }

    /** The presence and custom status the user sets are kept for the next opening; the own profile edits its name, never to an empty one. */
    @Test
    public void thePresenceStatusAndEditedNameAreKept() throws Exception {
        // All three grants are made before sign-in, since the profile screen reads them when it is
        // built.
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.RC_PRESENCE, RcServiceFeaturePermission.DND, RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
        Host host = tapPresence(signedInProfileMenu()).run("click Invisible");
        host.top().findViewById(com.attofficeathand.android.R.id.custom_status_view).requestFocus(); // the user taps the status line
        // Leaves the screen and reopens it through the profile-menu link, so the presence and
        // status asserted next are the values kept, not the live views'.
        host.run("type custom_status_view Out to lunch", "click profile_view", "back", "view glip://profilemenu");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Invisible", "Out to lunch")));

        // The first name typed is blank, so saving is refused: the editor stays on top and a
        // dialog appears, which the next steps dismiss.
        host.run("click titleView", "type firstNameEditText  ", "type lastNameEditText Lovelace", "menu menu_save");
        assertEquals(EditProfileActivity.class, host.top().getClass());
        ShadowDialog.getLatestDialog().dismiss();
        // With a real first name the save goes through, and the reopened menu shows the first and
        // last name joined by a space.
        host.run("type firstNameEditText Ada", "menu menu_save", "back", "view glip://profilemenu");
        assertTrue(host.texts().toString(), host.texts().contains("Ada Lovelace"));
    }
}
