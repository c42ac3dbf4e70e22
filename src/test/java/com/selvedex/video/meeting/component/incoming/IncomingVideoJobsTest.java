package com.selvedex.video.meeting.component.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.stubs.ShadowMeetingCore;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity;
import java.util.List;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Job F.58: a pushed video call invitation rings on the incoming screen, and accepting it joins the meeting. */
@RunWith(RobolectricTestRunner.class)
public class IncomingVideoJobsTest {
    /** The push handlers live as long as the app's process, which outlives a test: they take this process's app. */
    @Before
    public void handTheHandlerThisApp() {
        GlipNotificationHub.getInstance().getVideoHandler().setContext(RuntimeEnvironment.getApplication());
    }

    /** The user has let the app draw over other apps, as it asks, so the call opens its screen at once. */
    @Test
    public void aPushedVideoCallShowsTheIncomingScreenAndAcceptingJoinsTheMeeting() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Host host = Host.signedIn().run("push meeting_id=987654321 meeting_type=107 video_action=startVideo group_id=1 display_name=Ann timestamp=1");
        assertEquals(IncomingVideoActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Ann"));

        host.run("click videoCallButton");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        List<String> joined = ShadowMeetingCore.RcvUi.joinRequests();
        assertEquals("987654321", joined.get(joined.size() - 1));
    }
}
