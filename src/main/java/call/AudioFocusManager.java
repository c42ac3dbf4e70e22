/*
 * Requests and abandons exclusive transient audio focus for voice communication through one
 * process-wide instance. The private constructor picks a strategy once, by SDK level: API 26 and
 * up build an AudioFocusRequest, and older releases use the stream-based legacy call. Both
 * strategies share the manager's single focus listener, which calls releaseHelper.release() on
 * every gain or loss change it lists. Callers pair requestFocus with abandonFocus. Each strategy
 * fetches the AudioManager only on its first request, so abandoning before any request touches no
 * system service.
 */
package call;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.belrozo.videobox.AppContext;

import us.zoom.androidlib.data.ReleaseHelper;
import us.zoom.androidlib.util.ZMLog;

/**
 * Audio focus manager, will request the exclusive audio focus.
 */
public final class AudioFocusManager {

    /**
     * Each implementation turns the platform result code into a boolean, and the two map the codes
     * differently, so read each one's abandonFocus before relying on the value.
     */
    interface FocusStrategy {
        boolean requestFocus();

        boolean abandonFocus();
    }

    private static final class LegacyFocusStrategy implements FocusStrategy {
        private AudioManager audioManager;
        private AudioManager.OnAudioFocusChangeListener focusListener;

        public LegacyFocusStrategy(AudioManager.OnAudioFocusChangeListener focus) {
            this.focusListener = focus;
        }

        @Override
        public final boolean requestFocus() {
            // The AudioManager is fetched from the application context on first use and kept, and
            // abandonFocus relies on it to tell whether a request was ever made.
            if (audioManager == null) {
                audioManager = (AudioManager) AppContext.getInstance().getSystemService(Context.AUDIO_SERVICE);
            }
            // Asks for focus on the voice call stream with GAIN_TRANSIENT_EXCLUSIVE, which asks
            // other apps to stay silent rather than duck until focus is given back.
            int result = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            ZMLog.j("ZMAudioFocusManager", "[requestFocus],result:%d", result);

            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        @Override
        public final boolean abandonFocus() {
            if (audioManager != null) {
                int result = audioManager.abandonAudioFocus(focusListener);
                ZMLog.j("ZMAudioFocusManager", "[abandonFocus],result:%d", result);

                // Only FAILED and DELAYED count as failure. A null manager means focus was never
                // requested, so there is nothing to give back and the method reports success.
                if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED
                        || result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                    return false;
                }
            }

            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static final class AudioFocusRequestStrategy implements FocusStrategy {
        private AudioManager audioManager;
        private AudioFocusRequest focusRequest;
        private AudioManager.OnAudioFocusChangeListener focusListener;

        public AudioFocusRequestStrategy(AudioManager.OnAudioFocusChangeListener focus) {
            this.focusListener = focus;
        }

        @Override
        public final boolean requestFocus() {
            if (audioManager == null) {
                audioManager = (AudioManager) AppContext.getInstance().getSystemService(Context.AUDIO_SERVICE);
            }

            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

            // Capture blocking and haptic muting exist only from API 29, so they are set only
            // there. On API 26 to 28 the attributes carry just the usage and content type.
            if ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ) {
                builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_NONE);
                builder.setHapticChannelsMuted(true);
            }

            // A new request is built on each call and stored, because abandonAudioFocusRequest is
            // given the request object that was used to ask for focus.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setAudioAttributes(builder.build())
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
            int result = audioManager.requestAudioFocus(focusRequest);
            ZMLog.j("ZMAudioFocusManager", "[requestFocus],result:%d", result);

            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        @Override
        public final boolean abandonFocus() {
            // With no manager nothing was requested, and unlike the legacy path this reports
            // false. The stored request is dropped after abandoning, whatever the result.
            if (audioManager != null) {
                int result = audioManager.abandonAudioFocusRequest(focusRequest);
                ZMLog.j("ZMAudioFocusManager", "[abandonFocus],result:%d", result);
                focusRequest = null;
                return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }

            return false;
        }
    }

    /**
     * Shared by both strategies. Gain and loss changes both lead to releaseHelper.release(), and
     * change codes outside the listed ones are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public final void onAudioFocusChange(int focusChange) {
                    ZMLog.j("ZMAudioFocusManager", "[onAudioFocusChange],%d", focusChange);

                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                            releaseHelper.release();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            releaseHelper.release();
                            break;
                    }
                }
            };
    private ReleaseHelper releaseHelper = new ReleaseHelper();
    private FocusStrategy focusStrategy;

    private static AudioFocusManager instance;

    /**
     * Creates the single instance on the first call. Later calls return the same object, so the
     * strategy chosen then stays fixed for the process.
     */
    public static AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    private AudioFocusManager() {
        // check the system version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusStrategy = new AudioFocusRequestStrategy(focusListener);
        } else {
            focusStrategy = new LegacyFocusStrategy(focusListener);
        }
    }

    /**
     * Delegates to the chosen strategy. The null check makes a missing strategy read as failure
     * instead of throwing.
     */
    public final boolean requestFocus() {
        return focusStrategy != null && focusStrategy.requestFocus();
    }

    public final boolean abandonFocus() {
        return focusStrategy != null && focusStrategy.abandonFocus();
    }
}
