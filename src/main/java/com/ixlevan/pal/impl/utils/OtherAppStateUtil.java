package com.ixlevan.pal.impl.utils;

import android.content.Context;

import com.ixlevan.pal.core.IOtherAppStateUtil;

/** State of other apps on the device for the native core. */
public class OtherAppStateUtil extends IOtherAppStateUtil {
    private final Context mContext;

    public OtherAppStateUtil(Context context) {
        mContext = context;
    }
}
