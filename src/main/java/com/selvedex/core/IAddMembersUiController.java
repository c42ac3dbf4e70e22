/*
 * Builds a native add-members controller bound to an IAddMembersDelegate and forwards
 * addMembersToTeam, which takes an id and a list of ids, through the proxy's native handle. create
 * passes the delegate unchanged to the native factory.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAddMembersUiController {
    public abstract void addMembersToTeam(long id, ArrayList<Long> arrayList);

    public static IAddMembersUiController create(IAddMembersDelegate addMembersDelegate) {
        return CppProxy.create(addMembersDelegate);
    }

    private static final class CppProxy extends IAddMembersUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // The constructor throws a RuntimeException on a zero handle, so addMembersToTeam
            // never forwards zero.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Flipping the flag with getAndSet makes the native release happen exactly once, even
            // when finalize also runs.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // The garbage collector's finalization reuses the same guarded release.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IAddMembersUiController create(IAddMembersDelegate addMembersDelegate);

        @Override
        public void addMembersToTeam(long id, ArrayList<Long> arrayList) {
            // The id and the ArrayList of boxed Longs are passed as they are. Java does not filter
            // an empty list, duplicate ids or null elements.
            native_addMembersToTeam(this.nativeRef, id, arrayList);
        }
        private native void native_addMembersToTeam(long _nativeRef, long id, ArrayList<Long> arrayList);
    }
}
