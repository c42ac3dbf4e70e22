package com.selvedex.pal.rcv.capture;

import android.content.Intent;

/**
 * Keeps the MediaProjection permission result that screen sharing starts its capturer with.
 */
public final class RcvScreenCapturePermissionHolder {
    private static final RcvScreenCapturePermissionHolder INSTANCE = new RcvScreenCapturePermissionHolder();
    private Intent screenCaptureIntent;

    public static RcvScreenCapturePermissionHolder getInstance() {
        return INSTANCE;
    }

    public Intent getScreenCaptureIntent() {
        return screenCaptureIntent;
    }

    public void setScreenCaptureIntent(Intent intent) {
        screenCaptureIntent = intent;
    }
}
