package com.selvedex.core.video;

public final class ZoomMeetingSettingPasswordStruct {
    final boolean toggleOn;
    final String password;
    final boolean locked;
    final boolean passwordToggle;
    final String passwordValue;

    public ZoomMeetingSettingPasswordStruct(boolean toggleOn, String password, boolean locked, boolean passwordToggle, String passwordValue) {
        this.toggleOn = toggleOn;
        this.password = password;
        this.locked = locked;
        this.passwordToggle = passwordToggle;
        this.passwordValue = passwordValue;
    }

    public boolean getToggleOn() {
        return toggleOn;
    }

    public String getPassword() {
        return password;
    }

    public boolean getLocked() {
        return locked;
    }

    public boolean getPasswordToggle() {
        return passwordToggle;
    }

    public String getPasswordValue() {
        return passwordValue;
    }
}
