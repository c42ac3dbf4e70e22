/*
 * Holds the audio settings for one usage and applies or undoes them against the system
 * AudioManager and an RtcAudioManager. The constructor fixes the mode, stream, focus type and
 * route override. applyAudioUsageOnMain then requests focus once and pushes configuration and
 * routing. unapplyAudioUsageOnMain stops Bluetooth SCO, clears the configuration and abandons
 * focus. usageApplied and focusGranted are also read and written by AudioFocusListener and
 * ReapplyUsageTask, which reapply the usage after focus returns. defaultRoute and enabledRoutes
 * are static, so every instance shares them.
 */
package app.audio2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

class AudioUsageManager {

    private Context                            context;
    private AudioManager                       audioManager;
    Handler                                    handler;
    AudioRouteManager.AudioUsage               usage;
    /**
     * True between apply and unapply; ReapplyUsageTask checks it, so a reapply queued before an
     * unapply does nothing.
     */
    boolean                                    usageApplied;
    boolean                                    focusGranted;
    private boolean                            microphoneMuted;
    /**
     * Read from the system only for usage NONE; for other usages it stays false, and the restore
     * branch of applyAudioUsage writes it back as it is.
     */
    private boolean                            speakerphoneOn;
    private AudioRouteManager.AudioRoute2      requestedRoute;
    private AudioFocusListener                 focusListener;
    private int                                audioMode       = AudioManager.MODE_IN_COMMUNICATION;
    /**
     * Chosen in the constructor from defaultRoute, requestedRoute and enabledRoutes;
     * setRouteOverride may replace it later.
     */
    private AudioRouteManager.AudioRoute2      routeOverride   = AudioRouteManager.AudioRoute2.NONE;
    private int                                focusDuration   = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
    private int                                streamType      = AudioManager.STREAM_VOICE_CALL;
    static String                              logTag          = "RCRTCAudioManager";
    /**
     * Shared by all instances and null until setDefaultRoute is called.
     */
    private static AudioRouteManager.AudioRoute2 defaultRoute;
    /**
     * Routes a caller may request; the constructor ignores a requested route that is not in this
     * set.
     */
    private static Set<AudioRouteManager.AudioRoute2> enabledRoutes = new HashSet<>();

    public AudioUsageManager(Context context, AudioRouteManager.AudioUsage usage, AudioRouteManager.AudioRoute2 route, boolean microphoneMuted, AudioRouteManager.AudioMode mode) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        handler = AudioRouteManager.getInstance().getHandler();
        this.usage = usage;
        this.microphoneMuted = microphoneMuted;
        requestedRoute = route == null ? AudioRouteManager.AudioRoute2.NONE : route;
        // Example: defaultRoute BLUETOOTH with requested HEADPHONE gives BLUETOOTH. With
        // defaultRoute unset and HEADPHONE requested and enabled, the result is HEADPHONE. If
        // HEADPHONE is not enabled, the override falls to defaultRoute, which may be null.
        if (defaultRoute == AudioRouteManager.AudioRoute2.BLUETOOTH || defaultRoute == AudioRouteManager.AudioRoute2.HEADPHONE) {   // highest priority
            routeOverride = defaultRoute;
        } else if (requestedRoute != AudioRouteManager.AudioRoute2.NONE && enabledRoutes.contains(requestedRoute)) {   // secondary priority
            routeOverride = requestedRoute;
        } else {  // lowest priority
            routeOverride = defaultRoute;
        }

        if (this.usage == AudioRouteManager.AudioUsage.AUDIO_USAGE_RINGTONG) {
            this.audioMode = AudioManager.MODE_RINGTONE;
            this.streamType = AudioManager.STREAM_MUSIC;
            this.focusDuration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        } else if (this.usage == AudioRouteManager.AudioUsage.NONE) {
            // Take a snapshot of the current system state, so applying usage NONE restores it
            // instead of imposing new settings.
            this.audioMode = audioManager.getMode();
            this.microphoneMuted = audioManager.isMicrophoneMute();
            this.speakerphoneOn = audioManager.isSpeakerphoneOn();
        } else {
            // A mode that matches no case leaves the default MODE_IN_COMMUNICATION.
            setAudioMode(mode);
        }
    }

    public static void addRoute(AudioRouteManager.AudioRoute2 route) {
        enabledRoutes.add(route);
    }

    public static boolean containsRoute(AudioRouteManager.AudioRoute2 route) {
        return enabledRoutes.contains(route);
    }

    public static void removeRoute(AudioRouteManager.AudioRoute2 route) {
        enabledRoutes.remove(route);
    }

    /**
     * Returns the shared set itself, so changes made through it affect every instance.
     */
    public static Set<AudioRouteManager.AudioRoute2> getRoutes() {
        return enabledRoutes;
    }

    public static AudioRouteManager.AudioRoute2 getDefaultRoute() {
        return defaultRoute;
    }

    public static void setDefaultRoute(AudioRouteManager.AudioRoute2 defaultRoute) {
        AudioUsageManager.defaultRoute = defaultRoute;
    }

    private void applyAudioUsage(final RtcAudioManager manager) {
        AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Apply audio usage: " + this.usage.toString());
        // Without a manager, or for usage NONE, only the stored mode, microphone mute and
        // speakerphone state are written back, and no focus is requested.
        if (manager == null || usage == AudioRouteManager.AudioUsage.NONE) {
            // reset audio attributes
            if (audioManager.getMode() != audioMode) {
                audioManager.setMode(audioMode);
            }

            audioManager.setMicrophoneMute(microphoneMuted);

            audioManager.setSpeakerphoneOn(speakerphoneOn);
        } else {
            usageApplied = true;
            // Focus is requested only while no listener is held. A reapply after a regain
            // therefore skips the request and only repeats configuration and routing. A refused
            // request leaves focusGranted false and sends no notification.
            if (focusListener == null) {
                focusListener = new AudioFocusListener(this, manager);
                int regain = audioManager.requestAudioFocus(focusListener, streamType, focusDuration);

                if (regain == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Audio focus request granted");
                    focusGranted = true;
                    AudioRouteManager.notifyObserversAudioFocusChange(usage, focusGranted);
                } else {
                    AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Failed to request audio focus");
                }
            }

            // Ringtone usage takes focus but leaves the manager's configuration and routing
            // untouched.
            if (usage != AudioRouteManager.AudioUsage.AUDIO_USAGE_RINGTONG) {
                // apply configurations
                manager.setConfiguration(this);

                // update audio output
                manager.updateAudioRouting();
            }
        }
    }

    private void unapplyAudioUsage(RtcAudioManager manager) {
        AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Unapply audio usage: " + this.usage.toString());
        // Cleared first so that any pending ReapplyUsageTask becomes a no-op.
        usageApplied = false;

        if (manager != null && usage != AudioRouteManager.AudioUsage.AUDIO_USAGE_RINGTONG && usage != AudioRouteManager.AudioUsage.NONE) {
            // stop bluetooth sco
            manager.stopBluetoothSco();

            // unapply configurations
            manager.setConfiguration(null);
        }

        // Focus is abandoned and observers are told only if this instance requested it earlier.
        // Resetting the listener lets a later apply request focus again.
        if (focusListener != null) {
            // abandon audio focus
            audioManager.abandonAudioFocus(focusListener);
            AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Audio focus abandon");
            focusListener = null;
            focusGranted = false;
            AudioRouteManager.notifyObserversAudioFocusChange(usage, focusGranted);
        }
    }

    private void setAudioMode(AudioRouteManager.AudioMode mode) {
        switch (mode) {
            case MODE_NORMAL:
                this.audioMode = AudioManager.MODE_NORMAL;
                break;
            case MODE_COMMUNICATION:
                this.audioMode = AudioManager.MODE_IN_COMMUNICATION;
                break;
            default:
                break;
        }
    }

    public void applyAudioUsageOnMain(final RtcAudioManager manager) {
        // If the handler's looper is not the main looper, the work is queued on the handler's
        // thread. Otherwise it runs at once on the calling thread.
        if (handler.getLooper().getThread() != Looper.getMainLooper().getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyAudioUsage(manager);
                }
            });
        } else {
            applyAudioUsage(manager);
        }
    }
    public int getAudioMode() {
        return audioMode;
    }
    public AudioRouteManager.AudioRoute2 getRouteOverride() {
        return routeOverride;
    }
    public AudioRouteManager.AudioUsage getUsage() {
        return usage;
    }
    public AudioRouteManager.AudioRoute2 getRequestedRoute() {
        // Falls back to the shared defaultRoute, which can be null, when no route was requested.
        return requestedRoute == AudioRouteManager.AudioRoute2.NONE ? defaultRoute : requestedRoute;
    }
    public boolean isFocusGranted() {
        return focusGranted;
    }
    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }
    public void setRouteOverride(AudioRouteManager.AudioRoute2 route) {
        this.routeOverride = route;
    }

    public void unapplyAudioUsageOnMain(final RtcAudioManager manager) {
        if (handler.getLooper().getThread() != Looper.getMainLooper().getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    unapplyAudioUsage(manager);
                }
            });
        } else {
            unapplyAudioUsage(manager);
        }
    }
}
