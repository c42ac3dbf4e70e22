package com.selvedex.video.meeting.component.premeeting.joinnow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.video.meeting.rcv.schedule.ScheduleMeetingJobsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job H.79: Join Now reminders are set again after a boot or a change of the device's calendar, and the alarm posts the reminder of the meeting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.JobWork.class)
public class JoinNowReminderJobsTest {
    /** Signs in and schedules a meeting of that title from the Meetings tab, as the user does. */
    public static Host scheduled(String title) throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click scheduleMeetingButton");
        ScheduleMeetingJobsTest.firstEdit(host.top().findViewById(R.id.field_list)).setText(title);
        return host.run("menu menu_next");
    }

    @Test
    public void afterABootTheScheduledMeetingsReminderGoesOffAndIsPosted() throws Exception {
        scheduled("Quarterly review").run("broadcast android.intent.action.BOOT_COMPLETED", "alarm", "jobs");
        assertTrue(posted("Quarterly review"));
    }

    /** A change of the device's calendar is heard: the reminders are set again and go off again. */
    @Test
    public void aCalendarChangeSetsTheRemindersAgain() throws Exception {
        Host host = scheduled("Team standup").run("broadcast android.intent.action.BOOT_COMPLETED", "alarm", "jobs");
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        host.run("broadcast android.intent.action.PROVIDER_CHANGED content://com.android.calendar", "jobs", "wait", "alarm", "jobs");
        assertTrue(posted("Team standup"));
    }

    private static boolean posted(String title) {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        boolean posted = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            posted |= String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(title);
        }
        return posted;
    }
}
