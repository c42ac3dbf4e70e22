// Stand-in for the native core's debug controller: the signed-in user's information as the account record holds it
// (id, name, email, company), and the removal of the account's push tokens of other devices (the server keeps this
// device's token), which needs a signed-in user; the core's global configuration keeps the push token the app stored. Each answer comes after the core's round trip, on the main thread.
package com.selvedex.stubs;

import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.ETokenRemovedStatus;
import com.selvedex.core.common.IDebugDelegate;
import com.selvedex.core.common.IDebugUiController;
import com.selvedex.core.common.IFetchUserInformationCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.IDebugUiController$CppProxy", isInAndroidSdk = false)
public class ShadowDebug {
    @Implementation
    protected static IDebugUiController create(IDebugDelegate delegate) {
        return CoreStandIn.newProxy(IDebugUiController.class, delegate);
    }

    @Implementation
    protected void native_fetchUserInformation(long ref, IFetchUserInformationCallback callback) {
        String info = CommonProfileInformation.isLoggedIn()
            ? "User id: " + CommonProfileInformation.getUserRemoteId() + "\nName: " + CommonProfileInformation.getUserDisplayName()
                + "\nEmail: " + CommonProfileInformation.getUserEmail() + "\nCompany: " + CommonProfileInformation.getCompanyName()
            : "";
        CoreStandIn.later(() -> callback.onFetchUserInformation(info));
    }

    @Implementation
    protected void native_removeAllTokensExceptCurrentDevice(long ref) {
        IDebugDelegate delegate = (IDebugDelegate) CoreStandIn.delegateOf(ref);
        ETokenRemovedStatus status = CommonProfileInformation.isLoggedIn() ? ETokenRemovedStatus.REMOVED_SUCCESS : ETokenRemovedStatus.NOT_LOGIN_IN;
        if (delegate != null) CoreStandIn.later(() -> delegate.onTokenRemoved(status));
    }

    /** The core's global configuration: the push token that the app stored for this device. */
    @Implements(className = "com.selvedex.core.common.GlobalConfigUtils$CppProxy", isInAndroidSdk = false)
    public static class GlobalConfig {
        static volatile String deviceToken = "";

        @Implementation
        protected static String getDeviceToken() {
            return deviceToken;
        }

        @Implementation
        protected static void setDeviceToken(String token) {
            deviceToken = token;
        }
    }
}
