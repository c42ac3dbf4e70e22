// Stand-in for the native core's park locations: the park locations that the server's account record lets the user
// monitor (none until a run names them), the list that shows them, the calls that the engine parked at them (until a
// call that replaces one picks it up), and the user's parked-call alerts setting.
package com.selvedex.stubs;

import com.selvedex.core.ECallSettingType;
import com.selvedex.core.EParkLocationSenarioType;
import com.selvedex.core.IMonitoredParkLocation;
import com.selvedex.core.IMonitoredParkLocationInfoDelegate;
import com.selvedex.core.IMonitoredParkLocationInfoUiController;
import com.selvedex.core.IMonitoredParkLocationListUiController;
import com.selvedex.core.IMonitoredParkLocationListViewModel;
import com.selvedex.core.IMonitoredParkLocationListViewModelDelegate;
import com.selvedex.core.IParkedCallInfo;
import com.selvedex.core.common.IPhoneParserWrapper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

public final class ShadowParkLocations {
    /** Each monitored location: extension id, extension number, name. */
    private static final List<String[]> LOCATIONS = new ArrayList<>();
    private static final Map<Long, String[]> ITEMS = new ConcurrentHashMap<>();
    /** The call parked at each location, by its extension number: the other party's number and when it was parked. */
    private static final Map<String, Object[]> PARKED = new ConcurrentHashMap<>();
    private static final Map<Long, Object[]> INFOS = new ConcurrentHashMap<>();
    private static volatile boolean alerts;

    private ShadowParkLocations() {}

    static synchronized void reset() {
        LOCATIONS.clear();
        ITEMS.clear();
        PARKED.clear();
        INFOS.clear();
        alerts = false;
    }

    /** The server's account record lists this park location for the user to monitor. */
    public static synchronized void monitor(String extensionId, String extensionNumber, String name) {
        LOCATIONS.add(new String[] {extensionId, extensionNumber, name});
    }

    /** The user's parked-call alerts setting as the core holds it. */
    public static boolean parkedCallAlerts() {
        return alerts;
    }

    /** The engine parked a call at the location with this extension number: the location holds it until it is picked up. */
    static void park(String extensionNumber, String otherParty, String callId) {
        PARKED.put(extensionNumber, new Object[] {otherParty, System.currentTimeMillis(), callId});
    }

    /** A call that replaces the parked call with this id picks it up: the location no longer holds it. */
    static void pickUp(String callId) {
        PARKED.values().removeIf(p -> p[2].equals(callId));
    }

    private static synchronized Object[] parkedAt(String extensionId) {
        return LOCATIONS.stream().filter(l -> l[0].equals(extensionId)).map(l -> PARKED.get(l[1])).filter(p -> p != null).findFirst().orElse(null);
    }

    private static String[] item(long nativeRef) {
        return ITEMS.getOrDefault(nativeRef, new String[] {"", "", ""});
    }

    @Implements(className = "com.selvedex.core.IMonitoredParkLocationListUiController$CppProxy", isInAndroidSdk = false)
    public static class ListController {
        @Implementation
        protected static IMonitoredParkLocationListUiController create(EParkLocationSenarioType scenario, IMonitoredParkLocationListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IMonitoredParkLocationListUiController.class, delegate);
        }

        @Implementation
        protected IMonitoredParkLocationListViewModel native_getViewModel(long nativeRef) {
            return CoreStandIn.singleton(IMonitoredParkLocationListViewModel.class);
        }

        /** The list loads from the account record; the screen hears its data changed. */
        @Implementation
        protected void native_loadMonitoredParkLocationList(long nativeRef) {
            IMonitoredParkLocationListViewModelDelegate delegate = (IMonitoredParkLocationListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onListDataUpdate();
        }

        @Implementation
        protected void native_refreshMonitoredParkLocationList(long nativeRef) {
            native_loadMonitoredParkLocationList(nativeRef);
        }

        @Implementation
        protected ECallSettingType native_getCallSettingType(long nativeRef) {
            return ShadowPhoneSettings.callSetting();
        }

        @Implementation
        protected void native_setCallSettingType(long nativeRef, ECallSettingType type) {
            ShadowPhoneSettings.callSetting(type);
        }
    }

    @Implements(className = "com.selvedex.core.IMonitoredParkLocationListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ListViewModel {
        @Implementation
        protected int native_getTotalCount(long nativeRef) {
            synchronized (ShadowParkLocations.class) {
                return LOCATIONS.size();
            }
        }

        @Implementation
        protected IMonitoredParkLocation native_getItemAtIndex(long nativeRef, int index) {
            IMonitoredParkLocation location = CoreStandIn.newProxy(IMonitoredParkLocation.class, null);
            synchronized (ShadowParkLocations.class) {
                ITEMS.put(ReflectionHelpers.getField(location, "nativeRef"), LOCATIONS.get(index));
            }
            return location;
        }

        @Implementation
        protected String native_getCallParkNumber(long nativeRef, String extensionId) {
            synchronized (ShadowParkLocations.class) {
                return LOCATIONS.stream().filter(l -> l[0].equals(extensionId)).map(l -> l[1]).findFirst().orElse("");
            }
        }

        /** A listed location with no call parked at it takes one. */
        @Implementation
        protected boolean native_isParkButtonEnabled(long nativeRef, String extensionId) {
            synchronized (ShadowParkLocations.class) {
                return LOCATIONS.stream().anyMatch(l -> l[0].equals(extensionId)) && parkedAt(extensionId) == null;
            }
        }

        @Implementation
        protected boolean native_isPickUpButtonEnabled(long nativeRef, String extensionId) {
            return parkedAt(extensionId) != null;
        }

        @Implementation
        protected IParkedCallInfo native_getParkedCallInfo(long nativeRef, String extensionId) {
            Object[] parked = parkedAt(extensionId);
            if (parked == null) return null;
            IParkedCallInfo info = CoreStandIn.newProxy(IParkedCallInfo.class, null);
            INFOS.put(ReflectionHelpers.getField(info, "nativeRef"), parked);
            return info;
        }
    }

    @Implements(className = "com.selvedex.core.IParkedCallInfo$CppProxy", isInAndroidSdk = false)
    public static class ParkedCall {
        @Implementation
        protected String native_getFromNumber(long nativeRef) {
            return (String) INFOS.get(nativeRef)[0];
        }

        @Implementation
        protected String native_getFormattedFromNumber(long nativeRef) {
            return IPhoneParserWrapper.create().getLocalCanonical(native_getFromNumber(nativeRef));
        }

        @Implementation
        protected long native_getParkedTime(long nativeRef) {
            return (Long) INFOS.get(nativeRef)[1];
        }

        @Implementation
        protected String native_getCallId(long nativeRef) {
            return (String) INFOS.get(nativeRef)[2];
        }
    }

    @Implements(className = "com.selvedex.core.IMonitoredParkLocation$CppProxy", isInAndroidSdk = false)
    public static class Location {
        /** Private park locations have their own ids; -1 stands for the public one, which the account record does not list. */
        @Implementation
        protected long native_getId(long nativeRef) {
            return nativeRef;
        }

        @Implementation
        protected String native_getRcExtensionId(long nativeRef) {
            return item(nativeRef)[0];
        }

        @Implementation
        protected String native_getRcExtensionNumber(long nativeRef) {
            return item(nativeRef)[1];
        }

        @Implementation
        protected String native_getDisplayName(long nativeRef) {
            return item(nativeRef)[2];
        }
    }

    @Implements(className = "com.selvedex.core.IMonitoredParkLocationInfoUiController$CppProxy", isInAndroidSdk = false)
    public static class Info {
        @Implementation
        protected static IMonitoredParkLocationInfoUiController create(IMonitoredParkLocationInfoDelegate delegate) {
            return CoreStandIn.newProxy(IMonitoredParkLocationInfoUiController.class, delegate);
        }

        @Implementation
        protected boolean native_getParkedCallAlertsStatus(long nativeRef) {
            return alerts;
        }

        /** The setting holds; the screen hears the new status. */
        @Implementation
        protected void native_setParkedCallAlertsStatus(long nativeRef, boolean enabled) {
            alerts = enabled;
            IMonitoredParkLocationInfoDelegate delegate = (IMonitoredParkLocationInfoDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onParkedCallAlertsSettingUpdated(true, enabled);
        }
    }
}
