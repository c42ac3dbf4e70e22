package com.selvedex.pal.rcv.utils;

import org.webrtc.EglBase;

/** The one EGL context that the capturers, encoders and renderers of the meeting share. */
public final class EglBaseProvider {
    private static EglBase eglBase;

    private EglBaseProvider() {
    }

    public static synchronized EglBase getEglBase() {
        return eglBase;
    }

    public static synchronized void setEglBase(EglBase base) {
        eglBase = base;
    }

    /** The shared context, made on first use when none was set. */
    public static synchronized EglBase.Context getEglBaseContext() {
        if (eglBase == null) eglBase = EglBase.create();
        return eglBase.getEglBaseContext();
    }
}
