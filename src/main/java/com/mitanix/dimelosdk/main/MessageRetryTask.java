/*
 * Sends a message again through its listener's client and callback, then counts the attempt so the
 * next failure waits longer.
 */
package com.mitanix.dimelosdk.main;

class MessageRetryTask implements Runnable {

    final MessageSendListener listener;

    MessageRetryTask(MessageSendListener callback) {
        listener = callback;
    }

    @Override
    public void run() {
        listener.client.sendMessage(listener.message, listener.callback);
        listener.message.sendAttempts++;
    }
}
