package com.ixlevan.pal;

import android.content.Context;

import com.ixlevan.rtc.IMediaSettingProvider;

/** Hands the RTC engine its platform providers before the engine is created. */
public final class RCRTCPal {
    private RCRTCPal() {
    }

    public static synchronized void initialize(Context context) {
        RtcPalBundleImpl.getInstance(context);
        if (IMediaSettingProvider.shareInstance() == null) {
            IMediaSettingProvider.setShareInstance(new MediaSettingProviderImpl());
        }
    }
}
