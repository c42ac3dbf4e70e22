/*
 * Immutable auto-recording setting: whether the local and cloud recording choices are shown, the
 * selected item as a free string, and a locked flag.
 */
package com.selvedex.core.video;

public final class ZoomMeetingSettingAutoRecordingStruct {
    final boolean showLocalRecording;
    final boolean showCloudRecording;
    /**
     * A String rather than an enum, so any text, including null or empty, is accepted without a
     * check.
     */
    final String selectedItem;
    final boolean locked;

    public ZoomMeetingSettingAutoRecordingStruct(boolean showLocalRecording, boolean showCloudRecording, String selectedItem, boolean locked) {
        this.showLocalRecording = showLocalRecording;
        this.showCloudRecording = showCloudRecording;
        this.selectedItem = selectedItem;
        this.locked = locked;
    }

    public boolean getShowLocalRecording() {
        return showLocalRecording;
    }

    public boolean getShowCloudRecording() {
        return showCloudRecording;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public boolean getLocked() {
        return locked;
    }
}
