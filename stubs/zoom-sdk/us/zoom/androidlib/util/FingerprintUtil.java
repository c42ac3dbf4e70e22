// Stand-in for the Zoom SDK's us.zoom.androidlib.util.FingerprintUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.util;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

public class FingerprintUtil {
    private final Context context;

    public FingerprintUtil(Context context) {
        this.context = context;
    }

    public boolean isFingerprintAvailable() {
        BiometricManager bm = context.getSystemService(BiometricManager.class);
        return bm != null && bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
