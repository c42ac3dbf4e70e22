/*
 * Runs team join and archive actions through a native controller made by a parameterless create.
 * joinTeam and setTeamArchivedStatus each take a team id and a callback, and both return nothing.
 * The archive callback type receives the team id, the new archived flag and an integer error. Each
 * call forwards its arguments with the handle stored in the private proxy.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITeamActionsUiController {
    public abstract void joinTeam(long teamId, IJoinTeamCallback callback);
    public abstract void setTeamArchivedStatus(long teamId, boolean isArchived, ISetArchivedStatusCallback callback);

    public static ITeamActionsUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ITeamActionsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero address is refused with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITeamActionsUiController create();

        @Override
        public void joinTeam(long teamId, IJoinTeamCallback callback) {
            native_joinTeam(this.nativeRef, teamId, callback);
        }
        private native void native_joinTeam(long _nativeRef, long teamId, IJoinTeamCallback callback);

        @Override
        public void setTeamArchivedStatus(long teamId, boolean isArchived, ISetArchivedStatusCallback callback) {
            // The callback object is passed to native code with each call, so separate calls can
            // use separate callbacks.
            native_setTeamArchivedStatus(this.nativeRef, teamId, isArchived, callback);
        }
        private native void native_setTeamArchivedStatus(long _nativeRef, long teamId, boolean isArchived, ISetArchivedStatusCallback callback);
    }
}
