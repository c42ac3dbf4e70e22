/*
 * Abstract receiver for the outcomes of adding members and inviting people;
 * IAddMembersUiController.create takes one. Each method reports a status value, a count, a group,
 * or lists of contacts back to the implementer.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IAddMembersDelegate {
    public abstract void onGroupMembersLoaded(IGroup group);
    public abstract void onMembersAddedToGroup(ETeamCreateStatus status, IGroup createdTeam, int addedMemNum);
    public abstract void onMembersAddedToTeam(EAddMemberStatus status, IGroup team, int addMemNum);
    public abstract void onPersonCanInviteChecked(ArrayList<IContactItem> personInvited, ArrayList<IContactItem> denyPerson, ArrayList<EDenyReason> denyReasons, boolean checkInviteTypeOnly);
    public abstract void onPersonInvited(ArrayList<IContactItem> unregisteredPerson, EInvitePersonStatus status);
    public abstract void onPersonTypeChecked(ArrayList<IContactItem> unregisteredPerson, boolean denyInvitePhone, boolean invalidPhoneCount);
}
