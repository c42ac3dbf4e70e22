/*
 * Callbacks for voicemail settings: the outcome of setting a greeting type, a change of greeting
 * type, and the outcome of a load.
 */
package com.selvedex.core;

public abstract class IVoicemailSettingDelegate {
    public abstract void onGreetingTypeSettingSuccess(boolean success);
    public abstract void onGreetingTypeUpdated(EVoicemailGreetingType type);
    public abstract void onLoadSuccess(boolean success);
}
