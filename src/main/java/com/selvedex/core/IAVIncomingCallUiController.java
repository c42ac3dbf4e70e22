/*
 * Declares operations for incoming meeting calls: answering or rejecting a meeting of a given
 * EMeetingType for an account, looking up a caller's headshot and headshot color, and abbreviating
 * text. It also registers callbacks that observe an incoming video call or meeting call by call
 * ID. The nested CppProxy implements every method by passing its stored native handle and the
 * arguments to a matching private native method. Unlike the static proxy in AvUtils, each call
 * here depends on that per-instance handle, which the destroyed flag lets be released at most
 * once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAVIncomingCallUiController {

    /**
     * 接听会议
     */
    public abstract void answerMeeting(EMeetingType type, String data, long accountId);

    /**
     * 拒接会议
     */
    public abstract void rejectMeeting(EMeetingType type, String data, long accountId);

    /**
     * 获取callerId 的 headshot 颜色
     */
    public abstract long getHeadshotColor(long callerId);

    /**
     * 获取headshot
     */
    public abstract String getCallerHeadshot(long rcCallerId, long rcAccountId, int pixelSize);

    /**
     * 获取缩写
     */
    public abstract String abbreviationString(String str);

    /**
     * 观察 RCV 来电
     */
    public abstract void observeIncomingRcVideoCall(String callId, IIncomingRcVideoCallObserveCallback callback);

    /**
     * 观察 RC 会议来电
     */
    public abstract void observeIncomingRcFenteNor(String callId, IIncomingRcFenteNorObserveCallback callback);

    /**
     * 原生实现代理
     */
    private static final class CppProxy extends IAVIncomingCallUiController {
        /**
         * Guards nativeDestroy so that an explicit destroy and finalize release the handle only
         * once; the forwarding methods do not read this flag, so the handle must not be used after
         * destroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * Zero is refused because every native_ call would receive it as the object handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void answerMeeting(EMeetingType type, String data, long accountId) {
            native_answerMeeting(nativeRef, type, data, accountId);
        }

        @Override
        public void rejectMeeting(EMeetingType type, String data, long accountId) {
            native_rejectMeeting(nativeRef, type, data, accountId);
        }

        /**
         * The color comes back from native code as a long, and its encoding is set there.
         */
        @Override
        public long getHeadshotColor(long callerId) {
            return native_getHeadshotColor(nativeRef, callerId);
        }

        @Override
        public String getCallerHeadshot(long rcCallerId, long rcAccountId, int pixelSize) {
            return native_getCallerHeadshot(nativeRef, rcCallerId, rcAccountId, pixelSize);
        }

        @Override
        public String abbreviationString(String str) {
            return native_abbreviationString(nativeRef, str);
        }

        /**
         * Registers the callback with native code for the given call ID; when and how often it
         * fires is decided on the native side.
         */
        @Override
        public void observeIncomingRcVideoCall(String callId, IIncomingRcVideoCallObserveCallback callback) {
            native_observeIncomingRcVideoCall(nativeRef, callId, callback);
        }

        @Override
        public void observeIncomingRcFenteNor(String callId, IIncomingRcFenteNorObserveCallback callback) {
            native_observeIncomingRcFenteNor(nativeRef, callId, callback);
        }

        private native void nativeDestroy(long nativeRef);

        private native String native_abbreviationString(long nativeRef, String str);

        private native void native_answerMeeting(long nativeRef, EMeetingType type, String data, long accountId);

        private native String native_getCallerHeadshot(long nativeRef, long rcCallerId, long rcAccountId, int pixelSize);

        private native long native_getHeadshotColor(long nativeRef, long callerId);

        private native void native_observeIncomingRcFenteNor(long nativeRef, String callId, IIncomingRcFenteNorObserveCallback callback);

        private native void native_observeIncomingRcVideoCall(long nativeRef, String callId, IIncomingRcVideoCallObserveCallback callback);

        private native void native_rejectMeeting(long nativeRef, EMeetingType type, String data, long accountId);
    }
}
