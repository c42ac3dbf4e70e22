package com.ixlevan.pal.impl;

import android.content.Context;

import java.io.File;

import com.ixlevan.pal.core.IFileStorageProvider;

/** The app's file storage for the native core. */
public class FileStorageProviderImpl extends IFileStorageProvider {
    private final Context mContext;

    public FileStorageProviderImpl(Context context) {
        mContext = context;
    }

    /** The user's upload folder under the app's files, made on first use. */
    @Override
    public String getUploadFolder(long directoryId) {
        File folder = new File(mContext.getFilesDir(), directoryId + File.separator + "upload");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
