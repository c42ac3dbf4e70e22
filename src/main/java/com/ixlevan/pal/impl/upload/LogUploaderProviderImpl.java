/*
 * Starts one multipart upload per request through the gotev upload service. Each request's result
 * goes to the shared callback, keyed by request id, through a delegate created for that request.
 * Delegates are collected in a list that is cleared at the start of each batch.
 */
package com.ixlevan.pal.impl.upload;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlevan.pal.core.ILogUploadProvider;
import com.ixlevan.pal.core.IUploadCallback;
import com.ixlevan.pal.core.XUploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

public class LogUploaderProviderImpl extends ILogUploadProvider {
    private static final String TAG = "LogUploaderProviderImpl";

    private static final int MAX_RETRY = 3;

    private final Context mAppContext;
    /**
     * Holds the delegates created since the last uploadLogFiles call. That call clears the list
     * before starting the new batch.
     */
    private ArrayList<LogUploadStatusDelegate> mUploadStatusDelegates;

    private static class LogUploadStatusDelegate implements UploadStatusDelegate {
        private LogUploadStatusDelegate(long requestId, IUploadCallback uploadCallback) {
            mRequestId = requestId;
            mUploadCallback = uploadCallback;
        }

        private final long mRequestId;
        private final IUploadCallback mUploadCallback;

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            // Errors and cancellations both report false, so the callback cannot tell them apart.
            // Progress events are ignored.
            mUploadCallback.onLogFileUploaded(mRequestId, false);
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            mUploadCallback.onLogFileUploaded(mRequestId, true);
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            mUploadCallback.onLogFileUploaded(mRequestId, false);
        }
    }

    public LogUploaderProviderImpl(@NonNull Context appContext) {
        mAppContext = appContext;
        mUploadStatusDelegates = new ArrayList<>();
    }

    private void addRequestHeaders(@NonNull MultipartUploadRequest multipartUploadRequest, Map<String, String> headers) {
        // Null headers mean the request is sent without any extra headers.
        if (headers == null) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            multipartUploadRequest.addHeader(entry.getKey(), entry.getValue());
        }
    }

    private void requestUpload(@NonNull XUploadRequest request, @NonNull IUploadCallback uploadCallback) {
        String filePath = request.getFilePath();
        File file = new File(filePath);
        // If the file is missing, no upload starts and the callback is never called for that
        // request id.
        if (file.exists()) {
            try {
                LogUploadStatusDelegate delegate = new LogUploadStatusDelegate(request.getRequestId(), uploadCallback);
                mUploadStatusDelegates.add(delegate);

                // The upload uses the path's last segment as its name, e.g. "/data/logs/app.log"
                // gives "app.log".
                String fileName = (new File(filePath)).getName();

                // Configured for up to MAX_RETRY (3) retries and no fixed-length streaming. The
                // file is kept after a successful upload, and the upload is forced into the
                // background with no notification.
                MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(mAppContext, request.getServerURL())
                        .addFileToUpload(filePath, fileName)
                        .setUtf8Charset()
                        .setMaxRetries(MAX_RETRY)
                        .setUsesFixedLengthStreamingMode(false)
                        .setDelegate(delegate)
                        .setAutoDeleteFilesAfterSuccessfulUpload(false)
                        .setIsForceBackground(true)
                        .setNotificationConfig(null)
                        .setServiceSticky(false);

                addRequestHeaders(multipartUploadRequest, request.getHeader());

                multipartUploadRequest.startUpload();
            } catch (Exception ex) {
                Log.e(TAG, "requestUpload:", ex);
                uploadCallback.onLogFileUploaded(request.getRequestId(), false);
            }
        }
    }

    @Override
    public void uploadLogFiles(ArrayList<XUploadRequest> requests, IUploadCallback uploadCallback) {
        // Delegates from the previous batch are dropped here, before this batch's requests are
        // started one by one.
        mUploadStatusDelegates.clear();
        for (XUploadRequest request : requests) {
            requestUpload(request, uploadCallback);
        }
    }
}
