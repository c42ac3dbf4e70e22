/*
 * Lets the user invite people by typing email addresses as tokens, or by jumping to a contact
 * picker or an email composer that carries the invite text. The launch intent picks one of three
 * modes: handleIntent records prefilled emails or a mode flag, and onCreate then builds the action
 * rows, turns the emails into tokens and, for a flag, opens the matching screen at once.
 * Submitting turns any leftover typed text into a token and hands all tokens to
 * InvitePeoplePresenter. The presenter answers through the InvitePeopleView callbacks, which
 * re-enable touch and then show a toast, a dialog or a chat, or finish the screen. The contact
 * picker is started with request code 6, and when it returns result code 7 this screen closes as
 * well.
 */
package com.selvedex.ui.contacts.person.invite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IEmailContact;
import com.selvedex.core.IGroup;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.app.PermissionStrings;
import com.selvedex.ui.contacts.ContactNavigator;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.contacts.ContactsHelper;
import com.selvedex.ui.contacts.person.invite.model.InviteSelection;
import com.selvedex.ui.contacts.person.select.AbstractInputActivity;
import com.selvedex.ui.messages.MessageShareUtils;
import com.selvedex.ui.sms.SmsNavigator;
import com.selvedex.ui.utils.PhoneUtils;
import com.selvedex.uikit.permission.PermissionHelper;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.EmailComposer;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class InvitePeopleActivity extends AbstractInputActivity implements ScreenTrackable, InvitePeopleView {
    private LinearLayout inputView;
    private LinearLayout inviteFromContactView;
    private LinearLayout inviteViaLinkView;
    /**
     * Mode flags set by handleIntent and read once in onCreate to open the picker or the composer
     * straight away.
     */
    private boolean inviteFromContacts;
    private boolean inviteViaLink;

    private InvitePeoplePresenter presenter;

    /**
     * Addresses taken from the launch intent and turned into tokens by addEmailContacts; stays
     * null when the intent has no emails extra.
     */
    private List<String> emailList;

    /**
     * Create an intent for {#link InvitePeopleActivity}
     */
    public static final Intent createEmailsIntent(Context context, ArrayList<String> emails) {
        Intent intent = new Intent(context, InvitePeopleActivity.class);
        // The extra is only added for a non-empty list, so a null or empty list gives a plain
        // intent with no mode set, and the screen opens with an empty input.
        if (emails != null && emails.size() > 0) {
            intent.putExtra("navigation_emails", emails);
        }
        return intent;
    }

    /**
     * Create an intent for {#link InvitePeopleActivity}
     */
    public static final Intent createInviteFromContactsIntent(Context context) {
        Intent intent = new Intent(context, InvitePeopleActivity.class);
        // The boolean value is never read; handleIntent only checks whether the extra exists.
        intent.putExtra("navigation_invite_from_contacts", true);
        return intent;
    }

    /**
     * Create an intent for {#link InvitePeopleActivity}
     */
    public static final Intent createInviteViaLinkIntent(Context context) {
        Intent intent = new Intent(context, InvitePeopleActivity.class);
        // As with the contacts flag, only the presence of this extra is tested.
        intent.putExtra("navigation_invite_via_link", true);
        return intent;
    }

    public InvitePeopleActivity() {
        super();
        // The presenter is built in the constructor, before onCreate, and keeps this activity as
        // the view that receives all of its callbacks.
        presenter = new InvitePeoplePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        addEmailContacts();
        // At most one flag can be true because handleIntent checks the extras with else-if.
        // Request code 6 ties the picker's result to onActivityResult.
        if (inviteFromContacts) {
            ContactNavigator.openInviteFromContacts(this, 6);
        } else if (inviteViaLink) {
            // Via-link mode skips the screen's own input and opens an email composer prefilled
            // with the invite text, the same as tapping the link row.
            EmailComposer.compose(this, ContactUtils.getInviteText(this), 0);
        }
    }

    private void addEmailContacts() {
        // Each address becomes a token named after itself and flagged invalid when the email check
        // fails, so bad entries still appear but are marked. For example, a list of two addresses
        // yields two tokens in list order.
        if (this.emailList != null && !this.emailList.isEmpty()) {
            for (String emailAddress : this.emailList) {
                boolean validEmail = PhoneUtils.isValidEmail(emailAddress);
                Contact contact = new Contact().withEmail(emailAddress)
                        .withName(emailAddress)
                        .withValid(validEmail);
                contactsView.appendContact(contact);
            }
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent == null) {
            return;
        }

        // The branches are exclusive and emails win, so an intent carrying both emails and a mode
        // flag only prefills the emails.
        if (intent.hasExtra("navigation_emails")) {
            this.emailList = intent.getStringArrayListExtra("navigation_emails");
        } else if (intent.hasExtra("navigation_invite_from_contacts")) {
            this.inviteFromContacts = true;
        } else if (intent.hasExtra("navigation_invite_via_link")) {
            this.inviteViaLink = true;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.contacts_invite_method_content_view;
    }

    @Override
    protected boolean isCompletionEnabled() {
        // Completion is gated on a strict email check of the typed text, while canComplete uses
        // the looser isEmailLike test.
        CharSequence completionText = getCompletionText();
        return PhoneUtils.isValidEmail(completionText.toString());
    }

    /**
     * Left empty: tokens on this screen come only from typed or prefilled addresses, so nothing
     * needs deselecting or filtering.
     */
    @Override
    protected void deselectContact(Contact contact) { }

    @Override
    protected void filterContacts(String keyword) { }

    private void initViews() {
        inputView = findViewById(R.id.input_method_view);
        inviteFromContactView = findViewById(R.id.action_invite_from_contact);
        inviteViaLinkView = findViewById(R.id.action_more_link);
        // Tapping the contacts row goes through the permission check before opening the picker,
        // while tapping the link row opens the email composer directly.
        com.appdynamics.eumagent.runtime.c_2.a(inviteFromContactView,
                (View.OnClickListener) v -> onInviteFromContactClick((LinearLayout) v));
        com.appdynamics.eumagent.runtime.c_2.a(inviteViaLinkView,
                (View.OnClickListener) v -> onMoreLinkClick((LinearLayout) v));

        // hide keyboard when the input view is touched
        inputView.setOnTouchListener((view, motionEvent) -> hideKeyboardOnTouch(view, motionEvent));

        // The contacts row is shown only when the profile allows employees to invite people; the
        // link row is always shown.
        setupActionView(inviteFromContactView, R.drawable.ic_invite_contact, R.string.invite_from_contact,
            MyProfileInformation.isAllowEmployeesToInvitePeople());
        setupActionView(inviteViaLinkView, R.drawable.ic_invite_link, R.string.invite_via_link, true);
    }

    private void onInviteFromContactClick(LinearLayout linearLayout) {
        checkPermissionThenInvite();
    }

    private void onMoreLinkClick(LinearLayout linearLayout) {
        // The analytics event is recorded before the composer opens with request code 0.
        ContactsHelper.onInviteViaLinkClicked();
        EmailComposer.compose(this, ContactUtils.getInviteText(this), 0);
    }

    private static boolean hideKeyboardOnTouch(@NonNull View view, @NonNull MotionEvent event) {
        KeyboardUtils.hideSoftInput(view.getContext(), view.getWindowToken());
        // Return false to not consume the event.
        return false;
    }

    private void setupActionView(@NonNull View layout, @DrawableRes int actionIconRes,
                                 @StringRes int actionText, boolean isActionViewEnabled) {
        // Icon and label are only filled in for a visible row; a disabled row is set to GONE so it
        // takes no space.
        if (isActionViewEnabled) {
            layout.setVisibility(View.VISIBLE);
            ImageView img = layout.findViewById(R.id.icon_view);
            img.setImageResource(actionIconRes);
            TextView textView = layout.findViewById(R.id.action_name_text_view);
            textView.setText(actionText);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean canComplete() {
        // True when any token exists, or when the typed text merely looks like an email. This lets
        // the up button offer to send even before the text has become a token.
        return hasSelectedContacts() || isEmailLike(getCompletionText());
    }

    private boolean isEmailLike(CharSequence charSequence) {
        // Needs at least two characters and an '@' anywhere in the text. For example, "a@" passes
        // and "@" alone fails; the domain and the order of characters are not checked.
        return charSequence != null && charSequence.length() > 1 && charSequence.toString().contains("@");
    }

    @Override
    protected void submit() {
        // Without a network the submit is dropped silently: no toast is shown, no token is created
        // and nothing is sent.
        if (!AppHelper.isNetworkAvailable(this)) {
            return;
        }
        // hide keyboard
        KeyboardUtils.hideSoftInput(this, contactsView.getWindowToken());
        hideKeyboard();

        // Turns any leftover typed text into a token first, so getObjects below includes it;
        // otherwise an address typed but not yet confirmed would not be invited.
        performCompletion();

        presenter.inviteContacts(
                (List<Contact>) contactsView.getObjects(),
                ContactUtils.getInviteText(this)
        );

        // Logs one analytics event per token, after the presenter call and regardless of how the
        // invite later turns out.
        for (Contact contact : contactsView.getObjects()) {
            ContactsHelper.onInviteSentTo(contact.getEmail());
        }
    }

    @Override
    protected boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_PREVIOUS ||
                actionId == R.integer.members_edit_ime_action_id) {
            performCompletion();
        }
        // Always returns true, so the editor action counts as handled whether or not it triggered
        // completion.
        return true;
    }

    @Override
    protected void performCompletion() {
        // Empty text is a no-op; whitespace-only text passes this check but is caught by the
        // second check after trimming.
        if (TextUtils.isEmpty(getCompletionText())) {
            return;
        }
        CharSequence obj = getCompletionText();
        String enteredContact = ((String) obj).trim();
        if (!TextUtils.isEmpty(enteredContact)) {
            // Invalid input still becomes a token, flagged invalid, rather than being rejected.
            boolean emailValid = PhoneUtils.isValidEmail(enteredContact);
            Contact contact = new Contact("", "", enteredContact, enteredContact, "", emailValid, 0L);
            contactsView.completeWithContact(enteredContact, contact);
        }
    }

    @Override
    public void onInvitesSent() {
        allowTouch();
        String invites_sent = getString(R.string.invites_sent);
        Toast.makeText(this, invites_sent, Toast.LENGTH_SHORT).show();
        // Success for a batch closes the screen after the toast.
        finish();
    }

    @Override
    public void onInviteSent() {
        // Success for a single invite only shows a toast; touch is not re-enabled here and the
        // screen stays open.
        String invites_sent = getString(R.string.invite_sent);
        Toast.makeText(this, invites_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInviteFailed() {
        allowTouch();
        // onInviteFailed and onInviteRequestFailed both show the same failure dialog.
        ContactNavigator.showInviteFailedDialog(this);
    }

    @Override
    public void onNoInvitePermission() {
        allowTouch();
        AlertDialogs.show(this, R.string.cannot_invite, R.string.invite_without_permission_message);
    }

    @Override
    public void onInviteRequestFailed() {
        allowTouch();
        ContactNavigator.showInviteFailedDialog(this);
    }

    @Override
    public void onGroupCreated(IGroup group) {
        allowTouch();
        MessageShareUtils.openGroup(group, this, MessageShareUtils.SOURCE_INVITE, false);
        finish();
    }

    @Override
    public void onAlreadyInvited(ArrayList<IContactItem> contactList, ArrayList<IContactItem> invitedList, boolean onlyPresonExist) {
        // The message joins the names of the people already invited. One button opens a chat with
        // an existing contact; the other resends to everyone.
        allowTouch();
        String strMessage = getString(R.string.already_invited_message,
                ContactUtils.joinNames(invitedList), getString(R.string.brand_name));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.already_invited)
                .setMessage(strMessage)
                // Message the existing contact
                .setNegativeButton(getString(R.string.message).toUpperCase(), (dialog, which) -> messageExistingContact(invitedList, dialog, which))
                // Invite anyway
                .setPositiveButton(R.string.send_invite_uppercase, (dialog, which) -> inviteAnyway(contactList, invitedList, dialog, which))
                .show();
    }

    private void messageExistingContact(ArrayList<IContactItem> invitedList, DialogInterface dialog, int which) {
        // Only the first already-invited person gets a chat, even when several are listed; the
        // analytics event still logs the full count.
        presenter.startChat(invitedList.get(0).getPersonId());
        ContactsHelper.onMessageExisting(invitedList.size());
    }

    private void inviteAnyway(ArrayList<IContactItem> contactList, ArrayList<IContactItem> invitedList, DialogInterface dialog, int which) {
        hideKeyboard();
        if (contactList != null) {
            // Merges the already-invited people into contactList in place, so the resend covers
            // both lists. For example, contactList [A] and invitedList [B] resend to [A, B]; with
            // a null contactList only invitedList is sent.
            contactList.addAll(invitedList);
        }
        String strPersonName = ContactUtils.getInviteText(this);
        presenter.invitePerson(contactList == null ? invitedList : contactList, strPersonName);
        ContactsHelper.onInviteAnyway(invitedList.size());
    }

    @Override
    public void onInviteUnavailable() {
        allowTouch();
        ContactNavigator.showInviteUnavailableDialog(this);
    }

    @Override
    public void onSendSmsInvite(String name, String number) {
        // The SMS composer gets a one-number list, and then this screen finishes.
        ArrayList<String> numberList = new ArrayList<>();
        numberList.add(number);
        SmsNavigator.openSmsComposer(this, name, numberList, 0L);
        finish();
    }

    @Override
    public void onInviteContacts(List<Contact> participants) {
        // Presenter callback that asks the view to go on sending; the invite text is read again on
        // each call.
        String strPersonName = ContactUtils.getInviteText(this);
        presenter.inviteContacts(participants, strPersonName);
    }

    @Override
    public void onInvitePersons(ArrayList<IContactItem> participants) {
        String strPersonName = ContactUtils.getInviteText(this);
        presenter.invitePerson(participants, strPersonName);
    }

    @Override
    public void onGroupFound(IGroup group) {
        allowTouch();
        MessageShareUtils.openGroup(group, this, MessageShareUtils.SOURCE_INVITE, false);
        finish();
    }

    @Override
    public void onSelectionChanged(InviteSelection selection) {
        // Ignored by this screen.
        return;
    }

    @Override
    public void onInviteRestricted() {
        allowTouch();
        ContactNavigator.showInviteRestrictedDialog(this);
    }

    @Override
    public void onInviteError() {
        allowTouch();
        ContactNavigator.showInviteErrorDialog(this);
    }

    @Override
    public void onInviteSelf() {
        allowTouch();
        AlertDialogs.show(this, R.string.cannot_invite_yourself, R.string.contacts_email_mine_message);
    }

    @Override
    public void onEmailContactsLoaded(List<IEmailContact> iEmailContacts) {
        return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When there is something to send, up asks first: confirming submits, cancelling leaves.
        // With nothing to send, the screen goes back by itself only when there is no parent
        // activity intent; otherwise super handles up navigation.
        if (item.getItemId() == android.R.id.home) {
            if (canComplete()) {
                showSendInvitesDialog(this, this::onConfirmSendInvites,
                        this::onCancelSendInvites);
                return true;
            } else {
                if (getParentActivityIntent() == null) {
                    onBackPressed();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void onConfirmSendInvites(@NonNull DialogInterface dialog, int which) {
        triggerSubmit();
    }

    private void onCancelSendInvites(@NonNull DialogInterface dialog, int which) {
        // Cancel only leaves when there is no parent intent; otherwise the dialog just closes and
        // the screen keeps its tokens.
        if (getParentActivityIntent() == null) {
            onBackPressed();
        }
    }

    public void checkPermissionThenInvite() {
        // If contacts permission is already held, the picker opens at once; otherwise the request
        // uses code 0 and the grant or denial callback runs afterwards.
        if (PermissionHelper.hasPermissions(this, PermissionStrings.CONTACTS)) {
            onContactsPermissionGranted();
        } else {
            PermissionHelper.with(this)
                    .permissions(PermissionStrings.CONTACTS)
                    .requestCode(0)
                    .onGranted(this::onContactsPermissionGranted)
                    .onDenied(this::onContactsPermissionDenied)
                    .request();
        }
    }

    private void onContactsPermissionGranted() {
        ContactNavigator.openInviteFromContacts(this, 6);
    }

    private void onContactsPermissionDenied() {
        // A denial opens the picker just as a grant does, so refusing permission never blocks the
        // user from reaching it.
        ContactNavigator.openInviteFromContacts(this, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 7 is what InvitePeopleFromContactActivity.finishWithResult sets, so an
        // invite completed in a picker started with code 6 also closes this screen. Any other
        // result leaves the screen open.
        if (requestCode == 6
            && resultCode == 7) {
            finish();
        }
    }

    /**
     * Static and taking the activity and both handlers as parameters, so it needs no instance of
     * this screen.
     */
    public static void showSendInvitesDialog(Activity activity,
                                             DialogInterface.OnClickListener onConfirm,
                                             DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.send_invites)
            .setMessage(R.string.not_send_invites_hint)
            .setPositiveButton(R.string.send, onConfirm)
            .setNegativeButton(R.string.not_send, onCancel)
            .show();
    }

    @Override
    public int getHintResId() {
        return R.string.type_email_to_invite;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Category and screen name reported through ScreenTrackable.
        return new ScreenInfo("Contacts", "Invite People");
    }
}
