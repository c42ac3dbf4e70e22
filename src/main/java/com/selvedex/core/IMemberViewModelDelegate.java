/*
 * Callback type that other code implements to hear about member changes. It reports admin updates,
 * group creation, guest counts, member removals, member additions and list refreshes, each with a
 * status or a count.
 */
package com.selvedex.core;

public abstract class IMemberViewModelDelegate {
    public abstract void onAdminsSetted(int error);
    public abstract void onGroupCreateFinished(ETeamCreateStatus status, IGroup data, int param);
    public abstract void onGuestCountsUpdate(long count);
    public abstract void onMemberRemoved(RemoveTeamMembersStatus status);
    public abstract void onMembersAddedToTeamFinished(EAddMemberStatus status, IGroup data, int param);
    public abstract void onMembersCountUpdate();
    public abstract void onMembersListDataUpdate();
}
