package com.selvedex.video.meeting.webinar;

import static org.junit.Assert.assertEquals;

import com.attofficeathand.android.boot.Host;
import com.ixlevan.rcw.RCWebinarActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job F.62: a webinar link typed on the join screen opens the webinar as its audience. */
@RunWith(RobolectricTestRunner.class)
public class WebinarJobsTest {
    /** The webinar lives as long as the app's process, which outlives a test: the webinar service ends it. */
    @After
    public void endTheWebinar() {
        com.ixlevan.rcw.WebinarManager.getInstance().endWebinar();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aWebinarLinkOnTheJoinScreenOpensTheWebinar() throws Exception {
        Host host = Host.signedIn().run("click Meetings navigation", "click joinMeetingButton",
                "type meetingIdEdit https://webinar.meetvendor.example/w/abc123", "click meetingJoinButton");
        assertEquals(RCWebinarActivity.class, host.top().getClass());
    }
}
