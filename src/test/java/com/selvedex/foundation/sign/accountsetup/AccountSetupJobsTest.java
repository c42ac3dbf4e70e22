package com.selvedex.foundation.sign.accountsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.stubs.ShadowSignUp;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job A.6: a new account's confirmation link signs it in to be set up; the set-up form's password rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupJobsTest {
    @Test
    public void theConfirmationLinkSetsUpTheNewAccountAndOpensHome() throws Exception {
        Host host = Host.start().run("launcher", "view glip://confirmation/r?t=new-account-token");
        assertEquals(SetUpAccountActivity.class, host.top().getClass());

        // "click Skip" passes the welcome screen that follows a new account's first sign-in.
        host.run("type company_edit_text Acme", "type first_name_edit_text Ada", "type last_name_edit_text Lovelace",
                "type password_edit_text secret123", "click go_button", "click Skip");
        // The whole map of submitted fields must match, so a missing, renamed or extra field fails
        // the test.
        assertEquals(Map.of("company", "Acme", "firstName", "Ada", "lastName", "Lovelace", "password", "secret123"), ShadowSignUp.SET_UP);
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void aPasswordWithoutADigitIsRefusedAndTheFormStays() throws Exception {
        // Only the first name and password are filled in, and "secretword" has letters but no
        // digit.
        Host host = Host.start().run("launcher", "view glip://confirmation/r?t=new-account-token",
                "type first_name_edit_text Ada", "type password_edit_text secretword", "click go_button");
        assertEquals(SetUpAccountActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("The password does not meet the rules."));
        // An empty SET_UP shows the form was refused before any set-up was recorded.
        assertTrue(ShadowSignUp.SET_UP.isEmpty());
    }
}
