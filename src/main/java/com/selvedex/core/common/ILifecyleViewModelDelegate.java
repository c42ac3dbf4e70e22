/*
 * Callback set that a caller subclasses and hands to ILifecycleUiController.create. Each abstract
 * method is an event hook, covering login status, upgrade prompts, asset paths, permission changes
 * and logout events.
 */
package com.selvedex.core.common;

public abstract class ILifecyleViewModelDelegate {
    public abstract void onAppForceUpgradeReceived();

    public abstract void onAppSoftUpgradeReceived(String version);

    public abstract void onCallerIdInfoArrived();

    public abstract void onDeviceTokenInvalid();

    public abstract void onDigitalLineAssigned();

    public abstract void onFeatureManagerInitFinished(boolean success);

    public abstract void onForceUpdateIncomingCallAnswerInRc(boolean result);

    public abstract void onMobileAssetsUpdate(String path);

    public abstract void onMobileVideoConfigAssetsUpdate(String path);

    public abstract void onPerformDrpStatusUpdated(DrpStatus status);

    public abstract void onPhoenixAccountUpgrade();

    public abstract void onPrimaryCalendarsConnected(boolean hasCalendar);

    public abstract void onPromptForceLogout(boolean grantGlipPermission);

    public abstract void onRcFeaturePermissonChanged(RcServiceFeaturePermission permission, boolean enabled);

    public abstract void onReconnectGlipStatusUpdated(ReconnectGlipStatus status);

    public abstract void onShowE911Alert();

    /**
     * Pairs the new LoginStatus with an EErrorCodeType, the same pair that
     * ILoginViewModelDelegate.onLoginStatusUpdated receives.
     */
    public abstract void onStatusUpdated(LoginStatus status, EErrorCodeType errorCode);

    public abstract void onTabOrderChanged();

    public abstract void onZoomLogout();
}
