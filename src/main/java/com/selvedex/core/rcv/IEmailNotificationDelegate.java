/*
 * Callback shape for email notification results; implementations are passed to
 * IEmailNotificationUiController.create.
 */
package com.selvedex.core.rcv;

public abstract class IEmailNotificationDelegate {
    public abstract void onEmailNotificationSettingsLoaded(boolean in_result);

    public abstract void onEmailNotificationUpdated(EEmailNotificationEvent in_type, boolean in_targetValue, boolean in_result);
}
