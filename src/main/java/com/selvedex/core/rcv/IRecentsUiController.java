/*
 * Controls recent meetings from native code: it builds an IRecentsListViewModel for a
 * RecentsListState, loads one recent by recording id, and deletes a recording by identifier.
 * Loading and deleting return nothing and report through the callbacks passed in,
 * IRecentsUiControllerCallback and IRecentsRecordingDeleteCallback. The nested proxy forwards each
 * call with its native pointer and frees the native controller at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsUiController {
    /**
     * The callback's didDelete receives the meeting and an IMeetingError, so the outcome arrives
     * through it rather than as a return value.
     */
    public abstract void deleteRecording(String identifier, IRecentsRecordingDeleteCallback recentsRecordingDeleteCallback);

    /**
     * Unlike the other two methods, this one returns its result directly, as the view model for
     * the requested state.
     */
    public abstract IRecentsListViewModel getRecentsListViewModel(RecentsListState state);

    public abstract void loadRecent(String recordingId, IRecentsUiControllerCallback recentsUiControllerCallback);

    private static final class CppProxy extends IRecentsUiController {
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
        public void deleteRecording(String identifier, IRecentsRecordingDeleteCallback recentsRecordingDeleteCallback) {
            native_deleteRecording(this.nativeRef, identifier, recentsRecordingDeleteCallback);
        }
        private native void native_deleteRecording(long _nativeRef, String identifier, IRecentsRecordingDeleteCallback recentsRecordingDeleteCallback);

        @Override
        public IRecentsListViewModel getRecentsListViewModel(RecentsListState state) {
            return native_getRecentsListViewModel(this.nativeRef, state);
        }
        private native IRecentsListViewModel native_getRecentsListViewModel(long _nativeRef, RecentsListState state);

        @Override
        public void loadRecent(String recordingId, IRecentsUiControllerCallback recentsUiControllerCallback) {
            native_loadRecent(this.nativeRef, recordingId, recentsUiControllerCallback);
        }
        private native void native_loadRecent(long _nativeRef, String recordingId, IRecentsUiControllerCallback recentsUiControllerCallback);
    }
}
