// Stand-in for the Zoom SDK's us.zoom.sdk.v0_2 (us.zoom.meetingsdk:zoomsdk, not served): the meeting's media settings, kept as set.
package us.zoom.sdk;

public class v0_2 {
    public boolean autoConnectAudio;
    public boolean captionsOff;
    public boolean audioMuted;
    public boolean videoMuted;
    public String notificationChannel;
    public final boolean[] flags = new boolean[8];

    public void a(boolean value) { flags[0] = value; }

    public void b(boolean value) { captionsOff = value; }

    public void c(boolean value) { autoConnectAudio = value; }

    public void d(boolean value) { flags[5] = value; }

    public void e(boolean value) { flags[1] = value; }

    public void f(boolean value) { flags[2] = value; }

    public void g(boolean value) { audioMuted = value; }

    public void h(boolean value) { videoMuted = value; }

    public void i(boolean value) { flags[3] = value; }

    public void j(String channelId) { notificationChannel = channelId; }

    public void k(boolean value) { flags[4] = value; }
}
