package com.selvedex.video.meeting.rcv.schedule;

import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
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
        int before = ShadowScheduleCore.scheduleRequests().size();
        host.run("menu menu_next");
        List<ShadowScheduleCore.Meeting> scheduled = ShadowScheduleCore.scheduleRequests();
        assertEquals(before + 1, scheduled.size());
        assertEquals("Quarterly review", scheduled.get(before).name);
    }
}
