/*
 * Read side of the attendee list: a count of loaded attendees, a total count, a flag for whether
 * more remain, and access to each attendee by position. Each call on the private CppProxy reads
 * native state fresh through nativeRef, so a count read before an update may no longer match when
 * it is later used as an index.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEventAttendeesViewModel {
    /**
     * position is passed to native code with no range check in Java, so any bounds rule belongs to
     * the native side.
     */
    public abstract IAttendee getAttendeeAtIndex(int position);

    public abstract int getCount();

    public abstract int getTotalCount();

    /**
     * hasMore, getCount and getTotalCount are separate native reads; this class does not derive
     * any one from the others.
     */
    public abstract boolean hasMore();

    private static final class CppProxy extends IEventAttendeesViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IAttendee getAttendeeAtIndex(int position) {
            return native_getAttendeeAtIndex(this.nativeRef, position);
        }
        private native IAttendee native_getAttendeeAtIndex(long _nativeRef, int position);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        @Override
        public boolean hasMore() {
            return native_hasMore(this.nativeRef);
        }
        private native boolean native_hasMore(long _nativeRef);
    }
}
