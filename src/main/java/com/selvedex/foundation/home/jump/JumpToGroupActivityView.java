/*
 * Android view for opening one-to-one group conversations. It forwards deep-link URIs, e-mail
 * addresses and dialog choices to a JumpToOneToOneGroupPresenter it owns. It renders the
 * presenter's status callbacks as dialogs, a progress indicator, or navigation to the
 * conversation. Choice dialogs are FieldItem fields shown through DialogFragmentLauncher, and the
 * user's pick comes back through onConfirmed or onCancelled. Those two methods dispatch on the
 * field id and feed the selected value back into the presenter. Invitees from the latest invite
 * dialog are kept so that a later SMS choice can address them.
 */
package com.selvedex.foundation.home.jump;

import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.core.IGroup;
import com.selvedex.foundation.app.AppPermissions;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.home.HomeTelemetry;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher;
import com.selvedex.uikit.base.dialogfragment.ListItem;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.IntentUtils;
import debug.Assertions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumpToGroupActivityView implements JumpToGroupView {
    /**
     * Invite channels. Each value is stored as the string value of a ListItem in the invite dialog
     * and parsed back in onInviteOptionSelected. VIA_EMAIL also serves as the request code for the
     * contacts permission.
     */
    private static final int VIA_EMAIL = 0;
    private static final int VIA_SMS = 1;
    private static final int VIA_OTHER_APPS = 2;

    private final AbstractBaseActivity activity;
    private final JumpToOneToOneGroupPresenter presenter;

    /**
     * Values of the invitee map from the most recent non-empty showInviteDialog call, passed as
     * SMS recipients; null until such a call has happened.
     */
    private List<String> pendingInvitees;

    public JumpToGroupActivityView(AbstractBaseActivity activity) {
        this.activity = activity;
        this.presenter = new JumpToOneToOneGroupPresenter(this);
    }

    /**
     * Opens the invite-people screen at once when READ_CONTACTS is already granted; otherwise it
     * first requests the CONTACTS_GROUP permissions. The grant and deny paths open the same
     * screen, so the screen opens whether or not the permission is granted.
     */
    private void requestContactsPermission() {
        if (PermissionChecker.hasPermissions(activity, AppPermissions.READ_CONTACTS)) {
            openContactsAfterGrant();
        } else {
            PermissionChecker.with(activity)
                    .withPermissions(AppPermissions.CONTACTS_GROUP)
                    .requestCode(VIA_EMAIL)
                    .onGranted(this::openContactsAfterGrant)
                    .onDenied(this::openContactsAfterDeny)
                    .request();
        }
    }

    private void openContactsAfterGrant() {
        ContactNavigator.startInvitePeople(activity, null);
    }

    private void openContactsAfterDeny() {
        ContactNavigator.startInvitePeople(activity, null);
    }

    private void handleUri(Uri uri) {
        this.presenter.jumpToGroupFromUri(uri);
    }

    /**
     * The value is the person id that showChooseContactDialog stored as the ListItem value, and
     * Long.valueOf throws NumberFormatException if it is not numeric. Progress is shown after the
     * request is issued and is hidden again in the presenter's status callback.
     */
    private void jumpToGroupByItem(FieldItem item) {
        long pid = Long.valueOf(item.getValue());
        this.presenter.jumpToGroupByPersonId(pid);
        showProgress();
    }

    /**
     * The value is one of the addresses offered by showChooseEmailDialog; progress is hidden again
     * by the presenter's status callback.
     */
    private void onEmailSelected(FieldItem item) {
        String email = item.getValue();
        this.presenter.inviteByEmail(email);
        showProgress();
    }

    private void onInviteOptionSelected(FieldItem item) {
        // Parses the channel index stored in the chosen ListItem; a value matching no case does
        // nothing.
        switch (Integer.valueOf(item.getValue())) {
            case VIA_EMAIL:
                requestContactsPermission();
                HomeTelemetry.trackInviteByEmail();
                break;
            case VIA_SMS:
                // pendingInvitees was filled by the showInviteDialog call that built this field.
                IntentUtils.sendSms(ContactUtil.getInviteTextViaText(activity), activity, pendingInvitees);
                HomeTelemetry.trackInviteBySms();
                break;
            case VIA_OTHER_APPS:
                IntentUtils.shareText(activity, ContactUtil.getInviteText(activity), 0);
                HomeTelemetry.trackInviteByOtherApps();
                break;
        }
    }

    @Override
    public void onCancelled(AbstractField field) {
        // Only cancelling the invite dialog is tracked; cancelling the contact or e-mail chooser
        // is ignored.
        switch (field.getId()) {
            case INVITE_USER_FIELD_ID:
                HomeTelemetry.trackInviteCancel();
                break;
        }
    }

    @Override
    public void onConfirmed(AbstractField field) {
        // Routes the confirmed field to its handler by the FieldId it was created with in the show
        // dialog methods; each of those methods builds a FieldItem, which the casts rely on.
        switch (field.getId()) {
            case INVITE_USER_FIELD_ID:
                onInviteOptionSelected((FieldItem) field);
                break;
            case CHOOSE_CONTACT_FIELD_ID:
                jumpToGroupByItem((FieldItem) field);
                break;
            case CHOOSE_EMAIL_FIELD_ID:
                onEmailSelected((FieldItem) field);
                break;
            default:
                // Any other id is unexpected and trips the debug assertion.
                Assertions.assertTrue("onFieldCompleted invalid id", false);
                break;
        }
    }

    @Override
    public void openGroup(IGroup group) {
        MessageNavigator.openGroupConversation(group, activity, "Deep Link", false);
    }

    public void handleDeepLink(Uri uri) {
        // Progress is shown synchronously, and the URI is then handed to MainThreadExecutor
        // instead of being handled inline.
        showProgress();
        MainThreadExecutor.getInstance().execute(() -> handleUri(uri));
    }

    /**
     * Unlike the other entry points, this one shows no progress indicator before the request.
     */
    public void jumpByEmail(String email) {
        this.presenter.jumpToGroupByEmail(email);
    }

    @Override
    public void showOpenGroupFailed() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.contacts_open_group_failed_title)
                .setMessage(R.string.contacts_open_group_failed_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void showInviteDialog(HashMap<Long, String> invitees) {
        // An empty map shows nothing and leaves pendingInvitees unchanged.
        if (invitees.isEmpty()) {
            return;
        }

        pendingInvitees = new ArrayList<>(invitees.values());
        // The invite dialog offers the three VIA_* channels, and its message is formatted with the
        // brand name string. The chosen item's value string comes back through onConfirmed.
        FieldItem inviteOptionField = new FieldItem(FieldId.INVITE_USER_FIELD_ID,
                0, false, true, R.string.invite_user, true);
        inviteOptionField.setMessage(String.format(activity.getString(R.string.invite_user_message),
                activity.getString(R.string.dynamic_brand_name)));
        ListItem[] inviteOptions = new ListItem[]{
                new ListItem(activity.getString(R.string.invite_via_email),
                        Integer.toString(VIA_EMAIL)),
                new ListItem(activity.getString(R.string.invite_via_sms),
                        Integer.toString(VIA_SMS)),
                new ListItem(activity.getString(R.string.invite_via_other_apps),
                        Integer.toString(VIA_OTHER_APPS))
        };

        inviteOptionField.setListItems(inviteOptions);
        DialogFragmentLauncher.show(activity.getSupportFragmentManager(), inviteOptionField);
    }

    @Override
    public void showSelfMessageError() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.you_cannot_send_message_to_yourself)
                .setPositiveButton(activity.getString(R.string.ok), null)
                .show();
    }

    @Override
    public void hideProgress() {
        activity.hideProgressDialog();
    }

    public void showProgress() {
        activity.showProgressDialog();
    }

    @Override
    public boolean isUiReady() {
        return activity.isUiReady();
    }

    @Override
    public void showChooseContactDialog(HashMap<Long, String> result) {
        // An empty map shows no dialog.
        if (result.isEmpty()) {
            return;
        }
        FieldItem chooseContactField = new FieldItem(FieldId.CHOOSE_CONTACT_FIELD_ID,
                0, false, true, R.string.choose_contact, true);
        chooseContactField.setMessage(String.format(activity.getString(R.string.choose_contact_message),
                activity.getString(R.string.dynamic_brand_name)));

        List<ListItem> listItems = new ArrayList<>();
        // Each entry becomes an item labelled with the map value and carrying the person id as its
        // value string. For example, {42 -> "A"} yields an item labelled A with value "42", which
        // jumpToGroupByItem parses back to 42L. Item order follows HashMap iteration, which is
        // unspecified.
        for (Map.Entry<Long, String> entry : result.entrySet()) {
            listItems.add(new ListItem(entry.getValue(), entry.getKey().toString()));
        }
        chooseContactField.setListItems(listItems.toArray(new ListItem[0]));
        DialogFragmentLauncher.show(activity.getSupportFragmentManager(), chooseContactField);
    }

    @Override
    public void showChooseEmailDialog(HashMap<Long, String> candidates) {
        // An empty map shows no dialog.
        if (candidates.isEmpty()) {
            return;
        }
        FieldItem chooseEmailField = new FieldItem(FieldId.CHOOSE_EMAIL_FIELD_ID,
                0, false, true, R.string.choose_email, true);
        chooseEmailField.setMessage(String.format(activity.getString(R.string.choose_email_message),
                activity.getString(R.string.dynamic_brand_name)));

        // The map keys are dropped, and the same array of map values is passed as both setOptions
        // arguments.
        String[] emails = candidates.values().toArray(new String[0]);
        chooseEmailField.setOptions(emails, emails);
        DialogFragmentLauncher.show(activity.getSupportFragmentManager(), chooseEmailField);
    }
}
