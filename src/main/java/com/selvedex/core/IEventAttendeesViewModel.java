package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * View Model for attendees list in event detail
 */

public abstract class IEventAttendeesViewModel {

    /**
     * Get the count of attendees
     *
     * @return the count of attendees
     */
    public abstract int getCount();

    /**
     * Get the total count of attendees.
     *
     * @return the total count of attendees
     */
    public abstract int getTotalCount();

    /**
     * If contains any more attendees
     *
     * @return boolean,indicates if there are more
     */
    public abstract boolean hasMore();

    /**
     * Get attendee object at index.
     *
     * @param i: index
     * @return IContact object
     */
    public abstract IContact getAttendeeAtIndex(int i);

    /**
     * Proxy for the native attendees view model. Counts and entries are read from native code on
     * each call, and none are kept in Java.
     */
    private static final class CppProxy extends IEventAttendeesViewModel {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // No proxy is created for a zero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet guarantees a single nativeDestroy call even when destroy and finalization
            // overlap.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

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

        @Override
        public IContact getAttendeeAtIndex(int i) {
            // The index is passed to native code without a bounds check here.
            return native_getAttendeeAtIndex(this.nativeRef, i);
        }

        private native IContact native_getAttendeeAtIndex(long _nativeRef, int i);

        private native void nativeDestroy(long nativeRef);
    }
}
