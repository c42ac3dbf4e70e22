package com.selvedex.video.meeting.component.premeeting.page;

import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.page.HomePagerAdapter;
import com.selvedex.stubs.ShadowMeetingCore;
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity;
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs F.49-F.51, F.54: the Meetings tab, joining a meeting by its id, starting an instant meeting, being in it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTabJobsTest {
    private static Host meetingsTab() throws Exception {
        return Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation));
    }

    private static String lastJoined() {
        List<String> joined = ShadowMeetingCore.RcvUi.joinRequests();
        return joined.get(joined.size() - 1);
    }

    private static RcvModel model(Host host) {
        return host.top().getIntent().getParcelableExtra("EXTRA_RCV_MODEL");
    }

    /** The account runs the embedded engine: the tab is the video tab, offering Start, Join and Schedule with their words. */
    @Test
    public void theMeetingsTabShowsItsPageWithTheUpcomingEventsList() throws Exception {
        Host host = meetingsTab();
        ViewPager pager = host.top().findViewById(R.id.viewPager);
        View page = ((HomePagerAdapter) pager.getAdapter()).getExistingFragment(pager.getCurrentItem()).getView();
        assertEquals(host.top().getString(R.string.video), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.get_start_button).getVisibility());
        assertTrue(host.texts().contains("Allow calendar access to see your upcoming meetings."));
        assertTrue(host.texts().containsAll(java.util.Arrays.asList(host.top().getString(R.string.h30_start_meeting),
                host.top().getString(R.string.h30_join_meeting), host.top().getString(R.string.h30_schedule_meeting))));
    }

    /** Jobs F.25, F.51, F.60: the core tells the app each meeting started and ended, so a second one opens as the first did. */
    @Test
    public void aMeetingStartedAfterLeavingOneOpensWithItsControls() throws Exception {
        Host host = meetingsTab().run("click startMeetingButton", "click End", "click Leave meeting", "click dismissButton",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains(host.top().getResources().getQuantityString(R.plurals.number_of_participants, 1, "1")));
    }

    /** Job F.50: a meeting scheduled with a password asks for it on join, refuses a wrong one and joins with the right one. */
    @Test
    public void aMeetingScheduledWithAPasswordAsksForItAndRefusesAWrongOne() throws Exception {
        // The password row lies below the screen (a tall one shows its password whole); a tap on the password it shows opens its
        // dialog, where the user types their own.
        Host host = meetingsTab().run("screen h1200dp", "click scheduleMeetingButton", "type field_list Budget planning");
        String requirePassword = host.top().getString(R.string.password_required);
        host.run("scroll " + requirePassword, "click " + requirePassword, "click summary_text", "type custom 246810",
                "click " + host.top().getString(R.string.confirm), "menu menu_next");
        com.selvedex.stubs.ShadowScheduleCore.Meeting m = com.selvedex.stubs.ShadowScheduleCore.scheduleRequests().get(0);
        assertEquals("246810", m.password);
        host.run("click joinMeetingButton", "type meetingIdEdit " + m.id, "click meetingJoinButton", "type passwordEditText 0" + m.password, "menu menu_join");
        assertEquals(com.selvedex.video.meeting.component.premeeting.join.MeetingPasswordActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Incorrect password. Try again."));

        host.run("type passwordEditText " + m.password, "menu menu_join");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertEquals(m.id, RcvMeetingsManager.getInstance().getMeetingId());
    }

    /** Job F.50: another app opens a meeting's link on the video meeting host: the app joins that meeting. */
    @Test
    public void aMeetingLinkOpenedFromAnotherAppJoinsTheMeeting() throws Exception {
        Host host = Host.signedIn().run("view https://v.meetvendor.example/join/246813579");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertEquals("246813579", lastJoined());
    }

    /** Jobs A.3, F.50: a guest, signed out, joins from the tour under the name they typed, which the participants list shows. */
    @Test
    public void aGuestJoinsUnderTheNameTypedOnTheJoinForm() throws Exception {
        Host host = Host.start().run("launcher", "click Join a meeting", "type meetingIdEdit 864213579",
                "type displayNameEdit Guest Tester", "click joinButton", "click Participants");
        assertTrue(host.texts().toString(), host.texts().contains("Guest Tester (Me)"));
    }

    @Test
    public void aMeetingIdTypedOnTheJoinScreenOpensTheMeetingToJoinIt() throws Exception {
        Host host = meetingsTab().run("click joinMeetingButton", "type meetingIdEdit 123456789");
        assertTrue(host.texts().contains("123 456 789"));

        host.run("click meetingJoinButton");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertEquals("123456789", model(host).getMeetingName());
        assertEquals("123456789", lastJoined());
        assertEquals("123456789", RcvMeetingsManager.getInstance().getMeetingId());
    }

    @Test
    public void joinWaitsForAnIdAndAnIdLedByALetterIsNotRegroupedButLowerCased() throws Exception {
        Host host = meetingsTab().run("click joinMeetingButton");
        assertFalse(host.top().findViewById(R.id.meetingJoinButton).isEnabled());
        Activity join = host.run("click meetingJoinButton").top(); // a disabled Join joins nothing
        assertFalse(join instanceof ActiveMeetingActivity || join.isFinishing());

        host.run("type meetingIdEdit Abc123456");
        assertTrue(host.texts().contains("abc123456"));
        assertTrue(host.top().findViewById(R.id.meetingJoinButton).isEnabled());
    }

    /** Jobs F.51 and F.54: the meeting that the core started is joined, and the in-meeting screen shows it started with the user in it. */
    @Test
    public void startOnTheMeetingsTabStartsAnInstantMeetingAndEntersIt() throws Exception {
        Host host = meetingsTab();
        int starts = ShadowMeetingCore.RcvUi.startRequests().size();
        host.run("click startMeetingButton");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertEquals(starts + 1, ShadowMeetingCore.RcvUi.startRequests().size());
        assertEquals(lastJoined(), RcvMeetingsManager.getInstance().getMeetingId());
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.number_of_participants, 1, 1)));
    }
}
