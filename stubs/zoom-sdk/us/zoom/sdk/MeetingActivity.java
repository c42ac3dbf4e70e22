// Stand-in for the Zoom SDK's us.zoom.sdk.MeetingActivity (us.zoom.meetingsdk:zoomsdk, not served): the meeting screen, told when the meeting connects.
package us.zoom.sdk;

import android.os.Bundle;
import us.zoom.androidlib.app.ZMActivity;

public class MeetingActivity extends ZMActivity implements MeetingServiceListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        service.addListener(this);
        if (service.isInMeeting()) onMeetingConnected();
    }

    @Override
    protected void onDestroy() {
        ZoomSDK.getInstance().getMeetingService().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) onMeetingConnected();
    }

    protected void onMeetingConnected() {
    }

    protected void onClickBtnBack() {
        finish();
    }
}
