// Stand-in for the native core's call queue settings: the call queues the account's server makes the user a member of
// (none until a run names them), each taking the user's calls or not as the user set it, and the user's choice to take
// queue calls at all (on while the user is a member of one, until the user turns it off).
package com.selvedex.stubs;

import com.selvedex.core.EToggleState;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.ICallQueuePresenceViewModel;
import com.selvedex.core.ICallQueueSettingCallback;
import com.selvedex.core.ICallQueueSettingUiController;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

public final class ShadowCallQueues {
    /** The user's queues by name, each taking the user's calls or not. */
    private static final Map<String, Boolean> QUEUES = new LinkedHashMap<>();
    private static EToggleState accepting;

    private ShadowCallQueues() {}

    static synchronized void reset() {
        QUEUES.clear();
        accepting = null;
    }

    /** The server makes the user a member of the queue of that name, taking its calls. */
    public static synchronized void queue(String name) {
        QUEUES.put(name, true);
    }

    /** Whether the user takes queue calls: unknown (null) for one who is in no queue. */
    static synchronized EToggleState accepting() {
        return accepting != null ? accepting : QUEUES.isEmpty() ? null : EToggleState.ON;
    }

    static synchronized void accept(EToggleState state) {
        accepting = state;
    }

    private static synchronized ArrayList<ICallQueuePresenceViewModel> list() {
        ArrayList<ICallQueuePresenceViewModel> list = new ArrayList<>();
        for (String name : QUEUES.keySet()) list.add(CoreStandIn.newProxy(ICallQueuePresenceViewModel.class, name));
        return list;
    }

    private static String name(long ref) {
        return (String) CoreStandIn.delegateOf(ref);
    }

    @Implements(className = "com.selvedex.core.ICallQueueSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static ICallQueueSettingUiController create() {
            return CoreStandIn.singleton(ICallQueueSettingUiController.class);
        }

        @Implementation
        protected boolean native_shouldShowCallQueuePresenceList(long ref) {
            synchronized (ShadowCallQueues.class) {
                return !QUEUES.isEmpty();
            }
        }

        @Implementation
        protected void native_getCallQueuePresenceList(long ref, ICallQueueSettingCallback callback) {
            callback.onCallQueueListFetched(EUIControllerCommonErrorCode.NONE, list());
        }

        /** The user's choices for each queue are kept. */
        @Implementation
        protected void native_updateCallQueuePresenceList(long ref, ArrayList<ICallQueuePresenceViewModel> changed, ICallQueueSettingCallback callback) {
            synchronized (ShadowCallQueues.class) {
                for (ICallQueuePresenceViewModel q : changed) QUEUES.put(q.name(), q.acceptCalls());
            }
            callback.onCallQueueListUpdate(EUIControllerCommonErrorCode.NONE, list());
        }
    }

    @Implements(className = "com.selvedex.core.ICallQueuePresenceViewModel$CppProxy", isInAndroidSdk = false)
    public static class Queue {
        /** A choice made on the list's row, until the list is saved. */
        private static final Map<Long, Boolean> CHOSEN = new java.util.concurrent.ConcurrentHashMap<>();

        @Implementation protected String native_name(long ref) { return name(ref); }

        @Implementation
        protected boolean native_acceptCalls(long ref) {
            synchronized (ShadowCallQueues.class) {
                return CHOSEN.getOrDefault(ref, QUEUES.getOrDefault(name(ref), false));
            }
        }

        @Implementation protected void native_setAcceptCalls(long ref, boolean acceptCalls) { CHOSEN.put(ref, acceptCalls); }
    }
}
