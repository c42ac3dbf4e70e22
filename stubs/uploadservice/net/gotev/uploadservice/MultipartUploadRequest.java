// Stand-in for the app's fork of net.gotev:uploadservice 3.5.x (not served): a multipart/form-data POST over HttpURLConnection on a background thread, with retries; no service, no notification.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MultipartUploadRequest {
    private final Context context;
    private final String serverUrl;
    private final String uploadId = UUID.randomUUID().toString();
    private final ArrayList<String[]> files = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Charset charset = StandardCharsets.US_ASCII;
    private int maxRetries;
    private boolean fixedLength = true;
    private boolean autoDelete;
    private UploadStatusDelegate delegate;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private long uploadedBytes;
    private long totalBytes;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws IOException {
        if (!new File(path).isFile()) {
            throw new IOException("Could not read " + path);
        }
        files.add(new String[] {path, parameterName});
        return this;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public MultipartUploadRequest setUtf8Charset() {
        charset = StandardCharsets.UTF_8;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = Math.max(0, maxRetries);
        return this;
    }

    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
        this.fixedLength = fixedLength;
        return this;
    }

    public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDelete) {
        this.autoDelete = autoDelete;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /** The stand-in always uploads on a background thread, without a foreground service. */
    public MultipartUploadRequest setIsForceBackground(boolean forceBackground) {
        return this;
    }

    /** The stand-in posts no notification. */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    /** The stand-in runs no service. */
    public MultipartUploadRequest setServiceSticky(boolean sticky) {
        return this;
    }

    public String startUpload() {
        if (files.isEmpty()) {
            throw new IllegalArgumentException("You have to add at least one file to upload");
        }
        UploadService.uploads.put(uploadId, this);
        new Thread(this::run, "upload-" + uploadId).start();
        return uploadId;
    }

    void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void run() {
        Exception error = null;
        ServerResponse response = null;
        // A failed attempt is retried at once in this stub, whereas the library waits between
        // attempts with a growing back-off delay.
        for (int attempt = 0; attempt <= maxRetries && !cancelled; attempt++) {
            try {
                response = upload();
                error = response.getHttpCode() / 100 == 2 ? null : new IOException("HTTP " + response.getHttpCode());
                if (error == null) {
                    break;
                }
            } catch (IOException e) {
                error = e;
            }
        }
        UploadService.uploads.remove(uploadId);
        ArrayList<String> paths = new ArrayList<>();
        for (String[] file : files) {
            paths.add(file[0]);
        }
        if (cancelled) {
            UploadInfo info = info(new ArrayList<>(), paths);
            post(() -> delegate.onCancelled(context, info));
        } else if (error == null) {
            if (autoDelete) {
                for (String path : paths) {
                    new File(path).delete();
                }
            }
            UploadInfo info = info(paths, new ArrayList<>());
            ServerResponse ok = response;
            post(() -> delegate.onCompleted(context, info, ok));
        } else {
            UploadInfo info = info(new ArrayList<>(), paths);
            ServerResponse failed = response;
            Exception e = error;
            post(() -> delegate.onError(context, info, failed, e));
        }
    }

    private ServerResponse upload() throws IOException {
        String boundary = "-------UploadService" + System.nanoTime();
        ArrayList<byte[]> parts = new ArrayList<>();
        totalBytes = 0;
        for (String[] file : files) {
            File f = new File(file[0]);
            // Every part is sent as application/octet-stream in this stub, whereas the library's
            // addFileToUpload(path, parameterName) detects the content type from the file name.
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[1] + "\"; filename=\""
                    + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset);
            parts.add(head);
            totalBytes += head.length + f.length() + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(charset);
        totalBytes += tail.length;
        uploadedBytes = 0;

        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl).openConnection();
        connection = c;
        try {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                c.setRequestProperty(header.getKey(), header.getValue());
            }
            if (fixedLength) {
                c.setFixedLengthStreamingMode(totalBytes);
            } else {
                c.setChunkedStreamingMode(0);
            }
            try (OutputStream out = c.getOutputStream()) {
                for (int i = 0; i < files.size(); i++) {
                    write(out, parts.get(i), parts.get(i).length);
                    try (InputStream in = new FileInputStream(files.get(i)[0])) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            write(out, buffer, n);
                        }
                    }
                    write(out, "\r\n".getBytes(charset), 2);
                }
                write(out, tail, tail.length);
            }
            int code = c.getResponseCode();
            InputStream body = code / 100 == 2 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (body != null) {
                try (InputStream in = body) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            return new ServerResponse(code, bytes.toByteArray());
        } finally {
            c.disconnect();
            connection = null;
        }
    }

    private void write(OutputStream out, byte[] bytes, int length) throws IOException {
        if (cancelled) {
            throw new IOException("cancelled");
        }
        out.write(bytes, 0, length);
        int percent = (int) (uploadedBytes * 100 / totalBytes);
        uploadedBytes += length;
        if (percent == (int) (uploadedBytes * 100 / totalBytes)) {
            return;
        }
        UploadInfo info = info(new ArrayList<>(), new ArrayList<>());
        post(() -> delegate.onProgress(context, info));
    }

    private UploadInfo info(ArrayList<String> done, ArrayList<String> left) {
        return new UploadInfo(uploadId, uploadedBytes, totalBytes, done, left);
    }

    private void post(Runnable callback) {
        if (delegate != null) {
            mainHandler.post(callback);
        }
    }
}
