package com.selvedex.core.common;

public abstract class IConnectionNotificationUiControllerDelegate {
    public abstract void onConnectionStatusChanged(EConnectionNotificationStatus in_status);
    public abstract void onNetworkStatusChanged(NetworkStatus in_status);
}
