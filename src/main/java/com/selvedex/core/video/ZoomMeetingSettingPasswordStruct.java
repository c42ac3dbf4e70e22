/*
 * Immutable password setting holding a toggle, the password text and a locked flag.
 * IZoomSettingsUiController.getMeetingPassword returns it, and ZoomMeetingAllSettingsStruct holds
 * one.
 */
package com.selvedex.core.video;

public final class ZoomMeetingSettingPasswordStruct {
    final boolean passwordToggle;
    final String passwordValue;
    final boolean locked;

    public ZoomMeetingSettingPasswordStruct(boolean passwordToggle, String passwordValue, boolean locked) {
        this.passwordToggle = passwordToggle;
        this.passwordValue = passwordValue;
        this.locked = locked;
    }

    public boolean getPasswordToggle() {
        return passwordToggle;
    }

    public String getPasswordValue() {
        return passwordValue;
    }

    public boolean getLocked() {
        return locked;
    }
}
