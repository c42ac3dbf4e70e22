/*
 * Lazily creates one ConfMgr for the process, and that ConfMgr lazily creates its AudioSessionMgr
 * from the application context.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.AppContext;

/** The conference of this process and its audio session. */
public class ConfMgr {
    private static ConfMgr sInstance;
    private AudioSessionMgr mAudioObj;

    public static synchronized ConfMgr getInstance() {
        if (sInstance == null) sInstance = new ConfMgr();
        return sInstance;
    }

    public AudioSessionMgr getAudioObj() {
        // The AudioSessionMgr stays null while AppContext.getInstance() returns null, and creation
        // is tried again on the next call.
        if (mAudioObj == null && AppContext.getInstance() != null) mAudioObj = new AudioSessionMgr(AppContext.getInstance());
        return mAudioObj;
    }
}
