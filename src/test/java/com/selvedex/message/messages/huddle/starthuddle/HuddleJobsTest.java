/*
 * Starts a huddle with a topic from a team's profile, then checks that the meeting activity opens
 * and that the meeting joined matches the huddle ShadowHuddles recorded.
 */
package com.selvedex.message.messages.huddle.starthuddle;

import static org.junit.Assert.assertEquals;

import com.attofficeathand.android.boot.Host;
import com.selvedex.stubs.ShadowHuddles;
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job C.25: a huddle started from a team's profile, with its topic, joins the user to the huddle's meeting. */
@RunWith(RobolectricTestRunner.class)
public class HuddleJobsTest {
    @Test
    public void aHuddleStartedFromTheTeamProfileEntersItsMeeting() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click Alpha", "click iconVideo", "click Start huddle", "type topicEditText Standup", "click nextButton");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        String[] huddle = ShadowHuddles.lastStarted();
        assertEquals("Standup", huddle[0]);
        // The meeting id is taken as the part after the last '/' of the recorded second value:
        // "a/b/42" gives "42", and a value without '/' is compared whole, since lastIndexOf
        // returns -1.
        assertEquals(huddle[1].substring(huddle[1].lastIndexOf('/') + 1), RcvMeetingsManager.getInstance().getMeetingId());
    }
}
