/*
 * Copies a list of Uris to local files in parallel, running one CopyContentUriTask per Uri on a
 * shared background executor. It reports either every resulting file Uri in input order or the
 * first error. Each task reports to its own CopyListener, which removes itself from pendingTasks.
 * Success is reported once that list empties, while the first failure cancels the remaining tasks
 * and clears the callback so nothing more is reported.
 */
package com.selvedex.foundation.share.common;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.selvedex.foundation.app.localfile.CopyFileResult;
import com.selvedex.foundation.app.localfile.ResultCallback;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareFileCopier {
    private final List<CopyListener> pendingTasks = new ArrayList<>();
    private final List<Uri> uris;
    /**
     * Indexed like uris, so each copied file Uri lands at the position of its source.
     */
    private final Uri[] copiedUris;

    private CopyCallback callback;

    public interface CopyCallback {
        void onSuccess(ArrayList<Uri> uris);
        void onError(Exception e);
    }

    public ShareFileCopier(@NonNull List<Uri> uris) {
        this.uris = uris;
        copiedUris = new Uri[uris.size()];
    }

    private class CopyListener implements ResultCallback {
        private Uri uri;
        private CopyContentUriTask task;

        private void bind(CopyContentUriTask task, Uri uri) {
            this.task = task;
            this.uri = uri;
        }

        @Override
        public void onResult(CopyFileResult result) {
            pendingTasks.remove(this);
            // Each task is started with exactly one Uri, so only the first path is used.
            if (result.getError() == null && result.getFilePaths().length > 0) {
                Uri uri = Uri.fromFile(new File(result.getFilePaths()[0]));
                int index = uris.indexOf(this.uri);
                if (index >= 0) {
                    copiedUris[index] = uri;
                }
                if (pendingTasks.size() <= 0) {
                    finish();
                }
            } else {
                fail(result.getError());
            }
        }
    }

    private void fail(Exception e) {
        for (CopyListener task : pendingTasks) {
            if (task.task != null) {
                task.task.cancel(true);
            }
        }
        if (callback != null) {
            callback.onError(e);
            // Clearing the callback means that results or errors arriving later from tasks that
            // were not stopped in time report nothing, because finish and fail both check for
            // null.
            callback = null;
        }
    }

    private void finish() {
        if (callback != null) {
            ArrayList<Uri> list = new ArrayList<>(Arrays.asList(copiedUris));
            callback.onSuccess(list);
        }
    }

    public void copyUris(Context context, CopyCallback callback) {
        this.callback = callback;
        Logger2.info("ShareEntryActivity", "(ContentUrisHandler.java:40) process Copy share file start");
        for (Uri uri : uris) {
            CopyListener listener = new CopyListener();
            CopyContentUriTask copyTask = new CopyContentUriTask(context, listener);
            copyTask.executeOnExecutor(BgThreadPoolExecutor.getInstance(), uri);
            // executeOnExecutor must be called on the main thread. onResult arrives there through
            // onPostExecute, so it cannot run before this loop ends, and binding and adding after
            // starting the task is in time.
            listener.bind(copyTask, uri);
            pendingTasks.add(listener);
        }

    }

}
