// Stand-in for the native core's connection notifications: the core reads the device's reachability through the app's
// platform layer (NetworkUtil), so a device with no connected network is NOTREACHABLE.
package com.selvedex.stubs;

import com.ixlevan.pal.core.XNetworkStatus;
import com.ixlevan.pal.impl.utils.NetworkUtil;
import com.selvedex.core.common.IConnectionNotificationUiController;
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate;
import com.selvedex.core.common.NetworkStatus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.IConnectionNotificationUiController$CppProxy", isInAndroidSdk = false)
public class ShadowConnectionNotification {
    @Implementation
    protected static IConnectionNotificationUiController create(IConnectionNotificationUiControllerDelegate delegate) {
        return CoreStandIn.newProxy(IConnectionNotificationUiController.class, delegate);
    }

    /** NOTREACHABLE while the device has no connected network; the core names no other status. */
    @Implementation
    protected NetworkStatus native_getNetworkStatus(long nativeRef) {
        return NetworkUtil.getNetworkStatus(RuntimeEnvironment.getApplication()) == XNetworkStatus.NOTREACHABLE
            ? NetworkStatus.NOTREACHABLE : null;
    }
}
