package com.selvedex.rse.pal;

import android.content.Context;

import com.selvedex.rse.core.BtFactory;

/** The app's Bluetooth factory for the native core: it keeps the application context. */
public class BtFactoryImpl extends BtFactory {
    private final Context context;

    public BtFactoryImpl(Context context) {
        this.context = context.getApplicationContext();
    }
}
