// Stand-in for the Zoom SDK's us.zoom.sdk.MeetingService (us.zoom.meetingsdk:zoomsdk, not served): joins and starts meetings by number, reporting each state to its listeners once the request has returned;
// when the meeting starts it opens the meeting screen, the app's MeetingActivity that its manifest declares.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class MeetingService {
    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private final k0_2 meetingControls = new k0_2();
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private long meetingNumber;
    /** The application's context, from the SDK's initialization or the last join or start. */
    Context context;

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    public boolean isInMeeting() {
        return status == MeetingStatus.MEETING_STATUS_INMEETING;
    }

    /** The current meeting's number, 0 when none. */
    public long f() {
        return meetingNumber;
    }

    public k0_2 d() {
        return meetingControls;
    }

    /** Leaves the current meeting. */
    public void a(Context context) {
        meetingNumber = 0;
        setStatus(MeetingStatus.MEETING_STATUS_IDLE);
    }

    /** A native call took the line; the stand-in carries no meeting audio to hold. */
    public void h() {
    }

    /** Joins by number (a) or vanity id (d). */
    public int g(Context context, o0_2 params, m0_2 options) {
        if (context != null) this.context = context.getApplicationContext();
        return connect(params.a != null ? params.a : params.d);
    }

    public boolean l(String url) {
        return url != null && connect(url.replaceAll("\\D", "")) == 0;
    }

    /** Starts an instant meeting. */
    public int b(Context context, s0_2 params) {
        if (context != null) this.context = context.getApplicationContext();
        return connect(String.valueOf(System.currentTimeMillis() % 1000000000L));
    }

    public int k(Context context, k1_2 key, i1_2 options) {
        if (context != null) this.context = context.getApplicationContext();
        return connect(key.a != null ? key.a : key.b);
    }

    private int connect(String number) {
        if (number == null || number.isEmpty()) return 1;
        try {
            meetingNumber = Long.parseLong(number);
        } catch (NumberFormatException e) {
            meetingNumber = 0;
        }
        // The meeting connects after the request has returned, as the SDK's own connection does.
        new Handler(Looper.getMainLooper()).post(() -> {
            setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
            setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
            if (context != null) context.startActivity(new Intent(context, meetingActivity()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
        return 0;
    }

    /** The meeting screen: the app's activity that extends MeetingActivity, else the SDK's own. */
    private Class<?> meetingActivity() {
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo a : activities) {
                Class<?> type = Class.forName(a.name, false, context.getClassLoader());
                if (MeetingActivity.class.isAssignableFrom(type)) return type;
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // no app screen: the SDK's own
        }
        return MeetingActivity.class;
    }

    private void setStatus(MeetingStatus newStatus) {
        status = newStatus;
        for (MeetingServiceListener l : new ArrayList<>(listeners)) l.onMeetingStatusChanged(newStatus, 0, 0);
    }
}
