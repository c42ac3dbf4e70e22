package com.selvedex.foundation.contacts.selection.selector;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.attofficeathand.android.R;
import com.selvedex.core.EContactType;
import com.selvedex.core.IContactItem;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.foundation.contacts.person.select.ContactsSelectorActivity;
import com.selvedex.ui.contacts.person.invite.InviteActionListener;
import com.selvedex.ui.contacts.person.invite.InviteMembersPresenter;
import com.selvedex.ui.contacts.person.invite.model.InviteSelection;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.utils.PhoneUtils;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;

/**
 * Contact picker that either sends invites for the chosen people or hands them back to the caller,
 * depending on the "invite_contacts" extra.
 */
public class TeamMembersSelectorActivity extends ContactsSelectorActivity implements InviteActionListener {
    private ArrayList<String> preEnteredEmails;
    protected InviteMembersPresenter invitePresenter;
    private boolean inviteContacts;

    /**
     * Opened while creating a team, the selection comes back under request code 10; otherwise
     * the chosen people are invited.
     */
    public static void start(AppCompatActivity activity, boolean isCreate, ArrayList<String> preEnteredEmails, ArrayList<Contact> selectedContacts) {
        Intent intent = new Intent(activity, TeamMembersSelectorActivity.class);
        intent.putExtra("invite_contacts", !isCreate);
        intent.putStringArrayListExtra("pre_entered_emails", preEnteredEmails);
        intent.putParcelableArrayListExtra(SELECTED_CONTACTS_EXTRA, selectedContacts);
        activity.startActivityForResult(intent, ContactNavigator.REQUEST_CODE_TEN);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        if (intent != null) {
            // A missing extra means invite mode. Only an explicit false makes the activity return
            // the selection instead.
            inviteContacts = intent.getBooleanExtra("invite_contacts", true);
            if (intent.hasExtra("pre_entered_emails")) {
                preEnteredEmails = intent.getStringArrayListExtra("pre_entered_emails");
                if (preEnteredEmails != null && !preEnteredEmails.isEmpty()) {
                    // Pre-entered emails are preselected only when the list is non-empty. A null
                    // or empty list leaves the selection untouched.
                    presenter.selectContactByEmailList(preEnteredEmails);
                }
            }
        }
    }

    @Override
    protected boolean requiresPermission() {
        return false;
    }

    @Override
    protected void createPresenter() {
        EContactType type;
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            type = EContactType.ALL_COLLABORATION_CONTACT;
        } else {
            type = EContactType.GLIP_CONTACT;
        }
        presenter = new ContactSearcher(this, type);
        invitePresenter = new InviteMembersPresenter(this);
    }

    @Override
    public void onSelectionChanged(InviteSelection selection) {
        super.onSelectionChanged(selection);
        // The selection is redrawn only when emails were pre-entered, which keeps them shown after
        // each change.
        if (preEnteredEmails != null && !preEnteredEmails.isEmpty()) {
            refreshSelection();
        }
    }

    @Override
    protected boolean isInputValid() {
        return PhoneUtils.isValidInput(getInputText().toString());
    }

    @Override
    public int getHintResId() {
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            return R.string.enter_names_or_email_addresses;
        }
        return R.string.enter_names;
    }

    @Override
    protected boolean canComplete() {
        // Typed text alone allows completion only when inviting outside people is allowed.
        // Otherwise at least one selected contact is needed.
        return (MyProfileInformation.isAllowEmployeesToInvitePeople() && !TextUtils.isEmpty(getInputText()))
                || hasSelectedContacts();
    }


    @Override
    protected void submit() {
        // Without a connection nothing happens, not even hiding the keyboard.
        if (!AppHelper.checkConnection(this)) {
            return;
        }
        KeyboardUtils.hideKeyboard(TeamMembersSelectorActivity.this, contactsInputView.getWindowToken());
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            // This runs before hasSelectedContacts(), so anything it completes is counted by the
            // check below.
            performCompletion();
        }
        if (hasSelectedContacts()) {
            showProgressDialog();
            invitePresenter.invite(contactsInputView.getObjects());
        }
    }


    @Override
    public void onItemsSelected(ArrayList<IContactItem> items) {
        if (inviteContacts) {
            invitePresenter.invite(items);
        } else {
            returnSelectedContacts(ContactUtils.toContacts(items));
        }
    }

    @Override
    public void onContactsSelected(ArrayList<Contact> contacts) {
        returnSelectedContacts(contacts);
    }

    @Override
    public void onInviteActionOne(int inviteRegion) {
        // Every invite outcome hides the progress dialog that submit() showed before acting on the
        // result.
        hideProgressDialog();
        ContactNavigator.handleInviteActionOne(this);
    }

    @Override
    public void onInvitePermissionDenied() {
        hideProgressDialog();
        AlertDialogs.showDialog(this, R.string.cannot_invite, R.string.invite_without_permission_message);
    }

    @Override
    public void onInviteActionTwo() {
        hideProgressDialog();
        ContactNavigator.handleInviteActionTwo(this);
    }

    @Override
    public void onInviteActionThree() {
        hideProgressDialog();
        ContactNavigator.handleInviteActionThree(this);
    }

    /**
     * The selection goes back under "selected_contacts" with RESULT_OK, and the activity then
     * finishes.
     */
    private void returnSelectedContacts(ArrayList<Contact> contacts) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_contacts", contacts);
        setResult(RESULT_OK, intent);
        finish();
    }
}
