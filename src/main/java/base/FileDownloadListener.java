package base;

import android.net.Uri;

/** Told where a downloaded file was kept (null when the download failed). */
public interface FileDownloadListener {
    void onFileDownloaded(Uri uri);
}
