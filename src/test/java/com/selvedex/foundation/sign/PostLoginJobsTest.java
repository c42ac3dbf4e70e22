package com.selvedex.foundation.sign;

import static org.junit.Assert.assertEquals;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.foundation.sign.welcome.WelcomeScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job A.7: once signed in, the app's next start is routed past the tour and sign-in straight to Home. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginJobsTest {
    @Test
    public void aSignedInStartLandsOnHome() throws Exception {
        Host host = Host.signedIn().run("back",
            "launcher");
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    /** A newly set-up account's first sign-in shows the welcome screen; once skipped, the next start goes straight to Home. */
    @Test
    public void aNewAccountsFirstSignInShowsTheWelcomeScreenOnce() throws Exception {
        Host host = Host.start().run("launcher", "view glip://confirmation/r?t=new-account-token", "type company_edit_text Acme",
                "type first_name_edit_text Ada", "type last_name_edit_text Lovelace", "type password_edit_text secret123", "click go_button");
        assertEquals(WelcomeScreenActivity.class, host.top().getClass());
        host.run("click Skip", "back", "launcher");
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
