/*
 * Controller for a calendar of events and tasks, implemented natively behind an opaque handle.
 * create hands the view-model delegate to native code. loadEventsAndTasks starts a load for two
 * ids, and getCalendarViewModel gives the sectioned view used to read the results. The proxy
 * releases its native handle at most once, through the private destroy method or finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICalendarUiController {
    public abstract void loadEventsAndTasks(long id, long id2);
    public abstract ICalendarViewModel getCalendarViewModel();

    public static ICalendarUiController create(ICalendarViewModelDelegate calendarViewModelDelegate) {
        return CppProxy.create(calendarViewModelDelegate);
    }

    private static final class CppProxy extends ICalendarUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the check and the mark one atomic step, so concurrent or repeated
            // calls cannot release twice.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICalendarUiController create(ICalendarViewModelDelegate calendarViewModelDelegate);

        @Override
        public ICalendarViewModel getCalendarViewModel() {
            return native_getCalendarViewModel(this.nativeRef);
        }
        private native ICalendarViewModel native_getCalendarViewModel(long _nativeRef);

        @Override
        public void loadEventsAndTasks(long id, long id2) {
            native_loadEventsAndTasks(this.nativeRef, id, id2);
        }
        private native void native_loadEventsAndTasks(long _nativeRef, long id, long id2);
    }
}
