/*
 * Callback that receives the voicemail badge count, as a long, from the badge controller.
 */
package com.selvedex.core;

public abstract class IVoicemailBadgeDelegate {
    public abstract void onVoicemailBadgeUpdated(long count);
}
