// Stand-in for the native core's connected-accounts status (Google, Microsoft): connecting an account is an outside
// sign-in service, not rebuilt, so no provider is connected and nothing is synced from one.
package com.selvedex.stubs;

import com.selvedex.core.common.EAuthStatus;
import com.selvedex.core.common.EProviderId;
import com.selvedex.core.common.EScopeGroup;
import com.selvedex.core.common.ESyncStatus;
import com.selvedex.core.common.IRcIntegrationStatusDelegate;
import com.selvedex.core.common.IRcIntegrationStatusUiController;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.IRcIntegrationStatusUiController$CppProxy", isInAndroidSdk = false)
public class ShadowIntegrationStatus {
    @Implementation
    protected static IRcIntegrationStatusUiController create(IRcIntegrationStatusDelegate delegate) {
        return CoreStandIn.newProxy(IRcIntegrationStatusUiController.class, delegate);
    }

    @Implementation
    protected EAuthStatus native_getAuthStatus(long nativeRef, EProviderId providerId) {
        return EAuthStatus.NOT_CONNECTED;
    }

    @Implementation
    protected ESyncStatus native_getCalendarSyncStatus(long nativeRef, EProviderId providerId) {
        return ESyncStatus.NONE;
    }

    @Implementation
    protected ESyncStatus native_getContactSyncStatus(long nativeRef, EProviderId providerId) {
        return ESyncStatus.NONE;
    }

    @Implementation
    protected ESyncStatus native_getDirectorySyncStatus(long nativeRef, EProviderId providerId) {
        return ESyncStatus.NONE;
    }

    @Implementation
    protected String native_getEmailAddress(long nativeRef, EProviderId providerId) {
        return "";
    }

    @Implementation
    protected ArrayList<EScopeGroup> native_getScopeGroups(long nativeRef, EProviderId providerId) {
        return new ArrayList<>();
    }

    @Implementation
    protected ArrayList<EScopeGroup> native_getScopesToAuth(long nativeRef, EProviderId providerId) {
        return new ArrayList<>();
    }
}
