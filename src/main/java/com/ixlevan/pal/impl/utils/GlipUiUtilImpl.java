package com.ixlevan.pal.impl.utils;

import android.content.Context;

import java.util.UUID;

import com.ixlevan.pal.core.IGlipUiUtil;

/** UI facts of the app (its environment) for the native core. */
public class GlipUiUtilImpl extends IGlipUiUtil {
    private final Context mContext;
    private final String mAppEnv;

    public GlipUiUtilImpl(Context context, String appEnv) {
        mContext = context;
        mAppEnv = appEnv;
    }

    @Override
    public String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
