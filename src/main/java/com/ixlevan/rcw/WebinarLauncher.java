/*
 * Starts RCWebinarActivity with the stored user agent and a web URL as extras, and publishes
 * changes to the meeting duration. startWebinar remembers the context it was given.
 * setMeetingDuration stores the value in MeetingTimer. Only once a context has been remembered
 * does it also send the local broadcast broad_cast_set_meeting_duration, which carries no extras.
 */
package com.ixlevan.rcw;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WebinarLauncher
{
    private Context context;
    private String userAgent;
    
    public WebinarLauncher() {
        this.context = null;
    }
    
    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }
    
    public void setMeetingDuration(final double duration) {
        if (MeetingTimer.getInstance() != null) {
            MeetingTimer.getInstance().setDuration(duration);
            if (this.context != null) {
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("broad_cast_set_meeting_duration"));
            }
        }
    }
    
    public void startWebinar(final Context context, final String webURL) {
        this.context = context;
        final Intent intent = new Intent(context, RCWebinarActivity.class);
        intent.setFlags(268435456);
        // Holds whatever setUserAgent last stored, or null if it was never called.
        intent.putExtra("strUA", this.userAgent);
        intent.putExtra("webURL", webURL);
        context.startActivity(intent);
    }
}
