/*
 * Contact picker for inviting people: it extends the selectable-contacts screen with
 * InviteContactSelectorPresenter and handles the same InvitePeopleView callbacks as the email
 * invite screen. A local broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * reloads the list when contacts permission is granted and once more when a contact sync finishes
 * after that. onSelectionChanged keeps the empty view, the toolbar and a permission row in step
 * with whether there are contacts and whether permission is held. Successful outcomes finish with
 * result code 7, which onActivityResult here and in the calling screen treat as a signal to close.
 */
package com.selvedex.ui.contacts.person.invite;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.ERcServiceFeaturePermission;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.ui.app.PermissionStrings;
import com.selvedex.ui.contacts.ContactNavigator;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.contacts.ContactsHelper;
import com.selvedex.ui.contacts.person.invite.model.InviteSelection;
import com.selvedex.ui.contacts.person.select.ContactsSelectorActivity;
import com.selvedex.ui.contacts.person.select.InviteContactSelectorPresenter;
import com.selvedex.ui.contacts.person.select.SelectableContactsAdapter;
import com.selvedex.ui.messages.MessageShareUtils;
import com.selvedex.ui.settings.store.RcvSettingsStore;
import com.selvedex.ui.sms.SmsNavigator;
import com.selvedex.ui.utils.PhoneUtils;
import com.selvedex.uikit.permission.PermissionHelper;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class InvitePeopleFromContactActivity extends ContactsSelectorActivity implements InvitePeopleView, ScreenTrackable {
    private BroadcastReceiver contactReceiver;
    /**
     * Set on every permission-change broadcast and cleared by the next sync-finished broadcast, so
     * each permission change triggers at most one sync reload.
     */
    private boolean pendingContactSync;
    /**
     * Kept from createContactAdapter so onSelectionChanged can read and edit the list through a
     * cast to SelectableContactsAdapter.
     */
    private RecyclerView.Adapter adapter;

    public InvitePeopleFromContactActivity() {
        pendingContactSync = false;
        // Built in the constructor so the same instance is registered in onCreate and unregistered
        // in onDestroy, which needs that same reference.
        contactReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before the UI is ready are dropped, not queued.
                if (!isUiReady()) {
                    return;
                }

                if (TextUtils.equals(intent.getAction(), "PERMISSION_CHANGED")
                        && TextUtils.equals(intent.getStringExtra("PERMISSION"), Manifest.permission.READ_CONTACTS)) {
                    boolean granted = intent.getBooleanExtra("GRANTED", false);
                    // The pending flag is set whether or not permission was granted, so the next
                    // sync still reloads the list.
                    pendingContactSync = true;
                    runOnUiThread(() -> handleContactPermissionResult(granted));
                } else if (TextUtils.equals(intent.getAction(), "CONTACT_SYNC_FINISHED")) {
                    runOnUiThread(() -> handleContactSyncFinished());
                }
            }

            private void handleContactPermissionResult(boolean granted) {
                if (granted) {
                    // updatePermissionState is empty in this class, so a grant amounts to a
                    // reload, and a denial changes nothing until the sync finishes.
                    updatePermissionState();
                    reloadContacts();
                }
            }

            private void handleContactSyncFinished() {
                if (pendingContactSync) {
                    // Clears the flag first, then reloads with an empty keyword and the ids of the
                    // current selection.
                    pendingContactSync = false;
                    // when contact sync finished, refresh regardless permission.
                    presenter.loadContacts("", getSelectedIdsArray(), false);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEmptyView();
        // A registration failure is logged and swallowed, leaving the screen usable but without
        // live permission and sync updates.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CONTACT_SYNC_FINISHED");
            intentFilter.addAction("PERMISSION_CHANGED");
            LocalBroadcastManager.getInstance(this).registerReceiver(contactReceiver, intentFilter);
        } catch (Throwable e) {
            Logger.e("InvitePeopleFromContactActivity",
                    "(InvitePeopleFromContactActivity.java:114) onCreate Register contact receiver error:", e);
        }
    }

    @Override
    protected void setupEmptyView() {
        super.setupEmptyView();
        // The title formats the app's full name into the permission-required text.
        emptyView.setTitle(getString(R.string.contact_permission_required, getString(R.string.full_app_name)));
        emptyView.setContent(R.string.quick_link_to_enable);
    }

    @Override
    public int getHintResId() {
        return R.string.members;
    }

    @Override
    protected boolean requiresPermission() {
        // Returns false; missing permission is handled in onSelectionChanged through the empty
        // view and a permission row instead.
        return false;
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.email_contact_selector_app_bar_view;
    }

    @Override
    protected boolean isCompletionEnabled() {
        // Completion needs a strict email, even though isValidEmail below also accepts phone
        // numbers.
        return PhoneUtils.isValidEmail(getCompletionText().toString());
    }

    @Override
    protected boolean isValidEmail(String value) {
        // A value passes as an email, or as a phone number only while the SMS send feature
        // permission is enabled; with that feature off, a phone number is rejected.
        return PhoneUtils.isValidEmail(value)
                || (PhoneUtils.isValidPhoneNumber(value)
                && MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.SMS_SEND));
    }

    @Override
    protected void createPresenter() {
        // Stored in the inherited presenter field, which is why the invite calls below cast it
        // back to InviteContactSelectorPresenter.
        presenter = new InviteContactSelectorPresenter(this);
    }

    @Override
    protected RecyclerView.Adapter createContactAdapter() {
        adapter = super.createContactAdapter();
        return adapter;
    }

    @Override
    public void onSelectionChanged(InviteSelection selection) {
        super.onSelectionChanged(selection);
        // Permission is read again on every selection change, so a grant made elsewhere takes
        // effect on the next update.
        hasPermission = PermissionHelper.hasPermissions(this, PermissionStrings.CONTACTS);
        SelectableContactsAdapter contactListAdapter = (SelectableContactsAdapter) adapter;
        boolean isEmpty = (contactListAdapter.getItemCount() == 0);
        // Returns before touching any views when there is no empty view; the adapter count has
        // already been read by then.
        if (emptyView == null) {
            return;
        }
        // With no contacts and no permission, the empty view shows and the toolbar and keyboard
        // are hidden; every other case shows the list. A non-empty list without permission then
        // gets a permission row when phone-contact invites are enabled, and once permission is
        // held a leftover row is removed.
        if (isEmpty && !hasPermission) {
            emptyView.setVisibility(View.VISIBLE);
            if (toolbarScrollView != null) {
                toolbarScrollView.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(this, contactsView.getWindowToken());
            }
        } else {
            emptyView.setVisibility(View.GONE);
            toolbarScrollView.setVisibility(View.VISIBLE);

            if (!isEmpty && !hasPermission && RcvSettingsStore.getInstance().isInviteByPhoneContactEnabled()) {
                contactListAdapter.addPermissionItem();
                contactListAdapter.notifyDataSetChanged();
            } else if (hasPermission && contactListAdapter.hasPermissionItem()) {
                contactListAdapter.removePermissionItem();
                contactListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onInviteSelf() {
        allowTouch();
        AlertDialogs.show(this, R.string.cannot_invite_yourself, R.string.contacts_email_mine_message);
    }

    @Override
    public void onInviteError() {
        allowTouch();
        ContactNavigator.showInviteErrorDialog(this);
    }

    @Override
    public void onInvitesSent() {
        allowTouch();
        String invites_sent = getString(R.string.invites_sent);
        Toast.makeText(this, invites_sent, Toast.LENGTH_SHORT).show();
        // Closes with result code 7 so the calling screen finishes too.
        finishWithResult();
    }

    @Override
    public void onInviteSent() {
        // A single success only shows a toast; the picker stays open.
        String invites_sent = getString(R.string.invite_sent);
        Toast.makeText(this, invites_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInviteFailed() {
        allowTouch();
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
        finishWithResult();
    }

    @Override
    public void onGroupFound(IGroup group) {
        allowTouch();
        MessageShareUtils.openGroup(group, this, MessageShareUtils.SOURCE_INVITE, false);
        finishWithResult();
    }

    @Override
    public void onInviteRestricted() {
        allowTouch();
        ContactNavigator.showInviteRestrictedDialog(this);
    }

    @Override
    public void onAlreadyInvited(ArrayList<IContactItem> contactList, ArrayList<IContactItem> invitedList, boolean onlyPresonExist) {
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
        ((InviteContactSelectorPresenter) presenter).startChat(invitedList.get(0).getPersonId());
        ContactsHelper.onMessageExisting(invitedList.size());
    }

    private void inviteAnyway(ArrayList<IContactItem> contactList, ArrayList<IContactItem> invitedList, DialogInterface dialog, int which) {
        hideKeyboard();
        if (contactList != null) {
            // Appends in place; when contactList is null, only invitedList is sent.
            contactList.addAll(invitedList);
        }
        String strPersonName = ContactUtils.getInviteText(this);
        ((InviteContactSelectorPresenter) presenter).invitePerson(contactList == null ? invitedList : contactList, strPersonName);
        ContactsHelper.onInviteAnyway(invitedList.size());
    }

    @Override
    public void onInviteUnavailable() {
        allowTouch();
        ContactNavigator.showInviteUnavailableDialog(this);
    }

    @Override
    public void onSendSmsInvite(String name, String number) {
        // Touch is re-enabled before the SMS composer opens and the screen closes with result 7.
        allowTouch();
        ArrayList<String> numberList = new ArrayList<>();
        numberList.add(number);
        SmsNavigator.openSmsComposer(this, name, numberList, 0L);
        finishWithResult();
    }

    @Override
    public void onInviteContacts(List<Contact> participants) {
        String strPersonName = ContactUtils.getInviteText(this);
        ((InviteContactSelectorPresenter) presenter).inviteContacts(participants, strPersonName);
    }

    @Override
    public void onInvitePersons(ArrayList<IContactItem> participants) {
        String strPersonName = ContactUtils.getInviteText(this);
        ((InviteContactSelectorPresenter) presenter).invitePerson(participants, strPersonName);
    }

    @Override
    protected void updatePermissionState() {
    }

    public void finishWithResult() {
        // Result code 7 is checked together with request code 6 by onActivityResult, both here and
        // in InvitePeopleActivity, so the caller closes as well.
        setResult(7);
        finish();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistered before super.onDestroy; any failure is logged and does not stop the
            // destroy.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(contactReceiver);
        } catch (Throwable e) {
            Logger.e("InvitePeopleFromContactActivity",
                    "(InvitePeopleFromContactActivity.java:311) onDestroy UnregisterReceiver contact receiver error:", e);
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6
            && resultCode == 7) {
            finish();
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Category and screen name reported through ScreenTrackable.
        return new ScreenInfo("Contacts", "Invite Contacts");
    }
}
