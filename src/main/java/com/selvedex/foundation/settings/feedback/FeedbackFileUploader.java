/*
 * Hands a set of files, together with descriptions and tags, to FileUtils.packFiles with a target
 * file on a caller-supplied executor, then reports the target file to the listener. uploadFiles
 * only queues processFiles on that executor. processFiles runs on the executor's thread and then
 * posts notifyListener to the main-thread executor, so the callback always runs on the main
 * thread. A null listener is allowed and is simply not called.
 */
package com.selvedex.foundation.settings.feedback;

import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class FeedbackFileUploader {
    private final File file;
    private final List<String> descriptions;
    private final List<String> tags;
    private final FileUploadCallback listener;

    public interface FileUploadCallback {
        void onFileUploaded(File file);
    }

    public FeedbackFileUploader(File file, List<String> descriptions, List<String> tags,
                               FileUploadCallback listener) {
        this.file = file;
        this.descriptions = descriptions;
        this.tags = tags;
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onFileUploaded(file);
        }
    }

    private void processFiles(File[] files) {
        List<File> fileList = new ArrayList<>();
        // A null varargs array is treated as no files, so packFiles still runs with an empty list.
        if (files != null) {
            Collections.addAll(fileList, files);
        }
        FileUtils.packFiles(fileList, file, this.descriptions, this.tags);
        MainThreadExecutor.getInstance().execute(() -> notifyListener());
    }

    public void uploadFiles(Executor executor, File... files) {
        executor.execute(() -> this.processFiles(files));
    }
}
