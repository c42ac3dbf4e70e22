/*
 * Declares the active-call controller surface: adding and removing calls by UUID, setting per-call
 * control states for many buttons, recording and survey flags, paging-group queries and call
 * transfer. The static create hands a view-model delegate to native code and returns whatever the
 * native factory yields. Each method of the inner proxy forwards its arguments, together with the
 * stored native handle, to a matching private native method. The proxy frees its native object at
 * most once, guarded by an atomic flag, either on an explicit destroy call or from finalize.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IActiveCallUiController {
    /**
     * Takes a call UUID string plus a flag for conference or paging calls. The control-state
     * setters, setPromoteToRcvState and removeActiveCall take the same kind of identifier.
     */
    public abstract void addNewActiveCall(String uuid, boolean isConferenceOrPagingCall);

    /**
     * Returns an IActiveCallViewModel, whose getButtonStateInfo answers queries per call id and
     * CallState.
     */
    public abstract IActiveCallViewModel getActiveCallViewModel();

    /**
     * The boolean is read from native code on each call; the Java side keeps no copy.
     */
    public abstract boolean isFirstTimeTappingRecording();

    /**
     * Returns void, so no answer comes back from this call itself. IActiveCallViewModelDelegate
     * declares onPagingGroupExistStatusUpdate with a boolean parameter.
     */
    public abstract void queryIfPagingGroupExist();

    public abstract void removeActiveCall(String callUuid);

    /**
     * Every control-state setter takes the call UUID, the call's CallState and the
     * CallControlState to apply. Each proxy override forwards all three in the same order.
     */
    public abstract void setAskFirstControlState(String uuid, CallState callState, CallControlState callControlState);

    public abstract void setEndCallControlState(String uuid, CallState callState, CallControlState callControlState);

    public abstract void setFlipControlState(String uuid, CallState callState, CallControlState callControlState);

    public abstract void setHoldControlState(String uuid, CallState callState, CallControlState callControlState);

    /**
     * Has the same shape as the other control-state setters; only the name of the third parameter,
     * state, differs.
     */
    public abstract void setKeypadControlState(String uuid, CallState callState, CallControlState state);

    /**
     * Takes one flag and no call UUID, unlike the per-call setters.
     */
    public abstract void setMultiConferenceMergingState(boolean enabled);

    public abstract void setMuteControlState(String uuid, CallState callState, CallControlState callControlState);

    public abstract void setParkControlState(String uuid, CallState callState, CallControlState callControlState);

    /**
     * Takes a UUID and a pending flag instead of a CallState and CallControlState pair.
     */
    public abstract void setPromoteToRcvState(String uuid, boolean pending);

    public abstract void setRecordControlState(String uuid, CallState callState, CallControlState callControlState);

    public abstract void setSwitch2CarrierControlState(String uuid, CallState callState, CallControlState callControlState);

    public abstract void setTappingRecording();

    public abstract void setToVoiceMailControlState(String uuid, CallState callState, CallControlState callControlState);

    public abstract void setTransferControlState(String uuid, CallState callState, CallControlState callControlState);

    /**
     * shouldShowCallQualitySurvey reads a boolean from native code. updateCallQualitySurveyShow
     * takes no arguments and returns nothing.
     */
    public abstract boolean shouldShowCallQualitySurvey();

    /**
     * Hands the target number and the callback object to native code. The method is void, so the
     * outcome is not a return value.
     */
    public abstract void tryTransferCallTo(String toNumber, IMakeCallCallback makeCallCallback);

    public abstract void updateCallQualitySurveyShow();

    /**
     * Forwards the delegate to the proxy's native static create and returns its result unchanged.
     */
    public static IActiveCallUiController create(IActiveCallViewModelDelegate activeCallViewModelDelegate) {
        return CppProxy.create(activeCallViewModelDelegate);
    }

    /**
     * Wraps one native controller. Every override passes nativeRef as the first argument to a
     * private native method and returns that method's result as is.
     */
    private static final class CppProxy extends IActiveCallUiController {
        /**
         * The native handle, set once in the constructor and never zero.
         */
        private final long nativeRef;
        /**
         * Starts false; the first destroy flips it to true, so nativeDestroy runs at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws a RuntimeException before the field is set, so no proxy with a
            // zero handle is ever constructed.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object; within this class, only _djinni_private_destroy calls it.
         */
        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) reads and sets the flag atomically. The first caller sees false and
            // frees the object, while any later or concurrent caller, finalize included, sees true
            // and skips the release.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Frees the native object when the collector finalizes the proxy, unless an explicit
            // destroy already did, then lets the superclass finalize run.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addNewActiveCall(String uuid, boolean isConferenceOrPagingCall) {
            // The UUID and the flag reach native code unchanged; the Java side does not check for
            // an empty or null UUID.
            native_addNewActiveCall(this.nativeRef, uuid, isConferenceOrPagingCall);
        }
        private native void native_addNewActiveCall(long _nativeRef, String uuid, boolean isConferenceOrPagingCall);

        @Override
        public IActiveCallViewModel getActiveCallViewModel() {
            // Nothing is cached here: each call crosses into native code and returns whatever view
            // model it yields.
            return native_getActiveCallViewModel(this.nativeRef);
        }
        private native IActiveCallViewModel native_getActiveCallViewModel(long _nativeRef);

        @Override
        public boolean isFirstTimeTappingRecording() {
            return native_isFirstTimeTappingRecording(this.nativeRef);
        }
        private native boolean native_isFirstTimeTappingRecording(long _nativeRef);

        @Override
        public void queryIfPagingGroupExist() {
            native_queryIfPagingGroupExist(this.nativeRef);
        }
        private native void native_queryIfPagingGroupExist(long _nativeRef);

        @Override
        public void removeActiveCall(String callUuid) {
            // Passes the UUID straight through with no Java-side check.
            native_removeActiveCall(this.nativeRef, callUuid);
        }
        private native void native_removeActiveCall(long _nativeRef, String callUuid);

        @Override
        public void setAskFirstControlState(String uuid, CallState callState, CallControlState callControlState) {
            // Arguments keep their declared order: handle, UUID, CallState, CallControlState.
            native_setAskFirstControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setAskFirstControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setEndCallControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setEndCallControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setEndCallControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setFlipControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setFlipControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setFlipControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setHoldControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setHoldControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setHoldControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setKeypadControlState(String uuid, CallState callState, CallControlState state) {
            native_setKeypadControlState(this.nativeRef, uuid, callState, state);
        }
        private native void native_setKeypadControlState(long _nativeRef, String uuid, CallState callState, CallControlState state);

        @Override
        public void setMultiConferenceMergingState(boolean enabled) {
            native_setMultiConferenceMergingState(this.nativeRef, enabled);
        }
        private native void native_setMultiConferenceMergingState(long _nativeRef, boolean enabled);

        @Override
        public void setMuteControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setMuteControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setMuteControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setParkControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setParkControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setParkControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setPromoteToRcvState(String uuid, boolean pending) {
            native_setPromoteToRcvState(this.nativeRef, uuid, pending);
        }
        private native void native_setPromoteToRcvState(long _nativeRef, String uuid, boolean pending);

        @Override
        public void setRecordControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setRecordControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setRecordControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setSwitch2CarrierControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setSwitch2CarrierControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setSwitch2CarrierControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setTappingRecording() {
            // Passes only the handle. isFirstTimeTappingRecording is a separate native query.
            native_setTappingRecording(this.nativeRef);
        }
        private native void native_setTappingRecording(long _nativeRef);

        @Override
        public void setToVoiceMailControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setToVoiceMailControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setToVoiceMailControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public void setTransferControlState(String uuid, CallState callState, CallControlState callControlState) {
            native_setTransferControlState(this.nativeRef, uuid, callState, callControlState);
        }
        private native void native_setTransferControlState(long _nativeRef, String uuid, CallState callState, CallControlState callControlState);

        @Override
        public boolean shouldShowCallQualitySurvey() {
            return native_shouldShowCallQualitySurvey(this.nativeRef);
        }
        private native boolean native_shouldShowCallQualitySurvey(long _nativeRef);

        @Override
        public void tryTransferCallTo(String toNumber, IMakeCallCallback makeCallCallback) {
            // The callback reference is passed to native code; nothing on the Java side calls it.
            native_tryTransferCallTo(this.nativeRef, toNumber, makeCallCallback);
        }
        private native void native_tryTransferCallTo(long _nativeRef, String toNumber, IMakeCallCallback makeCallCallback);

        @Override
        public void updateCallQualitySurveyShow() {
            native_updateCallQualitySurveyShow(this.nativeRef);
        }
        private native void native_updateCallQualitySurveyShow(long _nativeRef);

        /**
         * Native factory; the public create above is its only caller in this file.
         */
        public static native IActiveCallUiController create(IActiveCallViewModelDelegate activeCallViewModelDelegate);
    }
}
