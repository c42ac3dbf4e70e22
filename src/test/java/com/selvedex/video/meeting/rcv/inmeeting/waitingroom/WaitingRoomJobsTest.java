package com.selvedex.video.meeting.rcv.inmeeting.waitingroom;

import com.attofficeathand.android.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.selvedex.core.rcv.MeetingErrorType;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import com.attofficeathand.android.boot.Host;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.MeetingPreviewService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import com.selvedex.stubs.ShadowInMeeting;
import com.selvedex.stubs.ShadowWaitingRoom;
import com.selvedex.video.meeting.rcv.inmeeting.breakoutroom.MeetingTransitionActivity;
import java.util.concurrent.TimeUnit;
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job F.57: a meeting that its host has not started yet keeps the user in the waiting room until the host starts it; a host's breakout room assignment moves the user into the room, and closing the rooms brings them back. */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomJobsTest {
    private static Host joinNotStarted(String meetingId) throws Exception {
        ShadowWaitingRoom.notStartedByHost(meetingId);
        return Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click joinMeetingButton", "type meetingIdEdit " + meetingId, "click meetingJoinButton");
    }

    @Test
    public void joiningBeforeTheHostWaitsInTheWaitingRoomUntilTheHostStartsTheMeeting() throws Exception {
        Host host = joinNotStarted("987654321");
        assertEquals(WaitingRoomActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Waiting for host to start meeting..."));

        ShadowWaitingRoom.hostStarts("987654321");
        host.run("idle");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains(RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.number_of_participants, 1, 1)));
        assertEquals("987654321", RcvMeetingsManager.getInstance().getMeetingId());
    }

    @Test
    public void aBreakoutRoomAssignmentMovesTheUserIntoTheRoomWhereTheMeetingGoesOn() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton");
        String meetingId = RcvMeetingsManager.getInstance().getMeetingId();

        ShadowInMeeting.assignBreakoutRoom("Room 1");
        host.run("idle");
        assertEquals(MeetingTransitionActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.moving_you_into, "Room 1")));
        host.run("back");
        assertEquals(MeetingTransitionActivity.class, host.top().getClass());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        host.run("idle");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains(RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.number_of_participants, 1, 1)));
        assertTrue(RcvMeetingsManager.getInstance().isBreakoutRoom());
        assertEquals(meetingId, RcvMeetingsManager.getInstance().getMeetingId());
    }

    @Test
    public void theHostClosingTheBreakoutRoomsReturnsTheUserToTheMainMeeting() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton");
        ShadowInMeeting.assignBreakoutRoom("Room 1");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        host.run("idle");

        ShadowInMeeting.closeBreakoutRooms();
        host.run("idle");
        assertEquals(MeetingTransitionActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.returning_you_to_the_main_meeting)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        host.run("idle");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertFalse(RcvMeetingsManager.getInstance().isBreakoutRoom());
    }

    /** A move into a room that the server refuses shows why, and the user stays in the main meeting. */
    @Test
    public void aRefusedMoveIntoABreakoutRoomShowsWhyAndKeepsTheUserInTheMainMeeting() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton");
        ShadowInMeeting.assignBreakoutRoomRefused("Room 1", MeetingErrorType.TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED);
        host.run("idle");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> texts = new ArrayList<>();
        Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(RuntimeEnvironment.getApplication().getString(R.string.text_join_meeting_exceeded_max_capacity_title)));
        assertFalse(RcvMeetingsManager.getInstance().isBreakoutRoom());
    }

    /** The transition screen opened when no move is under way (as the floating preview opens it) leads straight back into the meeting. */
    @Test
    public void theTransitionScreenWithNoMoveUnderWayGoesBackToTheMeeting() throws Exception {
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton", "start " + MeetingTransitionActivity.class.getName());
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
    }

    /** Job F.59: back from the waiting room, the user keeps waiting in the floating meeting preview (the app may draw over
     *  others), whose back button leads into the waiting room again. */
    @Test
    public void backFromTheWaitingRoomKeepsWaitingInTheFloatingPreviewThatLeadsBack() throws Exception {
        Host host = joinNotStarted("987654322");
        ShadowSettings.setCanDrawOverlays(true);
        host.run("back");
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MeetingPreviewService.class.getName(), preview.getComponent().getClassName());
        assertTrue(RcvMeetingsManager.getInstance().isInWaitingRoomState());

        host.run("service " + MeetingPreviewService.class.getName(), "click " + RuntimeEnvironment.getApplication().getString(R.string.accessibility_tap_to_return_to_waiting_room));
        assertEquals(WaitingRoomActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Waiting for host to start meeting..."));
    }

    /** Job F.59: drawing over other apps allowed from the waiting room's Back, the preview floats; once the host lets the user in it
     *  shows the meeting (no longer connecting), and a tap on it returns to the meeting. */
    @Test
    public void thePreviewAllowedFromTheWaitingRoomReturnsToTheMeetingOnceTheHostStartsIt() throws Exception {
        Host host = joinNotStarted("987654323").run("back", "click " + RuntimeEnvironment.getApplication().getString(R.string.allow), "allow",
                "service " + MeetingPreviewService.class.getName());
        ShadowWaitingRoom.hostStarts("987654323");
        host.run("idle");
        List<android.view.View> windows = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        android.view.View speaker = null;
        for (android.view.View w : windows) if (w.findViewById(R.id.speakerView) != null) speaker = w.findViewById(R.id.speakerView);
        assertEquals(android.view.View.VISIBLE, speaker.getVisibility()); // the meeting's speaker, not the connecting background

        host.run("click " + RuntimeEnvironment.getApplication().getString(R.string.tap_to_return_to_video_call));
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
    }
}
