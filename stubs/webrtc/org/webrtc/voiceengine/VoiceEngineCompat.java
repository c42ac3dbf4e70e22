// Stand-in for WebRTC's voiceengine.VoiceEngineCompat, which stream-webrtc-android lacks: asks the platform.
package org.webrtc.voiceengine;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

public final class VoiceEngineCompat {
    private VoiceEngineCompat() {
    }

    public static boolean isFeatureTelephonySupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isBluetoothScoSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }
}
