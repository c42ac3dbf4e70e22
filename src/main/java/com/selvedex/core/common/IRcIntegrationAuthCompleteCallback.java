/*
 * Carries a completion signal with no arguments; both getAuthUrl and parseCallbackUri take it.
 */
package com.selvedex.core.common;

public abstract class IRcIntegrationAuthCompleteCallback {
    public abstract void onAuthCompleteCallback();
}
