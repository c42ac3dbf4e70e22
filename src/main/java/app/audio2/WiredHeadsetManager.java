/*
 * Tracks whether a wired or USB headset is connected and reports plug and unplug events to one
 * listener. The first getInstance call builds the singleton, scans the current output devices to
 * seed the connected flag, then registers a device callback. Later calls return that same instance
 * and ignore their arguments. The callback updates the flag and headsetName, and calls the
 * listener only when the state changes.
 */
package app.audio2;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

class WiredHeadsetManager {
    private Context context;
    private WiredHeadsetListener listener;
    private AudioManager audioManager;
    private HeadsetDeviceCallback deviceCallback;
    private boolean wiredHeadsetConnected = false;
    private static WiredHeadsetManager instance;
    /**
     * Product name of the last headset reported as plugged in; empty when none is connected.
     */
    private String headsetName = "";
    private static String logTag = "RCRTCAudioManager";

    private WiredHeadsetManager(Context context, WiredHeadsetListener listener) {
        this.context = context;
        this.listener = listener;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create and register only one instance.
     */
    public static synchronized WiredHeadsetManager getInstance(Context context, WiredHeadsetListener listener) {
        if (instance != null) {
            return instance;
        }

        AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Create audio wireHeadset manager");
        instance = new WiredHeadsetManager(context, listener);
        instance.registerDeviceCallback();

        return instance;
    }

    private void registerDeviceCallback() {
        // Scanning before registering sets the initial state without calling the listener.
        detectConnectedHeadset();
        deviceCallback = new HeadsetDeviceCallback();
        // With a null handler, the system delivers callbacks on the main looper's thread.
        audioManager.registerAudioDeviceCallback(deviceCallback, null);
    }

    private void detectConnectedHeadset() {
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (isWiredHeadsetType(device.getType())) {
                AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Find wired headset, headset device type: " + device.getType() + ", product name: " + device.getProductName());
                wiredHeadsetConnected = true;
            }
        }
    }

    private boolean isWiredHeadsetType(int type) {
        // TYPE_USB_HEADSET exists only from Android O on, so older versions check the other four
        // types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return type == AudioDeviceInfo.TYPE_USB_DEVICE ||
                    type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    type == AudioDeviceInfo.TYPE_USB_ACCESSORY ||
                    type == AudioDeviceInfo.TYPE_USB_HEADSET;
        } else {
            return type == AudioDeviceInfo.TYPE_USB_DEVICE ||
                    type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    type == AudioDeviceInfo.TYPE_USB_ACCESSORY;
        }
    }

    public String getHeadsetName() {
        return headsetName;
    }

    /**
     * Reflects the scan at creation and every later device callback.
     */
    public boolean isHeadsetConnected() {
        return wiredHeadsetConnected;
    }

    public interface WiredHeadsetListener {
        void onHeadsetStateChanged(boolean connected);
    }

    public class HeadsetDeviceCallback extends AudioDeviceCallback {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            for (AudioDeviceInfo device : addedDevices) {
                if (isWiredHeadsetType(device.getType())) {
                    // Only the first matching device added while disconnected counts. Further
                    // headsets added while connected change nothing, including headsetName.
                    if (!wiredHeadsetConnected) {
                        AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "New wired headset plug in, headset device type: " + device.getType() + ", product name: " + device.getProductName().toString());
                        headsetName = device.getProductName().toString();
                        if(!wiredHeadsetConnected){
                            listener.onHeadsetStateChanged(true);
                        }
                        wiredHeadsetConnected = true;

                    }
                }
            }
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            for (AudioDeviceInfo device : removedDevices) {
                if (isWiredHeadsetType(device.getType())) {
                    // The state is one flag rather than a count, so the first matching removal
                    // while connected reports a disconnect.
                    if (wiredHeadsetConnected) {
                        AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "The wired headset plug out, headset device type: " + device.getType() + ", product name: " + device.getProductName().toString());
                        headsetName = "";
                        if(wiredHeadsetConnected){
                            listener.onHeadsetStateChanged(false);
                        }
                        wiredHeadsetConnected = false;

                    }
                }
            }
        }
    }
}
