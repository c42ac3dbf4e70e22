/*
 * Keeps the most recent SignalStrength delivered by the telephony service and turns it into a
 * level from 0 to 4 for NetworkStatusProviderImpl.getNetworkStrength.
 */
package com.ixlevan.pal;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class PhoneStateListenerImpl extends PhoneStateListener {
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        mSignalStrength = signalStrength;
    }

    /**
     * Returns 0 until a first signal update arrives. On API 23 and later it uses the platform
     * level. Before that, the GSM ASU value is bucketed: 99 (unknown) or at most 2 gives 0, 3 to 4
     * gives 1, 5 to 7 gives 2, 8 to 11 gives 3, and 12 or more gives 4. For example, an ASU of 10
     * gives 3.
     */
    public int GetSignalStrength() {
        int level;
        if (mSignalStrength != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                level = mSignalStrength.getLevel();
                return level;
            } else {
                int gsmSignalLevel = mSignalStrength.getGsmSignalStrength();
                if (gsmSignalLevel <= 2 || gsmSignalLevel == 99) {
                    level = 0;
                } else if (gsmSignalLevel >= 12) {
                    level = 4;
                } else if (gsmSignalLevel >= 8) {
                    level = 3;
                } else if (gsmSignalLevel >= 5) {
                    level = 2;
                } else {
                    level = 1;
                }
                return level;
            }
        }
        return 0;
    }

    private SignalStrength mSignalStrength = null;
}
