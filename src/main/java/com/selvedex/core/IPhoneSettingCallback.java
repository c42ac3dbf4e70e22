/*
 * Receives the on/off result for the accept-queue-call setting and the default-incoming-calls
 * setting. Both setters in IPhoneSettingsUiController take an instance of it.
 */
package com.selvedex.core;

public abstract class IPhoneSettingCallback {
    public abstract void onAcceptQueueCallSettingUpdate(boolean on);
    public abstract void onDefaultIncomingCallsSettingUpdate(boolean on);
}
