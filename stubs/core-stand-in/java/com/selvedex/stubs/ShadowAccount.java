// Stand-in for the native login account record: the fields that the login page's redirect fills in.
package com.selvedex.stubs;

import com.selvedex.core.common.IAccount;
import com.selvedex.core.common.LoginType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Keeps each account's login fields in memory, keyed by native handle in place of the native
 * record; hasCredential and isForAccountSetup read them back for this package.
 */
@Implements(className = "com.selvedex.core.common.IAccount$CppProxy", isInAndroidSdk = false)
public class ShadowAccount {
    private static final Map<Long, Map<String, String>> FIELDS = new ConcurrentHashMap<>();

    @RealObject private IAccount realAccount;

    static boolean hasCredential(long nativeRef) {
        Map<String, String> f = FIELDS.getOrDefault(nativeRef, Map.of());
        for (String key : new String[] {"authCode", "authToken", "googleIdToken"}) {
            String v = f.get(key);
            if (v != null && !v.isEmpty()) return true;
        }
        return false;
    }

    private static void put(long nativeRef, String key, String value) {
        FIELDS.computeIfAbsent(nativeRef, r -> new ConcurrentHashMap<>()).put(key, value == null ? "" : value);
    }

    @Implementation
    protected IAccount native_getAccount(long nativeRef) {
        return realAccount;
    }

    @Implementation
    protected void native_resetValue(long nativeRef) {
        FIELDS.remove(nativeRef);
    }

    @Implementation
    protected void native_setRCAuthCode(long nativeRef, String authCode) {
        put(nativeRef, "authCode", authCode);
    }

    static boolean isForAccountSetup(long nativeRef) {
        return String.valueOf(LoginType.VIA_GLIP_ACCOUNT_SETUP).equals(FIELDS.getOrDefault(nativeRef, Map.of()).get("loginType"));
    }

    @Implementation
    protected void native_setLoginType(long nativeRef, LoginType loginType) {
        put(nativeRef, "loginType", String.valueOf(loginType));
    }

    @Implementation
    protected void native_setAuthToken(long nativeRef, String authToken) {
        put(nativeRef, "authToken", authToken);
    }

    @Implementation
    protected void native_setGoogleIdToken(long nativeRef, String googleIdToken) {
        put(nativeRef, "googleIdToken", googleIdToken);
    }
}
