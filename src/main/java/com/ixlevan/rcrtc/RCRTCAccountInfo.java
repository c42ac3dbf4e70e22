package com.ixlevan.rcrtc;

/** What an RCRTCAccount is created with: the user's token, the user agent and the codec list. */
public class RCRTCAccountInfo {
    private final String mToken;
    private final String mUserAgent;
    private final String mCodec;

    public RCRTCAccountInfo(String token, String userAgent, String codec) {
        mToken = token;
        mUserAgent = userAgent;
        mCodec = codec;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getCodec() {
        return mCodec;
    }
}
