/*
 * Walks the start of the app on a host that is not signed in: the launcher opens the product tour,
 * Sign in opens the login page, and a redirect carrying a code reaches Home. Other cases check
 * that the join screen's history remembers a meeting, and that a redirect without a code leaves
 * nobody signed in.
 */
package com.selvedex.foundation.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.foundation.sign.signin.SignInActivity;
import com.selvedex.foundation.sign.welcome.ProductTourActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.List;

/** Jobs A.1-A.4, A.7: the app starts, a new user lands on the product tour, signs in on the login page and reaches Home. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    @Test
    public void aNewUserSignsInAndReachesHome() throws Exception {
        // Host.start does not sign in; launcher opens the app as the home screen would.
        Host host = Host.start().run("launcher");
        assertEquals(ProductTourActivity.class, host.top().getClass());

        host.run("click Sign in");
        assertEquals(SignInActivity.class, host.top().getClass());

        // Stands for the login page returning to the app; the code parameter is what lets sign-in
        // complete.
        host.run("redirect https://rclogin/?code=an-auth-code&state=s");
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    /** Job A.3: the tour's "Join a meeting" opens the join screen, whose history offers the meeting joined before. */
    @Test
    public void aMeetingJoinedFromTheTourIsOfferedInTheJoinScreensHistory() throws Exception {
        // Joins meeting 864213579 as a guest, relaunches and opens the history; the entry is
        // expected in groups of three, as "864 213 579".
        Host host = Host.start().run("launcher", "click Join a meeting", "type meetingIdEdit 864213579",
                "type displayNameEdit Guest Tester", "click joinButton", "launcher", "click Join a meeting", "click historyButton");
        List<String> texts = new ArrayList<>();
        // The history shows in a dialog window, so texts are collected from its decor view rather
        // than the activity's.
        Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("864 213 579"));
    }

    @Test
    public void aRedirectWithoutCodeShowsTheFailureAndSignsNobodyIn() throws Exception {
        // This redirect carries only state, with no code.
        Host host = Host.start().run("launcher", "click Sign in", "redirect https://rclogin/?state=s");
        assertEquals(SignInActivity.class, host.top().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Staying on the sign-in page is not enough; this confirms that no session was recorded.
        assertFalse(CommonProfileInformation.isLoggedIn());
    }
}
