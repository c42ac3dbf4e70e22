/*
 * Drives the Meetings tab's schedule form through the Host driver and checks what reaches
 * ShadowScheduleCore's list of recorded schedule requests. firstEdit finds the title field by
 * searching the form's view tree, because its rows have no ids. The first test counts the requests
 * before pressing Next, so earlier entries do not matter. The second test reads the first request
 * and converts its start time to local clock fields.
 */
package com.selvedex.video.meeting.rcv.schedule;

import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.stubs.ShadowScheduleCore;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job F.52: scheduling a meeting from the Meetings tab. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleMeetingJobsTest {
    /** The meeting title is the form's first text field (its rows carry no ids of their own). */
    public static EditText firstEdit(View v) {
        // Depth-first and pre-order: a view is checked before its children, and children in index
        // order. So if the first child's subtree holds no EditText and the second child's does,
        // the second's is returned. A tree with no EditText returns null, which would make the
        // caller's setText throw.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void scheduleOnTheMeetingsTabShowsTheMeetingFormAndSendsTheTitledMeetingToTheCore() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click scheduleMeetingButton");
        assertEquals(ScheduleMeetingActivity.class, host.top().getClass());
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.meeting_title)));

        firstEdit(host.top().findViewById(R.id.field_list)).setText("Quarterly review");
        // Taking the count first lets the assertion hold even when the shared shadow already holds
        // requests from earlier work.
        int before = ShadowScheduleCore.scheduleRequests().size();
        host.run("menu menu_next");
        List<ShadowScheduleCore.Meeting> scheduled = ShadowScheduleCore.scheduleRequests();
        assertEquals(before + 1, scheduled.size());
        // Index before is the request appended by this Next press, e.g. 0 when the list started
        // empty.
        assertEquals("Quarterly review", scheduled.get(before).name);
    }

    /**
     * Next schedules the meeting and closes the form, keeping the time of day entered (6:30-7:00 AM); a meeting left
     * without a title takes the default title.
     */
    @Test
    public void nextSchedulesTheMeetingAtTheTimeEnteredAndClosesTheForm() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click scheduleMeetingButton", "click Start time");
        host.run("set 6:30", "click " + host.top().getString(R.string.confirm), "menu menu_next");
        assertEquals(com.selvedex.foundation.home.HomeActivity.class, host.top().getClass());
        ShadowScheduleCore.Meeting m = ShadowScheduleCore.scheduleRequests().get(0);
        java.util.Calendar start = java.util.Calendar.getInstance();
        // Instant.parse needs an ISO-8601 instant. Calendar.getInstance uses the default time
        // zone, so the fields read below are local time.
        start.setTimeInMillis(java.time.Instant.parse(m.startTime).toEpochMilli());
        // Comparing minutes since midnight checks hour and minute in one value: 6 * 60 + 30 = 390.
        assertEquals(6 * 60 + 30, start.get(java.util.Calendar.HOUR_OF_DAY) * 60 + start.get(java.util.Calendar.MINUTE));
        // 30 matches the half hour from 6:30 to 7:00 that the doc comment gives.
        assertEquals(30, m.duration);
        // The name is the failure message. An untitled meeting fails if its default title is empty
        // or holds the text "null".
        assertFalse(m.name, m.name.isEmpty() || m.name.contains("null"));
    }
}
