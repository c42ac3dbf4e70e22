package com.selvedex.video.meeting.component.postmeeting.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.attofficeathand.android.R;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.stubs.ShadowRateQuality;
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F.60: a meeting that the user leaves asks for a rating of its quality, which reaches the core; feedback goes by mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    /** The rating that a run before postponed ("Not now") is asked again: the app's preferences outlive a test here. */
    @Before
    public void noRatingPostponed() {
        com.selvedex.settings.base.AppSharedPreferences.getInstance().setRcvFeedbackDismissExpire(0);
    }

    @Test
    public void leavingAMeetingAsksForARatingThatIsSentToTheCore() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton", "click End", "click Leave meeting");
        assertEquals(QualityFeedbackActivity.class, host.top().getClass());
        assertFalse(RcvMeetingsManager.getInstance().isActiveMeetingInProgress());

        host.run("click stars5");
        assertEquals(5, ShadowRateQuality.SENT.get(0).stars);
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    /** Jobs F.25, F.51: the meeting ended, so Home shows no banner that returns to it and no progress over it once the rating is put off. */
    @Test
    public void homeShowsNoMeetingBannerOnceTheRatingIsPutOff() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton", "click End", "click Leave meeting",
                "click dismissButton");
        assertEquals(HomeActivity.class, host.top().getClass());
        assertFalse(host.texts().toString(), host.texts().contains(host.top().getString(R.string.tap_to_return_to_video_call)));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
    }

    /** One to three stars are not sent at once: the user tells what went wrong, and the stars go with those words. */
    @Test
    public void aLowRatingIsSentWithWhatWentWrong() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton", "click End", "click Leave meeting",
                "click stars2");
        assertTrue(ShadowRateQuality.SENT.isEmpty());

        host.run("type feedbackDetailsEdit No sound", "click feedbackSendButton");
        assertEquals(2, ShadowRateQuality.SENT.get(0).stars);
        assertEquals("No sound", ShadowRateQuality.SENT.get(0).reason);
    }

    /** Feedback from the Meetings tab ends in the user's mail app, with what the user wrote. */
    @Test
    public void feedbackFromTheMeetingsTabIsComposedInAMailApp() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "menu menu_send_feedback", "click feedbackLayout",
                "type feedbackDetailEdit The audio was choppy", "menu menu_send_feedback");
        Intent mail = host.outside();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The audio was choppy"));
    }
}
