// Stand-in for Urban Airship's push provider bridge, obfuscated g (com.urbanairship.android:urbanairship-core, not served): there is no Airship service, so pushes are queued and handed to nobody.
package com.urbanairship.push;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class g_2 {
    private static final List<PushMessage> PENDING = new ArrayList<>();

    private g_2() {
    }

    public static Job a(Class<?> provider, PushMessage message) {
        return new Job(message);
    }

    /** Drops the queued messages. */
    public static void b(Context context) {
        synchronized (PENDING) {
            PENDING.clear();
        }
    }

    public static final class Job {
        private final PushMessage message;

        Job(PushMessage message) {
            this.message = message;
        }

        /** Queues the message. */
        public void b(Context context) {
            synchronized (PENDING) {
                PENDING.add(message);
            }
        }
    }
}
