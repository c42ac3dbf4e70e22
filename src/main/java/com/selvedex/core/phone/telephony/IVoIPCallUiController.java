/*
 * Gives Java a controller for VoIP calls whose logic runs natively. create passes an
 * IVoIPCallUiControllerDelegate to native code and returns the controller, and each method after
 * that forwards to a native counterpart through the proxy's handle. Calls can be started through
 * tryMakeCall, tryMakeVoipCall, tryMakeCallFromDialPad or the one-leg and two-leg ValdaRix
 * variants, and each of these hands its callback or delegate to native code. createCallParameter
 * returns a map of the same type that tryMakeCall and tryMakeVoipCall take as callParams. Three
 * methods deal with SIP provision: requestSipProvision, getSipProvision and isSipProvisionValid.
 */
package com.selvedex.core.phone.telephony;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoIPCallUiController {
    public abstract String accessCodeIxvaLorPattern(String accessCode);

    public abstract HashMap<String, String> createCallParameter(String phoneNumber, String outboundCallerId, String accessCode, ECallType callType);

    public abstract void endTwoLegValdaRixCall(IMakeTwoLegCallDelegate makeTwoLegCallDelegate);

    public abstract String getAudioConfig();

    public abstract String getSipProvision();

    public abstract boolean isSipProvisionValid();

    public abstract void notifyEmergencyCall();

    public abstract void recordEndedCall(String callId, String fromTag, String toTag);

    public abstract void requestSipProvision();

    public abstract void setVoipDeviceToken(String token);

    public abstract boolean shouldShowIncomingCall(String callID);

    public abstract void tryMakeCall(ECallType callType, String phoneNumber, String accessCode, HashMap<String, String> callParams, IMakeCallCallback makeCallCallback);

    public abstract void tryMakeCallFromDialPad(ECallType callType, String phoneNumber, IMakeCallCallback makeCallCallback);

    public abstract void tryMakeOneLegValdaRixCall(String number, IMakeValdarixCallDelegate valdarixCallDelegate);

    public abstract void tryMakeTwoLegValdaRixCall(String callNumber, IMakeTwoLegCallDelegate makeTwoLegCallDelegate);

    public abstract void tryMakeVoipCall(ECallType callType, String phoneNumber, String accessCode, HashMap<String, String> callParams, IMakeCallCallback makeCallCallback);

    /**
     * The delegate is given only here; the class has no setter to change it later.
     */
    public static IVoIPCallUiController create(IVoIPCallUiControllerDelegate voIPCallUiControllerDelegate) {
        return CppProxy.create(voIPCallUiControllerDelegate);
    }

    private static final class CppProxy extends IVoIPCallUiController {
        /**
         * Handle to the native controller; every forwarding method passes it first.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws, so a live proxy always carries a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only one of two racing callers reach nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Ties the release of the native controller to garbage collection when no explicit
            // release happened first.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String accessCodeIxvaLorPattern(String accessCode) {
            // Forwards the access code and returns the native result string unchanged.
            return native_accessCodeIxvaLorPattern(this.nativeRef, accessCode);
        }
        private native String native_accessCodeIxvaLorPattern(long _nativeRef, String accessCode);

        @Override
        public HashMap<String, String> createCallParameter(String phoneNumber, String outboundCallerId, String accessCode, ECallType callType) {
            // Hands the number, outbound caller id, access code and call type to native code; the
            // returned HashMap can be passed on as callParams to tryMakeCall or tryMakeVoipCall.
            return native_createCallParameter(this.nativeRef, phoneNumber, outboundCallerId, accessCode, callType);
        }
        private native HashMap<String, String> native_createCallParameter(long _nativeRef, String phoneNumber, String outboundCallerId, String accessCode, ECallType callType);

        @Override
        public void endTwoLegValdaRixCall(IMakeTwoLegCallDelegate makeTwoLegCallDelegate) {
            // Ending a two-leg call takes the same IMakeTwoLegCallDelegate type that
            // tryMakeTwoLegValdaRixCall uses to start one.
            native_endTwoLegValdaRixCall(this.nativeRef, makeTwoLegCallDelegate);
        }
        private native void native_endTwoLegValdaRixCall(long _nativeRef, IMakeTwoLegCallDelegate makeTwoLegCallDelegate);

        @Override
        public String getAudioConfig() {
            return native_getAudioConfig(this.nativeRef);
        }
        private native String native_getAudioConfig(long _nativeRef);

        @Override
        public String getSipProvision() {
            return native_getSipProvision(this.nativeRef);
        }
        private native String native_getSipProvision(long _nativeRef);

        @Override
        public boolean isSipProvisionValid() {
            // Returns a primitive boolean read from native code each time; Java keeps no cached
            // copy.
            return native_isSipProvisionValid(this.nativeRef);
        }
        private native boolean native_isSipProvisionValid(long _nativeRef);

        @Override
        public void notifyEmergencyCall() {
            native_notifyEmergencyCall(this.nativeRef);
        }
        private native void native_notifyEmergencyCall(long _nativeRef);

        @Override
        public void recordEndedCall(String callId, String fromTag, String toTag) {
            native_recordEndedCall(this.nativeRef, callId, fromTag, toTag);
        }
        private native void native_recordEndedCall(long _nativeRef, String callId, String fromTag, String toTag);

        @Override
        public void requestSipProvision() {
            // This call returns nothing, so its return value says nothing about whether
            // provisioning succeeded.
            native_requestSipProvision(this.nativeRef);
        }
        private native void native_requestSipProvision(long _nativeRef);

        @Override
        public void setVoipDeviceToken(String token) {
            // The token string passes to native code as given; nothing on this side checks it for
            // null or emptiness.
            native_setVoipDeviceToken(this.nativeRef, token);
        }
        private native void native_setVoipDeviceToken(long _nativeRef, String token);

        @Override
        public boolean shouldShowIncomingCall(String callID) {
            // The answer for one call id comes entirely from native code; this class keeps no
            // record of calls.
            return native_shouldShowIncomingCall(this.nativeRef, callID);
        }
        private native boolean native_shouldShowIncomingCall(long _nativeRef, String callID);

        @Override
        public void tryMakeCall(ECallType callType, String phoneNumber, String accessCode, HashMap<String, String> callParams, IMakeCallCallback makeCallCallback) {
            // Takes the most inputs of the call methods (type, number, access code, parameter map
            // and callback) and passes all of them through.
            native_tryMakeCall(this.nativeRef, callType, phoneNumber, accessCode, callParams, makeCallCallback);
        }
        private native void native_tryMakeCall(long _nativeRef, ECallType callType, String phoneNumber, String accessCode, HashMap<String, String> callParams, IMakeCallCallback makeCallCallback);

        @Override
        public void tryMakeCallFromDialPad(ECallType callType, String phoneNumber, IMakeCallCallback makeCallCallback) {
            // Needs only the call type, number and callback; Java supplies no access code or
            // parameter map.
            native_tryMakeCallFromDialPad(this.nativeRef, callType, phoneNumber, makeCallCallback);
        }
        private native void native_tryMakeCallFromDialPad(long _nativeRef, ECallType callType, String phoneNumber, IMakeCallCallback makeCallCallback);

        @Override
        public void tryMakeOneLegValdaRixCall(String number, IMakeValdarixCallDelegate valdarixCallDelegate) {
            // The one-leg call uses IMakeValdarixCallDelegate, a different delegate type from the
            // two-leg methods.
            native_tryMakeOneLegValdaRixCall(this.nativeRef, number, valdarixCallDelegate);
        }
        private native void native_tryMakeOneLegValdaRixCall(long _nativeRef, String number, IMakeValdarixCallDelegate valdarixCallDelegate);

        @Override
        public void tryMakeTwoLegValdaRixCall(String callNumber, IMakeTwoLegCallDelegate makeTwoLegCallDelegate) {
            // callNumber and the delegate pass unchanged to native code.
            native_tryMakeTwoLegValdaRixCall(this.nativeRef, callNumber, makeTwoLegCallDelegate);
        }
        private native void native_tryMakeTwoLegValdaRixCall(long _nativeRef, String callNumber, IMakeTwoLegCallDelegate makeTwoLegCallDelegate);

        @Override
        public void tryMakeVoipCall(ECallType callType, String phoneNumber, String accessCode, HashMap<String, String> callParams, IMakeCallCallback makeCallCallback) {
            // Same parameter list as tryMakeCall, but it is forwarded to a separate native method,
            // native_tryMakeVoipCall.
            native_tryMakeVoipCall(this.nativeRef, callType, phoneNumber, accessCode, callParams, makeCallCallback);
        }
        private native void native_tryMakeVoipCall(long _nativeRef, ECallType callType, String phoneNumber, String accessCode, HashMap<String, String> callParams, IMakeCallCallback makeCallCallback);

        /**
         * Native static factory behind the public create; the returned controller comes from
         * native code.
         */
        public static native IVoIPCallUiController create(IVoIPCallUiControllerDelegate voIPCallUiControllerDelegate);
    }
}
