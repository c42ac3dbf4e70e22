package com.ixlevan.pal.impl.upload;

import android.content.Context;

import com.ixlevan.pal.core.IUploaderProvider2;

import net.gotev.uploadservice.UploadNotificationConfig;

/** File uploads of the native core, shown with the app's upload notification. */
public class UploadProvider2Impl extends IUploaderProvider2 {
    private final Context mContext;
    private final UploadNotificationConfig mNotificationConfig;

    public UploadProvider2Impl(Context context, UploadNotificationConfig notificationConfig) {
        mContext = context;
        mNotificationConfig = notificationConfig;
    }
}
