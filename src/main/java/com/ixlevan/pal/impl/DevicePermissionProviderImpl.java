package com.ixlevan.pal.impl;

import android.content.Context;

import com.ixlevan.pal.core.IDevicePermissionProvider;

/** The device permissions that the native core asks about. */
public class DevicePermissionProviderImpl extends IDevicePermissionProvider {
    private final Context mContext;

    public DevicePermissionProviderImpl(Context context) {
        mContext = context;
    }
}
