// Stand-in for the native core's admin tools list: the entries of the admin pages that the account's plan grants
// (billing, phone system, company call logs, call queue management) and the company set-up the server offers, in the core's order, told to the page once loaded.
package com.selvedex.stubs;

import com.selvedex.core.ERcAdminItem;
import com.selvedex.core.IRcAdminSettingsUiController;
import com.selvedex.core.IRcAdminSettingsViewModel;
import com.selvedex.core.IRcAdminSettingsViewModelDelegate;
import com.selvedex.core.common.RcServiceFeaturePermission;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowAdminTools {
    private ShadowAdminTools() {}

    /** The server offers the company's set-up (a new small business account's) to its admin (none until a run names it). */
    public static volatile boolean companySetup;

    /** The admin entries that the account's plan grants. */
    static List<ERcAdminItem> items() {
        List<ERcAdminItem> items = new ArrayList<>();
        if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.BILLING)) items.add(ERcAdminItem.BILLING_ITEM);
        if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PHONE_SYSTEM)) items.add(ERcAdminItem.PHONE_SYSTEM_ITEM);
        if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.READ_COMPANY_CALLLOG)) items.add(ERcAdminItem.COMPANYCALL_ITEM);
        if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.CALL_QUEUE_MANAGEMENT)) items.add(ERcAdminItem.CALLQUEUEMANAGEMENT_ITEM);
        if (companySetup) items.add(ERcAdminItem.COMPANY_SETUP_ITEM);
        return items;
    }

    @Implements(className = "com.selvedex.core.IRcAdminSettingsUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IRcAdminSettingsUiController create(IRcAdminSettingsViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IRcAdminSettingsUiController.class, delegate);
        }

        @Implementation
        protected void native_loadAllItems(long ref) {
            ((IRcAdminSettingsViewModelDelegate) CoreStandIn.delegateOf(ref)).onRcAdminItemReady();
        }

        @Implementation
        protected IRcAdminSettingsViewModel native_getRcAmdinSettingsViewModel(long ref) {
            return CoreStandIn.newProxy(IRcAdminSettingsViewModel.class, items());
        }
    }

    @Implements(className = "com.selvedex.core.IRcAdminSettingsViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @SuppressWarnings("unchecked")
        private static List<ERcAdminItem> of(long ref) {
            return (List<ERcAdminItem>) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected boolean native_hasRcAdminItem(long ref) { return !of(ref).isEmpty(); }
        @Implementation protected int native_getRcAdminItemsCount(long ref) { return of(ref).size(); }
        @Implementation protected ERcAdminItem native_getRcAdminItemAtIndex(long ref, int index) { return of(ref).get(index); }
    }
}
