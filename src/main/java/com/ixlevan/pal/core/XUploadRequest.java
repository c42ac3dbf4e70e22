/*
 * Value object for one log file upload: the request id, target server URL, local file path and
 * headers, all fixed at construction.
 */
package com.ixlevan.pal.core;

import java.util.HashMap;

/** One log file to upload: where from, where to and with which headers. */
public final class XUploadRequest {
    final long mRequestId;
    final String mServerURL;
    final String mFilePath;
    /**
     * The header map is stored as passed, not copied.
     */
    final HashMap<String, String> mHeader;

    public XUploadRequest(long requestId, String serverURL, String filePath, HashMap<String, String> header) {
        this.mRequestId = requestId;
        this.mServerURL = serverURL;
        this.mFilePath = filePath;
        this.mHeader = header;
    }

    public long getRequestId() { return mRequestId; }
    public String getServerURL() { return mServerURL; }
    public String getFilePath() { return mFilePath; }
    public HashMap<String, String> getHeader() { return mHeader; }
}
