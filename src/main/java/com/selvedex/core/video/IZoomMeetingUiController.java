package com.selvedex.core.video;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IZoomMeetingUiController {
    public abstract void cancelRcMeeting(String meetingId, ICancelVideoMeetingCallback cancelVideoMeetingCallback);

    public abstract void getStartMeetingInfo(String meetingId, String displayName, Object arg);

    public abstract void loadAllZoomEventImmediately();

    public abstract void queryIxvaLorInfo(String meetingId, Object arg);

    public abstract void start1v1Meeting(long personId, Object arg);

    public abstract void startGroupMeeting(ArrayList<Object> arrayList, Object arg);

    public abstract void startMeeting(Object arg);

    public static IZoomMeetingUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IZoomMeetingUiController {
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
        public void cancelRcMeeting(String meetingId, ICancelVideoMeetingCallback cancelVideoMeetingCallback) {
            native_cancelRcMeeting(this.nativeRef, meetingId, cancelVideoMeetingCallback);
        }
        private native void native_cancelRcMeeting(long _nativeRef, String meetingId, ICancelVideoMeetingCallback cancelVideoMeetingCallback);

        @Override
        public void getStartMeetingInfo(String meetingId, String displayName, Object arg) {
            native_getStartMeetingInfo(this.nativeRef, meetingId, displayName, arg);
        }
        private native void native_getStartMeetingInfo(long _nativeRef, String meetingId, String displayName, Object arg);

        @Override
        public void loadAllZoomEventImmediately() {
            native_loadAllZoomEventImmediately(this.nativeRef);
        }
        private native void native_loadAllZoomEventImmediately(long _nativeRef);

        @Override
        public void queryIxvaLorInfo(String meetingId, Object arg) {
            native_queryIxvaLorInfo(this.nativeRef, meetingId, arg);
        }
        private native void native_queryIxvaLorInfo(long _nativeRef, String meetingId, Object arg);

        @Override
        public void start1v1Meeting(long personId, Object arg) {
            native_start1v1Meeting(this.nativeRef, personId, arg);
        }
        private native void native_start1v1Meeting(long _nativeRef, long personId, Object arg);

        @Override
        public void startGroupMeeting(ArrayList<Object> arrayList, Object arg) {
            native_startGroupMeeting(this.nativeRef, arrayList, arg);
        }
        private native void native_startGroupMeeting(long _nativeRef, ArrayList<Object> arrayList, Object arg);

        @Override
        public void startMeeting(Object arg) {
            native_startMeeting(this.nativeRef, arg);
        }
        private native void native_startMeeting(long _nativeRef, Object arg);

        public static native IZoomMeetingUiController create();
    }
}
