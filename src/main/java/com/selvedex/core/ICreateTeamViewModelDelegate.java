/*
 * Java-side callbacks handed to ICreateTeamUiController.create, one for each kind of result: team
 * creation, Flip2Glip creation, group query, member addition, invite checks, invitations, type
 * checks and team conversion. Four carry an enum status with an IGroup; onGroupQueryFinished also
 * carries a long request id, and onTeamConvertFinished takes its status as a plain int.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class ICreateTeamViewModelDelegate {
    public abstract void onFlip2GlipTeamCreateFinished(EPostFlip2GlipResult in_status, IGroup in_group);
    public abstract void onGroupQueryFinished(EGroupExistStatus in_existStatus, IGroup in_group, long in_requestId);
    public abstract void onMembersAddedToTeam(EAddMemberStatus in_status, IGroup in_group, int in_numberOfFailedAddedMembers);
    public abstract void onPersonCanInviteChecked(ArrayList<IContactItem> in_canInviteContacts, ArrayList<IContactItem> in_forbiddenContacts, ArrayList<EDenyReason> in_denyReasons, boolean in_isFederated);
    public abstract void onPersonInvited(ArrayList<IContactItem> in_unInvited, EInvitePersonStatus in_status);
    public abstract void onPersonTypeChecked(ArrayList<IContactItem> in_contactItems, boolean in_containInternalMember, boolean in_containGuest);
    public abstract void onTeamConvertFinished(IGroup in_group, int in_status);
    public abstract void onTeamCreateFinished(ETeamCreateStatus in_status, IGroup in_group);
}
