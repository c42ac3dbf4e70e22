/*
 * Callback a subclass implements, with no arguments, when group filter badges update.
 */
package com.selvedex.core;

public abstract class IChatGroupFilterBadgeDelegate {
    public abstract void onGroupFilterBadgesUpdate();
}
