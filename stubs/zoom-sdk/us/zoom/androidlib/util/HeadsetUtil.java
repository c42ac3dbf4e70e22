// Stand-in for the Zoom SDK's us.zoom.androidlib.util.HeadsetUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/** Asks the AudioManager of the context given to init. */
public class HeadsetUtil {
    private static final HeadsetUtil INSTANCE = new HeadsetUtil();
    private AudioManager audioManager;

    public static HeadsetUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isWiredHeadsetOn() {
        if (audioManager == null) return false;
        for (AudioDeviceInfo d : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int t = d.getType();
            if (t == AudioDeviceInfo.TYPE_WIRED_HEADSET || t == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || t == AudioDeviceInfo.TYPE_USB_HEADSET) return true;
        }
        return false;
    }

    public boolean isBluetoothHeadsetOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isBluetoothScoAudioOn() {
        return audioManager != null && audioManager.isBluetoothScoOn();
    }

    public boolean isBluetoothAndWiredHeadsetOn() {
        return isWiredHeadsetOn() && isBluetoothHeadsetOn();
    }
}
