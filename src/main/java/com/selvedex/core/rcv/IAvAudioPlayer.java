/*
 * Abstract player contract with no native proxy. A subclass implements play, looping play, pause,
 * stop, duration and the delegate that reports finished playback.
 */
package com.selvedex.core.rcv;

public abstract class IAvAudioPlayer {
    public abstract long duration();

    public abstract boolean isPlaying();

    public abstract boolean loopPlay(String data, float stuff);

    public abstract void pause();

    public abstract boolean play(String data, float stuff);

    public abstract void setDelegate(IAvAudioPlayerDelegate iAvAudioPlayerDelegate);

    public abstract void stop();
}
