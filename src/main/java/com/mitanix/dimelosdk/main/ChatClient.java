/*
 * Sends chat API calls through a Volley queue and holds work back until the client is registered
 * and online. Calls and image fetches that cannot run at once wait in a FIFO list of Runnables.
 * drainQueue runs the head of that list one at a time, and each success handler calls
 * finishRequest(true) to release the next. When state is 0, draining starts register, whose
 * success sets state to 2 and releases the list. The static active flag, set from server replies,
 * turns most calls into an immediate 'Source disabled' error, and init must supply the session
 * before any request is built.
 */
package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.BaseRequest;
import network.BytesRequest;
import network.JsonRequest;
import network.RequestQueues;

import http.HttpStack;

import chat.Attachment;
import chat.Message2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selvedex.uikit.utils.Logger2;

import fetch.CachedImage;
import fetch.FetchRequest;
import fetch.Fetcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatClient {

    /**
     * Shared by every ChatClient and overwritten by applySettings and by a sendMessage reply. When
     * it is false, fetchPreview, getMessages, markMessagesRead and register stop at once;
     * fetchResource and sendMessage do not check it.
     */
    public static boolean active = true;

    /**
     * Null until init runs. buildUrl, buildHeaders, attachAuth and the queue's finished listener
     * all read it, so init must come before any request.
     */
    private ChatSdk session;
    private ChatSdk.SdkContext appInfo;

    final Context context;
    /**
     * Refreshed from ConnectivityManager by updateNetworkState, which isReady calls on every
     * check; setConnected can also set it directly.
     */
    private boolean connected;
    /**
     * 0 means not registered or registration failed, 1 means a register request is in flight, and
     * 2 means registered; only 2 lets pending work run.
     */
    private int state;
    private RequestQueue requestQueue;
    /**
     * FIFO list of work held back while not ready. drainQueue removes and runs only the head, so
     * each drain releases at most one task.
     */
    private List<Runnable> pending;
    Fetcher fetcher;

    /**
     * Counted failures shared by all preview fetches, and on the next line by all resource
     * fetches. The retry listeners reset a counter to 0 only when they report an error.
     */
    int previewRetries = 0;
    int resourceRetries = 0;

    public static class ErrorResponse {
        public int status;

        @NonNull
        public String error;
        @NonNull
        public String localizedError;

        private ErrorResponse(int status, @NonNull String error, @NonNull String localizedError) {
            this.status = status;
            this.error = error;
            this.localizedError = localizedError;
        }

        /**
         * Reads the JSON 'status' field when it is present, and it replaces the HTTP status passed
         * in; a missing 'error' or 'localizedError' becomes an empty string. A body that is not
         * JSON is kept whole as error, with the HTTP status. For example, (404, '{"error":"x"}')
         * gives status 404, error 'x' and localizedError ''.
         */
        private ErrorResponse(int status, @NonNull String json) {
            this.status = status;

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("error")) {
                    this.error = jsonObject.getString("error");
                } else {
                    this.error = "";
                }

                if (jsonObject.has("localizedError")) {
                    this.localizedError = jsonObject.getString("localizedError");
                } else {
                    this.localizedError = "";
                }

                if (jsonObject.has("status")) {
                    this.status = Integer.parseInt(jsonObject.getString("status"));
                } else {
                    this.status = status;
                }


            } catch (JSONException e) {
                this.error = json;
                this.localizedError = "";
            }
        }

        /**
         * When error.networkResponse is null, the status comes from the exact class name, so subclasses of those
         * errors map to -1. Otherwise its statusCode is the status, and its data is decoded with the
         * default charset and parsed as a body.
         */
        public static ErrorResponse fromVolleyError(VolleyError error) {
            ErrorResponse result;

            if (error.networkResponse == null) {
                int code = -1;

                // -3 is the status MessageSendListener retries on and the fetch retry listeners
                // leave uncounted.
                if (error.getClass().getName().equals("com.android.volley.NoConnectionError")) {
                    code = -3;
                } else if (error.getClass().getName().equals("com.android.volley.TimeoutError")) {
                    code = -2;
                }

                result = new ErrorResponse(code, "", "");
            } else {
                result = new ErrorResponse(error.networkResponse.statusCode, new String(error.networkResponse.data));
            }

            Logger2.log("Request Error:" + result.status + " and " + result.error + " and " + result.localizedError);

            return result;
        }
    }

    /**
     * dispatch calls onStart first, and queueRequest calls onStop when the request waits instead
     * of being sent.
     */
    public interface JsonCallback<T> {
        void onStart();

        void onStop();

        void onError(ErrorResponse err);

        void onSuccess(T result);
    }

    /**
     * runOrQueue calls onStop when it queues the task, and the retry listeners call onStart when a
     * fetch returns no content; fromMemory is passed through from the fetcher's listener.
     */
    public interface ResourceCallback<T> {
        void onStart();

        void onStop();

        void onError(ErrorResponse err);

        void onSuccess(T result, boolean fromMemory);
    }

    /* package */ ChatClient(@NonNull Context context) {
        this.context = context;

        updateNetworkState();
        // Every BaseRequest that finishes on this queue gets the session's token header through
        // attachAuth. This listener reads session, so it relies on init having run.
        requestQueue = RequestQueues.newQueue(context.getApplicationContext(),
                new RequestQueues.FinishedListener() {
                    @Override
                    public void onRequestFinished(Request<?> request) {
                        session.getService();
                        if (request instanceof BaseRequest)
                            attachAuth((BaseRequest) request);
                    }
                });
        pending = new LinkedList<>();

        Fetcher.Config config = new Fetcher.Config();
        // Image fetch headers are rebuilt on each call, so a token obtained after construction is
        // still sent.
        config.headersProvider = new FetchRequest.HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                buildHeaders(headers);
                return headers;
            }
        };
        fetcher = new Fetcher(config, requestQueue, new HttpStack(HttpStack.buildConfig(context)));
    }

    /**
     * Connectivity is refreshed first, so a lost network holds work back even while registered.
     */
    private boolean isReady() {
        updateNetworkState();
        return state == 2 && connected;
    }

    /**
     * Called only from register's success handler, and it releases the head of the queue at once.
     */
    private void markRegistered() {
        state = 2;
        drainQueue();
    }

    /* package */ final void finishRequest(boolean drain) {
        // drain is true after a success and false after an error. An error leaves the queue
        // waiting for a later success, setConnected(true) or another drain.
        if (drain) drainQueue();
        session.getService();
    }

    /**
     * Every request goes out uncached and tagged with this client, so destroy can cancel them
     * together. The policy starts with a 30-second timeout and allows 3 retries with a backoff
     * multiplier of 1.0.
     */
    private void sendRequest(BaseRequest request) {
        request.setShouldCache(false);
        request.setTag(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Adds the header only when the session has a token; nothing is added when getToken returns
     * null.
     */
    private void attachAuth(BaseRequest request) {
        String token = this.session.getToken();
        if (token != null) {
            request.addHeader("X-DML-JWT", token);
        }
    }

    /**
     * Fills the header set used for image fetches. The language header takes only the language
     * code of the default locale, e.g. 'fr' for fr_FR.
     */
    private void buildHeaders(HashMap<String, String> headers) {
        headers.put("Accept-Language", Locale.getDefault().getLanguage().replace("_", "-"));
        headers.put("Accept", "application/json");
        headers.put("Accept-Charset", "utf-8");
        headers.put("Content-Type", "application/json");
        headers.put("X-Mitanix-Platform", "android");
        headers.put("X-Mitanix-Version", "2.0.6");

        // auth token
        String token = this.session.getToken();
        if (token != null) {
            headers.put("X-DML-JWT", token);
        }
    }

    // Writes one multipart section; the JSON body is written when no binary data is given.
    private void writePart(JSONObject json, ByteArrayOutputStream outputStream, byte[] data, final String name, final String mime, final String filename, final boolean isLast) throws IOException {
        String format = "%s--%s\r\n" +
                "Content-Disposition: form-data; name=\"%s\"%s\r\n" +
                "Content-Type: %s\r\n" +
                "Content-Transfer-Encoding: binary\r\n\r\n";

        // The first argument puts a CRLF before the boundary line when isLast is true, and a null
        // name falls back to 'file'. The filename parameter is added only when filename is
        // non-empty, so filename must not be null. For the JSON part this gives name="message"
        // with no filename, then Content-Type application/json.
        String header = String.format(format,
                isLast ? "\r\n" : "",
                "DMXMultipart83c4lq15a4Snje4na2h5kqt8lqr97sp219",
                name == null ? "file" : name,
                filename.length() > 0 ? String.format("; filename=\"%s\"", filename) : "",
                mime);
        if (data == null) {
            outputStream.write((header + json).getBytes(Charset.forName("UTF-8")));
        } else {
            outputStream.write(header.getBytes(Charset.forName("UTF-8")));
            outputStream.write(data);
        }
    }

    /**
     * Puts the request at the tail of pending as a Runnable; onStop tells the caller that it is
     * waiting rather than sent.
     */
    private void queueRequest(final BaseRequest request, @Nullable JsonCallback callback) {
        if (callback != null) callback.onStop();

        Runnable sendJsonTask = new Runnable() {
            @Override
            public void run() {
                sendRequest(request);
            }
        };
        pending.add(sendJsonTask);
    }

    private String buildUrl(String route) {
        return String.format("https://%s/api/%s%s",
                session.getHostName() != null ? session.getHostName() : session.getDomainName() + ".messaging.example",
                "1.0",
                route);
    }

    /**
     * Reports status 0, with error and localizedError both 'Source disabled', by parsing a JSON
     * body in the ErrorResponse constructor. A callback that is not a JsonCallback is cast to
     * ResourceCallback, and a null callback gets only the log line.
     */
    private <T> void notifyDisabled(T callback, String path) {
        if (path != null)
            Logger2.log("Request \"/" + path + "\" Error: 0 and Source disabled");

        if (callback != null) {
            if (callback instanceof JsonCallback)
                ((JsonCallback) callback).onError(new ErrorResponse(0, "{" +
                        "\"error\":\"Source disabled\"," +
                        " \"localizedError\":\"Source disabled\"}"));
            else
                ((ResourceCallback) callback).onError(new ErrorResponse(0, "{" +
                        "\"error\":\"Source disabled\"," +
                        " \"localizedError\":\"Source disabled\"}"));
        }
    }

    /**
     * Applies the user data before the source settings from the same register reply.
     */
    private void applyResponse(JSONObject json) {
        applyConfig(json);
        applySettings(json);
    }

    /**
     * Each key is handled on its own, so a malformed 'sourceInfo' is logged and skipped without
     * blocking the 'active' update.
     */
    private void applySettings(JSONObject json) {
        if (json.has("sourceInfo")) {
            try {
                JSONObject sourceInfo = json.getJSONObject("sourceInfo");
                session.context.repository.getAttachmentStore().update(sourceInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("active")) {
            try {
                ChatClient.active = json.getBoolean("active");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void applyConfig(JSONObject json) {
        session.context.repository.getUserStore().updateFromJson(json, ChatSdk.getInstance().getUnreadListener());
    }

    /**
     * Runs the task at once only when ready and nothing is waiting, which keeps queued work ahead
     * of new work; otherwise the task waits and the callback gets onStop. Unlike dispatch, it does
     * not drain when ready with a backlog.
     */
    private void runOrQueue(Runnable task, @Nullable ResourceCallback<CachedImage> callback) {
        if (isReady() && pending.isEmpty()) {
            task.run();
        } else {
            if (callback != null) callback.onStop();
            pending.add(task);
        }
    }

    /**
     * onStart always comes first. When ready with a backlog, the new request joins the tail and
     * the head runs instead, which keeps FIFO order. When not ready, the request only waits until
     * a later success, setConnected(true) or markRegistered drains it.
     */
    private void dispatch(final BaseRequest request, @Nullable JsonCallback callback) {
        if (callback != null) callback.onStart();
        if (isReady()) {
            if (pending.isEmpty()) {
                sendRequest(request);
            } else {
                queueRequest(request, callback);
                drainQueue();
            }
        } else {
            queueRequest(request, callback);
        }
    }

    // Runs the next pending task once registered, or starts registration if not yet registered.
    private void drainQueue() {
        if (pending == null) return;
        // State 1 does nothing here, so a register call already in flight is not started twice.
        if (state == 2) {
            if (pending.size() > 0) {
                Runnable task = pending.get(0);
                pending.remove(0);
                task.run();
            }
        } else if (state == 0) register(null);
    }

    /**
     * Has no active check; the ResourceTask's listener retries failed fetches.
     */
    public void fetchResource(final String resourceName, @NonNull ResourceCallback<CachedImage> callback) {
        runOrQueue(new ResourceTask(this, resourceName, callback), callback);
    }

    public void fetchPreview(final Attachment attachment, @NonNull ResourceCallback<CachedImage> callback) {
        if (!ChatClient.active) {
            notifyDisabled(callback, "previewURL");
            return;
        }
        runOrQueue(new PreviewTask(this, attachment, callback), callback);
    }

    public void getMessages(int limit, long since, long until, @NonNull final JsonCallback<JSONObject> callback) {
        if (!ChatClient.active) {
            notifyDisabled(callback, "messages");
            return;
        }
        String path = buildUrl("/messages?");
        // A zero since or until is left out of the query. For example, since 0, until 500 and
        // limit 20 give '/messages?until=500&limit=20'; limit is always added, so the string never
        // ends with '&'.
        if (since != 0)
            path += String.format(Locale.getDefault(), "since=%d&", since);
        if (until != 0)
            path += String.format(Locale.getDefault(), "until=%d&", until);

        path += "limit=" + limit;

        // Method 0 is a GET in Volley's Request.Method. The raw bytes are decoded as UTF-8 and
        // parsed in the listener.
        BytesRequest bytesRequest = new BytesRequest(0,
                path,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {

                        try {
                            String resp = new String(response, "UTF-8");
                            Logger2.log("Request \"/messages\" success: " + resp);

                            JSONObject json = new JSONObject(new String(response, "UTF-8"));
                            // The next queued task is released before the caller sees the result.
                            finishRequest(true);
                            callback.onSuccess(json);
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finishRequest(false);
                        callback.onError(ErrorResponse.fromVolleyError(error));
                    }
                });
        Logger2.log("Request \"/messages\" sent ! -> " + path);
        dispatch(bytesRequest, callback);
    }

    /* package */ int getState() {
        return state;
    }

    /* package */ void init(ChatSdk session, ChatSdk.SdkContext appInfo) {
        this.session = session;
        this.appInfo = appInfo;
    }

    /* package */ void destroy() {
        // Cancels the requests tagged by sendRequest and drops waiting work; state and connected
        // keep their values.
        requestQueue.cancelAll(this);
        pending.clear();
    }

    /* package */ boolean isConnected() {
        return connected;
    }

    public void markMessagesRead(List<Message2> messages, @NonNull final JsonCallback<JSONObject> callback) {
        if (!ChatClient.active) {
            notifyDisabled(callback, "markReadMessages");
            return;
        }
        JSONObject json = new JSONObject();
        // lastReadMessageDate is the newest date in the list, e.g. dates 5, 9 and 7 give 9. An
        // empty list sends an empty UUID array and 0.
        long lastDate = 0;
        JSONArray array = new JSONArray();
        for (Message2 m : messages) {
            lastDate = Math.max(lastDate, m.date);
            array.put(m.uuid);
            Logger2.log("markReadMessages: add message: " + m.text);
        }

        try {
            json.put("readMessageUUIDs", array);
            json.put("lastReadMessageDate", lastDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger2.log("markReadMessages: messages: " + messages.size() + " and " + json);

        // Method 1 is a POST.
        JsonRequest markReadRequest = new JsonRequest(1,
                buildUrl("/mark_messages"),
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Logger2.log("markReadMessages: success: " + result);
                        finishRequest(true);
                        callback.onSuccess(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorResponse response = ErrorResponse.fromVolleyError(error);
                        callback.onError(response);
                        finishRequest(false);
                    }
                });
        Logger2.log("markReadMessages sent !");
        dispatch(markReadRequest, callback);
    }

    /* package */ void updateNetworkState() {
        // connected is true only when an active network exists and reports itself connected; with
        // no active network it becomes false.
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        this.connected = networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Sends through sendRequest directly, bypassing pending, so registration is never stuck behind
     * the work it unblocks. When disabled, it only logs and does not notify the callback. An empty
     * device token or user name is left out of the body.
     */
    public void register(final JsonCallback<JSONObject> callback) {
        if (!ChatClient.active) {
            notifyDisabled(null, "register");
            return;
        }
        state = 0;
        JSONObject json = new JSONObject();
        try {
            if (!session.getDeviceToken().isEmpty())
                json.put("deviceToken", session.getDeviceToken());
            if (!session.getUserName().isEmpty())
                json.put("userName", session.getUserName());
            json.put("deviceInfo", String.format("%s %s; %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE));
            json.put("appId", appInfo.packageName);
            json.put("appVersion", appInfo.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequest registerRequest = new JsonRequest(1,
                buildUrl("/register"),
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Logger2.log("Register: success: " + result);
                        // Applies the reply, sets state 2 and drains once, then finishRequest
                        // drains again, so up to two queued tasks start here.
                        applyResponse(result);
                        markRegistered();
                        finishRequest(true);
                        if (callback != null)
                            callback.onSuccess(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Back to 0, so the next drainQueue starts registration again.
                        state = 0;
                        if (error != null && error.networkResponse != null) {
                            Logger2.log("Register: failed: " + error.networkResponse.statusCode + " and " + new String(error.networkResponse.data));
                        }
                        finishRequest(false);
                        if (callback != null) {
                            ErrorResponse response = ErrorResponse.fromVolleyError(error);
                            callback.onError(response);
                        }
                    }
                });
        // Marked as in flight once the request is built, so drainQueue will not start a second
        // registration while this one runs.
        state = 1;
        sendRequest(registerRequest);
    }

    /**
     * Has no active check. The body is multipart: one JSON part named 'message', then one part per
     * attachment whose data is in memory, then the closing boundary.
     */
    public void sendMessage(final Message2 message, @NonNull final JsonCallback<JSONObject> callback) {
        JSONObject jsonBody = new JSONObject();
        // Captured before sending, so the reply handler can tell whether the session's context
        // changed in the meantime.
        final JSONObject messageContext = session.getMessageContext();

        try {
            jsonBody.put("uuid", message.uuid);
            jsonBody.put("sender", message.sender);
            if (message.text != null && !message.text.isEmpty())
                jsonBody.put("text", message.text);
            if (message.location != null)
                jsonBody.put("location", message.location.toJson());
            if (message.attachments.count() > 0)
                jsonBody.put("attachments", message.attachments.toJson());
            if (session.getMessageContext() != null)
                jsonBody.put("context", session.getMessageContext());

            // The two reply UUIDs are sent only as a pair; if either one is null or empty, neither
            // is sent.
            if (message.structuredReplyUuid != null && message.structuredReplyUuid.length() > 0 &&
                    message.inReplyToUuid != null && message.inReplyToUuid.length() > 0) {
                jsonBody.put("structured_reply_uuid", message.structuredReplyUuid);
                jsonBody.put("in_reply_to_uuid", message.inReplyToUuid);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            this.writePart(jsonBody, outputStream, null, "message", "application/json", "", false);

            if (message.attachments.count() > 0) {
                for (final Attachment file : message.attachments.getAttachments()) {
                    if (file.data != null) {
                        this.writePart(jsonBody, outputStream, file.data, file.fileName, file.mimeType, file.fileName, true);
                    }
                }
            }

            outputStream.write(String.format("\r\n--%s--", "DMXMultipart83c4lq15a4Snje4na2h5kqt8lqr97sp219").getBytes(Charset.forName("UTF-8")));

            // getBody returns the multipart bytes, so they go on the wire instead of the JSON body
            // given to JsonRequest. Errors go to MessageSendListener, which may send the message
            // again.
            BaseRequest sendMessageRequest = new JsonRequest(1,
                    buildUrl("/messages"),
                    jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            Logger2.log("Request \"/sendMessages\" success: " + result);
                            // A reply without 'active' sets the flag to true.
                            active = result.optBoolean("active", true);
                            finishRequest(true);
                            // Clears the context only if the session still holds an equal one,
                            // compared as JSON text, so a context set during the request is kept.
                            if (messageContext != null &&
                                    session.getMessageContext() != null &&
                                    session.getMessageContext().toString().equals(messageContext.toString())) {
                                session.setMessageContext(null);
                            }
                            callback.onSuccess(result);
                        }
                    },
                    new MessageSendListener(this, message, callback)) {
                @Override
                public byte[] getBody() {
                    return outputStream.toByteArray();
                }
            };
            sendMessageRequest.addHeader("Accept-Encoding", "gzip,deflate");
            sendMessageRequest.addHeader("Content-Type",
                    "multipart/form-data; boundary=DMXMultipart83c4lq15a4Snje4na2h5kqt8lqr97sp219");

            Logger2.log("Request \"/sendMessages\" sent !");
            // When connected, the request goes through the normal queue. When offline, it is sent
            // at once and bypasses pending, so the failure reaches MessageSendListener's retry
            // rule.
            updateNetworkState();
            if (isConnected()) {
                dispatch(sendMessageRequest, callback);
            } else {
                if (callback != null) callback.onStart();
                sendRequest(sendMessageRequest);
            }
        } catch (IOException e) {
            // A write failure is reported with status -4 and the exception message as both texts.
            Logger2.log("Request \"/sendMessages\" failed ! " + e.getLocalizedMessage());
            callback.onError(new ErrorResponse(-4, e.getLocalizedMessage(), e.getLocalizedMessage()));
        }
    }

    /**
     * Lets callers force any state; setting 0 makes the next drainQueue register again.
     */
    public void setState(int state) {
        this.state = state;
    }

    /* package */ void setConnected(boolean connected) {
        // Going online releases one waiting task, or starts registration when state is 0.
        this.connected = connected;
        if (connected) drainQueue();
    }
}
