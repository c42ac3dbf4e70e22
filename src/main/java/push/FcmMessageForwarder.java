/*
 * Wraps a received RemoteMessage's data map in a PushMessage tagged with FcmPushProvider and hands
 * it, with the context, to g_2. The other method passes only the context to g_2.b.
 */
package push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.fcm.FcmPushProvider;
import com.urbanairship.push.g_2;

public class FcmMessageForwarder {
    public static void dispatchFcmMessage(@NonNull Context context, @NonNull RemoteMessage remoteMessage) {
        g_2.a(FcmPushProvider.class, new PushMessage(remoteMessage.getData())).b(context);
    }

    public static void processPendingMessages(@NonNull Context context) {
        g_2.b(context);
    }
}
