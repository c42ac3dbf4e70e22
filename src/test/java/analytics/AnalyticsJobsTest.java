package analytics;

import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job H.80: the screens report their events to analytics as the user goes (the login page's unified-login event). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {
    @Test
    public void openingTheLoginPageTracksTheUnifiedLoginEvent() throws Exception {
        Host.start().run("launcher", "click Sign in");
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("[Authentication] Unified Login")));
    }
}
