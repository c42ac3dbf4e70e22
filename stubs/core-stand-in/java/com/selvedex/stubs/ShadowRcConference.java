// Stand-in for the native core's audio conference bridge: the bridge that the server's account record gives the user
// (its dial-in numbers and access codes; none until a run names it) and the user's bridge settings, which hold at once.
package com.selvedex.stubs;

import com.selvedex.core.IRcConferenceInfo;
import com.selvedex.core.IRcConferenceInfoDelegate;
import com.selvedex.core.IRcConferencePhoneNumber;
import com.selvedex.core.IRcConferenceUiController;
import com.selvedex.core.IRcConferenceViewModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

public final class ShadowRcConference {
    /** Each dial-in number: location, number; the first is the default until the user picks another. */
    private static final List<String[]> NUMBERS = new ArrayList<>();
    private static final Map<Long, String[]> NUMBER_REFS = new ConcurrentHashMap<>();
    private static String hostCode = "";
    private static String participantCode = "";
    private static String defaultNumber = "";
    private static boolean joinBeforeHost;

    private ShadowRcConference() {}

    static synchronized void reset() {
        NUMBERS.clear();
        NUMBER_REFS.clear();
        hostCode = participantCode = defaultNumber = "";
        joinBeforeHost = false;
    }

    /** The server's account record gives the user this bridge. */
    public static synchronized void bridge(String host, String participant, String... locationsAndNumbers) {
        hostCode = host;
        participantCode = participant;
        for (int i = 0; i + 1 < locationsAndNumbers.length; i += 2) NUMBERS.add(new String[] {locationsAndNumbers[i], locationsAndNumbers[i + 1]});
        if (!NUMBERS.isEmpty()) defaultNumber = NUMBERS.get(0)[1];
    }

    /** Whether the bridge lets participants join before the host, as the user last set it. */
    public static synchronized boolean joinBeforeHost() {
        return joinBeforeHost;
    }

    private static IRcConferencePhoneNumber number(String[] entry) {
        IRcConferencePhoneNumber number = CoreStandIn.newProxy(IRcConferencePhoneNumber.class, null);
        NUMBER_REFS.put(ReflectionHelpers.getField(number, "nativeRef"), entry);
        return number;
    }

    @Implements(className = "com.selvedex.core.IRcConferenceUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IRcConferenceUiController create(IRcConferenceInfoDelegate delegate) {
            return CoreStandIn.newProxy(IRcConferenceUiController.class, delegate);
        }

        @Implementation
        protected IRcConferenceViewModel native_getViewModel(long nativeRef) {
            return CoreStandIn.singleton(IRcConferenceViewModel.class);
        }

        @Implementation
        protected void native_loadConferenceInfo(long nativeRef) {
            IRcConferenceInfoDelegate delegate = (IRcConferenceInfoDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onConferenceInfoUpdated(CoreStandIn.singleton(IRcConferenceInfo.class));
        }

        @Implementation
        protected void native_updateJoinBeforeHost(long nativeRef, boolean enabled) {
            synchronized (ShadowRcConference.class) {
                joinBeforeHost = enabled;
            }
            IRcConferenceInfoDelegate delegate = (IRcConferenceInfoDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onJoinBeforeHostUpdated(enabled, true);
        }

        @Implementation
        protected void native_updateDefaultIxvaLorNumber(long nativeRef, String number) {
            synchronized (ShadowRcConference.class) {
                defaultNumber = number;
            }
            IRcConferenceInfoDelegate delegate = (IRcConferenceInfoDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onDefaultIxvaLorNumberUpdated(null, true);
        }
    }

    @Implements(className = "com.selvedex.core.IRcConferenceViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @Implementation
        protected IRcConferenceInfo native_getConferenceInfo(long nativeRef) {
            return CoreStandIn.singleton(IRcConferenceInfo.class);
        }
    }

    @Implements(className = "com.selvedex.core.IRcConferenceInfo$CppProxy", isInAndroidSdk = false)
    public static class Info {
        @Implementation
        protected ArrayList<IRcConferencePhoneNumber> native_ixvaLorPhoneNumberList(long nativeRef) {
            ArrayList<IRcConferencePhoneNumber> list = new ArrayList<>();
            synchronized (ShadowRcConference.class) {
                for (String[] entry : NUMBERS) list.add(number(entry));
            }
            return list;
        }

        @Implementation
        protected IRcConferencePhoneNumber native_defaultIxvaLorPhoneNumber(long nativeRef) {
            synchronized (ShadowRcConference.class) {
                return number(NUMBERS.stream().filter(n -> n[1].equals(defaultNumber)).findFirst().orElse(new String[] {"", defaultNumber}));
            }
        }

        @Implementation
        protected boolean native_allowJoinBeforeHost(long nativeRef) {
            return joinBeforeHost();
        }

        @Implementation
        protected String native_hostCode(long nativeRef) {
            synchronized (ShadowRcConference.class) {
                return hostCode;
            }
        }

        @Implementation
        protected String native_participantCode(long nativeRef) {
            synchronized (ShadowRcConference.class) {
                return participantCode;
            }
        }
    }

    @Implements(className = "com.selvedex.core.IRcConferencePhoneNumber$CppProxy", isInAndroidSdk = false)
    public static class PhoneNumber {
        @Implementation
        protected String native_location(long nativeRef) {
            return NUMBER_REFS.getOrDefault(nativeRef, new String[] {"", ""})[0];
        }

        @Implementation
        protected String native_phoneNumber(long nativeRef) {
            return NUMBER_REFS.getOrDefault(nativeRef, new String[] {"", ""})[1];
        }
    }
}
