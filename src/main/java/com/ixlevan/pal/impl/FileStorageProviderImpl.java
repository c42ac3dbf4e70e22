package com.ixlevan.pal.impl;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /** A path under the app's files; an empty relative path gives the files folder itself. */
    @Override
    public String getDocumentsPath(String relativePath) {
        String dir = mContext.getFilesDir().getAbsolutePath();
        return relativePath.isEmpty() ? dir : dir + File.separator + relativePath;
    }

    /** The path of an asset copied out to files/bundle, copied when absent or when overwrite is set. */
    @Override
    public String getAppBundleFilePath(String resourceName, boolean overwrite) {
        File file = new File(getDocumentsPath("bundle"), resourceName);
        if (overwrite || !file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = mContext.getAssets().open(resourceName);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }
}
