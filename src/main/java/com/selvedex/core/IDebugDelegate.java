package com.selvedex.core;

/**
 * IDebugDelegate class
 * <h3>For Debug UI gateway usage</h3>
 * <p>
 * Provide transient delegation for debug
 */
public abstract class IDebugDelegate {

    /**
     * Callback when event about token-removed happens
     *
     * @param status - the token removal status
     */
    public abstract void onTokenRemoved(ETokenRemovedStatus status);
}
