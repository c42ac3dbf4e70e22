/*
 * Callback a subclass implements to learn whether a feedback send succeeded.
 */
package com.selvedex.core;

public abstract class ICallQualityFeedbackSendCallback {
    public abstract void onComplete(boolean success);
}
