/*
 * Immutable holder for four meeting strings, set once in the constructor and read through getters.
 */
package com.selvedex.rse.core;

public final class MeetingItem {
    final String meetingId;
    final String meetingJoinUrl;
    final String meetingPassword;
    final String meetingTitle;

    /**
     * Parameter order (id, title, password, join URL) differs from the field declaration order, so
     * positional calls must follow this list. Nulls are accepted as given.
     */
    public MeetingItem(String meetingId, String meetingTitle, String meetingPassword, String meetingJoinUrl) {
        this.meetingId = meetingId;
        this.meetingTitle = meetingTitle;
        this.meetingPassword = meetingPassword;
        this.meetingJoinUrl = meetingJoinUrl;
    }

    public String getMeetingId() {
        return this.meetingId;
    }

    public String getMeetingTitle() {
        return this.meetingTitle;
    }

    public String getMeetingPassword() {
        return this.meetingPassword;
    }

    public String getMeetingJoinUrl() {
        return this.meetingJoinUrl;
    }

    @Override // java.lang.Object
    public String toString() {
        // Null fields print as the text null through string concatenation.
        return "MeetingItem{meetingId=" + this.meetingId + ",meetingTitle=" + this.meetingTitle + ",meetingPassword=" + this.meetingPassword + ",meetingJoinUrl=" + this.meetingJoinUrl + "}";
    }
}
