/*
 * Value object for one HTTP request of the native core. Its ten fields are fixed at construction,
 * and XOkHttpClient reads them to build and run the call.
 */
package com.ixlevan.pal.core;

import java.util.HashMap;

/** One HTTP request of the native core: host + path, method, headers and body; an upload names its file. */
public final class XNetworkRequest {
    final long mRequestId;
    /**
     * XOkHttpClient joins host and path with no separator, so a host without a trailing slash
     * needs a path that starts with one.
     */
    final String mHost;
    final String mPath;
    /**
     * XOkHttpClient uses this as the OkHttp call timeout, which covers the whole call; a value of
     * 0 means no timeout.
     */
    final long mTimeoutMs;
    final boolean mRetryOnConnectionFailure;
    /**
     * XOkHttpClient treats a null method as GET.
     */
    final NetworkMethod mMethod;
    /**
     * XOkHttpClient skips entries with null values. A Content-Type entry also sets the media type
     * of a text body.
     */
    final HashMap<String, String> mHeaders;
    final String mBody;
    /**
     * When this is non-empty and the method is not GET, XOkHttpClient sends this file as a
     * multipart part instead of mBody.
     */
    final String mUploadFilePath;
    final boolean mFollowRedirects;

    public XNetworkRequest(long requestId, String host, String path, long timeoutMs, boolean retryOnConnectionFailure,
                           NetworkMethod method, HashMap<String, String> headers, String body, String uploadFilePath,
                           boolean followRedirects) {
        this.mRequestId = requestId;
        this.mHost = host;
        this.mPath = path;
        this.mTimeoutMs = timeoutMs;
        this.mRetryOnConnectionFailure = retryOnConnectionFailure;
        this.mMethod = method;
        this.mHeaders = headers;
        this.mBody = body;
        this.mUploadFilePath = uploadFilePath;
        this.mFollowRedirects = followRedirects;
    }

    public long getRequestId() { return mRequestId; }
    public String getHost() { return mHost; }
    public String getPath() { return mPath; }
    public long getTimeoutMs() { return mTimeoutMs; }
    public boolean getRetryOnConnectionFailure() { return mRetryOnConnectionFailure; }
    public NetworkMethod getMethod() { return mMethod; }
    public HashMap<String, String> getHeaders() { return mHeaders; }
    public String getBody() { return mBody; }
    public String getUploadFilePath() { return mUploadFilePath; }
    public boolean getFollowRedirects() { return mFollowRedirects; }
}
