// Stand-in for Urban Airship's com.urbanairship.push.fcm.AirshipFirebaseIntegration (urbanairship-fcm, not served): keeps the token updates and pushes here.
package com.urbanairship.push.fcm;

import android.content.Context;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.push.PushMessage;
import java.util.ArrayList;
import java.util.List;

public class AirshipFirebaseIntegration {
    private static final List<PushMessage> received = new ArrayList<>();
    private static int tokenUpdates;

    public static synchronized void processNewToken(Context context) {
        tokenUpdates++;
    }

    public static synchronized void processMessageSync(Context context, RemoteMessage message) {
        received.add(new PushMessage(message.getData()));
    }
}
