/*
 * Declares three callbacks that receive an index, a count and a more-data flag respectively.
 */
package com.selvedex.core;

public abstract class IVoiceMailDatasourceViewDelegate {
    public abstract void onIndexUpdated(int index);
    public abstract void onTotalTountChanged(int count);
    public abstract void onVoiceMailLoaded(boolean hasMore);
}
