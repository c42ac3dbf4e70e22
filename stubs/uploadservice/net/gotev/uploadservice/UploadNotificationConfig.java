// Stand-in for the app's fork of net.gotev:uploadservice 3.5.x (not served): the upload notification's settings (the stand-in posts no notification).
package net.gotev.uploadservice;

public class UploadNotificationConfig {
    private String title;

    public UploadNotificationConfig setTitleForAllStatuses(String title) {
        this.title = title;
        return this;
    }
}
