/*
 * Abstract listener; onVoipCallingStatusChanged receives an EVoIPCallingStatus value.
 */
package com.selvedex.core.phone.telephony;

public abstract class IVoipCallingStatusNotificationUiControllerDelegate {
    public abstract void onVoipCallingStatusChanged(EVoIPCallingStatus status);
}
