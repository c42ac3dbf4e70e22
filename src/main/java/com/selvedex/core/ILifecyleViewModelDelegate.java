/*
 * Lists the lifecycle events a listener must handle, from login status and upgrade state to
 * message send results, as abstract methods with no native proxy. Every implementation is
 * therefore a Java subclass that overrides all of them.
 */
package com.selvedex.core;

public abstract class ILifecyleViewModelDelegate
{
    public abstract void onStatusUpdated(ELoginStatus eLoginStatus, ErrorCodeType errorCodeType);

    public abstract void onShowE911Alert();

    public abstract void onForceUpdateIncomingCallAnswerInRc(boolean forceUpdate);

    public abstract void onDeviceInfoFailed();

    public abstract void onReconnectGlipStatusUpdated(ReconnectGlipStatus status);

    public abstract void onRcFeaturePermissonChanged(ERcServiceFeaturePermission featurePermission, boolean enabled);

    public abstract void onPerformDrpStatusUpdated(DrpStatus status);

    public abstract void onCallerIdInfoArrived();

    public abstract void onAppSoftUpgradeReceived(String s);

    public abstract void onAppForceUpgradeReceived();

    public abstract void onMobileAssetsUpdate(String types);

    public abstract void onUpgradeStatusUpdated(UpgradeStatus status, boolean forceUpgrade, UserType userType);

    public abstract void onPromptForceLogout(boolean shownByServer);

    /**
     * Reports one message's send result, keyed by a long id.
     */
    public abstract void onMessageSent(long id, boolean messageSendSucceed);

}
