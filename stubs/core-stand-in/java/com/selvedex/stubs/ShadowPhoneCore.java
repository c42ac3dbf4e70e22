// Stand-in for the native core's phone: the account's call log and voicemail box (the phone service that fills them is
// not here, so a load ends with the lists the account holds: empty), and the call requests that the app hands the core.
// A RingOut account's calls go two-leg: the core first rings the account's ring-out (pick-up) number, which rings on
// until the app ends the call. The dial pad's last callee is the number of the last call placed.
package com.selvedex.stubs;

import com.selvedex.core.IProfileNumberDelegate;
import com.selvedex.core.IProfileNumberUiController;
import com.selvedex.core.ICallLogListUiController;
import com.selvedex.core.ICallLogListViewModel;
import com.selvedex.core.ICallLogListViewModelDelegate;
import com.selvedex.core.IVoiceMailListUiController;
import com.selvedex.core.IVoiceMailListViewModel;
import com.selvedex.core.IVoiceMailListViewModelDelegate;
import com.selvedex.core.RcCallQueryType;
import com.selvedex.core.EVoicemailQueryType;
import com.selvedex.core.ECallingModeType;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.phone.telephony.CallerIdType;
import com.selvedex.core.phone.telephony.ECallStatusType;
import com.selvedex.core.phone.telephony.ECallType;
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType;
import com.selvedex.core.phone.telephony.ICallerIdDelegate;
import com.selvedex.core.phone.telephony.ICallerIdItem;
import com.selvedex.core.phone.telephony.IDialpadUiController;
import com.selvedex.core.phone.telephony.IMakeCallCallback;
import com.selvedex.core.phone.telephony.IMakeTwoLegCallDelegate;
import com.selvedex.core.phone.telephony.IVoIPCallUiController;
import com.selvedex.core.phone.telephony.IVoIPCallUiControllerDelegate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowPhoneCore {
    private static final List<String> CALL_REQUESTS = new ArrayList<>();
    /** The number of the last call placed, which the dial pad offers again. */
    private static String lastCallee = "";

    private ShadowPhoneCore() {}

    static synchronized void reset() {
        CALL_REQUESTS.clear();
        lastCallee = "";
    }

    /** The numbers that the app asked the core to call, in order. */
    public static synchronized List<String> callRequests() {
        return new ArrayList<>(CALL_REQUESTS);
    }

    /** The core takes each call request and accepts it; the SIP provision that carries the call comes from the phone service. */
    @Implements(className = "com.selvedex.core.phone.telephony.IVoIPCallUiController$CppProxy", isInAndroidSdk = false)
    public static class VoipCall {
        @Implementation
        protected static IVoIPCallUiController create(IVoIPCallUiControllerDelegate delegate) {
            return CoreStandIn.newProxy(IVoIPCallUiController.class, delegate);
        }

        @Implementation
        protected void native_tryMakeCall(long nativeRef, ECallType callType, String phoneNumber, String accessCode,
                HashMap<String, String> callParams, IMakeCallCallback callback) {
            synchronized (ShadowPhoneCore.class) {
                CALL_REQUESTS.add(phoneNumber);
                lastCallee = phoneNumber;
            }
            if (ShadowPhoneSettings.callingMode() == ECallingModeType.RING_OUT) {
                callback.onFailed(callType, phoneNumber, accessCode, callParams, EMakeCallErrorCodeType.RING_OUT_TWO_LEG);
                return;
            }
            callback.onSuccess(callType, phoneNumber, accessCode, callParams);
        }

        /** A two-leg call is asked for as "TWO_LEG number"; the pick-up number rings and nobody answers it here. */
        @Implementation
        protected void native_tryMakeTwoLegValdaRixCall(long nativeRef, String callNumber, IMakeTwoLegCallDelegate delegate) {
            synchronized (ShadowPhoneCore.class) {
                CALL_REQUESTS.add("TWO_LEG " + callNumber);
                lastCallee = callNumber;
            }
            delegate.onValdaRixTwoLegCall(0, ECallStatusType.CALL_STATE_IN_PROGRESS, ECallStatusType.CALL_STATE_IN_PROGRESS,
                    ECallStatusType.CALL_STATE_IN_PROGRESS);
        }

        /** Ending it ("TWO_LEG_END") hangs up both legs, and the core reports the call ended. */
        @Implementation
        protected void native_endTwoLegValdaRixCall(long nativeRef, IMakeTwoLegCallDelegate delegate) {
            synchronized (ShadowPhoneCore.class) {
                CALL_REQUESTS.add("TWO_LEG_END");
            }
            delegate.onValdaRixCallEnd(0);
        }

        @Implementation
        protected void native_tryMakeCallFromDialPad(long nativeRef, ECallType callType, String phoneNumber, IMakeCallCallback callback) {
            native_tryMakeCall(nativeRef, callType, phoneNumber, "", new HashMap<>(), callback);
        }

        /** The stand-in's calls carry no SIP headers of the core's own: the app adds its own to the fresh map. */
        @Implementation
        protected HashMap<String, String> native_createCallParameter(long nativeRef, String phoneNumber, String outboundCallerId,
                String accessCode, ECallType callType) {
            return new HashMap<>();
        }

        /** The phone service provisions SIP for an account whose plan has VoIP calling: the provision names the account's device. */
        @Implementation
        protected boolean native_isSipProvisionValid(long nativeRef) {
            return ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING);
        }

        @Implementation
        protected String native_getSipProvision(long nativeRef) {
            return native_isSipProvisionValid(nativeRef) ? "{\"device\":{\"id\":\"" + nativeRef + "\"}}" : "";
        }

        /** Incoming calls ring on the device of an account whose VoIP is provisioned. */
        @Implementation
        protected boolean native_shouldShowIncomingCall(long nativeRef, String callID) {
            return native_isSipProvisionValid(nativeRef);
        }

        /** No cloud audio configuration: the VoIP engine starts with its own defaults. */
        @Implementation
        protected String native_getAudioConfig(long nativeRef) {
            return "";
        }
    }

    /** The dial pad's caller id: the stand-in's account has no number of its own, so its calls go out with the caller id blocked. */
    @Implements(className = "com.selvedex.core.phone.telephony.IDialpadUiController$CppProxy", isInAndroidSdk = false)
    public static class Dialpad {
        @Implementation
        protected static IDialpadUiController create(ICallerIdDelegate delegate) {
            return CoreStandIn.newProxy(IDialpadUiController.class, delegate);
        }

        @Implementation
        protected ICallerIdItem native_getDefaultCallerId(long nativeRef) {
            return CoreStandIn.singleton(ICallerIdItem.class);
        }

        @Implementation
        protected String native_getLastCalleePhoneNumber(long nativeRef) {
            synchronized (ShadowPhoneCore.class) {
                return lastCallee;
            }
        }

        /** The digits stay as they are typed: the core's as-you-type formatting is not rebuilt. */
        @Implementation
        protected String native_getFormattedPhoneNumber(long nativeRef, String number) {
            return number;
        }
    }

    /** The blocked caller id: no number, titled as the core titles it. */
    @Implements(className = "com.selvedex.core.phone.telephony.ICallerIdItem$CppProxy", isInAndroidSdk = false)
    public static class BlockedCallerId {
        @Implementation
        protected String native_phoneNumber(long nativeRef) {
            String number = ShadowCallerIds.numberOf(nativeRef);
            return number == null ? "" : number;
        }

        @Implementation
        protected CallerIdType native_type(long nativeRef) {
            return ShadowCallerIds.numberOf(nativeRef) == null ? CallerIdType.BLOCK : CallerIdType.DID_NUMBER;
        }

        @Implementation
        protected String native_title(long nativeRef) {
            String number = ShadowCallerIds.numberOf(nativeRef);
            return number == null ? "Blocked" : number;
        }
    }

    /** The account's numbers: the stand-in's account has no business mobile number. */
    @Implements(className = "com.selvedex.core.IProfileNumberUiController$CppProxy", isInAndroidSdk = false)
    public static class ProfileNumber {
        @Implementation
        protected static IProfileNumberUiController create(IProfileNumberDelegate delegate) {
            return CoreStandIn.newProxy(IProfileNumberUiController.class, delegate);
        }

        @Implementation
        protected String native_businessMobileNumber(long nativeRef) {
            return "";
        }
    }

    @Implements(className = "com.selvedex.core.ICallLogListUiController$CppProxy", isInAndroidSdk = false)
    public static class CallLogList {
        @Implementation
        protected static ICallLogListUiController create(ICallLogListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ICallLogListUiController.class, delegate);
        }

        @Implementation
        protected ICallLogListViewModel native_getCallLogListViewModel(long nativeRef) {
            return CoreStandIn.singleton(ICallLogListViewModel.class);
        }

        @Implementation
        protected void native_loadCallLogs(long nativeRef, RcCallQueryType queryType) {
            ICallLogListViewModelDelegate delegate = (ICallLogListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onCallLogListDataUpdate();
        }
    }

    @Implements(className = "com.selvedex.core.IVoiceMailListUiController$CppProxy", isInAndroidSdk = false)
    public static class VoiceMailList {
        @Implementation
        protected static IVoiceMailListUiController create(IVoiceMailListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IVoiceMailListUiController.class, delegate);
        }

        @Implementation
        protected IVoiceMailListViewModel native_getVoiceMailListViewModel(long nativeRef) {
            return CoreStandIn.singleton(IVoiceMailListViewModel.class);
        }

        @Implementation
        protected void native_loadVoiceMails(long nativeRef, EVoicemailQueryType queryType) {
            IVoiceMailListViewModelDelegate delegate = (IVoiceMailListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onVoiceMailListDataUpdate();
        }
    }
}
