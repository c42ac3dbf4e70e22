/*
 * Callback receiving chat messages, reaction bubbles, and waiting room bubble states with text.
 * Implementations are passed to IInBralaNoBubbleUiController.
 */
package com.selvedex.core.rcv;

public abstract class IInMeetingBubbleDelegate {
    public abstract void onMessage(ChatMessage message);

    public abstract void onReactionBubble(IRcvReactionBubbleModel reactionTimeModel);

    public abstract void onWaitingRoomBubble(int state, String text);
}
