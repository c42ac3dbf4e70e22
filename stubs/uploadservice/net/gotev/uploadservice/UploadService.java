// Stand-in for the app's fork of net.gotev:uploadservice 3.5.x (not served): keeps the running uploads so that they can be stopped by id.
package net.gotev.uploadservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadService {
    public static String NAMESPACE = "net.gotev";

    static final Map<String, MultipartUploadRequest> uploads = new ConcurrentHashMap<>();

    public static synchronized void stopUpload(String uploadId) {
        MultipartUploadRequest request = uploads.get(uploadId);
        if (request != null) {
            request.cancel();
        }
    }
}
