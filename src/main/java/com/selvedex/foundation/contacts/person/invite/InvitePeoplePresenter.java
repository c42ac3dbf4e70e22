/*
 * Runs the email-invite flow for an InvitePeopleDisplay. invitePersonsByContacts first checks the
 * tokens locally, then asks the controller whether the people may be invited. The anonymous
 * delegate turns each controller answer into one display call. Invitable people go back through
 * view.sendContactInvites, and actual invites made with invitePersons report through
 * onPersonInvited. checkPersonTypes follows the same route through onPersonTypeChecked. Callbacks
 * unrelated to invites are ignored.
 */
package com.selvedex.foundation.contacts.person.invite;

import com.selvedex.common.utils.ContactValidator;
import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EGroupExistStatus;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.EPostFlip2GlipResult;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.IContactItem;
import com.selvedex.core.ICreateTeamUiController;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IGroup;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class InvitePeoplePresenter {
    private ICreateTeamViewModelDelegate delegate;

    private final InvitePeopleDisplay view;
    private final ICreateTeamUiController controller;

    public InvitePeoplePresenter(InvitePeopleDisplay display) {
        this.view = display;
        // The delegate is built before the controller, because the controller is created with it
        // at the end of the constructor.
        this.delegate = new ICreateTeamViewModelDelegate() {
            @Override
            public void onMembersAddedToTeam(EAddMemberStatus status, IGroup group, int i) {

            }

            @Override
            public void onPersonCanInviteChecked(ArrayList<IContactItem> invitable, ArrayList<IContactItem> notInvitable, ArrayList<EDenyReason> reasons, boolean shouldNecessarilyCanInvite) {
                // When the flag is false, or both lists are null, the total size is reported as
                // invalid. For example, a false flag with 2 invitable and 1 not invitable contact
                // gives showInvalidCount(3).
                if (shouldNecessarilyCanInvite && (invitable != null || notInvitable != null)) {
                    // A single not-invitable contact blocks the whole batch. Reasons are checked
                    // in priority order: an inviter-not-allowed reason gives no permission, and
                    // join-domain-only reasons on one shared email mean partially invitable.
                    // Anything else is reported as not invitable. Two empty lists give
                    // showInvalidCount(0).
                    if (notInvitable != null && !notInvitable.isEmpty()) {
                        if (ContactUtil.hasInviterNotAllowedReason(reasons)) {
                            view.showNoPermission();
                        } else if (ContactUtil.hasOnlyJoinDomainReasons(reasons) && ContactUtil.allHaveSameEmail(notInvitable)) {
                            view.showPartiallyInvitable(notInvitable);
                        } else {
                            view.showNotInvitable(notInvitable);
                        }
                    } else if (invitable != null && !invitable.isEmpty()) {
                        view.sendContactInvites(invitable);
                    } else {
                        view.showInvalidCount(0);
                    }
                } else {
                    int total = (invitable == null ? 0 : invitable.size()) + (notInvitable == null ? 0 : notInvitable.size());
                    view.showInvalidCount(total);
                }
            }

            @Override
            public void onPersonInvited(ArrayList<IContactItem> khuInvited, EInvitePersonStatus status) {
                // FAILURE_OTHER reports how many contacts were in the batch; any status not listed
                // is ignored.
                switch (status) {
                    case SUCCESS:
                        view.showInvitedContacts(ContactUtil.toContacts(khuInvited));
                        break;
                    case FAILURE_EMAIL_ALREADY_TAKEN:
                        view.showEmailTaken();
                        break;
                    case FAILURE_NO_PERMISSION:
                        view.showNoPermission();
                        break;
                    case FAILURE_OTHER:
                        view.showInvalidCount(khuInvited.size());
                        break;
                    default:
                }
            }

            @Override
            public void onGroupQueryFinished(EGroupExistStatus status, IGroup group, long id) {

            }

            @Override
            public void onTeamCreateFinished(ETeamCreateStatus status, IGroup group) {

            }

            @Override
            public void onFlip2GlipTeamCreateFinished(EPostFlip2GlipResult result, IGroup group) {

            }

            @Override
            public void onPersonTypeChecked(ArrayList<IContactItem> iContactItems, boolean sameDemarcation, boolean shouldNecessarilyCheckInviteEligibility) {
                // A null list with the flag set still goes to the else branch and reports a count
                // of 1.
                if (iContactItems != null && shouldNecessarilyCheckInviteEligibility) {
                    view.showTypeCheckedContacts(iContactItems);
                } else {
                    view.showInvalidCount(iContactItems == null ? 1 : iContactItems.size());
                }
            }

            @Override
            public void onTeamConvertFinished(IGroup iGroup, int i) {

            }
        };

        this.controller = ControllerFacade.createCreateTeamUiWithScope(delegate, view);
    }

    public void checkPersonTypes(ArrayList<IContactItem> filteredItems) {
        // The outcome arrives through onPersonTypeChecked, not as a return value.
        controller.checkPersonsType(filteredItems);
    }

    public void invitePersonsByContacts(List<Contact> contacts) {
        // A null or empty list is an invite error, so the controller is never called.
        if (contacts == null || contacts.isEmpty()) {
            view.showInviteError();
            return;
        }

        // The first unselectable token ends the whole request. An invalid email shows the invite
        // error. A valid email shows no permission only when employees may not invite; when they
        // may, the method returns without any display call.
        for (Contact contact : contacts) {
            if (!contact.isSelectable()) {
                if (ContactValidator.isValidEmail(contact.getEmail())) {
                    if (!MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                        view.showNoPermission();
                    }
                } else {
                    view.showInviteError();
                }
                return;
            }
        }

        // Reached only when every token is selectable.
        controller.checkPersonsCanInvite(ContactUtil.toContactItems(contacts));
    }

    public void invitePersons(ArrayList<IContactItem> filteredItems) {
        // The list is passed on unchanged, and the result returns through onPersonInvited.
        controller.invitePerson(filteredItems);
    }
}
