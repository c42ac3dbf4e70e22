// Stand-in for the native core's text-message sending: each text sent is kept in memory in the order it was sent, and
// the screen that sent it hears the send is complete.
package com.selvedex.stubs;

import com.selvedex.core.ISendTextMessageCallback;
import com.selvedex.core.ISendTextMessageUiController;
import com.selvedex.core.XSendTextMessageModel;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowTextMessages {
    private static final List<XSendTextMessageModel> SENT = new ArrayList<>();

    private ShadowTextMessages() {}

    static synchronized void reset() {
        SENT.clear();
    }

    /** The texts sent so far, in the order they were sent. */
    public static synchronized List<XSendTextMessageModel> sent() {
        return new ArrayList<>(SENT);
    }

    @Implements(className = "com.selvedex.core.ISendTextMessageUiController$CppProxy", isInAndroidSdk = false)
    public static class Sender {
        @Implementation
        protected static ISendTextMessageUiController create() {
            return CoreStandIn.singleton(ISendTextMessageUiController.class);
        }

        @Implementation
        protected void native_sendMessage(long nativeRef, XSendTextMessageModel model, ISendTextMessageCallback callback,
                boolean fromNotification) {
            synchronized (ShadowTextMessages.class) {
                SENT.add(model);
            }
            if (callback != null) callback.onSendComplete(true, 0);
        }
    }
}
