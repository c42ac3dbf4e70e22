// Stand-in for the native core's HUD: the extensions that the user monitors, kept by the server (in memory here). The
// server takes the extension ids it is sent (it refuses an empty one); each shows under its company directory name
// (ShadowContactsCore), if the directory lists one.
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

    private ShadowHud() {}

    static synchronized void reset() {
        MONITORED.clear();
        LISTS.clear();
    }

    /** The extension numbers that the user monitors, in order. */
    public static synchronized List<String> monitored() {
        List<String> numbers = new ArrayList<>();
        for (IContact c : MONITORED) numbers.add(c.getRcExtensionNumber());
        return numbers;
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
            synchronized (ShadowHud.class) {
                for (String number : numbers) {
                    if (monitored().contains(number)) continue;
                    IContact contact = CoreStandIn.newProxy(IContact.class, null);
                    ShadowCloudContacts.Contact record = Shadow.extract(contact);
                    record.rcExtensionNumber = number;
                    record.type = EContactType.RC_COMPANY;
                    String[] person = ShadowContactsCore.byExtensionId(number);
                    if (person != null) record.firstName = person[2];
                    MONITORED.add(contact);
                }
            }
            List<IMonitoredUserExtensionListDelegate> lists;
            synchronized (ShadowHud.class) {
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

        /** The monitored extensions are on no calls: no call engine reports theirs here. */
        @Implementation
        protected ArrayList<IActiveCallInfoModel> native_getActiveCallInfo(long nativeRef, String extensionId) {
            return new ArrayList<>();
        }
    }
}
