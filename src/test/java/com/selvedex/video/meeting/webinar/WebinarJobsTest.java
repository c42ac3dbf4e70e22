package com.selvedex.video.meeting.webinar;

import com.attofficeathand.android.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.attofficeathand.android.boot.Host;
import com.ixlevan.rcw.RCWebinarActivity;
import com.selvedex.video.meeting.webinar.pip.FloatingPipController;
import com.selvedex.video.meeting.webinar.pip.WebinarPipService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click joinMeetingButton",
                "type meetingIdEdit https://webinar.meetvendor.example/w/abc123", "click meetingJoinButton");
        assertEquals(RCWebinarActivity.class, host.top().getClass());
    }

    /** Job F.59: leaving the webinar's screen while in the webinar (the device's back key) asks to draw over other apps; once
     *  allowed, the webinar goes on in a floating window (webinar PiP), whose tap brings the webinar back. */
    @Test
    public void leavingTheWebinarScreenKeepsTheWebinarInAFloatingWindowThatBringsItBack() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click joinMeetingButton",
                "type meetingIdEdit https://webinar.meetvendor.example/w/abc123", "click meetingJoinButton", "back", "click OK", "allow");
        Intent pip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebinarPipService.class.getName(), pip.getComponent().getClassName());
        assertTrue(FloatingPipController.isPipShowing());

        host.run("service " + WebinarPipService.class.getName(), "click " + RuntimeEnvironment.getApplication().getString(R.string.tap_to_return_to_video_call));
        assertEquals(RCWebinarActivity.class, host.top().getClass());
        assertFalse(FloatingPipController.isPipShowing());
    }
}
