/*
 * Checks that a scheduled meeting can be linked to a team, in both directions. Before each test,
 * the setup grants calendar reading and the messages feature. meetingDetails schedules a meeting
 * titled Design sync and reopens its details from the meetings list. The tests then use the
 * details' more menu to connect either an existing team or a newly made one. Afterwards, Message
 * team must open a conversation that shows that team's name.
 */
package com.selvedex.message.associate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.message.messages.conversation.ConversationActivity;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import com.selvedex.video.meeting.rcv.schedule.ScheduleMeetingJobsTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job C.28: from a meeting's details the user links the meeting to an existing team, and the meeting then offers that team. */
@RunWith(RobolectricTestRunner.class)
public class LinkMeetingJobsTest {
    /** The user has allowed the app's calendar access; the account has messaging. */
    @Before
    public void allowed() {
        // Both grants are set before any Host script runs, and each test depends on them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
    }

    /** A meeting is scheduled and its details open. */
    private static Host meetingDetails(Host host) throws Exception {
        // Labels are read from string resources, so the clicks follow the app's wording.
        host.run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click scheduleMeetingButton");
        // The form's first edit field takes the meeting title. The later "click Design sync"
        // depends on this exact text.
        ScheduleMeetingJobsTest.firstEdit(host.top().findViewById(R.id.field_list)).setText("Design sync");
        // The meetings tab is opened again so the details are reached from the list by the title
        // set above.
        return host.run("menu menu_next", "click Message", "click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click Design sync");
    }

    @Test
    public void aMeetingLinkedToAnExistingTeamOffersToMessageIt() throws Exception {
        // Alpha is created and its screen left before the meeting is scheduled, so the picker has
        // a team to offer.
        Host host = meetingDetails(Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done", "back"));
        // Typing "Al" narrows the picker to Alpha, and menu_next links it, which opens its
        // conversation.
        host.run("click detailMoreBtn", "click " + RuntimeEnvironment.getApplication().getString(R.string.connect_team), "click " + RuntimeEnvironment.getApplication().getString(R.string.use_existing_tem),
            "type persons_auto_complete_view Al", "click Alpha", "menu menu_next");
        assertEquals(ConversationActivity.class, host.top().getClass());
        // Back returns to the meeting details, whose more menu must now offer Message team.
        host.run("back", "click detailMoreBtn", "click Message team");
        assertEquals(ConversationActivity.class, host.top().getClass());
        // The screen's texts serve as the failure message, so a failure shows what was actually
        // shown.
        assertTrue(host.texts().toString(), host.texts().contains("Alpha"));
    }

    /** The team picker says "no matches" only when nothing matches the search. */
    @Test
    public void theTeamPickerSaysNoMatchesOnlyWhenNothingMatches() throws Exception {
        Host host = meetingDetails(Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done", "back"));
        // The no-match text is read from resources, so the checks follow the app's wording.
        String noMatches = host.top().getString(R.string.no_matches_found);
        host.run("click detailMoreBtn", "click " + host.top().getString(R.string.connect_team), "click " + host.top().getString(R.string.use_existing_tem));
        // With no search typed, Alpha is listed and the no-match text is absent.
        assertTrue(host.texts().contains("Alpha") && !host.texts().contains(noMatches));
        // "Zq" matches no team name, so the no-match text must now appear.
        host.run("type persons_auto_complete_view Zq");
        assertTrue(host.texts().contains(noMatches));
    }

    /** The other way: a team created for the meeting is linked to it once it exists. */
    @Test
    public void aTeamCreatedForTheMeetingIsLinkedToIt() throws Exception {
        // No team exists beforehand, so the team is made from the meeting's own menu.
        Host host = meetingDetails(Host.signedIn());
        // Naming Beta and saving with menu_done links the new team and opens its conversation.
        host.run("click detailMoreBtn", "click " + RuntimeEnvironment.getApplication().getString(R.string.connect_team), "click " + RuntimeEnvironment.getApplication().getString(R.string.create_new_team), "type team_name_edit_view Beta", "menu menu_done");
        assertEquals(ConversationActivity.class, host.top().getClass());
        host.run("back", "click detailMoreBtn", "click Message team");
        // Finding Beta here shows the link was made once the team existed.
        assertTrue(host.texts().toString(), host.texts().contains("Beta"));
    }
}
