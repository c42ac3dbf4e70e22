/*
 * Reports whether audio plays through the speakerphone, using the system AudioManager that is
 * looked up once when the object is built.
 */
package com.belrozo.videobox.confapp;

import android.content.Context;
import android.media.AudioManager;

/** The meeting's audio route, read from the AudioManager. */
public class AudioSessionMgr {
    private final AudioManager mAudioManager;

    AudioSessionMgr(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean getLoudSpeakerStatus() {
        // Returns false when no AudioManager was returned.
        return mAudioManager != null && mAudioManager.isSpeakerphoneOn();
    }
}
