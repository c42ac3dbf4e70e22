/*
 * Immutable pair of strings, a user id and a zak, stored by the constructor exactly as given and
 * returned by the getters.
 */
package com.selvedex.core.video;

public final class XStartZoomMeetingInfo {
    final String userId;
    final String zak;

    public XStartZoomMeetingInfo(String userId, String zak) {
        this.userId = userId;
        this.zak = zak;
    }

    public String getUserId() {
        return userId;
    }

    public String getZak() {
        return zak;
    }
}
