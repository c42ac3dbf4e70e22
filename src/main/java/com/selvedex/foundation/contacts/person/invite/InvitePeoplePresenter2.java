/*
 * Turns invite requests from an invite screen into calls on two controllers from ControllerFacade,
 * and turns their asynchronous answers into calls on InvitePeopleView. On a typical path,
 * checkCanInvite screens the contacts locally and then asks the invite controller whether they can
 * be invited. The answer arrives in inviteDelegate.onPersonCanInviteChecked, which either lets the
 * view send invites or shows a denial. After a successful single invite, the presenter queries the
 * invitee's group through the team controller, whose delegate opens an existing group or asks for
 * one to be created. Both creation callbacks end in handleTeamCreateFinished, and the view serves
 * as callback target and controller scope for the presenter's lifetime.
 */
package com.selvedex.foundation.contacts.person.invite;

import androidx.annotation.Nullable;

import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EGroupExistStatus;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.EPostFlip2GlipResult;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.ICheckEmailsRegistrationInfoCallback;
import com.selvedex.core.IContactItem;
import com.selvedex.core.ICreateTeamUiController;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IEmailAddress;
import com.selvedex.core.IGroup;
import com.selvedex.core.IInvitePersonDelegate;
import com.selvedex.core.IInvitePersonUiController;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * InvitePeoplePresenter queries the IInvitePersonUiController to invite a person by email
 */
public class InvitePeoplePresenter2 {

    private static final String TAG = "InvitePeoplePresenter";

    /**
     * Receives group-query and team-creation results from the team controller; only those two are
     * acted on, and the other callbacks are left empty.
     */
    private class CreateTeamDelegate extends ICreateTeamViewModelDelegate {

        @Override
        public void onGroupQueryFinished(
                EGroupExistStatus status,
                IGroup existingGroup,
                long personId
        ) {
            // GROUP_EXIST opens the group found; GROUP_DOES_NOT_EXIST asks the controller to
            // create a group for the same person id, and that result comes back through
            // onTeamCreateFinished; CURRENT_USER_ONLY_GROUP is reported as an attempt to invite
            // oneself. Any other status does nothing.
            switch (status) {
                case GROUP_EXIST:
                    view.openGroupAfterInvite(existingGroup);
                    break;

                case GROUP_DOES_NOT_EXIST:
                    createTeamController.createGroupByPersonId(personId);
                    break;

                case CURRENT_USER_ONLY_GROUP:
                    view.showCannotInviteSelf();
                    break;
            }
        }

        @Override
        public void onFlip2GlipTeamCreateFinished(EPostFlip2GlipResult postFlip2GlipResult, IGroup group) {
            // Don't care in this class.
        }

        @Override
        public void onTeamCreateFinished(ETeamCreateStatus status, IGroup group) {
            // Shares its handling with the invite delegate's onGroupCreateFinished, so both
            // creation paths route the view the same way.
            InvitePeoplePresenter2.this.handleTeamCreateFinished(status, group);
        }

        @Override
        public void onMembersAddedToTeam(EAddMemberStatus status, IGroup group, int num) {
            // Don't care in this class.
        }

        @Override
        public void onTeamConvertFinished(IGroup newGroup, int conversationType) {
            // Don't care in this class.
        }

        @Override
        public void onPersonCanInviteChecked(
                ArrayList<IContactItem> allowed,
                ArrayList<IContactItem> denied,
                ArrayList<EDenyReason> reasons,
                boolean checkPassed
        ) {

        }

        @Override
        public void onPersonTypeChecked(
                ArrayList<IContactItem> contactList,
                boolean showEmailInvite,
                boolean bExist
        ) {

        }

        @Override
        public void onPersonInvited(ArrayList<IContactItem> contactList, EInvitePersonStatus status) {

        }
    }

    private final ICreateTeamUiController createTeamController;
    private final IInvitePersonUiController invitePersonController;
    /**
     * Built in the constructor and passed to createCreateTeamUiWithScope.
     */
    private final ICreateTeamViewModelDelegate createTeamDelegate;
    /**
     * Receives invite-controller results; each callback maps one outcome onto a single view call
     * or a short sequence of them.
     */
    private final IInvitePersonDelegate inviteDelegate = new IInvitePersonDelegate() {
        @Override
        public void onPersonTypeChecked(
                ArrayList<IContactItem> participants,
                ArrayList<IContactItem> invitees,
                boolean fromEmailInput,
                boolean success
        ) {
            // Two null lists give no usable result, so the view falls back to the generic contact
            // invite screen.
            if (participants == null && invitees == null) {
                Logger2.log(TAG, new StringBuffer().append("(InvitePeoplePresenter.java:190) onPersonTypeChecked ")
                        .append("ContactList is null").toString());
                view.showContactInvite();
                return;
            }
            // Example: participants [A] with no invitees shows A to add; participants [A] with
            // invitees [B] opens the already-invited dialog with both; a null or empty participant
            // list always opens the dialog, even if invitees is null, because the case where both
            // are null returned above.
            if (success) {
                // method checkPersonsType() might be return some participants only or some invitees only.
                // so the following code must be like this
                if (participants != null && !participants.isEmpty()) {
                    if (invitees != null && !invitees.isEmpty()) {
                        view.showAlreadyInvitedDialog(participants, invitees, fromEmailInput);
                    } else {
                        view.showPersonsToAdd(participants);
                    }
                } else {
                    view.showAlreadyInvitedDialog(participants, invitees, fromEmailInput);
                }
            } else {
                view.showContactInvite();
            }
        }

        @Override
        public void onPersonCanInviteChecked(
                ArrayList<IContactItem> allowed,
                ArrayList<IContactItem> denied,
                ArrayList<EDenyReason> reasons,
                boolean checkPassed
        ) {
            // A failed check or two null lists fall back to the contact invite screen before
            // either list is read.
            if (!checkPassed || (allowed == null && denied == null)) {
                view.showContactInvite();
                return;
            }

            // With nobody denied, the allowed contacts go to the view for sending, or the fallback
            // screen appears if that list is empty too.
            if (denied == null || denied.isEmpty()) {
                if (allowed == null || allowed.isEmpty()) {
                    view.showContactInvite();
                } else {
                    view.sendContactInvites(allowed);
                }
            } else {
                // With someone denied, an inviter-not-allowed reason cancels the whole invite;
                // otherwise, when hasOnlyJoinDomainReasons and allHaveSameEmail both hold, the
                // denied contacts are offered for inviting, and any other mix reports them as
                // failed.
                if (ContactUtil.hasInviterNotAllowedReason(reasons)) {
                    view.onInviteCancelled();
                } else {
                    if (ContactUtil.hasOnlyJoinDomainReasons(reasons) && ContactUtil.allHaveSameEmail(denied)) {
                        view.showContactsToInvite(denied);
                    } else {
                        view.showInvitePersonsFailed(denied);
                    }
                }
            }
        }

        @Override
        public void onPersonInvited(ArrayList<IContactItem> contactList, EInvitePersonStatus status) {
            // invite success , query the invited email person
            if (contactList == null) {
                Logger2.log(TAG, new StringBuffer().append("(InvitePeoplePresenter.java:235) onPersonInvited ")
                        .append("ContactList is null").toString());
                view.showEmailInvite();
                return;
            }

            // Only SUCCESS for exactly one contact starts a group query with that contact's person
            // id, so the team delegate can open or create the conversation; several contacts only
            // show the plural confirmation. Statuses not listed are ignored.
            switch (status) {
                case SUCCESS:
                    if (contactList.size() == 1) {
                        view.showInviteSent();
                        // query the group of the invited person
                        createTeamController.queryGroupByPersonId(contactList.get(0).getPersonId());
                    } else {
                        view.showInvitesSent();
                    }
                    break;
                case FAILURE_NO_PERMISSION:
                    view.onInviteCancelled();
                    break;
                case FAILURE_OTHER:
                    view.showEmailInvite();
                    break;
                case FAILURE_EMAIL_ALREADY_TAKEN:
                    view.showLinkInvite();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTextPersonInvited(
                ArrayList<IContactItem> contactList,
                EInvitePersonStatus status,
                String phoneNumber,
                String smsContent
        ) {
            if (contactList == null) {
                Logger2.log(TAG, new StringBuffer().append("(InvitePeoplePresenter.java:270) onTextPersonInvited ")
                        .append("onPersonInvited contactList is null").toString());
                view.showEmailInvite();
                return;
            }

            switch (status) {
                case SUCCESS:
                    // Unlike onPersonInvited, SUCCESS for more than one contact shows nothing and
                    // sends no SMS; a single contact gets the sent confirmation, and the view then
                    // sends the SMS with the number and text passed in.
                    if (contactList.size() == 1) {
                        view.showInviteSent();
                        view.sendSmsInvite(phoneNumber, smsContent);
                    }
                    break;
                case FAILURE_NO_PERMISSION:
                    view.onInviteCancelled();
                    break;
                case FAILURE_OTHER:
                    view.showEmailInvite();
                    break;
                case FAILURE_EMAIL_ALREADY_TAKEN:
                    view.showLinkInvite();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onGroupCreateFinished(final ETeamCreateStatus status, final IGroup group) {
            // Routes the same way as CreateTeamDelegate.onTeamCreateFinished.
            InvitePeoplePresenter2.this.handleTeamCreateFinished(status, group);
        }
    };
    private final InvitePeopleView view;

    /**
     * The invite controller is built first with inviteDelegate, which already exists from its
     * field initialiser; the team delegate and its controller come next.
     */
    public InvitePeoplePresenter2(InvitePeopleView view) {
        this.view = view;

        invitePersonController = ControllerFacade
                .createInvitePersonUiWithScope(inviteDelegate, view);

        createTeamDelegate = new CreateTeamDelegate();
        createTeamController = ControllerFacade.createCreateTeamUiWithScope(createTeamDelegate, view);
    }

    /**
     * Only TEAM_CREATE_SUCCESS opens the new group; every other status returns the view to the
     * invite prompt.
     */
    private void handleTeamCreateFinished(ETeamCreateStatus status, IGroup group) {
        switch (status) {
            case TEAM_CREATE_SUCCESS:
                view.openGroupAfterCreate(group);
                break;

            default:
                view.showInvitePrompt();
                break;
        }

    }

    /**
     * Returns true as soon as the invite controller reports any contact's email as the current
     * user's; a null or empty list gives false.
     */
    private boolean containsOwnEmail(List<Contact> contacts) {
        if (contacts != null && !contacts.isEmpty()) {
            for (Contact contact : contacts) {
                if (invitePersonController.isEmailMine(contact.getEmail())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Delegates email address to the controller for lookup
     *
     * @param emailList email addresses to query
     */
    public void checkEmailsRegistration(
            @Nullable ArrayList<String> emailList,
            final Function3<ArrayList<IEmailAddress>, Long, Boolean, Unit> callback
    ) {
        // Wraps the Kotlin callback in the controller's callback interface and passes the three
        // results through unchanged; the controller decides when it fires.
        invitePersonController.checkEmailsRegistrationInfo(emailList, new ICheckEmailsRegistrationInfoCallback() {
            @Override
            public void onEmailsRegistrationInfoChecked(
                    ArrayList<IEmailAddress> inviteList,
                    long personId,
                    boolean register
            ) {
                callback.invoke(inviteList, personId, register);
            }
        });
    }

    /**
     * Delegates email address to the controller for lookup
     *
     * @param invitePeopleList all contacts need to be checked
     * @param inviteText       message in invitation
     */
    public void checkPersonsType(ArrayList<IContactItem> invitePeopleList, String inviteText) {
        // The result arrives in inviteDelegate.onPersonTypeChecked.
        invitePersonController.checkPersonsType(invitePeopleList, inviteText);
    }

    /**
     * Local checks run in order and stop at the first failure: null or empty list, then any
     * unselectable contact, then the user's own email. Only a list that passes all three is
     * converted and sent to the controller, whose answer comes to onPersonCanInviteChecked.
     */
    public void checkCanInvite(@Nullable List<Contact> allContacts) {
        if (allContacts == null || allContacts.isEmpty()) {
            view.showInviteError();
            return;
        }

        if (!ContactUtil.allContactsSelectable(allContacts)) {
            view.showInviteError();
            return;
        }

        if (containsOwnEmail(allContacts)) {
            view.showCannotInviteSelf();
            return;
        }

        invitePersonController.checkPersonsCanInvite(ContactUtil.toContactItems(allContacts));
    }

    public void invitePersons(
            ArrayList<IContactItem> invitees,
            String inviteText
    ) {
        // Results arrive in inviteDelegate.onPersonInvited.
        invitePersonController.invitePerson(invitees, inviteText);
    }

    public void queryGroup(long personId) {
        // The answer arrives in CreateTeamDelegate.onGroupQueryFinished, which may go on to create
        // a group.
        createTeamController.queryGroupByPersonId(personId);
    }
}
