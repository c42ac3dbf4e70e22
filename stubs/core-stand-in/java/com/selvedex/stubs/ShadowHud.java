// Stand-in for the native core's HUD: the extensions that the user monitors, kept by the server (in memory here). The
// server takes the extension ids it is sent (it refuses an empty one); each shows under its company directory name
// and number (ShadowContactsCore), if the directory lists one. A call that rings on a monitored extension (ring, the server's
// event) is told to the app's phone delegates, and listed among that extension's calls.
package com.selvedex.stubs;

import com.selvedex.core.EContactType;
import com.selvedex.core.IActiveCallInfoModel;
import com.selvedex.core.IContact;
import com.selvedex.core.IMonitoredUserExtensionListDelegate;
import com.selvedex.core.IMonitoredUserExtensionListUiController;
import com.selvedex.core.IMonitoredUserExtensionListViewModel;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public final class ShadowHud {
    /** How many extensions a user may monitor. */
    private static final int LIMIT = 100;
    private static final List<IContact> MONITORED = new ArrayList<>();
    /** The lists that loaded the monitored extensions: the server tells each when they change. */
    private static final List<IMonitoredUserExtensionListDelegate> LISTS = new ArrayList<>();
    /** The calls on the monitored extensions. */
    private static final List<Call> CALLS = new ArrayList<>();

    /** A call on a monitored extension, as the server's telephony session reports it. */
    static final class Call {
        final String extensionId, fromNumber, fromName, toNumber, toName, sessionId;

        Call(String extensionId, String fromNumber, String fromName, String toNumber, String toName, String sessionId) {
            this.extensionId = extensionId;
            this.fromNumber = fromNumber;
            this.fromName = fromName;
            this.toNumber = toNumber;
            this.toName = toName;
            this.sessionId = sessionId;
        }
    }

    private ShadowHud() {}

    static synchronized void reset() {
        MONITORED.clear();
        LISTS.clear();
        CALLS.clear();
    }

    /**
     * The server's event: a call from FROM_NUMBER (FROM_NAME) rings on the extension with that id. Only a monitored
     * extension's calls are reported: the app's phone delegates hear of it, and the lists that show the extension.
     */
    public static void ring(String extensionId, String fromNumber, String fromName, String sessionId) {
        IActiveCallInfoModel model;
        List<IMonitoredUserExtensionListDelegate> lists;
        synchronized (ShadowHud.class) {
            IContact contact = null;
            for (IContact c : MONITORED) if (c.getRcExtensionId().equals(extensionId)) contact = c;
            if (contact == null) return;
            Call call = new Call(extensionId, fromNumber, fromName, contact.getRcExtensionNumber(), contact.getDisplayName(), sessionId);
            CALLS.add(call);
            model = CoreStandIn.newProxy(IActiveCallInfoModel.class, call);
            lists = new ArrayList<>(LISTS);
        }
        for (com.selvedex.core.IPhoneCommonDelegate phone : ShadowCommonUiControllers.phoneDelegates()) {
            phone.onMonitoredExtensionIncomingCallArrived(new ArrayList<>(java.util.Collections.singletonList(model)));
        }
        for (IMonitoredUserExtensionListDelegate list : lists) list.onListDataUpdate();
    }

    /** The ids of the extensions that the user monitors, in order. */
    public static synchronized List<String> monitored() {
        List<String> ids = new ArrayList<>();
        for (IContact c : MONITORED) ids.add(c.getRcExtensionId());
        return ids;
    }

    @Implements(className = "com.selvedex.core.IMonitoredUserExtensionListUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IMonitoredUserExtensionListUiController create(IMonitoredUserExtensionListDelegate delegate) {
            return CoreStandIn.newProxy(IMonitoredUserExtensionListUiController.class, delegate);
        }

        @Implementation
        protected IMonitoredUserExtensionListViewModel native_getViewModel(long nativeRef) {
            return CoreStandIn.singleton(IMonitoredUserExtensionListViewModel.class);
        }

        @Implementation
        protected void native_loadMonitoredExtensionList(long nativeRef) {
            IMonitoredUserExtensionListDelegate delegate = (IMonitoredUserExtensionListDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate == null) return;
            synchronized (ShadowHud.class) {
                if (!LISTS.contains(delegate)) LISTS.add(delegate);
            }
            delegate.onListDataUpdate();
        }

        @Implementation
        protected void native_refreshMonitoredExtensionList(long nativeRef) {
            native_loadMonitoredExtensionList(nativeRef);
        }

        @Implementation
        protected int native_canAddNewExtensionNum(long nativeRef) {
            synchronized (ShadowHud.class) {
                return LIMIT - MONITORED.size();
            }
        }

        @Implementation
        protected ArrayList<Long> native_getMonitoredExtensionIds(long nativeRef) {
            return native_getMonitoredExtensionContactIds(nativeRef);
        }

        @Implementation
        protected ArrayList<Long> native_getMonitoredExtensionContactIds(long nativeRef) {
            ArrayList<Long> ids = new ArrayList<>();
            synchronized (ShadowHud.class) {
                for (IContact c : MONITORED) ids.add(c.getId());
            }
            return ids;
        }

        /**
         * The server adds each extension not yet monitored; the screen that sent them hears it is done, and its list changed.
         * A request naming no extension (an empty id) is refused as a whole.
         */
        @Implementation
        protected void native_addMonitoredUserExtensionsToServer(long nativeRef, ArrayList<String> numbers) {
            IMonitoredUserExtensionListDelegate delegate = (IMonitoredUserExtensionListDelegate) CoreStandIn.delegateOf(nativeRef);
            if (numbers.contains("") || numbers.contains(null)) {
                if (delegate != null) delegate.onUpdateMonitoredUserExtensionListCompleted(false);
                return;
            }
            List<IMonitoredUserExtensionListDelegate> lists;
            synchronized (ShadowHud.class) {
                for (String number : numbers) {
                    if (monitored().contains(number)) continue;
                    IContact contact = CoreStandIn.newProxy(IContact.class, null);
                    ShadowCloudContacts.Contact record = Shadow.extract(contact);
                    record.rcExtensionId = number;
                    record.type = EContactType.RC_COMPANY;
                    String[] person = ShadowContactsCore.byExtensionId(number);
                    if (person != null) {
                        record.rcExtensionNumber = person[1];
                        record.firstName = person[2];
                    }
                    MONITORED.add(contact);
                }
                lists = new ArrayList<>(LISTS);
            }
            if (delegate != null) delegate.onUpdateMonitoredUserExtensionListCompleted(true);
            for (IMonitoredUserExtensionListDelegate list : lists) if (list != delegate) list.onListDataUpdate();
            if (delegate != null) delegate.onListDataUpdate();
        }
    }

    @Implements(className = "com.selvedex.core.IMonitoredUserExtensionListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @Implementation
        protected int native_getTotalCount(long nativeRef) {
            synchronized (ShadowHud.class) {
                return MONITORED.size();
            }
        }

        @Implementation
        protected IContact native_getItemAtIndex(long nativeRef, int index) {
            synchronized (ShadowHud.class) {
                return MONITORED.get(index);
            }
        }

        /** The calls that rang on the extension. */
        @Implementation
        protected ArrayList<IActiveCallInfoModel> native_getActiveCallInfo(long nativeRef, String extensionId) {
            ArrayList<IActiveCallInfoModel> calls = new ArrayList<>();
            synchronized (ShadowHud.class) {
                for (Call c : CALLS) if (c.extensionId.equals(extensionId)) calls.add(CoreStandIn.newProxy(IActiveCallInfoModel.class, c));
            }
            return calls;
        }
    }

    /** A call's record: its session, parties and status; the SIP dialog's tags are made from its session. */
    @Implements(className = "com.selvedex.core.IActiveCallInfoModel$CppProxy", isInAndroidSdk = false)
    public static class CallInfo {
        private static Call call(long nativeRef) {
            return (Call) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected String native_getFromNumber(long ref) { return call(ref).fromNumber; }
        @Implementation protected String native_getFromName(long ref) { return call(ref).fromName; }
        @Implementation protected String native_getToName(long ref) { return call(ref).toName; }
        @Implementation protected String native_getDisplayName(long ref) { return call(ref).fromName; }
        @Implementation protected String native_getTelephonySessionId(long ref) { return "t-" + call(ref).sessionId; }
        @Implementation protected String native_getFromTag(long ref) { return "from-" + call(ref).sessionId; }
        @Implementation protected String native_getToTag(long ref) { return "to-" + call(ref).sessionId; }
        /** No answer or hang-up is reported here: the call rings on. */
        @Implementation protected String native_getTelephonyStatus(long ref) { return "Ringing"; }
        @Implementation protected String native_getToNumber(long ref) { return call(ref).toNumber; }
        @Implementation protected String native_getDirection(long ref) { return "Inbound"; }
        @Implementation protected String native_getSessionId(long ref) { return call(ref).sessionId; }
        @Implementation protected String native_getPartyId(long ref) { return "p-" + call(ref).sessionId; }
    }
}
