/*
 * onCreate acts on the flags that handleIntent set: it opens the contact picker, or shares the
 * invite link, after the initial email tokens are placed. On submit, pending text becomes a token
 * and the screen locks. The presenter then checks every token and answers through the
 * InvitePeopleView callbacks. Those callbacks show dialogs, send invites, open a conversation or
 * close the screen. A delayed runnable shows the loading view only when a submit is still running
 * after 500 ms.
 */
package com.selvedex.foundation.contacts.person.invite;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.common.branding.BrandFeature;
import com.selvedex.common.branding.DynamicAppConfig;
import com.selvedex.common.utils.ContactValidator;
import com.selvedex.contacts.base.AbstractInputActivity;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.ContactListUpdater;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.phone.sms.SmsConversationHelper;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.ToastUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import app.crumb.ModelProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Email entry screen for invites. Typed addresses become tokens, and extras can open the contact
 * picker or link sharing at start. Every result callback that ends a wait calls enableTouch to
 * undo startSubmitting.
 */
public class InvitePeopleActivity extends AbstractInputActivity implements InvitePeopleView, ModelProvider {
    private static final String TAG = "InvitePeopleActivity";

    /**
     * Intent extra keys. Each static factory below sets at most one of them.
     */
    private static final String NAVIGATION_EMAILS = "navigation_emails";
    private static final String NAVIGATION_INVITE_FROM_CONTACTS = "navigation_invite_from_contacts";
    private static final String NAVIGATION_INVITE_VIA_LINK = "navigation_invite_via_link";

    /**
     * Stays null unless the launching intent carried the emails extra.
     */
    private List<String> emails;
    private boolean inviteFromContacts;
    private boolean inviteViaLink;

    private LinearLayout inviteFromContactView;
    private LinearLayout inviteLinkView;
    private LinearLayout inputMethodView;
    private InvitePeoplePresenter2 presenter;

    /**
     * Kept as a single instance so that every startSubmitting posts the same Runnable.
     */
    private final Runnable refreshRunnable = this::finishIfPossible;

    /**
     * Invalid addresses still become tokens, but marked not selectable. The address also serves as
     * the token's display name.
     */
    private void addInitialEmails() {
        if (emails != null && !emails.isEmpty()) {
            for (String email : emails) {
                Contact contact = new Contact().setEmail(email).setName(email).setSelectable(ContactValidator.isValidEmail(email));
                autoCompleteView.addObjectSync(contact);
            }
        }
    }

    /**
     * Merges the already-invited contacts into the invitable list and invites both. For example,
     * can [A] and cannot [B] sends [A, B] while analytics logs 1. The selectable list is changed
     * in place; when it is null, only the selected list is sent.
     */
    private void sendInvitesAfterConfirm(ArrayList selectable, ArrayList selected, DialogInterface dialog, int which) {
        startSubmitting();
        if (selectable != null) {
            selectable.addAll(selected);
        }

        final ArrayList alsoSend = selectable != null ? selectable : selected;
        presenter.invitePersons(alsoSend, ContactUtil.getInviteTextViaText(this));

        ContactAnalytics.logReinviteSendInviteTapped(selected.size());
    }

    public static final Intent createInviteFromContactsIntent(Context context) {
        Intent intent = new Intent(context, InvitePeopleActivity.class);
        intent.putExtra(NAVIGATION_INVITE_FROM_CONTACTS, true);
        return intent;
    }

    /**
     * Each action row is shown only when its feature is allowed. Touching the input area hides the
     * keyboard.
     */
    private void initViews2() {
        inputMethodView = findViewById(R.id.input_method_view);
        inviteFromContactView = findViewById(R.id.action_invite_from_contact);
        inviteLinkView = findViewById(R.id.action_more_link);

        inviteFromContactView.setOnClickListener(this::onInviteFromContactClicked);
        inviteLinkView.setOnClickListener(this::onInviteLinkClicked);
        inputMethodView.setOnTouchListener(InvitePeopleActivity::hideKeyboardOnTouch);

        setupActionItem(inviteFromContactView, R.drawable.ic_invite_contact, R.string.invite_from_contact,
                MyProfileInformation.isAllowEmployeesToInvitePeople());

        setupActionItem(inviteLinkView, R.drawable.ic_invite_link, R.string.invite_via_link,
                isInviteLinkAvailable());
    }

    public static final Intent createInviteViaLinkIntent(Context context) {
        Intent intent = new Intent(context, InvitePeopleActivity.class);
        intent.putExtra(NAVIGATION_INVITE_VIA_LINK, true);
        return intent;
    }

    /**
     * A null or empty list adds no extra, so handleIntent then sets none of its fields from this
     * intent.
     */
    public static final Intent createEmailsIntent(@NonNull Context context, @Nullable ArrayList<String> emails) {
        Intent intent = new Intent(context, InvitePeopleActivity.class);
        if (emails != null && emails.size() > 0) {
            intent.putExtra(NAVIGATION_EMAILS, emails);
        }
        return intent;
    }

    public static void showSendInvitesDialog(Activity activity, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.send_invites)
                .setMessage(R.string.not_send_invites_hint)
                .setPositiveButton(R.string.send, positive)
                .setNegativeButton(R.string.not_send, negative)
                .show();
    }

    /**
     * The link option is hidden when the brand enables SHOULD_HIDE_INVITE_LINK.
     */
    private boolean isInviteLinkAvailable() {
        return !DynamicAppConfig.isEnabled(BrandFeature.SHOULD_HIDE_INVITE_LINK);
    }

    // Shows the loading view if the screen is still locked after the delay.
    private void finishIfPossible() {
        if (isSubmitting() && !isFinishing()) {
            super.showLoading();
        }
    }

    /**
     * The Send button in the leave dialog runs the same path as the normal submit action.
     */
    private void onSendInvitesClicked(DialogInterface dialog, int which) {
        onSubmit();
    }

    @Override
    public void enableTouch() {
        // Both the touch lock and any loading view that the delayed runnable may have shown are
        // undone here.
        super.enableTouch();
        super.hideLoading();
    }

    @Override
    public void onInviteCancelled() {
        enableTouch();
        ContactNavigator.showCannotInviteGuestsDialog(this);
    }

    @Override
    public void showContactsToInvite(ArrayList<IContactItem> contacts) {
        enableTouch();
        ContactListUpdater.addContacts(autoCompleteView, contacts);
        ContactNavigator.showBlockedInviteAggregationDialog(this, contacts);
    }

    @Override
    public void showAlreadyInvitedDialog(ArrayList<IContactItem> can, ArrayList<IContactItem> cannot, boolean showInviteFromContact) {
        enableTouch();

        String message = getString(R.string.already_invited_message,
                ContactUtil.joinNamesOrEmails(cannot), getString(R.string.dynamic_brand_name));

        new AlertDialog.Builder(this)
                .setTitle(R.string.already_invited)
                .setMessage(message)
                .setNegativeButton(getString(R.string.message).toUpperCase(),
                        (dialog, which) -> onAlreadyInvitedMessageClicked(cannot, dialog, which))
                .setPositiveButton(R.string.send_invite_uppercase,
                        (dialog, which) -> sendInvitesAfterConfirm(can, cannot, dialog, which))
                .show();
    }

    @Override
    public void showInvitePersonsFailed(ArrayList<IContactItem> contacts) {
        enableTouch();
        ContactListUpdater.addContacts(autoCompleteView, contacts);
        ContactNavigator.showBlockedInviteEmailsDialog(this, contacts);
    }

    @Override
    protected boolean isInputValid() {
        return ContactValidator.isValidEmail(getCompletionText().toString());
    }

    @Override
    public void showCannotInviteSelf() {
        enableTouch();
        DialogUtils.showDialogWithResIds(this, R.string.cannot_invite_yourself, R.string.contacts_email_mine_message);
    }

    @Override
    public void showPersonsToAdd(@NonNull ArrayList<IContactItem> contacts) {
        presenter.invitePersons(contacts, ContactUtil.getInviteTextViaText(this));
    }

    @Override
    public void showEmailInvite() {
        enableTouch();
        ContactNavigator.showCannotInviteDialog(this);
    }

    @Override
    public void showLinkInvite() {
        enableTouch();
        ContactNavigator.showInviteErrorDialog(this);
    }

    @Override
    public void sendSmsInvite(String number, String message) {
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(message);

        SmsConversationHelper.openConversationFromNumbers(this, number, numbers, 0L);
        finish();
    }

    @Override
    public void openGroupAfterInvite(IGroup group) {
        enableTouch();
        MessageNavigator.openGroupConversation(group, this, "Contact Screen", false);
        finish();
    }

    @Override
    public void showInviteSent() {
        ToastUtils.showToastShort(this, R.string.invite_sent);
    }

    @Override
    protected void onSeparatorEntered() {
        if (TextUtils.isEmpty(getCompletionText())) {
            return;
        }

        String filter = ((String) getCompletionText()).trim();
        if (TextUtils.isEmpty(filter)) {
            return;
        }

        boolean selectable = ContactValidator.isValidEmail(filter);
        Contact contact = new Contact("", "", filter, filter, "", selectable, 0);
        autoCompleteView.replaceTextWithToken(filter, contact);
    }

    @Override
    public void showInvitePrompt() {
        enableTouch();
        ContactNavigator.showOpenGroupFailedDialog(this);
    }

    @Override
    public void openGroupAfterCreate(IGroup group) {
        enableTouch();
        MessageNavigator.openGroupConversation(group, this, "Contact Screen", false);
        finish();
    }

    @Override
    protected void onContactAdded(Contact contact) {
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(NAVIGATION_EMAILS)) {
            emails = intent.getStringArrayListExtra(NAVIGATION_EMAILS);
        } else if (intent.hasExtra(NAVIGATION_INVITE_FROM_CONTACTS)) {
            inviteFromContacts = true;
        } else if (intent.hasExtra(NAVIGATION_INVITE_VIA_LINK)) {
            if (isInviteLinkAvailable()) {
                inviteViaLink = true;
            }
        }
    }

    @Override
    protected void onFilterText(String filter) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == 7) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new InvitePeoplePresenter2(this);
        initViews2();
        addInitialEmails();

        if (inviteFromContacts) {
            ContactNavigator.startInvitePeopleFromContactForResult(this, 6);
        } else if (inviteViaLink) {
            IntentUtils.shareText(this, ContactUtil.getInviteText(this), 0);
        }
    }

    @Override
    protected void onSubmit() {
        if (!AppUtil.checkAppPermissions(this)) {
            return;
        }

        KeyboardUtil.hideKeyboardFromWindow(InvitePeopleActivity.this, autoCompleteView.getWindowToken());
        startSubmitting();
        onSeparatorEntered();

        presenter.checkCanInvite(autoCompleteView.getObjects());
        for (Contact contact : autoCompleteView.getObjects()) {
            ContactAnalytics.logMobileUserInvited(contact.getEmail());
        }

        ContactAnalytics.logInvitePathOnly("invite-via email");
    }

    @Override
    public void showInvitesSent() {
        enableTouch();
        ToastUtils.showToastShort(this, R.string.invites_sent);
        finish();
    }

    @Override
    public void showContactInvite() {
        enableTouch();
        ContactNavigator.showCannotInviteDialog(this);
    }

    @Override
    protected boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 7 || actionId == R.integer.members_edit_ime_action_id) {
            onSeparatorEntered();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            boolean canProceed = canProceed();
            if (canProceed) {
                showSendInvitesDialog(this, this::onSendInvitesClicked, this::onNotSendInvitesClicked);
                return true;
            } else if (getParentActivityIntent() == null) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendContactInvites(@NonNull ArrayList<IContactItem> contacts) {
        presenter.invitePersons(contacts, ContactUtil.getInviteTextViaText(this));
    }

    private void onNotSendInvitesClicked(DialogInterface dialog, int which) {
        // When a parent intent exists, Don't send only dismisses the dialog and the screen stays
        // open.
        if (getParentActivityIntent() == null) {
            onBackPressed();
        }
    }

    private void onInviteFromContactClicked(View view) {
        ContactNavigator.startInvitePeopleFromContactForResult(this, 6);
    }

    private void setupActionItem(View view, @DrawableRes int iconRes, @StringRes int stringRes, boolean enable) {
        // A disabled row is set to GONE, so it takes no space in the layout and its icon and text
        // are never set.
        if (enable) {
            view.setVisibility(View.VISIBLE);
            ImageView icon = view.findViewById(R.id.icon_view);
            icon.setImageResource(iconRes);

            TextView action = view.findViewById(R.id.action_name_text_view);
            action.setText(stringRes);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.contacts_invite_method_content_view;
    }

    @Override
    public int getHintRes() {
        return R.string.type_email_to_invite;
    }

    private boolean isEmailLike(CharSequence text) {
        // Requires more than one character and an "@" sign, so "@" gives false and "a@" gives
        // true.
        return text != null && text.length() > 1 && text.toString().contains("@");
    }

    protected boolean canProceed() {
        return hasContactItems() || isEmailLike(getCompletionText());
    }

    @Override
    public void startSubmitting() {
        super.startSubmitting();
        autoCompleteView.postDelayed(refreshRunnable, 500);
    }

    private void onInviteLinkClicked(View view) {
        ContactAnalytics.logShareInviteViaLink();
        IntentUtils.shareText(this, ContactUtil.getInviteText(this), 0);
        ContactAnalytics.logInvitePathOnly("invite-via link");
    }

    private static boolean hideKeyboardOnTouch(View view, MotionEvent event) {
        KeyboardUtil.hideKeyboardFromWindow(view.getContext(), view.getWindowToken());
        return false;
    }

    private void onAlreadyInvitedMessageClicked(ArrayList cannot, DialogInterface dialog, int which) {
        // Only the first already-invited person is used to find a conversation, so the list must
        // not be empty.
        presenter.queryGroup(((IContactItem) cannot.get(0)).getPersonId());
        ContactAnalytics.logReinviteMessageTapped(cannot.size());
    }

    @Override
    public void showInviteError() {
        enableTouch();
        ContactNavigator.showInvalidEmailDialog(this);
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Contacts", "Invite People");
    }
}
