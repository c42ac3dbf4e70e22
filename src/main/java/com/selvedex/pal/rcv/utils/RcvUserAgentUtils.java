package com.selvedex.pal.rcv.utils;

import android.content.Context;
import android.os.Build;

public final class RcvUserAgentUtils {

    public static String getUserAgent(Context context) {
        return new StringBuilder().append(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .append(" RCVideo ")
                .append("20.1.30.013")
                .append(" (")
                .append(20130013)
                .append(") ")
                .append(" on Android ").append(Build.VERSION.SDK_INT).toString();
    }
}
