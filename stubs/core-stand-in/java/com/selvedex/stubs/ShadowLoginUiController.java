// Stand-in for the native login controller (a sign-in service, not rebuilt): an account that carries an auth code or token signs in;
// one that signs in to be set up (a new account's confirmation link) waits for its set-up.
package com.selvedex.stubs;

import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.IAccount;
import com.selvedex.core.common.ILoginUiController;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.LogoutType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "com.selvedex.core.common.ILoginUiController$CppProxy", isInAndroidSdk = false)
public class ShadowLoginUiController {
    private static final Map<Long, IAccount> ACCOUNTS = new ConcurrentHashMap<>();

    @Implementation
    protected static ILoginUiController create(ILoginViewModelDelegate delegate) {
        return CoreStandIn.newProxy(ILoginUiController.class, delegate);
    }

    @Implementation
    protected IAccount native_getLoginViewModel(long nativeRef) {
        return ACCOUNTS.computeIfAbsent(nativeRef, r -> CoreStandIn.newProxy(IAccount.class, null));
    }

    /** The session begins when the account holds a credential the login page handed back; the app's lifecycle hears of it first. */
    @Implementation
    protected void native_login(long nativeRef) {
        ILoginViewModelDelegate delegate = (ILoginViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
        long account = ReflectionHelpers.getField(native_getLoginViewModel(nativeRef), "nativeRef");
        if (ShadowAccount.hasCredential(account) && ShadowAccount.isForAccountSetup(account)) {
            ShadowSignUp.requireSetup();
            CoreStandIn.reportLoginStatus(LoginStatus.IN_PROGRESS, null);
            if (delegate != null) delegate.onLoginStatusUpdated(LoginStatus.IN_PROGRESS, null);
        } else if (ShadowAccount.hasCredential(account)) {
            CoreStandIn.reportLoginStatus(LoginStatus.LOGGED_IN, null);
            if (delegate != null) delegate.onLoginStatusUpdated(LoginStatus.LOGGED_IN, null);
        } else if (delegate != null) {
            delegate.onLoginStatusUpdated(LoginStatus.NOT_LOGGED_IN, EErrorCodeType.INVALID_LOGIN);
        }
    }

    @Implementation
    protected void native_logout(long nativeRef, LogoutType logoutType) {
        CoreStandIn.reportLoginStatus(LoginStatus.NOT_LOGGED_IN, EErrorCodeType.LOG_OUT);
    }
}
