/*
 * Describes one recent meeting through read-only getters. They return strings for its identifier
 * and display names, a Date, two long durations, a host and a participant list of the same
 * IRecentsParticipantModel type, an IRecordingModel and a sharing flag. setDelegate is the only
 * method that takes an argument. The private CppProxy answers each getter with a fresh native call
 * and keeps no fields beyond its handle and destroyed flag, so repeated calls may return different
 * objects.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsMeetingModel {
    public abstract Date getDate();

    public abstract String getDetailDisplayName();

    public abstract String getDisplayMeetingId();

    public abstract long getDuration();

    /**
     * The host comes back as the same IRecentsParticipantModel type used for each entry of
     * getParticipants.
     */
    public abstract IRecentsParticipantModel getHostInfo();

    public abstract String getIdentifier();

    public abstract boolean getIsAvailableSharing();

    public abstract String getListDisplayName();

    public abstract ArrayList<IRecentsParticipantModel> getParticipants();

    public abstract IRecordingModel getRecording();

    /**
     * Returned as a raw long, like getDuration; the unit is not stated in Java code.
     */
    public abstract long getRecordingDuration();

    public abstract void setDelegate(IRecentsMeetingModelDelegate delegate);

    private static final class CppProxy extends IRecentsMeetingModel {
        /**
         * Ensures nativeDestroy runs at most once, whether the release comes from an explicit
         * destroy or from finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native Date native_getDate(long nativeRef);

        private native String native_getDetailDisplayName(long nativeRef);

        private native String native_getDisplayMeetingId(long nativeRef);

        private native long native_getDuration(long nativeRef);

        private native IRecentsParticipantModel native_getHostInfo(long nativeRef);

        private native String native_getIdentifier(long nativeRef);

        private native boolean native_getIsAvailableSharing(long nativeRef);

        private native String native_getListDisplayName(long nativeRef);

        private native ArrayList<IRecentsParticipantModel> native_getParticipants(long nativeRef);

        private native IRecordingModel native_getRecording(long nativeRef);

        private native long native_getRecordingDuration(long nativeRef);

        private native void native_setDelegate(long nativeRef, IRecentsMeetingModelDelegate delegate);

        /**
         * Refuses a zero handle with a RuntimeException, so a constructed proxy always holds a
         * non-zero reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet(true) is atomic, so of several callers only the first, which reads false,
         * frees the native object.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Fallback release when the proxy is collected without an explicit destroy; the superclass
         * finalizer runs afterwards.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public String getIdentifier() {
            return native_getIdentifier(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public String getListDisplayName() {
            return native_getListDisplayName(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public String getDetailDisplayName() {
            return native_getDetailDisplayName(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public String getDisplayMeetingId() {
            return native_getDisplayMeetingId(this.nativeRef);
        }

        /**
         * The Date object comes straight from native code and is returned without a copy being
         * made in Java.
         */
        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public Date getDate() {
            return native_getDate(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public long getDuration() {
            return native_getDuration(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public IRecordingModel getRecording() {
            return native_getRecording(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public long getRecordingDuration() {
            return native_getRecordingDuration(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public IRecentsParticipantModel getHostInfo() {
            return native_getHostInfo(this.nativeRef);
        }

        /**
         * Returns the ArrayList built by native code without wrapping it in Java.
         */
        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public ArrayList<IRecentsParticipantModel> getParticipants() {
            return native_getParticipants(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public boolean getIsAvailableSharing() {
            return native_getIsAvailableSharing(this.nativeRef);
        }

        /**
         * The delegate reference is forwarded as given, with no null check on the Java side.
         */
        @Override // com.selvedex.core.rcv.IRecentsMeetingModel
        public void setDelegate(IRecentsMeetingModelDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }
    }
}
