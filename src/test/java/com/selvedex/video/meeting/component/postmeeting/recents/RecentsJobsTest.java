package com.selvedex.video.meeting.component.postmeeting.recents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.video.meeting.component.postmeeting.recents.details.RecentsMeetingsDetailsActivity;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowCommonProfileInformation;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F.60: a meeting the user is or was in is listed in the Meetings tab's recents. */
@RunWith(RobolectricTestRunner.class)
public class RecentsJobsTest {
    /** The user, still in the meeting, goes back to the app's home from the launcher; the listed meeting opens its details. */
    @Test
    public void aJoinedMeetingIsListedInTheRecentsOfTheMeetingsTabWithItsDetails() throws Exception {
        ShadowCommonProfileInformation.rcAccount(true);
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.CLOUD_RECORDING_RECENTS);
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click joinMeetingButton", "type meetingIdEdit 555666777",
                "click meetingJoinButton");
        host.run("launcher", "click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "menu menu_recents");
        assertEquals(RecentsMeetingsActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("555 666 777"));

        host.run("click 555 666 777");
        assertEquals(RecentsMeetingsDetailsActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("555 666 777"));
    }

    /** The Recordings tab lists the recording that the server holds; it opens with its player, whose share button (shown by a tap on the video) opens the share screen. */
    @Test
    public void aRecordingTheServerHoldsIsListedAndOpensItsPlayerAndShareScreen() throws Exception {
        ShadowCommonProfileInformation.rcAccount(true);
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.CLOUD_RECORDING_RECENTS);
        com.selvedex.stubs.ShadowRecents.recording("246813579", 95);
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "menu menu_recents",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.recordings));
        assertTrue(host.texts().toString(), host.texts().contains("246 813 579"));

        host.run("click 246 813 579");
        assertEquals(com.selvedex.video.meeting.component.postmeeting.recents.details.RecentsMeetingsDetailsRecordingActivity.class, host.top().getClass());
        host.run("click videoPlayerController", "click shareRecordingButton"); // a tap on the playing video shows its controls
        assertEquals(com.selvedex.video.meeting.component.postmeeting.recents.share.ShareRecordingActivity.class, host.top().getClass());
    }
}
