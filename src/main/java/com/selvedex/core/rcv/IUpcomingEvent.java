/*
 * Read-only accessors for an event record: title, organizer, meeting id and password, start and
 * end times, an all-day flag, display style, status and join action. CppProxy answers each getter
 * by calling native code with its handle, and nothing is cached in Java, so every call crosses
 * into native code.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IUpcomingEvent {
    public abstract String getMeetingPassword();

    public abstract EUpcomingEventDisplayStyle getDisplayStyle();

    /**
     * Start and end are plain longs with no unit attached in this class; compare them only with
     * each other or with values in the same unit native code uses.
     */
    public abstract long getEndTime();

    public abstract boolean isAllDay();

    public abstract EJoinAction getJoinAction();

    public abstract String getMeetingId();

    public abstract String getOrganizer();

    public abstract long getStartTime();

    public abstract EUpcomingEventStatus getStatus();

    public abstract String getTitle();

    private static final class CppProxy extends IUpcomingEvent {
        private final long nativeRef;
        /**
         * Starts false and is set to true by the first release; it is never reset.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting a zero handle here means no getter ever sends zero to native code.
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
        public EUpcomingEventDisplayStyle getDisplayStyle() {
            return native_getDisplayStyle(this.nativeRef);
        }
        private native EUpcomingEventDisplayStyle native_getDisplayStyle(long _nativeRef);

        @Override
        public long getEndTime() {
            return native_getEndTime(this.nativeRef);
        }
        private native long native_getEndTime(long _nativeRef);

        @Override
        public boolean isAllDay() {
            return native_isAllDay(this.nativeRef);
        }
        private native boolean native_isAllDay(long _nativeRef);

        @Override
        public EJoinAction getJoinAction() {
            return native_getJoinAction(this.nativeRef);
        }
        private native EJoinAction native_getJoinAction(long _nativeRef);

        @Override
        public String getMeetingId() {
            return native_getMeetingId(this.nativeRef);
        }
        private native String native_getMeetingId(long _nativeRef);

        @Override
        public String getOrganizer() {
            return native_getOrganizer(this.nativeRef);
        }
        private native String native_getOrganizer(long _nativeRef);

        @Override
        public long getStartTime() {
            return native_getStartTime(this.nativeRef);
        }
        private native long native_getStartTime(long _nativeRef);

        @Override
        public EUpcomingEventStatus getStatus() {
            return native_getStatus(this.nativeRef);
        }
        private native EUpcomingEventStatus native_getStatus(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        @Override
        public String getMeetingPassword() {
            return native_getMeetingPassword(this.nativeRef);
        }

        private native String native_getMeetingPassword(long _nativeRef);
    }
}
