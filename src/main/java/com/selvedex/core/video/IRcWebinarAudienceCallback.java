package com.selvedex.core.video;

/**
 * Receives the result of getRcwAuthCode: a status flag and the code.
 */
public abstract class IRcWebinarAudienceCallback {
    public abstract void onRcwAuthCodePrepared(boolean status, String authCode);
}
