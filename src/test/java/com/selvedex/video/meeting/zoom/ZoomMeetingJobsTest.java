package com.selvedex.video.meeting.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.attofficeathand.android.R;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import com.selvedex.stubs.ShadowWebinar;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job F.61: a meeting of the Zoom-based engine, joined by its id on the Meetings tab's join screen. */
@RunWith(RobolectricTestRunner.class)
public class ZoomMeetingJobsTest {
    /** The meetings live as long as the app's process, which outlives a test: leave them. */
    @After
    public void leaveTheMeeting() {
        us.zoom.sdk.MeetingService service = ZoomMeetingManager.INSTANCE.getMeetingService();
        if (service != null) service.a(null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aZoomMeetingIdTypedOnTheJoinScreenJoinsItThroughTheSdk() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.ZOOM_SDK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ShadowWebinar.Links.zoomMeetings.add("987654321");
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click joinMeetingButton", "type meetingIdEdit 987654321",
                "click meetingJoinButton");
        assertEquals(ZoomMeetingActivity.class, host.top().getClass()); // the SDK opens the meeting's screen when it starts
        assertTrue(ZoomMeetingManager.INSTANCE.isCurrentlyInMeeting());
        assertEquals("987654321", ZoomMeetingManager.INSTANCE.getCurrentMeetingId());
    }

    /** An id that the meeting server does not know is refused with the join screen's invalid-id message; nothing is joined. */
    @Test
    public void anIdTheMeetingServerDoesNotKnowIsRefused() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.ZOOM_SDK);
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click joinMeetingButton", "type meetingIdEdit 1234567890",
                "click meetingJoinButton");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(com.selvedex.video.meeting.component.premeeting.join.JoinMeetingByIdActivity.class, host.top().getClass());
        assertFalse(ZoomMeetingManager.INSTANCE.isCurrentlyInMeeting());
    }

    /** Back in the app, the meeting's banner returns to the meeting's screen: the meeting's number, the app's back button beside it. */
    @Test
    public void returningToTheZoomMeetingShowsItsScreen() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.ZOOM_SDK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ShadowWebinar.Links.zoomMeetings.add("987654321");
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click joinMeetingButton", "type meetingIdEdit 987654321",
                "click meetingJoinButton", "launcher");
        // The banner shows on the Contacts page alone (the Messages page holds no banner yet): a tap on it.
        android.view.View banner = host.top().findViewById(com.attofficeathand.android.R.id.title_text);
        while (!banner.isClickable()) banner = (android.view.View) banner.getParent();
        banner.performClick();
        host.run("idle");
        assertEquals(ZoomMeetingActivity.class, host.top().getClass());
        assertTrue(host.texts().contains(host.top().getString(com.attofficeathand.android.R.string.meeting_id_with_content, "987654321")));
        assertEquals(2, ((android.view.ViewGroup) host.top().findViewById(com.attofficeathand.android.R.id.viewLeft)).getChildCount());
    }

    /** The Zoom-based engine is the account's only where the server grants its SDK: without it the same id joins the embedded engine. */
    @Test
    public void withoutTheSdkGrantAZoomMeetingIdJoinsTheEmbeddedEngine() throws Exception {
        ShadowWebinar.Links.zoomMeetings.add("987654321");
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click joinMeetingButton", "type meetingIdEdit 987654321",
                "click meetingJoinButton");
        assertEquals(ActiveMeetingActivity.class, host.top().getClass());
        assertFalse(ZoomMeetingManager.INSTANCE.isCurrentlyInMeeting());
    }
}
