// Stand-in for the native core's connection notifications: the core reads the device's reachability through the app's
// platform layer (NetworkUtil), so a device with no connected network is NOTREACHABLE; it watches the platform layer's network
// status provider and tells each controller's delegate when the device goes off or on line.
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
        monitor();
        return CoreStandIn.newProxy(IConnectionNotificationUiController.class, delegate);
    }

    private static com.ixlevan.pal.core.INetworkStatusProvider monitored;

    /** The core watches the platform layer's network status provider and tells each screen's controller when the device goes off or on line. */
    private static synchronized void monitor() {
        com.ixlevan.pal.core.INetworkStatusProvider provider = com.ixlevan.pal.impl.PalFactoryImpl.getInstance().getNetworkStatusProvider();
        if (provider == null || provider == monitored) return;
        monitored = provider;
        provider.setDelegate(new com.ixlevan.pal.core.INetworkStatusDelegate() {
            @Override
            public void onNetworkStatusChanged(XNetworkStatus status) {
                NetworkStatus told = status == XNetworkStatus.NOTREACHABLE ? NetworkStatus.NOTREACHABLE : null;
                for (IConnectionNotificationUiControllerDelegate d : CoreStandIn.delegates(IConnectionNotificationUiControllerDelegate.class)) d.onNetworkStatusChanged(told);
            }
        });
        provider.startMonitoring();
    }

    /** NOTREACHABLE while the device has no connected network; the core names no other status. */
    @Implementation
    protected NetworkStatus native_getNetworkStatus(long nativeRef) {
        return NetworkUtil.getNetworkStatus(RuntimeEnvironment.getApplication()) == XNetworkStatus.NOTREACHABLE
            ? NetworkStatus.NOTREACHABLE : null;
    }
}
