/*
 * Audio hooks: whether recording runs, its error code, and setting the audio mode.
 */
package com.ixlevan.rtc;

/** Implemented by AudioManagerProviderImpl. */
public abstract class IAudioManagerProvider {
    public abstract boolean isAudioRecordActivated();

    public abstract int getAudioRecordErrorCode();

    public abstract void setAudioMode();
}
