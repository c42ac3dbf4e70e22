// Stand-in for the native core's presence: each user's presence in memory (a signed-in user is available until they
// set another), told to every screen that subscribed to that user when it changes.
package com.selvedex.stubs;

import com.selvedex.core.common.EPrensenceState;
import com.selvedex.core.common.IPresenceDelegate;
import com.selvedex.core.common.IPresenceSettingDelegate;
import com.selvedex.core.common.IPresenceSettingUiController;
import com.selvedex.core.common.IPresenceUiController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowPresence {
    /** The id the stand-in's core gives the user who signs in. */
    static final long SELF_ID = 1L;

    private static final Map<Long, EPrensenceState> STATES = new ConcurrentHashMap<>();
    /** Each presence controller's subscribed user, by its native handle. */
    private static final Map<Long, Long> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    private ShadowPresence() {}

    static void reset() {
        STATES.clear();
        SUBSCRIPTIONS.clear();
    }

    private static EPrensenceState of(long userId) {
        return STATES.getOrDefault(userId, userId == SELF_ID ? EPrensenceState.AVAILABLE : EPrensenceState.NOT_READY);
    }

    @Implements(className = "com.selvedex.core.common.IPresenceUiController$CppProxy", isInAndroidSdk = false)
    public static class Presence {
        @Implementation
        protected static IPresenceUiController create(IPresenceDelegate delegate) {
            return CoreStandIn.newProxy(IPresenceUiController.class, delegate);
        }

        @Implementation
        protected EPrensenceState native_getPresence(long nativeRef, long userId) {
            return of(userId);
        }

        @Implementation
        protected void native_subscribe(long nativeRef, long userId) {
            SUBSCRIPTIONS.put(nativeRef, userId);
        }

        @Implementation
        protected void native_unsubscribe(long nativeRef) {
            SUBSCRIPTIONS.remove(nativeRef);
        }
    }

    @Implements(className = "com.selvedex.core.common.IPresenceSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class Setting {
        @Implementation
        protected static IPresenceSettingUiController create() {
            return CoreStandIn.singleton(IPresenceSettingUiController.class);
        }

        /** The user sets their own presence: the setting is authorized, and each subscriber of that user hears it. */
        @Implementation
        protected void native_setPresence(long nativeRef, long id, EPrensenceState state, Object delegate) {
            STATES.put(id, state);
            for (Map.Entry<Long, Long> s : SUBSCRIPTIONS.entrySet()) {
                Object d = CoreStandIn.delegateOf(s.getKey());
                if (s.getValue() == id && d instanceof IPresenceDelegate) ((IPresenceDelegate) d).onPresenceChanged(state);
            }
            if (delegate instanceof IPresenceSettingDelegate) ((IPresenceSettingDelegate) delegate).onPresenceSetting(state, true);
        }
    }
}
