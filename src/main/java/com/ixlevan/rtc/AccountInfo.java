package com.ixlevan.rtc;

/** What an account registers with: token, user agent and preferred codec. */
public final class AccountInfo {
    final String mToken;
    final String mUserAgent;
    final String mCodec;

    public AccountInfo(String token, String userAgent, String codec) {
        this.mToken = token;
        this.mUserAgent = userAgent;
        this.mCodec = codec;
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
