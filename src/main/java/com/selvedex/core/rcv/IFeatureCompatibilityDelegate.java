/*
 * Abstract callback with a single no-argument notification, onExchangedFeatureList.
 */
package com.selvedex.core.rcv;

public abstract class IFeatureCompatibilityDelegate {
    public abstract void onExchangedFeatureList();
}
