// Stand-in for the native core's contacts: the company directory (no directory server here: it loads empty) and the
// account's third-party directories (none connected: ShadowIntegrationStatus).
package com.selvedex.stubs;

import com.selvedex.core.EContactQueryType;
import com.selvedex.core.ICompanyContactUiController;
import com.selvedex.core.ICompanyContactViewModel;
import com.selvedex.core.ICompanyContactViewModelDelegate;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowContactsCore {
    private ShadowContactsCore() {}

    /** The company directory comes from the account's server, which is not here: a load ends with no one listed. */
    @Implements(className = "com.selvedex.core.ICompanyContactUiController$CppProxy", isInAndroidSdk = false)
    public static class CompanyContacts {
        @Implementation
        protected static ICompanyContactUiController create(ICompanyContactViewModelDelegate delegate, EContactQueryType type) {
            return CoreStandIn.newProxy(ICompanyContactUiController.class, delegate);
        }

        @Implementation
        protected void native_loadCompanyContacts(long nativeRef) {
            ICompanyContactViewModelDelegate delegate = (ICompanyContactViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onCompanyContactsListDataUpdate();
        }

        @Implementation
        protected ICompanyContactViewModel native_getViewModel(long nativeRef) {
            return CoreStandIn.singleton(ICompanyContactViewModel.class);
        }
    }

    /** No Google or Microsoft account is connected: nothing to sync, no scopes, no address. */
}
