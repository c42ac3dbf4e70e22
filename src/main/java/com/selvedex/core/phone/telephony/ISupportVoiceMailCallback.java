/*
 * Abstract callback; onVoiceMailButtonUpdated passes a text and an enable flag together.
 */
package com.selvedex.core.phone.telephony;

public abstract class ISupportVoiceMailCallback {
    public abstract void onVoiceMailButtonUpdated(String text, boolean enable);
}
