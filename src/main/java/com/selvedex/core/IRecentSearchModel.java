/*
 * A recent-search entry that refers to a group or a contact. modelType reports the ERecentType and
 * getId the entry id. getGroup and getContact return IGroup and IContact objects from native code,
 * and Java does not check which of them applies to the current type. CppProxy forwards each call
 * with its handle and frees the handle once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentSearchModel {
    public abstract IGroup getGroup();
    public abstract IContact getContact();
    public abstract ERecentType modelType();
    public abstract long getId();

    private static final class CppProxy extends IRecentSearchModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused up front, so every getter below has a native object to
            // query.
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

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public ERecentType modelType() {
            return native_modelType(this.nativeRef);
        }
        private native ERecentType native_modelType(long _nativeRef);

        @Override
        public IContact getContact() {
            return native_getContact(this.nativeRef);
        }
        private native IContact native_getContact(long _nativeRef);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);
    }
}
