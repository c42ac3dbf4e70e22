// Stand-in for the native core's account feature permissions: the features the server grants the account (its plan).
// The stand-in's server grants none until a run names them; the app's checks stay as they are.
package com.selvedex.stubs;

import com.selvedex.core.common.RcServiceFeaturePermission;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.RcPermissionUtil$CppProxy", isInAndroidSdk = false)
public class ShadowRcPermissionUtil {
    private static final Set<RcServiceFeaturePermission> GRANTED = Collections.synchronizedSet(EnumSet.noneOf(RcServiceFeaturePermission.class));

    /** The server's account record lists these features for the account. */
    public static void grant(RcServiceFeaturePermission... features) {
        Collections.addAll(GRANTED, features);
    }

    static void reset() {
        GRANTED.clear();
    }

    @Implementation
    protected static boolean isRcFeaturePermissionEnabled(RcServiceFeaturePermission permission) {
        return GRANTED.contains(permission);
    }
}
