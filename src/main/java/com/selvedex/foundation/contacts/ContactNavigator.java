/*
 * Static helpers that open contact, invite, team and favorites screens and show the related error
 * dialogs. Most methods build an Intent with string-keyed extras and start it from a Context, or
 * start it for a result from an Activity or Fragment. Profile screens get their extras from a
 * ContactProfileArgs bundle, and several selectors are opened through their own launch or start
 * methods. Intents aimed at other apps are checked with resolveActivity before starting. The only
 * state is a shared-preferences flag that startConvertToTeam reads and then sets.
 */
package com.selvedex.foundation.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.selvedex.core.ECallHistoryType;
import com.selvedex.core.EContactType;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.core.common.EContactSourceType;
import com.selvedex.foundation.contacts.cloud.AddNumberToContactActivity;
import com.selvedex.foundation.contacts.cloud.CreateEditCloudContactActivity;
import com.selvedex.foundation.contacts.favorite.selector.FavoriteContactsSelectorActivity;
import com.selvedex.foundation.contacts.favorite.vertical.FavoriteContactsActivity;
import com.selvedex.foundation.contacts.paging.PagingGroupSelectActivity;
import com.selvedex.foundation.contacts.person.invite.InvitePeopleActivity;
import com.selvedex.foundation.contacts.person.invite.InvitePeopleFromContactActivity;
import com.selvedex.foundation.contacts.person.select.PersonsSelectorActivity;
import com.selvedex.foundation.contacts.profile.ContactProfileActivity;
import com.selvedex.foundation.contacts.profile.ContactModel;
import com.selvedex.foundation.contacts.profile.ContactProfileArgs;
import com.selvedex.foundation.contacts.profile.EditProfileActivity;
import com.selvedex.foundation.contacts.profile.util.ContactIntentBuilder;
import com.selvedex.foundation.contacts.selection.selector.AddCallContactSelectorActivity;
import com.selvedex.foundation.contacts.selection.selector.AddTeamMemberSelectorActivity;
import com.selvedex.foundation.contacts.selection.selector.CreateGroupOrTeamSelectorActivity;
import com.selvedex.foundation.contacts.selection.selector.FaxPhoneSelectorActivity;
import com.selvedex.foundation.contacts.selection.selector.TeamMembersSelectorActivity;
import com.selvedex.foundation.contacts.team.ConvertToTeamActivity;
import com.selvedex.foundation.contacts.team.ConvertToTeamIntroduceActivity;
import com.selvedex.foundation.contacts.team.TeamDescriptionActivity;
import com.selvedex.foundation.contacts.team.create.CreateTeamActivity;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.foundation.home.myprofile.ProfileSettingsActivity;
import com.selvedex.foundation.sign.invite.PhoenixInviteContactsActivity;
import com.selvedex.phone.sms.profile.GroupTextProfileActivity;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.HtmlUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import navigation.HomeTab;

import java.util.ArrayList;
import java.util.List;

public class ContactNavigator {
    public static final int REQUEST_CODE_ONE = 1;
    /**
     * startCreateTeamForResult sets this as the Intent action. That action is the only difference
     * between its Intent and the one built by startCreateTeam.
     */
    public static final String ACTION_CREATE_TEAM_FOR_RESULT = "CREATE_TEAM_FOR_RESULT";
    public static final String GROUP_SETTINGS_SOURCE = "group settings";
    public static final String GROUP_PROFILE_ADD_MEMBER_SOURCE = "group profile add member";
    public static final int REQUEST_CODE_BASE = 1000;
    public static final int REQUEST_CODE_SIX = 6;
    public static final int REQUEST_CODE_SEVEN = 7;
    public static final int REQUEST_CODE_TEN = 10;
    public static final int REQUEST_CODE_TWELVE = 12;
    public static final int REQUEST_CODE_THIRTEEN = 13;
    public static final int REQUEST_CODE_FOURTEEN = 14;

    /**
     * Returns without a dialog when the list is null or empty, so a zero count never reaches the
     * plural lookup. The list size picks the plural form of both title and message, so one blocked
     * email and three blocked emails get different wording. The message also embeds the list text
     * built by ContactUtil.buildEmailListText.
     */
    public static void showBlockedInviteEmailsDialog(@NonNull Activity activity, List<IContactItem> blockedEmailSet) {
        if (blockedEmailSet == null || blockedEmailSet.isEmpty()) {
            return;
        }
        int totalBlockedEmailsSize = blockedEmailSet.size();
        Resources resource = activity.getResources();
        String title = resource.getQuantityString(R.plurals.invite_blocked_multi_emails_title, totalBlockedEmailsSize);
        String message = resource.getQuantityString(R.plurals.invite_blocked_multi_emails_general, totalBlockedEmailsSize, ContactUtil.buildEmailListText(blockedEmailSet));
        // A positive button with a null listener just dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Uses the same plural title as showBlockedInviteEmailsDialog, but the message is a single
     * non-plural string. It is formatted with the first contact's email, converted through
     * HtmlUtils.toHtmlText, and the full list text. The empty check above guards the get(0) call.
     */
    public static void showBlockedInviteAggregationDialog(@NonNull Activity activity, List<IContactItem> blockedEmailSet) {
        if (blockedEmailSet == null || blockedEmailSet.isEmpty()) {
            return;
        }
        int amount = blockedEmailSet.size();
        Resources resource = activity.getResources();
        String title = resource.getQuantityString(R.plurals.invite_blocked_multi_emails_title, amount);
        String message = resource.getString(R.string.invite_blocked_auto_aggregation,
                HtmlUtils.toHtmlText(blockedEmailSet.get(0).getEmail()), ContactUtil.buildEmailListText(blockedEmailSet));

        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Title and message are fixed resource ids with an OK button. It needs no list or count.
     */
    public static void showCannotInviteDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.cannot_invite_contact).setMessage(R.string.cannot_invite_error_message).setPositiveButton(R.string.ok, null).show();
    }

    public static void showCannotInviteGuestsDialog(@NonNull Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.cannot_invite).setMessage(R.string.cannot_communite_with_guests).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Routes through HomeNavigator to the home screen with the contacts tab selected. The null
     * third argument is passed as given.
     */
    public static void openContactsTab(Context context) {
        HomeNavigator.startHomeWithIntent(context, HomeTab.CONTACT, null);
    }

    /**
     * The profile screen receives only the contact id and type, packed into an extras bundle by
     * ContactProfileArgs' chained setters.
     */
    public static void startContactProfile(Context activity, long personId, EContactType type) {
        Intent intent = new Intent(activity, ContactProfileActivity.class);
        intent.putExtras(new ContactProfileArgs().setContactId(personId).setContactType(type).toBundle());
        activity.startActivity(intent);
    }

    public static void openProfileSettings(Activity activity) {
        activity.startActivity(new Intent(activity, ProfileSettingsActivity.class));
        // Called right after startActivity so that the bottom-up present animation replaces the
        // default transition for this launch.
        activity.overridePendingTransition(R.anim.present_in_bottom_up, R.anim.present_out_lean_back);
    }

    /**
     * emails may be null. It is handed to InvitePeopleActivity.createEmailsIntent unchanged.
     */
    public static void startInvitePeople(@NonNull Context context, @Nullable ArrayList<String> emails) {
        context.startActivity(InvitePeopleActivity.createEmailsIntent(context, emails));
    }

    /**
     * The caller chooses the request code, and the result comes back to that activity's
     * onActivityResult.
     */
    public static void startInvitePeopleFromContactForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, InvitePeopleFromContactActivity.class), requestCode);
    }

    public static void showInvalidEmailDialog(Activity activity) {
        DialogUtils.showDialogWithResIds(activity, R.string.invalid_email_address, R.string.invalid_email_address_message);
    }

    public static void showOpenTeamFailure(Context context) {
        // The open and join failure dialogs share one content string and differ only in the title.
        DialogUtils.showDialogWithText(context, context.getResources().getString(R.string.open_team_failure), context.getResources().getString(R.string.join_or_open_team_failure_content));
    }

    public static void showJoinTeamFailure(Context context) {
        DialogUtils.showDialogWithText(context, context.getResources().getString(R.string.join_team_failure), context.getResources().getString(R.string.join_or_open_team_failure_content));
    }

    public static void showOpenGroupFailedDialog(Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.contacts_open_group_failed_title).setMessage(R.string.contacts_open_group_failed_message).setPositiveButton(R.string.ok, null).show();
    }

    public static void showInviteErrorDialog(Activity activity) {
        DialogUtils.showDialogWithResIds(activity, R.string.error_sending_invite, R.string.error_sending_invite_message);
    }

    /**
     * Text-message variant of the profile launch. The history type is always RC_TEXT, and
     * phoneNumber is stored as the call-history number. Both sides' message numbers and the last
     * message time are added as well.
     */
    public static void startContactProfileWithDetails(Context context, long personId, EContactType receiverType, long byCallerId, String phoneNumber, String fromPhoneNumber, String toPhoneNumber, long smsTime) {
        Intent intent = new Intent(context, ContactProfileActivity.class);
        intent.putExtras(new ContactProfileArgs().setContactId(personId).setContactType(receiverType).setCallerId(byCallerId).setCallHistoryType(ECallHistoryType.RC_TEXT).setCallHistoryPhoneNumber(phoneNumber).setMyTextMsgPhoneNumber(fromPhoneNumber).setOtherTextMsgPhoneNumber(toPhoneNumber).setLastTextMsgTime(smsTime).toBundle());
        context.startActivity(intent);
    }

    /**
     * Marks the profile as opened from a conversation and copies the group's id and type from the
     * IGroup. The group must be non-null because getId is called on it.
     */
    public static void startContactProfileForGroup(Context activity, IGroup group, long personId, EContactType type) {
        Intent intent = new Intent(activity, ContactProfileActivity.class);
        intent.putExtras(new ContactProfileArgs().setFromConversation(true).setContactId(personId).setContactType(type).setGroupId(group.getId()).setGroupType(group.getGroupType()).toBundle());
        activity.startActivity(intent);
    }

    /**
     * Unlike startContactProfileWithDetails, the caller supplies the history id and type, and
     * calledNumber becomes the call-history number.
     */
    public static void startContactProfileWithCallHistory(Context context, long personId, EContactType receiverType, long historyId, ECallHistoryType historyType, long byCallerId, String calledNumber) {
        Intent intent = new Intent(context, ContactProfileActivity.class);
        intent.putExtras(new ContactProfileArgs().setContactId(personId).setContactType(receiverType).setCallHistoryId(historyId).setCallHistoryType(historyType).setCallerId(byCallerId).setCallHistoryPhoneNumber(calledNumber).toBundle());
        context.startActivity(intent);
    }

    public static void startCreateCloudContact(Context context, @Nullable String phoneNumber) {
        Intent intent = new Intent(context, CreateEditCloudContactActivity.class);
        // The PHONE_NUMBER extra is added only for a non-empty number. With null or "", the screen
        // gets no such key at all rather than an empty value.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            intent.putExtra("PHONE_NUMBER", phoneNumber);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startCreateCloudContact, plus the source enum stored through EnumExtras under
     * "contact_source". That extra is left out when sourceType is null.
     */
    public static void startCreateCloudContactWithSource(Context context, @Nullable String phoneNumber, @Nullable EContactSourceType sourceType) {
        Intent intent = new Intent(context, CreateEditCloudContactActivity.class);
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            intent.putExtra("PHONE_NUMBER", phoneNumber);
        }
        if (sourceType != null) {
            EnumExtras.putEnumExtra(intent, "contact_source", sourceType);
        }
        context.startActivity(intent);
    }

    /**
     * Both extras are put unconditionally, with no empty check as in startCreateCloudContact.
     */
    public static void startCreateCloudContactWithNameAndNumber(Context context, String phoneNumber, String name) {
        Intent intent = new Intent(context, CreateEditCloudContactActivity.class);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        intent.putExtra("NAME", name);
        context.startActivity(intent);
    }

    /**
     * Uses the same activity as contact creation, but passes a "contact_id" extra instead of a
     * phone number.
     */
    public static void startEditCloudContact(Context context, long otherId) {
        Intent intent = new Intent(context, CreateEditCloudContactActivity.class);
        intent.putExtra("contact_id", otherId);
        context.startActivity(intent);
    }

    /**
     * Sends both the contact id and a phone number. The result is delivered to the fragment's
     * onActivityResult with the given request code.
     */
    public static void startEditCloudContactForResult(Fragment fragment, long otherId, String phoneNumber, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CreateEditCloudContactActivity.class);
        intent.putExtra("contact_id", otherId);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The phone number is passed as the name argument, together with an empty ContactModel. If no
     * installed app resolves the Intent, nothing starts, which avoids an
     * ActivityNotFoundException.
     */
    public static void startCallIntent(Context context, String phoneNumber) {
        Intent intent = ContactIntentBuilder.buildIntentWithName(phoneNumber, new ContactModel());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Builds the receiver model from the E.164 number and uses displayName as the name. The launch
     * is skipped when the fragment has no Context, for example when it is detached, or when no app
     * can handle the Intent.
     */
    public static void startCallIntentForResult(Fragment fragment, String displayName, String e164Number, int requestCode) {
        ContactModel receiver = ContactIntentBuilder.fromRcNumber(e164Number);
        Intent intent = ContactIntentBuilder.buildIntentWithName(displayName, receiver);
        Context context = fragment.getContext();
        if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The allowEditPhoto flag is stored under the key "allow_edit".
     */
    public static void startEditProfile(Context context, long contactId, boolean allowEditPhoto, String source) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("contact_id", contactId);
        intent.putExtra("allow_edit", allowEditPhoto);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void startFavoriteContacts(Context context) {
        context.startActivity(new Intent(context, FavoriteContactsActivity.class));
    }

    /**
     * The favorites list and the favorites selector both read the same "is_paging_group" boolean,
     * taken here from isPageTransfer.
     */
    public static void startFavoriteContactsForResult(Fragment fragment, boolean isPageTransfer, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FavoriteContactsActivity.class);
        intent.putExtra("is_paging_group", isPageTransfer);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFavoriteContactsSelector(Context activity, boolean isPageTransfer) {
        Intent intent = new Intent(activity, FavoriteContactsSelectorActivity.class);
        intent.putExtra("is_paging_group", isPageTransfer);
        activity.startActivity(intent);
    }

    public static void startFavoriteContactsSelectorForResult(Fragment fragment, boolean isPageTransfer, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FavoriteContactsSelectorActivity.class);
        intent.putExtra("is_paging_group", isPageTransfer);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startGroupTextProfile(Context context, long conversationId, String conversationName) {
        Intent intent = new Intent(context, GroupTextProfileActivity.class);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("conversation_name", conversationName);
        context.startActivity(intent);
    }

    /**
     * Passes the contacts list and null for the numbers list. startFaxPhoneSelectorWithNumbers
     * does the reverse, so each call fills exactly one of the two lists.
     */
    public static void startFaxPhoneSelectorWithContacts(Fragment fragment, int requestCode, ArrayList<Contact> receivers) {
        FaxPhoneSelectorActivity.launch(fragment, requestCode, receivers, null);
    }

    public static void startFaxPhoneSelectorWithNumbers(Fragment fragment, int requestCode, ArrayList<String> receivers) {
        FaxPhoneSelectorActivity.launch(fragment, requestCode, null, receivers);
    }

    public static void startAddNumberToContact(Context context, String phoneNumber) {
        Intent intent = new Intent(context, AddNumberToContactActivity.class);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        context.startActivity(intent);
    }

    public static void startPagingGroupSelect(Context context) {
        context.startActivity(new Intent(context, PagingGroupSelectActivity.class));
    }

    public static void startPhoenixInviteContacts(Activity activity, @Nullable EContactSourceType source) {
        PhoenixInviteContactsActivity.launch(activity, source);
    }

    /**
     * The request code is fixed at 1, so the result reaches the activity's onActivityResult with
     * requestCode 1. The initial selection is passed as a long array of person ids.
     */
    public static void startPersonsSelectorForResult(AppCompatActivity activity, long[] initialSelections, boolean skipCurrentUser, boolean clearable) {
        Intent intent = new Intent(activity, PersonsSelectorActivity.class);
        intent.putExtra("initial_selected_persons", initialSelections);
        intent.putExtra("skip_current_user", skipCurrentUser);
        intent.putExtra("clearable", clearable);
        activity.startActivityForResult(intent, 1);
    }

    public static void startTeamMembersSelector(AppCompatActivity activity, ArrayList<Contact> selectedPersons, boolean isCreate) {
        // Reorders the arguments for TeamMembersSelectorActivity.start: isCreate first, null third
        // and the selected persons last.
        TeamMembersSelectorActivity.start(activity, isCreate, null, selectedPersons);
    }

    public static void startConvertToTeam(Context context, long groupId, ArrayList<Contact> selectedContacts, String source, boolean isFromCreate) {
        // Both branches receive the same group id, selected persons and source extras. Only the
        // target activity changes.
        Intent intent;
        // The introduction screen is shown only once
        if (isFromCreate && !AppSharedPreferences.getInstance().isConvertToTeamIntroduceShowed()) {
            // The flag is set before the intro screen is started. Any later call therefore goes
            // straight to ConvertToTeamActivity, even if this intro was left before it finished.
            intent = new Intent(context, ConvertToTeamIntroduceActivity.class);
            AppSharedPreferences.getInstance().setConvertToTeamIntroduceShowed(true);
        } else {
            intent = new Intent(context, ConvertToTeamActivity.class);
        }
        intent.putExtra("group_id", groupId);
        intent.putParcelableArrayListExtra("selected_persons", selectedContacts);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void startCreateGroupOrTeamSelector(Context context, ArrayList<Contact> selectedPersons) {
        // Hands the selected persons to the selector's own launch method, with the remaining
        // arguments fixed to null, null and true.
        CreateGroupOrTeamSelectorActivity.launch(context, selectedPersons, null, null, true);
    }

    public static void startCreateTeam(Context context, ArrayList<Contact> selectedPersons) {
        Intent intent = new Intent(context, CreateTeamActivity.class);
        intent.putParcelableArrayListExtra("selected_contacts", selectedPersons);
        context.startActivity(intent);
    }

    /**
     * Builds the same Intent as startCreateTeam, then adds the ACTION_CREATE_TEAM_FOR_RESULT
     * action and starts it for a result with the caller's request code.
     */
    public static void startCreateTeamForResult(@NonNull Activity activity,
                                                @NonNull ArrayList<Contact> selectContacts,
                                                int requestCode) {
        Intent intent = new Intent(activity, CreateTeamActivity.class);
        intent.setAction(ACTION_CREATE_TEAM_FOR_RESULT);
        intent.putParcelableArrayListExtra("selected_contacts", selectContacts);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the Intent without starting it, so the caller decides how to launch it. Only the
     * description text and the editable flag are put on it.
     */
    public static Intent createTeamDescriptionIntent(Context activity, String desc, EGroupType eGroupType, boolean provideEdit) {
        Intent intent = new Intent(activity, TeamDescriptionActivity.class);
        intent.putExtra("team_description", desc);
        intent.putExtra("description_editable", provideEdit);
        return intent;
    }

    /**
     * The title string resource id travels under the key "TITLE_ID" for the selector to show.
     */
    public static void startAddCallContactSelector(Context activity, @StringRes int titleResId) {
        Intent intent = new Intent(activity, AddCallContactSelectorActivity.class);
        intent.putExtra("TITLE_ID", titleResId);
        activity.startActivity(intent);
    }

    /**
     * Reorders the arguments for the selector's launch method: the source comes before the
     * selected id array.
     */
    public static void startAddTeamMemberSelector(Fragment fragment, long groupId, EGroupType groupType, long[] selected, String source) {
        AddTeamMemberSelectorActivity.launch(fragment, groupId, groupType, source, selected);
    }

    /**
     * The raw contact id is turned into a String for ContactIntentBuilder.editIntent, together
     * with an empty ContactModel. The edit is skipped when no app resolves the Intent.
     */
    public static void editDeviceContact(Context context, long rawContactId) {
        Intent intent = ContactIntentBuilder.editIntent(String.valueOf(rawContactId), new ContactModel());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Builds an insert-contact Intent from the model and starts it only if some app can handle it.
     */
    public static void startResolvableProfileIntent(Context context, @NonNull ContactModel contactModel) {
        Intent intent = ContactIntentBuilder.insertIntent(contactModel);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Converts the number to a ContactModel with fromRcNumber, then reuses
     * startResolvableProfileIntent. The number therefore goes through the same insert flow and the
     * same resolvability check.
     */
    public static void startResolvableContactIntent(Context context, @NonNull String phoneNumber) {
        ContactModel receiver = ContactIntentBuilder.fromRcNumber(phoneNumber);
        startResolvableProfileIntent(context, receiver);
    }
}
