/*
 * Declares three queries: admin status, the IGroup and the ETeamType. They are backed by a private
 * proxy whose methods each pass the stored native handle to a native getter and return its value
 * unchanged.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupProfileViewModel {
    public abstract boolean isCurrentUserAdmin();
    public abstract IGroup getGroup();
    public abstract ETeamType getCurrentTeamType();

    private static final class CppProxy extends IGroupProfileViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle, so the native getters never receive 0.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag limits nativeDestroy to one call, even when an explicit release and
            // finalize both run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ETeamType getCurrentTeamType() {
            return native_getCurrentTeamType(this.nativeRef);
        }
        private native ETeamType native_getCurrentTeamType(long _nativeRef);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);

        @Override
        public boolean isCurrentUserAdmin() {
            return native_isCurrentUserAdmin(this.nativeRef);
        }
        private native boolean native_isCurrentUserAdmin(long _nativeRef);
    }
}
