/*
 * Downloads a URL into a file in the activity's cache directory on AsyncTask's background thread,
 * then passes a FileProvider content URI for that file to the listener on the main thread. The
 * arguments are the URL at index 0 and the file name at index 1. Any exception makes the listener
 * receive null.
 */
package common;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import base.FileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads {url, file name} into the cache and hands on a content URI of the file's FileProvider. */
public class FileDownloadTask extends AsyncTask<String, Void, Uri> {

    private final Activity activity;
    private final FileDownloadListener listener;

    public FileDownloadTask(Activity activity, FileDownloadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Uri doInBackground(String... task) {
        File file = new File(activity.getCacheDir(), task[1]);
        try (InputStream in = new URL(task[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The authority is the package name plus a fixed suffix. If no provider covers the
            // file, the exception is caught below and null is returned.
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".mitanix.fileprovider", file);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        listener.onFileDownloaded(uri);
    }
}
