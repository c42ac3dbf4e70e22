// Stand-in for the Zoom SDK's us.zoom.sdk.ZoomSDK (us.zoom.meetingsdk:zoomsdk, not served): initializes at once and signs in with any non-empty token; the services keep their state in memory.
package us.zoom.sdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {
    private static final ZoomSDK INSTANCE = new ZoomSDK();
    private final List<ZoomSDKAuthenticationListener> authListeners = new ArrayList<>();
    private final MeetingService meetingService = new MeetingService();
    private final v0_2 mediaSettings = new v0_2();
    private final a_2 audioController = new a_2();
    private final e1_2 preMeetingService = new e1_2();
    private final d0_2 meetingSession = new d0_2(meetingService);
    private boolean initialized;
    private boolean loggedIn;

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        meetingService.context = context.getApplicationContext();
        // Succeeds whenever params is non-null and checks no key or secret, unlike the real SDK,
        // which authenticates the app with Zoom and can fail.
        initialized = params != null;
        if (listener != null) listener.onZoomSDKInitializeResult(initialized ? 0 : 1, 0);
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (!authListeners.contains(listener)) authListeners.add(listener);
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authListeners.remove(listener);
    }

    /** Signs in with the given token; 0 when the request was sent. */
    public int A(String token) {
        if (!initialized || token == null || token.isEmpty()) return 1;
        loggedIn = true;
        // Listeners hear of success before A returns, unlike the real SDK, which reports sign-in
        // later.
        for (ZoomSDKAuthenticationListener l : new ArrayList<>(authListeners)) l.onZoomSDKLoginResult(0);
        return 0;
    }

    /** Signs out. */
    public void B() {
        loggedIn = false;
        for (ZoomSDKAuthenticationListener l : new ArrayList<>(authListeners)) l.onZoomSDKLogoutResult(0);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean z() {
        return loggedIn;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public v0_2 q() {
        return mediaSettings;
    }

    public a_2 l() {
        return audioController;
    }

    public e1_2 r() {
        return preMeetingService;
    }

    public d0_2 n() {
        return meetingSession;
    }
}
