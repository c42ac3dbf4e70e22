// Stand-in for the app's fork of net.gotev:uploadservice 3.5.x (not served): the state of one upload.
package net.gotev.uploadservice;

import java.util.ArrayList;

public class UploadInfo {
    private final String uploadId;
    private final long uploadedBytes;
    private final long totalBytes;
    private final ArrayList<String> successfullyUploadedFiles;
    private final ArrayList<String> filesLeft;

    UploadInfo(String uploadId, long uploadedBytes, long totalBytes, ArrayList<String> done, ArrayList<String> left) {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
        successfullyUploadedFiles = new ArrayList<>(done);
        filesLeft = new ArrayList<>(left);
    }

    public String getUploadId() {
        return uploadId;
    }

    public ArrayList<String> getSuccessfullyUploadedFiles() {
        return successfullyUploadedFiles;
    }

    public ArrayList<String> getFilesLeft() {
        return filesLeft;
    }

    public int getProgressPercent() {
        return totalBytes == 0 ? 0 : (int) (uploadedBytes * 100 / totalBytes);
    }
}
