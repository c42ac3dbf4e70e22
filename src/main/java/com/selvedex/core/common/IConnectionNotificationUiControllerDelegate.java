package com.selvedex.core.common;

public abstract class IConnectionNotificationUiControllerDelegate {
    public abstract void onConnectionStatusChanged(EConnectionNotificationStatus connectionNotificationStatus);

    public abstract void onNetworkStatusChanged(NetworkStatus networkStatus);
}
