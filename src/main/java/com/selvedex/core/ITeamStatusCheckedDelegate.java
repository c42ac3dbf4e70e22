/*
 * Delegate that receives an ECheckedTeamResult for a checked team id.
 */
package com.selvedex.core;

public abstract class ITeamStatusCheckedDelegate {
    public abstract void onCheckedTeamResult(long teamId, ECheckedTeamResult result);
}
