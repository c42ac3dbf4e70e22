// Stand-in for the native core's tab order: which home tabs stand in the bottom bar and which in the More menu.
// The core derives the first order from the account's features; the stand-in's account has messages, video, phone
// and contacts in the bar, texts, fax, tasks and events under More, admin tools too when the account holds them, the HUD when it sees presence, and analytics when its record grants reports. A new order from the user replaces it.
package com.selvedex.stubs;

import com.selvedex.core.ETab;
import com.selvedex.core.ETabPosition;
import com.selvedex.core.IReorderTabDelegate;
import com.selvedex.core.IReorderTabUiController;
import com.selvedex.core.IReorderTabViewModel;
import com.selvedex.core.common.RcServiceFeaturePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowTabOrder {
    private static final Map<ETabPosition, ArrayList<ETab>> ORDER = new EnumMap<>(ETabPosition.class);

    private ShadowTabOrder() {}

    static synchronized void reset() {
        ORDER.clear();
    }

    private static void firstOrder() {
        ORDER.put(ETabPosition.NAVI_BAR, new ArrayList<>(Arrays.asList(ETab.MESSAGE, ETab.VIDEO, ETab.PHONE, ETab.CONTACTS)));
        ORDER.put(ETabPosition.SETTING, new ArrayList<>(Arrays.asList(ETab.TEXT, ETab.FAX, ETab.TASKS, ETab.TEAM_EVENTS)));
        if (ShadowCommonProfileInformation.hasAdminToolPermission()) ORDER.get(ETabPosition.SETTING).add(ETab.ADMIN_TOOLS);
        if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.RC_PRESENCE)) ORDER.get(ETabPosition.SETTING).add(ETab.HUD);
        if (ShadowMeetingSettings.Profile.reports) ORDER.get(ETabPosition.SETTING).add(ETab.ANALYTICS);
    }

    static synchronized ArrayList<ETab> tabsIn(ETabPosition position) {
        if (ORDER.isEmpty()) firstOrder();
        return new ArrayList<>(ORDER.getOrDefault(position, new ArrayList<>()));
    }

    @Implements(className = "com.selvedex.core.TabOrderUtil$CppProxy", isInAndroidSdk = false)
    public static class Util {
        @Implementation
        protected static ArrayList<ETab> getTabListIn(ETabPosition position) {
            return tabsIn(position);
        }
    }

    @Implements(className = "com.selvedex.core.IReorderTabViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @Implementation
        protected ArrayList<ETab> native_getTabListIn(long nativeRef, ETabPosition position) {
            return tabsIn(position);
        }
    }

    @Implements(className = "com.selvedex.core.IReorderTabUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IReorderTabUiController create(IReorderTabDelegate delegate) {
            return CoreStandIn.newProxy(IReorderTabUiController.class, delegate);
        }

        @Implementation
        protected IReorderTabViewModel native_getViewModel(long nativeRef) {
            return CoreStandIn.singleton(IReorderTabViewModel.class);
        }

        /** The new order holds; the screen that asked hears it succeeded, and the app's lifecycle hears the order changed. */
        @Implementation
        protected void native_updateTabOrder(long nativeRef, ArrayList<ETab> naviBarTabs, ArrayList<ETab> settingTabs, ArrayList<ETab> hiddenTabs) {
            synchronized (ShadowTabOrder.class) {
                ORDER.put(ETabPosition.NAVI_BAR, new ArrayList<>(naviBarTabs));
                ORDER.put(ETabPosition.SETTING, new ArrayList<>(settingTabs));
            }
            IReorderTabDelegate delegate = (IReorderTabDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onTabOrderChanged(true);
            CoreStandIn.reportTabOrderChanged();
        }
    }
}
