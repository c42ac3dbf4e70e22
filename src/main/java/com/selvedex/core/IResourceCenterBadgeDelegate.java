/*
 * Abstract callback that is told whether the resource center currently has a badge.
 */
package com.selvedex.core;

public abstract class IResourceCenterBadgeDelegate {
    public abstract void onResourceCenterBadgeUpdated(boolean hasBadge);

}
