// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.CallLogType (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.webkit.MimeTypeMap;

public final class CallLogType {
    private CallLogType() {
    }

    public static String getExtensionFromMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    public static String getFileExtension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? null : path.substring(dot + 1);
    }
}
