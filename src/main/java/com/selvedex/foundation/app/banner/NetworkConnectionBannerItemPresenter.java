/*
 * Shows the no-internet banner while the connection controller reports the network as not
 * reachable, and hides it otherwise. The constructor builds the controller with this object as its
 * delegate, then shows the banner at once if the starting status is unreachable. Later changes
 * arrive through onNetworkStatusChanged and manual checks through refresh; both go through
 * refreshBannerItem.
 */
package com.selvedex.foundation.app.banner;

import androidx.annotation.NonNull;

import com.selvedex.core.common.EConnectionNotificationStatus;
import com.selvedex.core.common.IConnectionNotificationUiController;
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate;
import com.selvedex.core.common.NetworkStatus;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.pal.core.XNetworkStatus;
import com.ixlevan.pal.impl.utils.NetworkUtil;

public class NetworkConnectionBannerItemPresenter extends IConnectionNotificationUiControllerDelegate {
    private static final String TAG = "NetworkConnectionBannerItemPresenter";

    private final NoInternetConnectionBannerItem banner;
    private final IConnectionNotificationUiController controller;

    public NetworkConnectionBannerItemPresenter(@NonNull NoInternetConnectionBannerItem banner) {
        this.banner = banner;
        this.controller = ControllerFacade.createConnectionNotificationUi(this, banner);
        if (isUnreachable(controller.getNetworkStatus())) {
            banner.show2();
        }
    }

    private void refreshBannerItem(NetworkStatus networkStatus) {
        if (isUnreachable(networkStatus)) {
            XNetworkStatus currentNetworkStatus = NetworkUtil.getNetworkStatus(BaseApplication.getInstance());
            // Compares the reported status with the platform's own reading by enum position only;
            // a mismatch is just logged and the banner is still shown.
            boolean isDiff = networkStatus.ordinal() != currentNetworkStatus.ordinal();
            if (isDiff) {
                String tag = "Current status is " + currentNetworkStatus;
                Logger2.info(TAG, "(NetworkConnectionBannerItemPresenter.java:58) refreshBannerItem " + tag);
            }
            banner.show2();
        } else {
            banner.hide();
        }
    }

    private boolean isUnreachable(NetworkStatus networkStatus) {
        // Only NOTREACHABLE counts; every other status hides the banner.
        return networkStatus == NetworkStatus.NOTREACHABLE;
    }

    public void refresh() {
        refreshBannerItem(controller.getNetworkStatus());
    }

    @Override
    public void onNetworkStatusChanged(NetworkStatus networkStatus) {
        String tag = "NetworkStatus: " + networkStatus;
        Logger2.debug(TAG, "(NetworkConnectionBannerItemPresenter.java:50) onNetworkStatusChanged " + tag);
        refreshBannerItem(networkStatus);
    }

    @Override
    public void onConnectionStatusChanged(EConnectionNotificationStatus connectionNotificationStatus) {
    }
}
