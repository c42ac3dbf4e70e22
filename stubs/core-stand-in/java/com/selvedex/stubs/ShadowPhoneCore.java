// Stand-in for the native core's phone: the account's call log (the server's call records: those a run names and the
// calls placed or answered here, newest first), its voicemail box, and the call requests that the app hands the core.
// A RingOut account's calls go two-leg: the core first rings the account's ring-out (pick-up) number, which rings on
// until the app ends the call. The dial pad's last callee is the number of the last call placed.
package com.selvedex.stubs;

import com.selvedex.core.IProfileNumberDelegate;
import com.selvedex.core.IProfileNumberUiController;
import com.selvedex.core.ICallLogListUiController;
import com.selvedex.core.ICallLogListViewModel;
import com.selvedex.core.ICallLogListViewModelDelegate;
import com.selvedex.core.ICallRecord;
import com.selvedex.core.IPhoneFeatures;
import com.selvedex.core.ECallDirection;
import com.selvedex.core.ECallStatus;
import com.selvedex.core.EContactType;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.PhoneTagInfo;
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
import com.selvedex.core.phone.telephony.ISupportTransferCallback;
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
    /** The account's call records on the server, newest first. */
    private static final List<Record> CALL_LOG = new ArrayList<>();

    private ShadowPhoneCore() {}

    static synchronized void reset() {
        CALL_REQUESTS.clear();
        lastCallee = "";
        CALL_LOG.clear();
    }

    /** One call record: the other party's number and name, when the call started (wall clock) and how long it lasted (seconds). */
    static final class Record {
        final long id;
        final ECallDirection direction;
        final ECallStatus status;
        final String number;
        final String name;
        final long start;
        final long duration;

        Record(long id, ECallDirection direction, ECallStatus status, String number, String name, long start, long duration) {
            this.id = id;
            this.direction = direction;
            this.status = status;
            this.number = number;
            this.name = name;
            this.start = start;
            this.duration = duration;
        }
    }

    /** The server's call records hold a call with NUMBER (NAME, or none), made now. */
    public static void call(ECallDirection direction, ECallStatus status, String number, String name) {
        log(direction, status, number, name, System.currentTimeMillis(), 0);
    }

    /** The server records a call (one placed or answered here, once it ended); each call log shown hears of it. */
    static void log(ECallDirection direction, ECallStatus status, String number, String name, long start, long duration) {
        synchronized (ShadowPhoneCore.class) {
            CALL_LOG.add(0, new Record(CALL_LOG.size() + 1, direction, status, number, name, start, duration));
        }
        CoreStandIn.later(() -> {
            for (ICallLogListViewModelDelegate d : CoreStandIn.delegates(ICallLogListViewModelDelegate.class)) d.onCallLogListDataUpdate();
        });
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

        /** A call can be transferred blind to any number typed on the transfer dial pad. */
        @Implementation
        protected boolean native_checkPhoneNumberSupportTransfer(long nativeRef, String dialedNumber, ISupportTransferCallback callback) {
            callback.onTransferButtonUpdated(true);
            return true;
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

    /** A call log list: all the account's calls, or the missed ones, as the app last asked. */
    @Implements(className = "com.selvedex.core.ICallLogListUiController$CppProxy", isInAndroidSdk = false)
    public static class CallLogList {
        private final CallLogView view = new CallLogView();

        @Implementation
        protected static ICallLogListUiController create(ICallLogListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ICallLogListUiController.class, delegate);
        }

        @Implementation
        protected ICallLogListViewModel native_getCallLogListViewModel(long nativeRef) {
            if (view.model == null) view.model = CoreStandIn.newProxy(ICallLogListViewModel.class, view);
            return view.model;
        }

        @Implementation
        protected void native_loadCallLogs(long nativeRef, RcCallQueryType queryType) {
            view.query = queryType;
            ICallLogListViewModelDelegate delegate = (ICallLogListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onCallLogListDataUpdate();
        }

        @Implementation
        protected void native_loadMoreDatas(long nativeRef, EDataDirection direction) {
            ICallLogListViewModelDelegate delegate = (ICallLogListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onLoadMoreDataComplete(direction, 0, false, view.records().size());
        }
    }

    /** The records a call log list shows: all of them, or the missed calls. */
    static final class CallLogView {
        ICallLogListViewModel model;
        RcCallQueryType query = RcCallQueryType.QUERY_ALL;

        List<Record> records() {
            List<Record> shown = new ArrayList<>();
            synchronized (ShadowPhoneCore.class) {
                for (Record r : CALL_LOG) if (query == RcCallQueryType.QUERY_ALL || r.status == ECallStatus.MISSED) shown.add(r);
            }
            return shown;
        }
    }

    @Implements(className = "com.selvedex.core.ICallLogListViewModel$CppProxy", isInAndroidSdk = false)
    public static class CallLogModel {
        private static List<Record> records(long nativeRef) {
            return ((CallLogView) CoreStandIn.delegateOf(nativeRef)).records();
        }

        @Implementation
        protected static IPhoneFeatures getPhoneFeatures(ICallRecord callRecord) {
            return CoreStandIn.newProxy(IPhoneFeatures.class, null);
        }

        @Implementation
        protected int native_getCount(long nativeRef) {
            return records(nativeRef).size();
        }

        @Implementation
        protected ICallRecord native_getItemAtIndex(long nativeRef, int index, boolean loadMore) {
            List<Record> records = records(nativeRef);
            return index < records.size() ? CoreStandIn.newProxy(ICallRecord.class, records.get(index)) : null;
        }

        @Implementation
        protected ArrayList<Long> native_getAllIds(long nativeRef) {
            ArrayList<Long> ids = new ArrayList<>();
            for (Record r : records(nativeRef)) ids.add(r.id);
            return ids;
        }

        @Implementation
        protected int native_getIndexById(long nativeRef, long id) {
            List<Record> records = records(nativeRef);
            for (int i = 0; i < records.size(); i++) if (records.get(i).id == id) return i;
            return -1;
        }
    }

    /** A call record: a number that no contact matches is named by itself, as the list shows it. */
    @Implements(className = "com.selvedex.core.ICallRecord$CppProxy", isInAndroidSdk = false)
    public static class CallRecord {
        private static Record record(long nativeRef) {
            return (Record) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected long native_getId(long nativeRef) {
            return record(nativeRef).id;
        }

        @Implementation
        protected String native_getDisplayName(long nativeRef) {
            Record r = record(nativeRef);
            return r.name.isEmpty() ? new ShadowPhoneParser().native_getLocalCanonical(0, r.number) : r.name;
        }

        @Implementation
        protected String native_getCallbackNumber(long nativeRef) {
            return record(nativeRef).number;
        }

        @Implementation
        protected String native_getLastUsedNumber(long nativeRef) {
            return record(nativeRef).number;
        }

        @Implementation
        protected ECallStatus native_callStatus(long nativeRef) {
            return record(nativeRef).status;
        }

        @Implementation
        protected ECallDirection native_callDirection(long nativeRef) {
            return record(nativeRef).direction;
        }

        @Implementation
        protected EContactType native_getContactType(long nativeRef) {
            return EContactType.UNKNOWN;
        }

        @Implementation
        protected long native_getCallStartTime(long nativeRef) {
            return record(nativeRef).start;
        }

        @Implementation
        protected long native_callDuration(long nativeRef) {
            return record(nativeRef).duration;
        }

        @Implementation
        protected PhoneTagInfo native_getPhoneTag(long nativeRef) {
            return new PhoneTagInfo("");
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
