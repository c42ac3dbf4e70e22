/*
 * Walks the sign-up path from the launcher: the tour's free-account button, then the age check,
 * then the email form. Requests are recorded in ShadowSignUp.SIGNED_UP. A valid address ends on
 * the activation page. The under-16 answer and a malformed address each stop early, and each
 * leaves SIGNED_UP empty.
 */
package com.selvedex.foundation.sign.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.stubs.ShadowSignUp;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job A.5: a new user creates a free account from the product tour: age check, email, activation page. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {
    @Test
    public void aNewUserSignsUpWithEmailAndIsAskedToActivate() throws Exception {
        Host host = Host.start().run("launcher", "click Create free account", "click I am 16 or older");
        assertEquals(SignUpWithEmailActivity.class, host.top().getClass());

        // The confirm button is found by its string resource rather than a literal, so the click
        // follows the app's own label.
        host.run("type email_editor new.user@example.com", "click create_button", "click " + RuntimeEnvironment.getApplication().getString(R.string.confirm_capital));
        // The list must hold exactly this one address, so a second recorded request would also
        // fail the test.
        assertEquals(List.of("new.user@example.com"), ShadowSignUp.SIGNED_UP);
        assertEquals(ActivateAccountActivity.class, host.top().getClass());
        // The activation page shows the address the user signed up with.
        assertTrue(host.texts().contains("new.user@example.com"));
    }

    @Test
    public void aUserUnder16IsToldNoAccountCanBeCreated() throws Exception {
        Host host = Host.start().run("launcher", "click Create free account", "click I am under 16");
        assertEquals(AgeCheckerActivity.class, host.top().getClass());
        // The under-16 answer does not move on from the age check. It shows a dialog instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowSignUp.SIGNED_UP.isEmpty());
    }

    @Test
    public void anAddressThatIsNoEmailIsRefusedOnTheForm() throws Exception {
        Host host = Host.start().run("launcher", "click Create free account", "click I am 16 or older",
                "type email_editor new.user-at-example.com", "click create_button");
        assertEquals(SignUpWithEmailActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Enter a valid email address."));
        assertTrue(ShadowSignUp.SIGNED_UP.isEmpty());
    }
}
