/*
 * Single shared bridge from the underlying audio route events to app subscribers. A reference
 * count decides when its listener is attached: acquire registers and increments, and release
 * decrements and unregisters once the count reaches zero or less. The listener sends VoIP-call
 * route changes to the RTC engine. Other route changes are recorded in AudioRouteManager and
 * posted to the main thread for the weakly held AudioRouteCallback subscribers. It also pauses the
 * shared player when an external device disconnects, and resumes or pauses media playback as focus
 * changes.
 */
package com.selvedex.foundation.media;

import app.audio2.AudioRouteManager.AudioRoute2;
import app.audio2.AudioRouteManager.AudioUsage;
import app.audio2.AudioRouteListener;
import com.selvedex.foundation.app.ApplicationState;
import com.selvedex.foundation.media.player.SharedAudioPlayer;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rtc.AudioRoute;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class MediaManager {

    private static final String TAG = "MediaManager";

    /**
     * WeakReference compares by identity, so this set cannot reject a duplicate subscriber by
     * itself; addListener scans for one instead. Collected referents stay in the set and are
     * skipped.
     */
    private HashSet<WeakReference<AudioRouteCallback>> listeners = new HashSet<>();

    /**
     * Number of acquire calls not yet matched by release; extra releases push it below zero.
     */
    private int refCount = 0;

    private AudioRouteListener audioRouteListener = new AudioRouteListener() {
        @Override
        public void onAvailableAudioRouteChange(AudioUsage audioUsage,
                                                AudioRoute2 audioRoute,
                                                Set<AudioRoute2> availableRouteLit) {

            // Leave the route alone while a VoIP call is active for another usage
            if (VoipCallsManager.getInstance().hasCallOrIncoming()
                    && audioUsage != AudioUsage.AUDIO_USAGE_VOIP_CALL) {
                return;
            }

            // Update audio route for VoIP call
            if (audioUsage == AudioUsage.AUDIO_USAGE_VOIP_CALL) {
                // Converts by constant name, so the two route types must share constant names for
                // the conversion to succeed.
                RCRTCEngine.setAudioRoute(AudioRoute.valueOf(audioRoute.toString()));
                return;
            }

            String routeName = "AudioRoute: " + audioRoute;
            Logger2.info(TAG, "(AudioRouteManager.java:89) onAvailableAudioRouteChange " + routeName);
            // Recorded before posting, so getCurrentRoute returns the new route even before the
            // subscribers run on the main thread.
            AudioRouteManager.getInstance().setCurrentRoute(audioRoute);
            MainThreadExecutor.getInstance().post(() -> notifyRoute(audioRoute));
        }

        @Override
        public void onBluetoothDeviceChange(AudioUsage audioUsage, Set<String> deviceNames, String activeBluetoothDevice) {

        }

        private void notifyRoute(AudioRoute2 audioRoute) {
            notifyRouteChanged(audioRoute);
        }

        @Override
        public void onExternalAudioDeviceDisconnected() {
            // Without a VoIP call, pause the playback and release the media usage.
            if (!VoipCallsManager.getInstance().hasCallOrIncoming()
                    && SharedAudioPlayer.getInstance().isPlaying()) {

                Logger2.info(TAG, "(AudioRouteManager.java:131) onExternalAudioDeviceDisconnected " +
                        "Pause the voice mail");

                SharedAudioPlayer.getInstance().pause();
                AudioRouteManager.getInstance().releaseAudioUsage(AudioUsage.AUDIO_USAGE_MEDIA);
            }
        }

        @Override
        public void onAudioFocusChange(AudioUsage audioUsage, boolean hasAudioFocus) {

            // Focus changes for any usage other than media are ignored.
            if (audioUsage != AudioUsage.AUDIO_USAGE_MEDIA) {
                return;
            }

            if (hasAudioFocus) {
                // Regaining focus while the app is in the background gives it back instead of
                // resuming playback.
                if (ApplicationState.getInstance().isInForeground()) {
                    Logger2.info(TAG, "(AudioRouteManager.java:112) onAudioFocusChange " +
                            "App is in foreground, resume the voicemail");
                    SharedAudioPlayer.getInstance().resume();
                } else {
                    Logger2.info(TAG, "(AudioRouteManager.java:115) onAudioFocusChange " +
                            "App is in background, release the audio focus");
                    AudioRouteManager.getInstance().releaseAudioUsage(AudioUsage.AUDIO_USAGE_MEDIA);
                }
            } else {
                SharedAudioPlayer.getInstance().pause();
            }
        }
    };

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void registerAudioListener() {
        AudioRouteManager.getInstance().registerListener(audioRouteListener);
    }

    private void unregisterAudioListener() {
        AudioRouteManager.getInstance().unregisterListener(audioRouteListener);
    }

    public void acquire() {
        // Registers on every call, so the count only decides when the listener is removed, not
        // when it is first added.
        registerAudioListener();
        refCount += 1;
    }

    public void notifyRouteChanged(AudioRoute2 audioRoute) {
        // Callbacks run on the caller's thread; entries whose referent has been collected are
        // skipped.
        for (WeakReference<AudioRouteCallback> reference : listeners) {
            if (reference.get() != null) {
                reference.get().onRouteChanged(audioRoute);
            }
        }
    }

    public void addListener(AudioRouteCallback listener) {
        // We should check the existence before add
        for (WeakReference<AudioRouteCallback> wr : listeners) {
            if (wr.get() == listener) {
                return;
            }
        }

        listeners.add(new WeakReference<>(listener));
    }

    public void release() {
        refCount -= 1;
        // Example: after two acquires, the first release leaves 1 and keeps the listener; the
        // second drops to 0 and unregisters it.
        if (refCount <= 0) {
            unregisterAudioListener();
        }
    }

    public void removeListener(AudioRouteCallback listener) {
        for (WeakReference<AudioRouteCallback> wr : listeners) {
            if (wr.get() == listener) {
                // Removing during the for-each is followed at once by break, so the iterator is
                // never advanced after the change.
                listeners.remove(wr);
                break;
            }
        }
    }

    /**
     * Creates the instance on first use, under the JVM's one-time class initialisation.
     */
    private static class InstanceHolder {
        private static final MediaManager INSTANCE = new MediaManager();
    }
}
