/*
 * Lets the user pick people, by search or by typing email addresses or phone numbers, and then
 * either returns them to the caller or invites them. start() stores an invite flag in the intent,
 * parseIntent reads it back along with any pre-entered addresses, and showTypeCheckedContacts uses
 * the flag to invite the items or return them at once. Invite outcomes arrive through the
 * InvitePeopleDisplay callbacks. A success hands contacts back to the caller. Each failure hides
 * the progress dialog and shows a dialog. Whether free-typed text is accepted depends on
 * MyProfileInformation.isAllowEmployeesToInvitePeople(), which is read again on every use.
 */
package com.selvedex.foundation.contacts.selection.selector;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.ContactValidator;
import com.selvedex.core.EContactQueryType;
import com.selvedex.core.IContactViewModel;
import com.selvedex.core.IContactItem;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.contacts.person.invite.InvitePeopleDisplay;
import com.selvedex.foundation.contacts.person.invite.InvitePeoplePresenter;
import com.selvedex.foundation.contacts.person.select.ContactsSelectorActivity;
import com.selvedex.foundation.contacts.person.select.EmailContactsPresenter;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;

public class TeamMembersSelectorActivity extends ContactsSelectorActivity implements InvitePeopleDisplay {
    /**
     * Addresses passed in by the caller. When non-empty they are preselected in parseIntent and
     * cause a full list refresh in showContacts.
     */
    private ArrayList<String> preEnteredEmails;
    protected InvitePeoplePresenter invitePresenter;
    /**
     * True unless the screen was opened with isCreate, and also true when the extra is missing.
     */
    private boolean inviteContacts;

    /**
     * Opened while creating a team, the selection comes back under request code 10; otherwise
     * the chosen people are invited.
     */
    public static void start(AppCompatActivity activity, boolean isCreate, ArrayList<String> preEnteredEmails, ArrayList<Contact> selectedContacts) {
        Intent intent = new Intent(activity, TeamMembersSelectorActivity.class);
        // The flag is stored inverted, so isCreate true gives invite_contacts false and the
        // selection is returned rather than invited.
        intent.putExtra("invite_contacts", !isCreate);
        intent.putStringArrayListExtra("pre_entered_emails", preEnteredEmails);
        intent.putParcelableArrayListExtra(SELECTED_CONTACTS_EXTRA, selectedContacts);
        activity.startActivityForResult(intent, ContactNavigator.REQUEST_CODE_TEN);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // Defaults to true, so an intent without the extra behaves as an invite screen.
            inviteContacts = intent.getBooleanExtra("invite_contacts", true);
            if (intent.hasExtra("pre_entered_emails")) {
                preEnteredEmails = intent.getStringArrayListExtra("pre_entered_emails");
                if (preEnteredEmails != null && !preEnteredEmails.isEmpty()) {
                    // Preselection runs only for a non-null, non-empty list.
                    searchPresenter.selectContactsByEmail(preEnteredEmails);
                }
            }
        }
    }

    @Override
    protected boolean needsContactPermission() {
        // Returns false so the base class does not ask for contact permission on this screen.
        return false;
    }

    @Override
    protected void initSearchPresenter() {
        // The invite setting picks the query type: ALL_COLLABORATION_CONTACT when employees may
        // invite people, otherwise GLIP_CONTACT. Both presenters are created together here.
        EContactQueryType type;
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            type = EContactQueryType.ALL_COLLABORATION_CONTACT;
        } else {
            type = EContactQueryType.GLIP_CONTACT;
        }
        searchPresenter = new EmailContactsPresenter(this, type);
        invitePresenter = new InvitePeoplePresenter(this);
    }

    @Override
    public void showContacts(IContactViewModel selection) {
        super.showContacts(selection);
        if (preEnteredEmails != null && !preEnteredEmails.isEmpty()) {
            // With pre-entered addresses the whole list is rebound after the base class shows it,
            // so rows pick up the preselection made in parseIntent.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isEmailAddress(String text) {
        // Phone numbers also pass, so any valid email or valid phone string counts as an address
        // here.
        return ContactValidator.isValidEmail(text) || ContactValidator.isValidPhone(text);
    }

    @Override
    public int getHintRes() {
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            return R.string.enter_names_or_email_addresses;
        }
        return R.string.enter_names;
    }

    @Override
    protected boolean isInputValid() {
        // Input is valid when free text may be invited and the field holds text, or when at least
        // one token already exists.
        return (MyProfileInformation.isAllowEmployeesToInvitePeople() && !TextUtils.isEmpty(getCompletionText()))
                || hasContactItems();
    }


    @Override
    protected void onSubmit() {
        // Nothing happens, not even hiding the keyboard, when the app permission check fails.
        if (!AppUtil.checkAppPermissions(this)) {
            return;
        }
        KeyboardUtil.hideKeyboardFromWindow(TeamMembersSelectorActivity.this, autoCompleteView.getWindowToken());
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            // When free typing is allowed, pending text goes through onSeparatorEntered before the
            // token check below.
            onSeparatorEntered();
        }
        // The progress dialog appears only when tokens exist. Every failure callback below hides
        // it again.
        if (hasContactItems()) {
            showProgressDialog();
            invitePresenter.invitePersonsByContacts(autoCompleteView.getObjects());
        }
    }


    @Override
    public void showTypeCheckedContacts(ArrayList<IContactItem> items) {
        if (inviteContacts) {
            invitePresenter.invitePersons(items);
        } else {
            // For team creation the items are converted to Contact objects and returned without
            // inviting.
            returnSelectedContacts(ContactUtil.toContacts(items));
        }
    }

    @Override
    public void showInvitedContacts(ArrayList<Contact> contacts) {
        returnSelectedContacts(contacts);
    }

    @Override
    public void showInvalidCount(int inviteRegion) {
        // inviteRegion is not used; one fixed dialog is shown.
        hideProgressDialog();
        ContactNavigator.showCannotInviteDialog(this);
    }

    @Override
    public void showNoPermission() {
        hideProgressDialog();
        DialogUtils.showDialogWithResIds(this, R.string.cannot_invite, R.string.invite_without_permission_message);
    }

    @Override
    public void showEmailTaken() {
        hideProgressDialog();
        ContactNavigator.showInviteErrorDialog(this);
    }

    @Override
    public void showInviteError() {
        hideProgressDialog();
        ContactNavigator.showInvalidEmailDialog(this);
    }

    @Override
    public void sendContactInvites(ArrayList<IContactItem> items) {
        invitePresenter.checkPersonTypes(items);
    }

    @Override
    public void showNotInvitable(ArrayList<IContactItem> items) {
        hideProgressDialog();
        ContactNavigator.showBlockedInviteEmailsDialog(this, items);
    }

    @Override
    public void showPartiallyInvitable(ArrayList<IContactItem> items) {
        hideProgressDialog();
        ContactNavigator.showBlockedInviteAggregationDialog(this, items);
    }

    /**
     * Puts the contacts under "selected_contacts", sets RESULT_OK and closes the screen, which
     * ends both the create and the invite paths.
     */
    private void returnSelectedContacts(ArrayList<Contact> contacts) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_contacts", contacts);
        setResult(RESULT_OK, intent);
        finish();
    }
}
