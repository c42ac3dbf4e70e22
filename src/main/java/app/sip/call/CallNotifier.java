/*
 * Posts a system notification for a call event through NotificationMgr.
 */
package app.sip.call;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.util.NotificationMgr;

public final class CallNotifier {


    /**
     * Returns without posting when context is null or id or message is empty; a null title is
     * passed on as is.
     */
    public static void showNotification(@Nullable Context context, @Nullable String id, @Nullable String message, @Nullable String title) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(message)) {
            return;
        }

        NotificationMgr.showNotification(context, id, title, new NotificationMgr.NotificationItem(null, message));
    }
}
