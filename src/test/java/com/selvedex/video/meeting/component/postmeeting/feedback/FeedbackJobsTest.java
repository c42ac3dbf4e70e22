package com.selvedex.video.meeting.component.postmeeting.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.stubs.ShadowRateQuality;
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job F.60: a meeting that the user leaves asks for a rating of its quality, which reaches the core. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    /** The meeting manager lives as long as the app's process: no meeting is left over. */
    @After
    public void leaveTheMeeting() {
        RcvMeetingsManager.getInstance().endMeeting();
        RcvMeetingsManager.getInstance().interruptMeeting();
        ShadowRateQuality.SENT.clear();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void leavingAMeetingAsksForARatingThatIsSentToTheCore() throws Exception {
        Host host = Host.signedIn().run("click Meetings navigation", "click startMeetingButton", "click End", "click Leave meeting");
        assertEquals(QualityFeedbackActivity.class, host.top().getClass());
        assertFalse(RcvMeetingsManager.getInstance().isActiveMeetingInProgress());

        host.run("click stars5");
        assertEquals(5, ShadowRateQuality.SENT.get(0).stars);
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
