package com.selvedex.core.video;

/**
 * Carries a success flag, a meeting id and a message.
 */
public abstract class IQueryZoomIxvaLorInfoCallback {
    public abstract void onIxvaLorInfo(boolean success, String meetingId, String message);
}
