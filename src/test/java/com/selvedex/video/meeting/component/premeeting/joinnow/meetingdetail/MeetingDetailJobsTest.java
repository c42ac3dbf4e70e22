/*
 * Checks that a scheduled meeting can be found on the Meetings tab and what its detail screen
 * leads to. Each test grants calendar reading, schedules "Design sync" through
 * JoinNowReminderJobsTest.scheduled, switches to the Message tab and back to Meetings, and clicks
 * the listed title. The tests then check, in turn, the detail screen, its event detail, its
 * options screen, and Join. The last test ties the joined meeting to the one scheduled by
 * comparing the id from ShadowScheduleCore with the id RcvMeetingsManager holds.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowReminderJobsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F.53: a scheduled meeting is listed on the Meetings tab and opens its details. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailJobsTest {
    /** The user has allowed the app's calendar access. */
    @Test
    public void aScheduledMeetingIsListedOnTheMeetingsTabAndOpensItsDetails() throws Exception {
        // READ_CALENDAR is granted on the application before any screen opens, so the listing that
        // follows already runs with calendar access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        Host host = JoinNowReminderJobsTest.scheduled("Design sync");
        // Going to the Message tab and back enters the Meetings tab again after the scheduling
        // flow, before its listed title is clicked.
        host.run("click Message", "click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation));
        host.run("click Design sync");
        // Clicking the meeting's title text must open MeetingDetailActivity.
        assertEquals(MeetingDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Design sync"));
    }

    /** The meeting's event row opens its event detail. */
    @Test
    public void aScheduledMeetingsDetailOpensItsEventDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // This runs the same path as the first test in one call, then clicks the view with id
        // eventDetailTextView on the detail screen.
        Host host = JoinNowReminderJobsTest.scheduled("Design sync").run("click Message", "click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click Design sync",
                "click eventDetailTextView");
        assertEquals(com.selvedex.video.meeting.component.premeeting.joinnow.detail.JoinNowEventDetailActivity.class, host.top().getClass());
        // The event detail must still show the scheduled title, so it is the same meeting.
        assertTrue(host.texts().toString(), host.texts().contains("Design sync"));
    }

    /** Join on the detail joins that meeting; its Meeting options row opens the meeting's options. */
    @Test
    public void joinOnAScheduledMeetingsDetailJoinsItAndItsOptionsRowOpensItsOptions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        Host host = JoinNowReminderJobsTest.scheduled("Design sync").run("click Message", "click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click Design sync",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.meeting_options));
        assertEquals(com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.options.MeetingOptionsActivity.class, host.top().getClass());

        // Back returns from the options screen to the meeting detail, where Join is clicked.
        host.run("back", "click Join");
        assertEquals(com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity.class, host.top().getClass());
        // The id in the first recorded schedule request must equal the meeting id that
        // RcvMeetingsManager now holds.
        assertEquals(com.selvedex.stubs.ShadowScheduleCore.scheduleRequests().get(0).id, com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager.getInstance().getMeetingId());
    }
}
