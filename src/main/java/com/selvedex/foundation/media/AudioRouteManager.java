/*
 * Single shared wrapper around the VoIP service's audio route manager that keeps its own record of
 * the chosen route. updateRoute records a new route; it applies the route at once while the shared
 * player is playing, and otherwise only tells MediaManager's listeners. The recorded route is
 * passed along later when audio focus is requested. adjustRouteForProximity moves the speaker to
 * the receiver when near and back when far, and savedRoute carries that memory between the two
 * calls. Most other methods hand straight through to the underlying manager.
 */
package com.selvedex.foundation.media;

import android.content.Context;

import app.audio2.AudioRouteManager.AudioRoute2;
import app.audio2.AudioRouteManager.AudioUsage;
import app.audio2.AudioRouteListener;
import call.launcher.PhoneUtil;
import com.selvedex.foundation.media.player.SharedAudioPlayer;
import com.selvedex.phone.telephony.voip.VoipServiceManager;
import com.selvedex.uikit.sensors.SensorListener;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ResourceUtils;

import java.util.Set;

public class AudioRouteManager {

    private static final String TAG = "AudioRouteManager";

    /**
     * Taken once from VoipServiceManager when the single instance is first built.
     */
    private app.audio2.AudioRouteManager routeManager;
    /**
     * Null until something sets it or getCurrentRoute fills it with the system default.
     */
    private AudioRoute2 currentRoute;
    /**
     * Set only when a NEAR event moves the speaker to the receiver; cleared on the next FAR while
     * the receiver is in use.
     */
    private AudioRoute2 savedRoute;

    private AudioRouteManager() {
        routeManager = VoipServiceManager.getInstance().getAudioManager();
    }

    public static AudioRouteManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void releaseAudioUsage(AudioUsage audioUsage) {
        routeManager.abandonAudioUsage(audioUsage);
    }

    public void updateRoute(AudioRoute2 newRoute) {
        // gate the route identity
        if (currentRoute == newRoute) {
            return;
        }

        // if there is playing going, force the change immediately
        if (SharedAudioPlayer.getInstance().isPlaying()) {
            applyRoute(newRoute);
        } else {
            // Only notify the subscriber and update the UI
            MediaManager.getInstance().notifyRouteChanged(newRoute);
        }

        // Keep as record for future play
        currentRoute = newRoute;
    }

    public void selectRouteByName(String routeName) {
        routeManager.chooseBluetoothDevice(routeName);
    }

    public void resetRoute() {
        routeManager.resetHelper();
    }

    public void refreshRoute() {
        routeManager.enterRingMode();
    }

    public String getRouteName() {
        return routeManager.getActiveBluetoothName();
    }

    public Set<AudioRoute2> getAvailableRoutes() {
        return routeManager.getAvailableRoutes();
    }

    public Set<String> getAvailableDeviceNames() {
        return routeManager.getBluetoothDeviceList();
    }

    public AudioRoute2 getCurrentRoute() {
        if (currentRoute == null) {
            currentRoute = getSystemDefaultRoute();
        }
        return currentRoute;
    }

    /**
     * Returns the underlying manager's current route; getSystemDefaultRoute is the one that asks
     * for its default.
     */
    public AudioRoute2 getDefaultRoute() {
        return routeManager.getCurrentRoute();
    }

    public AudioRoute2 getSystemDefaultRoute() {
        return routeManager.getDefaultRoute();
    }

    // Switches the speaker to the receiver while near and back again when far.
    public void adjustRouteForProximity(Context context, SensorListener state) {
        boolean noPlaying = !SharedAudioPlayer.getInstance().isPlaying();
        if (noPlaying && savedRoute == null) {
            // nothing to adjust when not playing and no route was saved
            return;
        }

        // No adjustment while the resource flag is true, a phone call is busy, or AudioRouteUtils
        // reports available.
        if (ResourceUtils.getBoolean2(context)
                || PhoneUtil.isBusyWithCall(context)
                || AudioRouteUtils.isAvailable()) {
            return;
        }

        Set<AudioRoute2> routes = getAvailableRoutes();

        // Acts only on small route sets. For example, {speaker, receiver} continues, while a null
        // set or three or more routes return unchanged.
        if (routes == null || routes.size() >= 3) {
            return;
        }

        if (!routes.contains(AudioRoute2.BUILT_IN_RECEIVER)) {
            return;
        }

        switch (state) {
            case NEAR:
                // Only a speaker route is swapped. Example: current speaker, NEAR sets saved to
                // speaker and applies the receiver; the later FAR applies the speaker and clears
                // saved.
                if (currentRoute == AudioRoute2.BUILT_IN_SPEAKER) {
                    savedRoute = currentRoute;
                    currentRoute = AudioRoute2.BUILT_IN_RECEIVER;
                    applyRoute(currentRoute);
                }
                break;
            case FAR:
                if (currentRoute == AudioRoute2.BUILT_IN_RECEIVER) {
                    if (savedRoute == AudioRoute2.BUILT_IN_SPEAKER) {
                        currentRoute = AudioRoute2.BUILT_IN_SPEAKER;
                        applyRoute(currentRoute);
                    }
                    // Cleared even when the saved route was not the speaker, so a later FAR
                    // restores nothing.
                    savedRoute = null;
                }
                break;
            default:
                break;
        }
    }

    public void pauseAudioRouting() {
        routeManager.pauseAudioRouting();
    }

    public void resumeAudioRouting() {
        routeManager.resumeAudioRouting();
    }

    public void registerListener(AudioRouteListener listener) {
        routeManager.addAudioObserver(listener);
    }

    public void releaseAudioFocus(Context context, boolean noCall, AudioUsage audioUsage) {

        // With noCall true, the usage is released only if no call is busy and AudioRouteUtils is
        // not available; with false it is always released.
        if (noCall) {
            if (!PhoneUtil.isBusyWithCall(context) && !AudioRouteUtils.isAvailable()) {
                releaseAudioUsage(audioUsage);
                Logger2.info(TAG, "(AudioSourceManager.java:152) releaseAudioFocus " +
                        "Enter");
            }
        } else {
            releaseAudioUsage(audioUsage);
            Logger2.info(TAG, "(AudioSourceManager.java:156) releaseAudioFocus " +
                    "Enter");
        }
    }

    public void requestAudioFocusWithSelectedRoute(AudioUsage audioUsage) {
        Logger2.info(TAG, "(AudioSourceManager.java:143) requestAudioFocusWithSelectedRoute " +
                "Enter");
        // Arguments are evaluated left to right, so the first is the raw field (possibly null) and
        // the second is the value after the lazy default fill.
        routeManager.requestAudioUsage(audioUsage, currentRoute, getCurrentRoute(), false);
    }

    public void applyRoute(AudioRoute2 newRoute) {
        routeManager.selectAudioRoute(newRoute);
    }

    public void setCurrentRoute(AudioRoute2 currentAudioRoute) {
        // Only records the route; it neither applies it nor notifies listeners.
        currentRoute = currentAudioRoute;
    }

    public void unregisterListener(AudioRouteListener listener) {
        routeManager.removeAudioObserver(listener);
    }

    /**
     * Holder class delays creating the instance until the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final AudioRouteManager INSTANCE = new AudioRouteManager();
    }
}
