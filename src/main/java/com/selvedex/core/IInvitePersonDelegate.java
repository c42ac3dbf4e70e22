/*
 * Abstract callback set for invite operations: a group creation status with the group, a check
 * split into invited, conflicting and denied lists plus a result flag, invite outcomes with a
 * status, and type-check results. Each method reports through plain ArrayList arguments together
 * with status enums or booleans.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.List;

public abstract class IInvitePersonDelegate {
    public abstract void onGroupCreateFinished(ETeamCreateStatus status, IGroup group);
    public abstract void onPersonCanInviteChecked(ArrayList<IContactItem> invited, ArrayList<IContactItem> conflict, ArrayList<EDenyReason> deny, boolean result);
    public abstract void onPersonInvited(ArrayList<IContactItem> invited, EInvitePersonStatus status);
    public abstract void onPersonTypeChecked(ArrayList<IContactItem> contacts, ArrayList<IContactItem> otherContacts, boolean checked, boolean result);
    public abstract void onTextPersonInvited(ArrayList<IContactItem> invitedList, EInvitePersonStatus status, String info, String detail);
}
