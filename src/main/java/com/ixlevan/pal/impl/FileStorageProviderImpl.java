package com.ixlevan.pal.impl;

import android.content.Context;

import com.ixlevan.pal.core.IFileStorageProvider;

/** The app's file storage for the native core. */
public class FileStorageProviderImpl extends IFileStorageProvider {
    private final Context mContext;

    public FileStorageProviderImpl(Context context) {
        mContext = context;
    }
}
