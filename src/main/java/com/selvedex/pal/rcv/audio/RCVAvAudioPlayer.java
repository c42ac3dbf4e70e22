/*
 * Plays a sound file through Android's MediaPlayer on a chosen audio stream, either once or
 * looping, and tells a delegate when playback ends. Each play call first checks the PAL bundle's
 * speaker-mute flag. It then releases any current player and builds a fresh one, so at most one
 * MediaPlayer is held at a time. Natural completion, mute and load failure all go through finish,
 * which releases the player before calling didFinishPlaying.
 */
package com.selvedex.pal.rcv.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.selvedex.core.rcv.IAvAudioPlayer;
import com.selvedex.core.rcv.IAvAudioPlayerDelegate;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.io.IOException;

public class RCVAvAudioPlayer extends IAvAudioPlayer {
    private static final String TAG = "RCVAvAudioPlayer";

    private MediaPlayer mediaPlayer;
    private IAvAudioPlayerDelegate mDelegate;
    /**
     * Main-thread handler that delivers the failure callback after play or loopPlay has already
     * returned false.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stream type given to every MediaPlayer this instance creates; the constructor's value
     * replaces this default.
     */
    private int mStreamType = AudioManager.STREAM_VOICE_CALL;

    public RCVAvAudioPlayer(int streamType) {
        mStreamType = streamType;
    }

    /**
     * The player is released first, so if the delegate queries isPlaying or duration from
     * didFinishPlaying it gets false and 0.
     */
    private void finish(boolean finished) {
        RcvPalLog.d(TAG, "finish " + finished);
        stop();
        if (mDelegate != null) {
            mDelegate.didFinishPlaying(finished);
        }
    }

    @Override
    public long duration() {
        // MediaPlayer reports milliseconds; with no player, as after stop or finish, 0 is
        // returned.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean loopPlay(String data, float stuff) {
        boolean play = true;
        // When muted nothing is played: finish(true) runs synchronously, so the delegate hears of
        // a normal finish before this method returns true.
        boolean isSpeakerMute = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isSpeakerMute();
        if (isSpeakerMute) {
            RcvPalLog.d(TAG, "audio speaker is mute, finish and return");
            finish(true);
            return true;
        }

        RcvPalLog.d(TAG, "playSound " + data);
        stop();
        try {
            initPlayer(data);
            // A looping MediaPlayer does not raise its completion listener, so this sound keeps
            // playing until stop is called.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            play = false;
            e.printStackTrace();
            // The failure is posted rather than called directly, so finish(false) reaches the
            // delegate after false has been returned to the caller.
            mHandler.post(() -> finish(false));
        }
        return play;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean play(String data, float stuff) {
        boolean play = true;
        boolean isSpeakerMute = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isSpeakerMute();
        if (isSpeakerMute) {
            RcvPalLog.d(TAG, "audio speaker is mute, finish and return");
            finish(true);
            return true;
        }

        RcvPalLog.d(TAG, "playSound " + data);
        stop();
        try {
            initPlayer(data);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.post(() -> finish(false));
            play = false;
        }
        return play;
    }

    @Override
    public void setDelegate(IAvAudioPlayerDelegate iAvAudioPlayerDelegate) {
        RcvPalLog.d(TAG, "setDelegate");
        mDelegate = iAvAudioPlayerDelegate;
    }

    /**
     * Release and nulling happen together under the lock, so a repeated or concurrent call finds
     * null and does nothing.
     */
    @Override
    public synchronized void stop() {
        if (mediaPlayer != null) {
            RcvPalLog.d(TAG, "stop ");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initPlayer(String data) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(data);
        // When a non-looping sound ends naturally, this releases the player and reports finished =
        // true.
        mediaPlayer.setOnCompletionListener(completedPlayer -> finish(true));
        mediaPlayer.setAudioStreamType(mStreamType);
    }
}
