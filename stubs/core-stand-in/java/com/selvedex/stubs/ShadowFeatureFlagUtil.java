// Stand-in for the native core's feature flags (FeatureFlagUtil): once a user is signed in, the core starts the flag service
// through the PAL's flag client (the app's LaunchDarklyImpl) for that user, and its init is finished when that start
// succeeded; a flag answers its default (the service holds no values here).
package com.selvedex.stubs;

import com.ixlevan.pal.core.ConfigWrapper;
import com.ixlevan.pal.core.ILaunchdarklyCallback;
import com.ixlevan.pal.core.UserInfo;
import com.ixlevan.pal.impl.PalFactoryImpl;
import com.selvedex.core.ERIconInNativeContactType;
import java.util.ArrayList;
import java.util.HashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.FeatureFlagUtil$CppProxy", isInAndroidSdk = false)
public class ShadowFeatureFlagUtil {
    private static boolean started;

    static synchronized void reset() { started = false; }

    @Implementation protected static synchronized boolean isInitFinished() {
        if (!started && ShadowCommonProfileInformation.isLoggedIn()) {
            UserInfo user = new UserInfo(String.valueOf(ShadowPresence.SELF_ID), false, "", "", ShadowCommonProfileInformation.getUserEmail(),
                    "", "", "", new HashMap<>(), new HashMap<>(), new ArrayList<>());
            started = PalFactoryImpl.getInstance().getLaunchdarkly().start(user, new ConfigWrapper("", true, 0), new ILaunchdarklyCallback() {
                @Override public void onFeatureFlagUpdate(String flagKey) { }
            });
        }
        return started;
    }

    /** The app's icons on device contacts: the flag service holds no value for them here, so its default, every number and email. */
    @Implementation protected static ERIconInNativeContactType getRIconInNativeContactType() {
        return ERIconInNativeContactType.ENABLED_FOR_ALL_NUMBERS_EMAILS;
    }
}
