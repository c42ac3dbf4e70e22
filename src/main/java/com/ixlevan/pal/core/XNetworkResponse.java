package com.ixlevan.pal.core;

/** The outcome of an XNetworkRequest: the HTTP status and body, or why no response came. */
public final class XNetworkResponse {
    final long mRequestId;
    final int mStatus;
    final NetworkFailType mFailType;
    final String mBody;

    public XNetworkResponse(long requestId, int status, NetworkFailType failType, String body) {
        this.mRequestId = requestId;
        this.mStatus = status;
        this.mFailType = failType;
        this.mBody = body;
    }

    public long getRequestId() { return mRequestId; }
    public int getStatus() { return mStatus; }
    public NetworkFailType getFailType() { return mFailType; }
    public String getBody() { return mBody; }
}
