/*
 * Checks that starting a meeting from the meetings tab posts an ongoing-meeting notification
 * titled "Meeting in progress". Sending that notification's content intent from Home must bring
 * the in-meeting screen back to the top, showing the one-participant label, without a second join
 * request. Ending the meeting must remove the notification. `ongoing()` is read again after each
 * step, so every assertion sees the notification manager's state at that moment.
 */
package com.selvedex.foundation.fcm.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.stubs.ShadowMeetingCore;
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F.59: while the user is in a meeting, the ongoing meeting notification leads back into it from elsewhere in the app. */
@RunWith(RobolectricTestRunner.class)
public class OngoingMeetingJobsTest {
    /**
     * Reads, through Robolectric's shadow of the system NotificationManager, the notification
     * currently posted under the ongoing-video id; it returns null once nothing is posted under
     * that id, which the last assertion relies on.
     */
    private static Notification ongoing() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(R.id.ongoing_video_notification_id);
    }

    @Test
    public void aMeetingInProgressShowsTheOngoingNotificationThatLeadsBackIntoItUntilTheUserLeaves() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton");
        Notification notification = ongoing();
        assertEquals("Meeting in progress", notification.extras.getString(Notification.EXTRA_TITLE));
        // Counts the join requests made so far, so the check after returning through the
        // notification shows the existing meeting was reused rather than joined a second time.
        int joins = ShadowMeetingCore.RcvUi.joinRequests().size();

        // Home is started first so the meeting screen is no longer on top; only the notification's
        // intent can then bring it back.
        host.run("start " + HomeActivity.class.getName());
        notification.contentIntent.send();
        // Lets the activity launched by the pending intent settle before the top activity is read.
        host.run("idle");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        // Quantity 1 with argument 1 yields the participant-count text for a meeting holding the
        // user alone.
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.number_of_participants, 1, 1)));
        assertEquals(joins, ShadowMeetingCore.RcvUi.joinRequests().size());

        // Ends the meeting through the manager directly rather than through the UI, so only the
        // removal of the notification is under test.
        RcvMeetingsManager.getInstance().endMeeting();
        assertNull(ongoing());
    }
}
