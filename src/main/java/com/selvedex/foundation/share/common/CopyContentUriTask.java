/*
 * Copies the data behind each given Uri into a new local file on a background thread, then hands
 * the resulting paths, or the exception that stopped the work, to a callback on the main thread.
 * For a content Uri, the provider is queried for a display name to use as the local file name.
 * Without a provider row, the name falls back to the current time plus an extension derived from
 * the MIME type. Other Uris are passed through as their path. A failed copy deletes its partial
 * file before the error propagates.
 */
package com.selvedex.foundation.share.common;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.selvedex.foundation.app.localfile.CopyFileResult;
import com.selvedex.foundation.app.localfile.FileInfo;
import com.selvedex.foundation.app.localfile.LocalFileManager;
import com.selvedex.foundation.app.localfile.ResultCallback;
import com.selvedex.uikit.utils.FileUtils;
import com.selvedex.uikit.utils.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;

/**
 * An asyncTask to copy the target files pointed by a content Uri to internal disk.
 */
public class CopyContentUriTask extends AsyncTask<Uri, Void, CopyFileResult> {

    private static final String LOG_TAG = "CopyContentFileTask";

    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final ResultCallback callback;

    public CopyContentUriTask(Context context, ResultCallback callback) {
        // Only the application context is kept by this task.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected CopyFileResult doInBackground(Uri... uris) {
        // Each path is stored at the same index as its Uri, so callers can match results to
        // inputs. The first exception from any Uri abandons the remaining ones and yields a result
        // with no paths and that exception.
        try {
            String[] filePaths = new String[uris.length];
            for (int i = 0, len = uris.length; i < len; i++) {
                Uri uri = uris[i];
                if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    filePaths[i] = copyToLocalFile(context, uris[i]);
                } else {
                    // Uris that are not content Uris, such as file Uris, are not copied, and their
                    // path is returned unchanged.
                    filePaths[i] = uris[i].getPath();
                }
            }
            return new CopyFileResult(filePaths, null);
        } catch (Exception e) {
            return new CopyFileResult(null, e);
        }
    }

    @Override
    protected void onPostExecute(CopyFileResult result) {
        // Runs on the main thread after doInBackground, so the callback receives its result there.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Reads the first row the provider returns for uri, taking the id, display name and size where
     * those columns exist. Missing columns default to 0, an empty name and 0. Returns null when
     * the query yields no cursor or no rows, which makes copyToLocalFile fall back to naming by
     * MIME type. The cursor is closed in every case.
     */
    private static FileInfo queryFileInfo(ContentResolver contentResolver, Uri uri) {
        FileInfo fileInfo = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long uriId = 0;
                int index = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                if (index >= 0) {
                    uriId = cursor.getLong(index);
                }
                String fileName = "";
                index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (index >= 0) {
                    fileName = cursor.getString(index);
                }
                long fileSize = 0;
                index = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                if (index >= 0) {
                    fileSize = cursor.getLong(index);
                }
                fileInfo = new FileInfo(uriId, uri.toString(), fileName, (int) fileSize);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileInfo;
    }

    /**
     * Create the local file with the content file's name, then copy the content of {@code uri} to it.
     *
     * @param uri the uri of content file which will be copied to local file
     * @return the path of the copied local file
     */
    private String copyToLocalFile(Context context, @NonNull Uri uri) throws Exception {
        ContentResolver contentResolver = context.getContentResolver();
        FileInfo contentFileInfo = queryFileInfo(contentResolver, uri);
        String fileName = null;
        if (contentFileInfo == null) {
            String mimeType = FileUtils.getMimeType(context, uri);
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = FileUtils.getMimeType(uri);
            }
            if (!TextUtils.isEmpty(mimeType)) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (!TextUtils.isEmpty(extension)) {
                    // For example, MIME type application/pdf gives extension pdf and a name of the
                    // current time in milliseconds followed by .pdf.
                    fileName = System.currentTimeMillis() + "." + extension;
                }
            }
        } else {
            fileName = toFileName(contentFileInfo.getFileName());
        }
        // Also reached when the provider reports an empty display name or one ending in '/',
        // because toFileName then yields an empty string.
        if (TextUtils.isEmpty(fileName)) {
            throw new InvalidObjectException("File name is null or empty");
        }
        // The stream is opened before the local file is created, so a Uri that cannot be opened
        // fails without leaving an empty local file.
        InputStream inputStream = contentResolver.openInputStream(uri);
        File localFile = LocalFileManager.getInstance().createUniqueFile(fileName);
        final String filePath = localFile.getPath();
        try {
            FileUtils.copyToFile(inputStream, localFile);
        } catch (IOException e) {
            // Deleting the partly written file is best effort, and a failure here is only logged,
            // so the original IOException is the one rethrown.
            try {
                if (!localFile.delete()) {
                    Logger2.warn(LOG_TAG, "(CopyContentFileTask.java:99) copyContentFileToLocalFile file deletion failed");
                }
            } catch (Exception t) {
                Logger2.error(LOG_TAG, "(CopyContentFileTask.java:102) copyContentFileToLocalFile Copy file error: ", t);
            }
            throw e;
        }
        return filePath;
    }

    /**
     * Keeps only the part after the last '/', so "docs/report.pdf" becomes "report.pdf". Returns
     * null for "." and "..", so the name cannot denote the current or parent directory.
     */
    private static String toFileName(String displayName) {
        if (displayName == null) {
            return null;
        }
        String name = displayName.substring(displayName.lastIndexOf('/') + 1);
        if (".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }
}
