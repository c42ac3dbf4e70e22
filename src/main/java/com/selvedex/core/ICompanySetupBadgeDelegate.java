/*
 * Abstract callback given a team id and whether to show the badge.
 */
package com.selvedex.core;

public abstract class ICompanySetupBadgeDelegate {
    public abstract void onCompanySetupBadgeUpdated(long teamId, boolean showBadge);
}
