package com.selvedex.pal.rcv;

import android.content.Context;

/**
 * The settings provider of Rooms mode.
 */
public class RoomsSettingProvider extends RcvSettingsProvider {
    public RoomsSettingProvider(Context context) {
        super(context);
    }
}
