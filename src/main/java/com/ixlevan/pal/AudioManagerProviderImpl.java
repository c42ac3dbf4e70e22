/*
 * Bridges the RTC layer's audio-provider interface to the platform. Record state and record error
 * code are read straight from WebRtcAudioManager. Setting the audio mode switches the route
 * manager to communication mode only on API 30 (R) and later; older versions leave the mode
 * unchanged.
 */
package com.ixlevan.pal;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

import com.ixlevan.rtc.IAudioManagerProvider;

import org.webrtc.voiceengine.WebRtcAudioManager;

import app.audio2.AudioRouteManager;

public class AudioManagerProviderImpl extends IAudioManagerProvider {
    private Context mContext = null;

    public AudioManagerProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean isAudioRecordActivated() {
        return WebRtcAudioManager.isAudioRecordActivated();
    }

    @Override
    public int getAudioRecordErrorCode() {
        return WebRtcAudioManager.getAudioRecordErrorCode();
    }

    @Override
    public void setAudioMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AudioRouteManager.getInstance().setCommunicationMode();
        }
    }

    private MediaPlayer mReconnectingMediaPlayer = null;
    private MediaPlayer mHangupMediaPlayer = null;
}
