package com.selvedex.pal.rcv.capture;

import android.content.Context;

import org.webrtc.Camera2Enumerator;

/** The camera enumerator of meetings: Camera2 where the device supports it. */
public class RcvCamera2Enumerator extends Camera2Enumerator {
    private final Context context;

    public RcvCamera2Enumerator(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isSupportCamera2Mode() {
        return isSupported(context);
    }
}
