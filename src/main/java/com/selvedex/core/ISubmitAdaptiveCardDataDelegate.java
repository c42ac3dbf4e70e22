/*
 * Delegate that receives a submit status with conversation, card and request ids.
 */
package com.selvedex.core;

public abstract class ISubmitAdaptiveCardDataDelegate {
    public abstract void onSubmitAdaptiveCardData(long conversationId, long cardId, long requestId, ESubmitAdaptiveCardDataStatus state);
}
