package com.selvedex.foundation.sign;

import static org.junit.Assert.assertEquals;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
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
}
