/*
 * Declares one callback that receives an EAddMemberStatus together with an IGroup.
 */
package com.selvedex.core;

public abstract class IJoinTeamCallback {
    public abstract void onJoinTeamFinished(EAddMemberStatus status, IGroup group);
}
