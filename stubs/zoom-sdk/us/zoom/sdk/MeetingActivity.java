// Stand-in for the Zoom SDK's us.zoom.sdk.MeetingActivity (us.zoom.meetingsdk:zoomsdk, not served): the meeting screen, told when the meeting connects.
// It shows the meeting's number in its top bar (viewLeft) over the meeting's video area; its panel (panelTitleLeft) is closed.
package us.zoom.sdk;

import android.os.Bundle;
import us.zoom.androidlib.app.ZMActivity;

public class MeetingActivity extends ZMActivity implements MeetingServiceListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.attofficeathand.android.R.layout.zoom_sdk_meeting_activity);
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        ((android.widget.TextView) findViewById(com.attofficeathand.android.R.id.zoomMeetingTitle))
            .setText(getString(com.attofficeathand.android.R.string.meeting_id_with_content, String.valueOf(service.f())));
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
