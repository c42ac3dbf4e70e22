/*
 * Callback passed to IOutputWritter.flush, where onFlushDone signals that the flush finished.
 */
package com.selvedex.core.common;

public abstract class IOutputWriterFlushCallback {
    public abstract void onFlushDone();
}
