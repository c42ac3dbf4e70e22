package com.selvedex.video.meeting.component.premeeting.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.home.page.HomePagerAdapter;
import com.selvedex.stubs.ShadowMeetingCore;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity;
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Jobs F.49-F.51: the Meetings tab, joining a meeting by its id, starting an instant meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTabJobsTest {
    private static Host meetingsTab() throws Exception {
        return Host.start().run("launcher", "click Sign in", "redirect https://rclogin/?code=c&state=s", "click Meetings navigation");
    }

    private static RcvModel model(Host host) {
        return host.top().getIntent().getParcelableExtra("EXTRA_RCV_MODEL");
    }

    @Test
    public void theMeetingsTabShowsItsPageWithTheUpcomingEventsList() throws Exception {
        Host host = meetingsTab();
        ViewPager pager = host.top().findViewById(R.id.viewPager);
        View page = ((HomePagerAdapter) pager.getAdapter()).getExistingFragment(pager.getCurrentItem()).getView();
        assertEquals("My calendar", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.get_start_button).getVisibility());
        assertTrue(host.texts().contains("Allow calendar access to see your upcoming meetings."));
    }

    @Test
    public void aMeetingIdTypedOnTheJoinScreenOpensTheMeetingToJoinIt() throws Exception {
        Host host = meetingsTab().run("click joinMeetingButton", "type meetingIdEdit 123456789");
        assertTrue(host.texts().contains("123 456 789"));

        host.run("click meetingJoinButton");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertEquals("123456789", model(host).getMeetingName());
    }

    @Test
    public void startOnTheMeetingsTabOpensAnInstantMeetingAndAsksTheCoreToStartIt() throws Exception {
        Host host = meetingsTab().run("click startMeetingButton");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        long controller = ReflectionHelpers.getField(ControllerFacade.createRcvUi(), "nativeRef");
        assertEquals(1, ShadowMeetingCore.RcvUi.startRequests(controller).size());
    }
}
