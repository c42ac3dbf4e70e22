// Stand-in for the native core's push handling: the core reads a message push and hands the app what to show. This
// stand-in knows no posts, so it hands on only what the push itself carries: an email forwarded into the app
// (email_id, title, body in the push's data) is shown as such; then the core reports the push handled.
package com.selvedex.stubs;

import com.selvedex.core.IHandleNotificationCallBack;
import com.selvedex.core.INotificationUiController;
import com.selvedex.core.IRcMessageNotificationCallBack;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.INotificationUiController$CppProxy", isInAndroidSdk = false)
public class ShadowNotificationUiController {
    @Implementation
    protected static INotificationUiController create() {
        return CoreStandIn.singleton(INotificationUiController.class);
    }

    @Implementation
    protected void native_onNotificationReceived(long nativeRef, String body, String payload, IHandleNotificationCallBack callback) {
        try {
            JSONObject data = new JSONObject(body);
            if (data.has("email_id")) {
                ShadowFlip2Glip.received(data.getLong("email_id"), data.optString("title"), data.optString("body"));
                callback.onShowFlip2GlipNotification(data.getLong("email_id"), data.optString("title"), data.optString("body"));
            }
        } catch (JSONException e) {
            // not a push the core reads: nothing to show
        }
        callback.onHandleNotificationComplete();
    }

    /** A message-store push (voicemail, fax, text): the core's message store takes it (see ShadowTextMessages, ShadowVoicemails). */
    @Implementation
    protected void native_onRcMessageNotificationReceived(long nativeRef, String body, IRcMessageNotificationCallBack callback) {
        if (!ShadowTextMessages.onMessagePush(body, callback)) ShadowVoicemails.onMessagePush(body, callback);
    }
}
