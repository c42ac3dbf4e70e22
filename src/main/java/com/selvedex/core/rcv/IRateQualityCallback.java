/*
 * Callback told whether sending the rating feedback succeeded.
 */
package com.selvedex.core.rcv;

public abstract class IRateQualityCallback {
    public abstract void didSendFeedback(boolean success);
}
