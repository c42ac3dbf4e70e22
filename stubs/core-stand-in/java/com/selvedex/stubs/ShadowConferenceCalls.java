// Stand-in for the native core's multi-party conference and the conference server behind it (not rebuilt; no media
// bridge): a merge asks the server for a session, which answers with the session's id and the token that the VoIP
// engine dials to join its bridge (the bridge call is the conference call, and its telephony session is the session);
// each call the app adds joins the session as a party of its number, and the app then drops its own leg of that call.
// The server answers later, as over the network, and tells the controller's delegate when the parties change. Sessions
// are kept in memory until the app drops them.
package com.selvedex.stubs;

import com.selvedex.core.phone.telephony.IMultiPartyConferenceActionCallback;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceContact;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceSessionInfo;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceUiController;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModelDelegate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public final class ShadowConferenceCalls {
    /** The server's sessions by id; a party is its party id and number. */
    private static final Map<String, List<String[]>> SESSIONS = new LinkedHashMap<>();
    private static int nextId = 1;

    private ShadowConferenceCalls() {}

    static synchronized void reset() {
        SESSIONS.clear();
        nextId = 1;
    }

    /** The token that the engine dials to join a session's bridge. */
    private static String tokenOf(String sessionId) {
        return "conf-" + sessionId;
    }

    /** The session whose bridge a call to DEST joins, or null when DEST is no bridge. */
    static synchronized String sessionOfBridge(String dest) {
        for (String id : SESSIONS.keySet()) if (tokenOf(id).equals(dest)) return id;
        return null;
    }

    /** The numbers of the parties that the server holds in its sessions, in the order they joined. */
    public static synchronized List<String> parties() {
        List<String> numbers = new ArrayList<>();
        for (List<String[]> parties : SESSIONS.values()) for (String[] party : parties) numbers.add(party[1]);
        return numbers;
    }


    @Implements(className = "com.selvedex.core.phone.telephony.IMultiPartyConferenceUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        private IMultiPartyConferenceViewModelDelegate delegate;
        private String sessionId;

        @Implementation
        protected static IMultiPartyConferenceUiController create(IMultiPartyConferenceViewModelDelegate delegate) {
            IMultiPartyConferenceUiController controller = CoreStandIn.newProxy(IMultiPartyConferenceUiController.class, delegate);
            ((Controller) Shadow.extract(controller)).delegate = delegate;
            return controller;
        }

        private void partiesChanged() {
            if (delegate != null) CoreStandIn.later(() -> delegate.onConferencePartiesUpdate());
        }

        @Implementation
        protected void native_createConferenceSession(long nativeRef, IMultiPartyConferenceActionCallback callback) {
            IMultiPartyConferenceSessionInfo info = CoreStandIn.newProxy(IMultiPartyConferenceSessionInfo.class, null);
            synchronized (ShadowConferenceCalls.class) {
                sessionId = "session-" + nextId++;
                SESSIONS.put(sessionId, new ArrayList<>());
            }
            ((SessionInfo) Shadow.extract(info)).id = sessionId;
            CoreStandIn.later(() -> callback.onConferenceSessionCreated(true, info));
        }

        /** The server calls the party's number into the session; the app is told which of its calls has joined. */
        @Implementation
        protected void native_addConferenceParty(long nativeRef, String uuid, String sessionId, String partyId,
                String telephonySessionId, String phoneNumber, IMultiPartyConferenceActionCallback callback) {
            String joined;
            synchronized (ShadowConferenceCalls.class) {
                List<String[]> parties = SESSIONS.get(sessionId);
                joined = parties == null ? null : "party-" + nextId++;
                if (parties != null) parties.add(new String[] {joined, phoneNumber});
            }
            this.sessionId = sessionId;
            CoreStandIn.later(() -> callback.onConferencePartyAdded(joined != null, uuid, sessionId, partyId, joined == null ? "" : joined));
            if (joined != null) partiesChanged();
        }

        @Implementation
        protected void native_loadConferenceParties(long nativeRef, String telephonySessionId) {
            sessionId = telephonySessionId;
            partiesChanged();
        }

        @Implementation
        protected void native_deleteConferenceParty(long nativeRef, String partyId) {
            synchronized (ShadowConferenceCalls.class) {
                List<String[]> parties = SESSIONS.get(sessionId);
                if (parties != null) parties.removeIf(party -> party[0].equals(partyId));
            }
            partiesChanged();
        }

        @Implementation
        protected void native_dropConferenceParty(long nativeRef, String sessionId, String partyId, IMultiPartyConferenceActionCallback callback) {
            boolean dropped;
            synchronized (ShadowConferenceCalls.class) {
                List<String[]> parties = SESSIONS.get(sessionId);
                dropped = parties != null && parties.removeIf(party -> party[0].equals(partyId));
            }
            CoreStandIn.later(() -> callback.onConferencePartyDeleted(dropped, sessionId, partyId));
            partiesChanged();
        }

        /** The app leaves the session: the server ends it with its parties. */
        @Implementation
        protected void native_dropConferenceSession(long nativeRef) {
            synchronized (ShadowConferenceCalls.class) {
                SESSIONS.remove(sessionId);
            }
        }

        @Implementation
        protected IMultiPartyConferenceViewModel native_getMultiPartyConferenceViewModel(long nativeRef) {
            IMultiPartyConferenceViewModel model = CoreStandIn.newProxy(IMultiPartyConferenceViewModel.class, null);
            List<IMultiPartyConferenceContact> rows = ((ViewModel) Shadow.extract(model)).rows;
            synchronized (ShadowConferenceCalls.class) {
                for (String[] party : SESSIONS.getOrDefault(sessionId, new ArrayList<>())) {
                    IMultiPartyConferenceContact contact = CoreStandIn.newProxy(IMultiPartyConferenceContact.class, null);
                    ((Party) Shadow.extract(contact)).party = party;
                    rows.add(contact);
                }
            }
            return model;
        }
    }

    /** The parties of the session as the controller last loaded them. */
    @Implements(className = "com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        private final List<IMultiPartyConferenceContact> rows = new ArrayList<>();

        @Implementation
        protected int native_getTotalCount(long nativeRef) {
            return rows.size();
        }

        @Implementation
        protected IMultiPartyConferenceContact native_cellForRowAtIndex(long nativeRef, int i) {
            return rows.get(i);
        }
    }

    /** A party is known to the server by its number only: no contact of the address book matches it here. */
    @Implements(className = "com.selvedex.core.phone.telephony.IMultiPartyConferenceContact$CppProxy", isInAndroidSdk = false)
    public static class Party {
        private String[] party;

        @Implementation
        protected String native_getPartyId(long nativeRef) {
            return party[0];
        }

        @Implementation
        protected String native_getPhoneNumber(long nativeRef) {
            return party[1];
        }

        @Implementation
        protected String native_getDisplayName(long nativeRef) {
            return party[1];
        }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IMultiPartyConferenceSessionInfo$CppProxy", isInAndroidSdk = false)
    public static class SessionInfo {
        private String id;

        @Implementation
        protected String native_getId(long nativeRef) {
            return id;
        }

        @Implementation
        protected String native_getVoiceCallToken(long nativeRef) {
            return tokenOf(id);
        }
    }
}
