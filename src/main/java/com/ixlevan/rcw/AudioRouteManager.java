/*
 * Wraps the app.audio2 route manager in a lazily created process-wide singleton so callers can
 * read, select and observe audio routes. The constructor fetches the underlying manager through
 * getAudioManager, which throws IllegalStateException if the library returns none. The holder
 * class delays that first call until getInstance is first used. routeToSpeaker requests the
 * built-in speaker for call-receive usage and then logs the resulting route.
 */
package com.ixlevan.rcw;

import android.util.Log;

import app.audio2.AudioRouteListener;
import app.audio2.AudioRouteManager.AudioRoute2;
import app.audio2.AudioRouteManager.AudioUsage;

public class AudioRouteManager
{
    private app.audio2.AudioRouteManager audioManager;
    
    private AudioRouteManager() {
        this.audioManager = this.getAudioManager();
    }
    
    public static AudioRouteManager getInstance() {
        return AudioRouteSingletonHolder.instance;
    }
    
    public app.audio2.AudioRouteManager getAudioManager() {
        if (this.audioManager == null) {
            // Caches the first non-null library instance so later calls skip the lookup; a null
            // result throws instead of being stored.
            if ((this.audioManager = app.audio2.AudioRouteManager.getInstance()) == null) {
                throw new IllegalStateException("audio manager is null");
            }
        }
        return this.audioManager;
    }
    
    /**
     * Reads the field directly, relying on the constructor having already filled it.
     */
    public AudioRoute2 getRoute() {
        return this.audioManager.getCurrentRoute();
    }
    
    public void setRoute(final AudioRoute2 audioRoute2) {
        this.audioManager.selectAudioRoute(audioRoute2);
    }
    
    public void routeToSpeaker() {
        this.getAudioManager().requestAudioUsage(AudioUsage.AUDIO_USAGE_RCV_CALL, AudioRoute2.BUILT_IN_SPEAKER, false);
        this.updateRoute();
    }
    
    public void addRouteListener(final AudioRouteListener audioRouteListener) {
        this.audioManager.addAudioObserver(audioRouteListener);
    }
    
    public void removeRouteListener(final AudioRouteListener audioRouteListener) {
        this.audioManager.removeAudioObserver(audioRouteListener);
    }
    
    void logRoute() {
        final app.audio2.AudioRouteManager audioManager = this.getAudioManager();
        Log.d("AudioRouteManager", "AudioRoute: " + audioManager.getCurrentRoute());
        audioManager.getAvailableRoutes();
    }
    
    void updateRoute() {
        this.logRoute();
    }
    
    /**
     * Initialization-on-demand holder: the JVM builds the instance once, when getInstance first
     * touches this class.
     */
    private static class AudioRouteSingletonHolder
    {
        private static final AudioRouteManager instance;
        
        static {
            instance = new AudioRouteManager();
        }
    }
}
