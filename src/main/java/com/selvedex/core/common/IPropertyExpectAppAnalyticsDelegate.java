/*
 * Receives an EExpectTraitsType with two string-to-string maps;
 * IPropertyExpectAppAnalyticsController.create takes this delegate.
 */
package com.selvedex.core.common;

import java.util.HashMap;

public abstract class IPropertyExpectAppAnalyticsDelegate {
    public abstract void onExpectedPropertyReady(EExpectTraitsType arg1, HashMap<String, String> arg2, HashMap<String, String> arg3);
}
