// Stand-in for Firebase Cloud Messaging's registration (Google's push service, not rebuilt): the host has no Firebase
// project, so the instance is made without one and hands out one registration token per install until it is deleted.
package com.selvedex.stubs;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(className = "com.google.firebase.messaging.FirebaseMessaging", isInAndroidSdk = false)
public class ShadowFirebaseMessaging {
    private static FirebaseMessaging instance;
    private static String token;

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = Shadow.newInstanceOf(FirebaseMessaging.class);
        return instance;
    }

    @Implementation
    protected Task<String> getToken() {
        synchronized (ShadowFirebaseMessaging.class) {
            if (token == null) token = UUID.randomUUID().toString();
            return Tasks.forResult(token);
        }
    }

    @Implementation
    protected Task<Void> deleteToken() {
        synchronized (ShadowFirebaseMessaging.class) {
            token = null;
        }
        return Tasks.forResult(null);
    }
}
