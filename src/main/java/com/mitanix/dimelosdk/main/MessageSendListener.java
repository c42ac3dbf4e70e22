/*
 * Handles a failed message send after calling finishRequest(false). A no-connection status (-3) is
 * retried on the main thread after a delay while fewer than 3 attempts have been made. Any other
 * failure goes straight to the callback.
 */
package com.mitanix.dimelosdk.main;

import android.os.Handler;
import android.os.Looper;

import chat.Message2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MessageSendListener implements Response.ErrorListener {

    final ChatClient client;
    final Message2 message;
    final ChatClient.JsonCallback callback;

    MessageSendListener(ChatClient client, Message2 message, ChatClient.JsonCallback callback) {
        this.client = client;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        client.finishRequest(false);
        ChatClient.ErrorResponse response = ChatClient.ErrorResponse.fromVolleyError(error);
        if (response.status == -3 && message.sendAttempts < 3) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            MessageRetryTask retry = new MessageRetryTask(this);
            // The delay is 5000 ms at attempt 0, then attempts × 10000 ms: 10 s after 1 and 20 s
            // after 2. At 3 attempts, the error is reported instead.
            mainHandler.postDelayed(retry, message.sendAttempts == 0 ? 5000 : message.sendAttempts * 10000);
        } else {
            callback.onError(response);
        }
    }
}
