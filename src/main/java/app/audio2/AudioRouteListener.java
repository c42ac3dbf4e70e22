/*
 * Observer callbacks for route, Bluetooth device, audio focus and external device changes, each
 * keyed by the audio usage it concerns.
 */
package app.audio2;

import java.util.Set;

public interface AudioRouteListener {
    /**
     * Callback when the available audio routes change
     */
    void onAvailableAudioRouteChange(AudioRouteManager.AudioUsage usage, AudioRouteManager.AudioRoute2 closeRoute, Set<AudioRouteManager.AudioRoute2> currentRoute);

    void onBluetoothDeviceChange(AudioRouteManager.AudioUsage usage, Set<String> bluetoothDeviceList, String audioBluetoothDevice);

    /**
     * Receives true after focus is granted or reapplied after a regain, and false after a loss or
     * after focus is abandoned.
     */
    void onAudioFocusChange(AudioRouteManager.AudioUsage usage, boolean focusGranted);

    void onExternalAudioDeviceDisconnected();
}
