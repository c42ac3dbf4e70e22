/*
 * Checks, by id, the status of a person or a team. Each call forwards the id and a delegate to
 * native code through the proxy's handle. Neither method returns a value, so no answer comes back
 * to the caller directly; IModelStatusCheckedDelegate and ITeamStatusCheckedDelegate are what gets
 * passed along. create obtains the proxy from a native factory.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAtMentionSchemeUiController {
    public abstract void checkWhetherPersonAvailable(long id, IModelStatusCheckedDelegate modelStatusCheckedDelegate);
    public abstract void checkTeamStatus(long id, ITeamStatusCheckedDelegate teamStatusCheckedDelegate);

    public static IAtMentionSchemeUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IAtMentionSchemeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // A zero handle throws a RuntimeException, so both checks always forward a non-zero
            // handle.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) makes nativeDestroy run at most once across explicit and
            // finalize-driven calls.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Garbage collection triggers the guarded release, followed by Object's finalization.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IAtMentionSchemeUiController create();

        @Override
        public void checkTeamStatus(long id, ITeamStatusCheckedDelegate teamStatusCheckedDelegate) {
            // The id and the delegate are forwarded without validation; a null delegate reaches
            // native code as null.
            native_checkTeamStatus(this.nativeRef, id, teamStatusCheckedDelegate);
        }
        private native void native_checkTeamStatus(long _nativeRef, long id, ITeamStatusCheckedDelegate teamStatusCheckedDelegate);

        @Override
        public void checkWhetherPersonAvailable(long id, IModelStatusCheckedDelegate modelStatusCheckedDelegate) {
            // Same forwarding pattern as checkTeamStatus, but with an IModelStatusCheckedDelegate.
            native_checkWhetherPersonAvailable(this.nativeRef, id, modelStatusCheckedDelegate);
        }
        private native void native_checkWhetherPersonAvailable(long _nativeRef, long id, IModelStatusCheckedDelegate modelStatusCheckedDelegate);
    }
}
