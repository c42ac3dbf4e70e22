/*
 * Declares the contract for the active-call screen controller as abstract methods, and backs it
 * with a private proxy that forwards every method to a native object. Callers hold an
 * IActiveCallUiController reference. The nested CppProxy keeps a non-zero native handle and passes
 * it, with the caller's arguments unchanged, to a matching native method, then returns whatever
 * the native side returns. The per-control setters share one shape (call id, CallState,
 * CallControlState), so native code receives all three values for every control. The proxy
 * releases its native object exactly once, either through an explicit destroy call or through
 * finalization, and an atomic flag guards that release.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only the contract is public. The one implementation here is the private CppProxy, whose
 * constructor is private. Java code outside this class therefore cannot build one, so instances
 * have to come from the native side through JNI, which can call private constructors.
 */
public abstract class IActiveCallUiController {
    public abstract void addNewActiveCall(String callId);

    public abstract boolean isFirstTimeTappingRecording();

    public abstract boolean isSecuredVoipCapable();

    public abstract void queryIfPagingGroupExist();

    public abstract void removeActiveCall(String callId);

    public abstract void sendDigits(String callId, String digit);

    /**
     * Every set...ControlState method takes the same three values. The proxy forwards callId,
     * callState and controlState without checking them, so a null or unknown id reaches native
     * code exactly as given.
     */
    public abstract void setAddCallControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setAskFirstControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setAudioRouteControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setCallActionsControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setEndCallControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setFlipControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setHoldControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setKeypadControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setMergeCallControlState(String callId, CallState callState, CallControlState controlState);

    /**
     * Unlike the per-control setters, this takes no call id, so the flag it forwards is not tied
     * to any single call.
     */
    public abstract void setMultiConferenceMergingState(boolean state);

    public abstract void setMuteControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setParkControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setRecordControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setSwitch2CarrierControlState(String callId, CallState callState, CallControlState controlState);

    /**
     * Neither this method nor isFirstTimeTappingRecording keeps Java state. Both reach the same
     * native object through nativeRef, so any link between them lives in native code.
     */
    public abstract void setTappingRecording();

    public abstract void setToVoiceMailControlState(String callId, CallState callState, CallControlState controlState);

    public abstract void setTransferControlState(String callId, CallState callState, CallControlState controlState);

    /**
     * The method returns void, so the callback passed along with the number is the only result
     * channel this signature offers.
     */
    public abstract void tryTransferCallTo(String phoneNumber, IMakeCallCallback callback);

    /**
     * The proxy returns the object native code produces, without caching it. When that object is
     * the CppProxy of IActiveCallViewModel, it carries its own native handle and is released
     * separately from this controller.
     */
    public abstract IActiveCallViewModel getActiveCallViewModel();

    /**
     * Holds one native handle for its whole life. It implements each abstract method by calling
     * the native_ counterpart with that handle as the first argument.
     */
    private static final class CppProxy extends IActiveCallUiController {
        /**
         * Becomes true on the first release. getAndSet does the check and the flip as one atomic
         * step, so two threads, or a thread and the finalizer, cannot both call nativeDestroy on
         * the same handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque handle to the native object. It is final, is never zero once the constructor
         * returns, and is passed to every native call.
         */
        private final long nativeRef;

        /**
         * Releases the native object behind nativeRef. It is reached only through
         * _djinni_private_destroy, so the destroyed flag always applies.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Each native_ method mirrors one public method with the handle added in front. JNI binds
         * these by name and signature, so renaming or changing one here fails at run time with
         * UnsatisfiedLinkError when it is called.
         */
        private native void native_addNewActiveCall(long nativeRef, String callId);

        private native IActiveCallViewModel native_getActiveCallViewModel(long nativeRef);

        private native boolean native_isFirstTimeTappingRecording(long nativeRef);

        private native boolean native_isSecuredVoipCapable(long nativeRef);

        private native void native_queryIfPagingGroupExist(long nativeRef);

        private native void native_removeActiveCall(long nativeRef, String callId);

        private native void native_sendDigits(long nativeRef, String callId, String digit);

        private native void native_setAddCallControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setAskFirstControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setAudioRouteControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setCallActionsControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setEndCallControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setFlipControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setHoldControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setKeypadControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setMergeCallControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setMultiConferenceMergingState(long nativeRef, boolean state);

        private native void native_setMuteControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setParkControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setRecordControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setSwitch2CarrierControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setTappingRecording(long nativeRef);

        private native void native_setToVoiceMailControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_setTransferControlState(long nativeRef, String callId, CallState callState, CallControlState callControlState);

        private native void native_tryTransferCallTo(long nativeRef, String transferTo, IMakeCallCallback callback);

        /**
         * Rejects a zero handle up front, so no proxy can exist that would pass zero to native
         * code. For example, CppProxy(0) throws RuntimeException and construction fails, while any
         * non-zero value such as 42 is stored as is.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Can be called repeatedly. The first call sees false, sets true and releases the native
         * object. Every later call, including the one from finalize, sees true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Last-resort release when the garbage collector reclaims a proxy nobody destroyed. The
         * native object is released before super.finalize runs, and a proxy that was already
         * destroyed skips the release.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each call crosses into native code again. Holding the returned view model does not keep
         * this controller's handle alive.
         */
        public IActiveCallViewModel getActiveCallViewModel() {
            return native_getActiveCallViewModel(this.nativeRef);
        }

        public void setMultiConferenceMergingState(boolean state) {
            native_setMultiConferenceMergingState(this.nativeRef, state);
        }

        /**
         * The Java parameter named state is the controlState of the abstract signature. All three
         * values go to native code in their declared order.
         */
        public void setEndCallControlState(String callId, CallState callState, CallControlState state) {
            native_setEndCallControlState(this.nativeRef, callId, callState, state);
        }

        public void setMuteControlState(String callId, CallState callState, CallControlState state) {
            native_setMuteControlState(this.nativeRef, callId, callState, state);
        }

        public void setKeypadControlState(String callId, CallState callState, CallControlState state) {
            native_setKeypadControlState(this.nativeRef, callId, callState, state);
        }

        public void setAudioRouteControlState(String callId, CallState callState, CallControlState state) {
            native_setAudioRouteControlState(this.nativeRef, callId, callState, state);
        }

        public void setHoldControlState(String callId, CallState callState, CallControlState state) {
            native_setHoldControlState(this.nativeRef, callId, callState, state);
        }

        public void setRecordControlState(String callId, CallState callState, CallControlState state) {
            native_setRecordControlState(this.nativeRef, callId, callState, state);
        }

        public void setSwitch2CarrierControlState(String callId, CallState callState, CallControlState state) {
            native_setSwitch2CarrierControlState(this.nativeRef, callId, callState, state);
        }

        public void setCallActionsControlState(String callId, CallState callState, CallControlState state) {
            native_setCallActionsControlState(this.nativeRef, callId, callState, state);
        }

        public void setToVoiceMailControlState(String callId, CallState callState, CallControlState state) {
            native_setToVoiceMailControlState(this.nativeRef, callId, callState, state);
        }

        public void setAskFirstControlState(String callId, CallState callState, CallControlState state) {
            native_setAskFirstControlState(this.nativeRef, callId, callState, state);
        }

        public void setTransferControlState(String callId, CallState callState, CallControlState state) {
            native_setTransferControlState(this.nativeRef, callId, callState, state);
        }

        public void setParkControlState(String callId, CallState callState, CallControlState state) {
            native_setParkControlState(this.nativeRef, callId, callState, state);
        }

        public void setFlipControlState(String callId, CallState callState, CallControlState state) {
            native_setFlipControlState(this.nativeRef, callId, callState, state);
        }

        public void setAddCallControlState(String callId, CallState callState, CallControlState state) {
            native_setAddCallControlState(this.nativeRef, callId, callState, state);
        }

        public void setMergeCallControlState(String callId, CallState callState, CallControlState state) {
            native_setMergeCallControlState(this.nativeRef, callId, callState, state);
        }

        /**
         * Pairs with removeActiveCall. Both only forward the id, so the record of which calls are
         * active is kept entirely in native code.
         */
        public void addNewActiveCall(String callId) {
            native_addNewActiveCall(this.nativeRef, callId);
        }

        public void removeActiveCall(String callId) {
            native_removeActiveCall(this.nativeRef, callId);
        }

        /**
         * The boolean comes straight from native code on each call. Nothing is cached in Java, so
         * two reads can differ if the native state changes in between.
         */
        public boolean isFirstTimeTappingRecording() {
            return native_isFirstTimeTappingRecording(this.nativeRef);
        }

        public void setTappingRecording() {
            native_setTappingRecording(this.nativeRef);
        }

        public boolean isSecuredVoipCapable() {
            return native_isSecuredVoipCapable(this.nativeRef);
        }

        /**
         * The abstract signature names this parameter phoneNumber. It reaches native code as
         * transferTo, unchanged and unchecked, together with the callback object.
         */
        public void tryTransferCallTo(String transferTo, IMakeCallCallback callback) {
            native_tryTransferCallTo(this.nativeRef, transferTo, callback);
        }

        /**
         * Both strings pass through as given. The Java side does not check that digit holds one
         * character or only dialable symbols.
         */
        public void sendDigits(String callId, String digit) {
            native_sendDigits(this.nativeRef, callId, digit);
        }

        /**
         * Void and argument-free, so any answer to this query cannot come back through this call's
         * return value.
         */
        public void queryIfPagingGroupExist() {
            native_queryIfPagingGroupExist(this.nativeRef);
        }
    }
}
