/*
 * Turns an XNetworkRequest into an OkHttp call, runs it synchronously and folds every outcome into
 * an XNetworkResponse. An HTTP status comes back with fail type NONE. Timeouts, other I/O errors
 * and runtime errors come back with status 0, an empty body and TIMEOUT, CONNECTION or OTHER.
 * buildRequest sets the headers, falls back to GET when no method is given, and picks either a
 * multipart file body or a text body.
 */
package com.ixlevan.pal.impl.http;

import com.ixlevan.pal.core.INetworkCallback;
import com.ixlevan.pal.core.NetworkFailType;
import com.ixlevan.pal.core.NetworkMethod;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.core.XNetworkResponse;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Runs the native core's HTTP requests with OkHttp, on the calling thread. */
public final class XOkHttpClient {
    /**
     * The only instance; callers reach it through getInstance.
     */
    private static final XOkHttpClient INSTANCE = new XOkHttpClient();

    /**
     * Shared base client. Each per-request client comes from newBuilder, which shares its
     * connection pool and dispatcher and changes only the timeout, retry and redirect settings.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    public static XOkHttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the request on the calling thread and then calls the callback on that same thread. A
     * null callback simply drops the response.
     */
    public void execute(XNetworkRequest request, INetworkCallback callback) {
        XNetworkResponse response = execute(request);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public XNetworkResponse execute(XNetworkRequest request) {
        // A new client is built for each call because the timeout, retry and redirect settings
        // come from the request.
        OkHttpClient client = mClient.newBuilder()
                .callTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(request.getRetryOnConnectionFailure())
                .followRedirects(request.getFollowRedirects())
                .build();
        // buildRequest runs inside the try, so an invalid URL is caught below. Try-with-resources
        // closes the response, which releases its connection even if reading the body fails.
        try (Response response = client.newCall(buildRequest(request)).execute()) {
            ResponseBody body = response.body();
            // Any HTTP status counts as a response here. For example, a 404 comes back with status
            // 404 and fail type NONE.
            return new XNetworkResponse(request.getRequestId(), response.code(), NetworkFailType.NONE,
                    body == null ? "" : body.string());
        } catch (InterruptedIOException e) {
            return new XNetworkResponse(request.getRequestId(), 0, NetworkFailType.TIMEOUT, "");
        } catch (IOException e) {
            // Other I/O failures, such as a refused connection or an unknown host, become
            // CONNECTION with status 0.
            return new XNetworkResponse(request.getRequestId(), 0, NetworkFailType.CONNECTION, "");
        } catch (RuntimeException e) {
            // Runtime failures, such as Request.Builder.url rejecting a malformed URL, become
            // OTHER.
            return new XNetworkResponse(request.getRequestId(), 0, NetworkFailType.OTHER, "");
        }
    }

    private static Request buildRequest(XNetworkRequest request) {
        // Host and path are concatenated with no separator added.
        Request.Builder builder = new Request.Builder().url(request.getHost() + request.getPath());
        String contentType = null;
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                // Entries with null values are skipped, because OkHttp's header() does not accept
                // null.
                if (header.getValue() == null) {
                    continue;
                }
                // header() replaces any earlier value of the same name, ignoring case. With keys
                // that differ only in case, the last one iterated wins, and the same holds for
                // contentType.
                builder.header(header.getKey(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        // A null method falls back to GET. A GET request is built with no body, so mBody and the
        // upload path are ignored.
        NetworkMethod method = request.getMethod() == null ? NetworkMethod.GET : request.getMethod();
        if (method == NetworkMethod.GET) {
            return builder.get().build();
        }
        // MediaType.parse returns null for an unparsable value, so an invalid Content-Type gives a
        // text body with no media type.
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        RequestBody body;
        String file = request.getUploadFilePath();
        // A non-empty upload path takes priority over mBody. The file is sent as a form field
        // named file under its own file name, so the path /x/log.zip sends the file name log.zip.
        if (file != null && !file.isEmpty()) {
            File upload = new File(file);
            body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", upload.getName(), RequestBody.create(upload, null))
                    .build();
        } else {
            // A null body is sent as an empty string, so POST, PUT and DELETE always carry a body.
            body = RequestBody.create(request.getBody() == null ? "" : request.getBody(), mediaType);
        }
        // name() gives the HTTP verb, for example PUT gives "PUT".
        return builder.method(method.name(), body).build();
    }
}
