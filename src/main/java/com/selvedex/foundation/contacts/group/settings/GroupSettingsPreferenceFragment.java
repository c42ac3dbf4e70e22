/*
 * Shows and edits the settings of a multi-user group or a team on a preference screen.
 * onViewCreated binds every preference by key, then reads the group id, group type and read-only
 * flag from the arguments, and asks the presenter to load when the id is nonzero. The model
 * arrives later through the GroupSettingsView callback refreshViewModel, and applyGroupSettings
 * adds or removes whole sections based on group type, admin or guest status and archived state. It
 * also runs on every resume, even before the model exists. User edits go from onPreferenceChange
 * and onPreferenceClick into presenter setters, and the presenter reports back through the view
 * callbacks. Destructive actions call onLeavePage before the presenter request, and showMessage,
 * showError and showTeamRestored call the matching onEnterPage.
 */
package com.selvedex.foundation.contacts.group.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.attofficeathand.android.R;
import com.selvedex.core.EEmailNotificationsPushFrequency;
import com.selvedex.core.EGroupType;
import com.selvedex.core.EMobileNotificationsPushTeams;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IGroupSettingViewModel;
import com.selvedex.core.PermissionType;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.settings.base.preference.AbstractPreferenceFragment;
import com.selvedex.settings.base.preference.CleanableEditDialogFragment;
import com.selvedex.settings.base.preference.CleanableEditTextPreference;
import com.selvedex.settings.base.preference.DropDownPreference;
import com.selvedex.settings.base.preference.ListPreference;
import com.selvedex.settings.base.preference.ListPreferenceDialogFragment;
import com.selvedex.uikit.base.dialogfragment.ListItem;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.SnackbarUtils;
import com.selvedex.widgets.text.CleanableEditText;

import analytics.TrackingEvent;

import actions.GroupActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the click and change listener of its own preferences, so
 * every routing decision happens by comparing the incoming preference against the bound fields.
 */
public class GroupSettingsPreferenceFragment extends AbstractPreferenceFragment implements GroupSettingsView, Preference.OnPreferenceClickListener {
    /**
     * Passed to the team name edit dialog builder.
     */
    private static final int REQUEST_CODE_NONE = 0;
    /**
     * Request code set on the team type list dialog's target fragment link.
     */
    private static final int REQUEST_CODE_TEAM_TYPE = 1;
    /**
     * Matched in onActivityResult to recognise the result of the team description editor.
     */
    private static final int REQUEST_CODE_TEAM_DESCRIPTION = 100;
    /**
     * Stays null until refreshViewModel runs; most setup methods treat null as "not loaded" and
     * remove their section from the screen.
     */
    private IGroupSettingViewModel groupSettingViewModel;
    /**
     * Built at field initialisation with this fragment as its view, so it exists before
     * onViewCreated calls initController.
     */
    private final GroupSettingsPresenter presenter = new GroupSettingsPresenter(this);
    /**
     * Stays 0 when no arguments were passed, and 0 keeps the presenter from loading anything.
     */
    private long groupId;
    /**
     * Null when arguments are missing; then getCrumb returns null, trackAction does nothing and
     * every section gated on a group type is removed.
     */
    private EGroupType groupType;
    /**
     * Set once from the arguments; updateAdminSettingsEnabled uses it to disable leave, delete and
     * team type, and to remove the remove-member and allow-add-members entries.
     */
    private boolean readOnly;

    /**
     * The preference fields below are held so that a preference removed from the screen can later
     * be added back as the same object when the model or state changes.
     */
    private PreferenceCategory userSettingsCategory;
    private SwitchPreference favoritesPreference;
    private SwitchPreference mutePreference;
    private DropDownPreference mobileNotificationsPreference;
    private DropDownPreference emailNotificationsPreference;
    private Preference descriptionPreference;

    private PreferenceCategory adminSettingsCategory;
    private CleanableEditTextPreference teamNamePreference;
    private ListPreference teamTypePreference;
    private Preference makeAdminPreference;
    private Preference removeMemberPreference;

    private PreferenceCategory allowMembersCategory;
    private SwitchPreference allowAddMembersPreference;
    private SwitchPreference allowPostMessagesPreference;
    private SwitchPreference allowAddIntegrationsPreference;
    private SwitchPreference allowPinPostsPreference;
    private SwitchPreference useTeamMentionsPreference;

    /**
     * Top-level action entries, added to or removed from the preference screen directly rather
     * than from a category.
     */
    private Preference convertToTeamPreference;
    private Preference closeConversationPreference;
    private Preference restoreTeamPreference;
    private Preference archiveTeamPreference;
    private Preference leaveTeamPreference;
    private Preference deleteTeamPreference;

    /**
     * Description returned by the editor before refreshViewModel ran; null when nothing is
     * waiting.
     */
    private String pendingTeamDescription;
    /**
     * Set to true on the first refreshViewModel and never reset; onActivityResult uses it to
     * decide whether a returned description can go to the presenter now or must wait.
     */
    private boolean isModelLoaded;

    /**
     * The order is required. Preferences must be bound before anything can touch them, and
     * setCrumb comes last because getCrumb depends on the groupType that readArguments sets.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindPreferences();
        readArguments();
        setCrumb(getCrumb());
    }

    /**
     * Any group type other than team or multi-user, including null before arguments are read,
     * yields no crumb.
     */
    @Nullable
    @Override
    public TrackingEvent getCrumb() {
        if (groupType == EGroupType.TEAM_GROUP) {
            return new TrackingEvent("Contacts", "Team Settings");
        } else if (groupType == EGroupType.MULTI_USER_GROUP) {
            return new TrackingEvent("Contacts", "Group Settings");
        } else {
            return null;
        }
    }

    /**
     * Looks up each preference by its key string resource in the XML returned by
     * getPreferencesXmlRes. A key missing from that XML would leave its field null for every later
     * setup call.
     */
    private void bindPreferences() {
        descriptionPreference = findPreference(getString(R.string.group_settings_pref_key_description));

        userSettingsCategory = findPreference(getString(R.string.group_settings_pref_key_user_settings));
        favoritesPreference = findPreference(getString(R.string.group_settings_pref_key_favorites));
        mutePreference = findPreference(getString(R.string.group_settings_pref_key_mute));
        mobileNotificationsPreference = findPreference(getString(R.string.settings_pref_key_mobile_notifications));
        emailNotificationsPreference = findPreference(getString(R.string.settings_pref_key_email_notifications));

        adminSettingsCategory = findPreference(getString(R.string.group_settings_pref_key_admin_settings));
        teamNamePreference = findPreference(getString(R.string.group_settings_pref_key_team_name));
        teamTypePreference = findPreference(getString(R.string.group_settings_pref_key_team_type));
        makeAdminPreference = findPreference(getString(R.string.group_settings_pref_key_make_admin));
        removeMemberPreference = findPreference(getString(R.string.group_settings_pref_key_remove_member));

        allowMembersCategory = findPreference(getString(R.string.group_settings_pref_key_allow_members_to));
        allowAddMembersPreference = findPreference(getString(R.string.group_settings_pref_key_allow_add_members));
        allowPostMessagesPreference = findPreference(getString(R.string.group_settings_pref_key_allow_post_messages));
        allowAddIntegrationsPreference = findPreference(getString(R.string.group_settings_pref_key_allow_add_integrations));
        allowPinPostsPreference = findPreference(getString(R.string.group_settings_pref_key_allow_pin_posts));
        useTeamMentionsPreference = findPreference(getString(R.string.group_settings_pref_key_use_team_mentions));

        convertToTeamPreference = findPreference(getString(R.string.group_settings_pref_key_convert_to_team));
        closeConversationPreference = findPreference(getString(R.string.group_settings_pref_key_close_conversation));
        restoreTeamPreference = findPreference(getString(R.string.group_settings_pref_key_restore_team));
        archiveTeamPreference = findPreference(getString(R.string.group_settings_pref_key_archive_team));
        leaveTeamPreference = findPreference(getString(R.string.group_settings_pref_key_leave_team));
        deleteTeamPreference = findPreference(getString(R.string.group_settings_pref_key_delete_team));
    }

    /**
     * With no arguments the method returns early, leaving groupId at 0 and groupType null, so no
     * load starts and only type-independent entries stay visible.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        GroupArgs argsWrapper = new GroupArgs(args);
        groupId = argsWrapper.getGroupId();
        groupType = argsWrapper.getGroupType();
        // The read-only flag comes from GroupArgs.getCompanyTeam.
        readOnly = argsWrapper.getCompanyTeam();

        // Only load when a group id was passed
        if (groupId != 0) {
            presenter.initController(groupId);
        }
    }

    /**
     * Reapplying on every resume keeps visibility in step with the last known model. Before any
     * model has arrived, this leaves only description and leave (for teams) and close conversation
     * on screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        applyGroupSettings();
    }

    /**
     * The presenter is told to send right away each time the fragment stops, after the superclass
     * has handled the stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        presenter.sendRequestImmediately();
    }

    /**
     * Each step adds or removes its preferences in both branches, so calling this repeatedly
     * converges on the current state. updateAdminSettingsEnabled runs last because it removes and
     * disables entries that setupAdminSettings and setupAllowMembersSettings have just configured.
     */
    private void applyGroupSettings() {
        updateDescriptionPreference();
        updateFavoritesAndMute();
        setupAdminSettings();
        setupAllowMembersSettings();
        setupConvertToTeam();
        setupCloseConversation();
        setupArchiveRestoreSettings();
        setupLeaveTeam();
        setupDeleteTeam();
        updateAdminSettingsEnabled();
    }

    /**
     * isModelLoaded and the model are set before applyGroupSettings, because every setup step
     * reads the model. A description waiting from onActivityResult is then forwarded once and
     * cleared, so it is not sent again on a later refresh.
     */
    @Override
    public void refreshViewModel(IGroupSettingViewModel groupSettingViewModel) {
        isModelLoaded = true;

        this.groupSettingViewModel = groupSettingViewModel;
        setActivityTitle(groupSettingViewModel.getTeamName());
        applyGroupSettings();

        if (pendingTeamDescription != null) {
            presenter.setTeamDescription(pendingTeamDescription);
            pendingTeamDescription = null;
        }
    }

    /**
     * Only teams show a description entry. Its click opens the editor, which itself does nothing
     * until the model has loaded.
     */
    private void updateDescriptionPreference() {
        if (groupType == EGroupType.TEAM_GROUP) {
            getPreferenceScreen().addPreference(descriptionPreference);
            descriptionPreference.setOnPreferenceClickListener(this);
        } else {
            getPreferenceScreen().removePreference(descriptionPreference);
        }
    }

    /**
     * The whole user-settings category stays hidden until a model exists. The mute switch is set
     * before updateNotificationPreferences because that method reads isChecked to decide whether
     * the notification drop-downs are shown.
     */
    private void updateFavoritesAndMute() {
        if (groupSettingViewModel != null) {
            getPreferenceScreen().addPreference(userSettingsCategory);
            favoritesPreference.setOnPreferenceChangeListener(this);
            favoritesPreference.setChecked(presenter.isFavorited());

            mutePreference.setChecked(presenter.isGroupMuted());
            mutePreference.setOnPreferenceChangeListener(this);
            updateNotificationPreferences();
        } else {
            getPreferenceScreen().removePreference(userSettingsCategory);
        }
    }

    /**
     * Shown only to an admin of a loaded team. Each switch starts from the model's permission
     * value, and refreshPermissionEditable then enables only the ones the presenter reports as
     * editable.
     */
    private void setupAllowMembersSettings() {
        if (groupType == EGroupType.TEAM_GROUP && groupSettingViewModel != null && groupSettingViewModel.isCurrentUserAdmin()) {
            getPreferenceScreen().addPreference(allowMembersCategory);

            allowAddMembersPreference.setOnPreferenceChangeListener(this);
            allowAddMembersPreference.setChecked(groupSettingViewModel.getPermissionByType(PermissionType.TEAM_ADD_MEMBER));
            allowPostMessagesPreference.setOnPreferenceChangeListener(this);
            allowPostMessagesPreference.setChecked(groupSettingViewModel.getPermissionByType(PermissionType.TEAM_POST));
            allowAddIntegrationsPreference.setOnPreferenceChangeListener(this);
            allowAddIntegrationsPreference.setChecked(groupSettingViewModel.getPermissionByType(PermissionType.TEAM_ADD_INTEGRATIONS));
            allowPinPostsPreference.setOnPreferenceChangeListener(this);
            allowPinPostsPreference.setChecked(groupSettingViewModel.getPermissionByType(PermissionType.TEAM_PIN_POST));
            useTeamMentionsPreference.setOnPreferenceChangeListener(this);
            useTeamMentionsPreference.setChecked(groupSettingViewModel.getPermissionByType(PermissionType.AT_TEAM));
            refreshPermissionEditable();
        } else {
            getPreferenceScreen().removePreference(allowMembersCategory);
        }
    }

    /**
     * Shown only to an admin of a loaded team. The team name is capped by the max_team_name_limit
     * integer resource, and both click and change are routed back to this fragment.
     */
    private void setupAdminSettings() {
        if (groupType == EGroupType.TEAM_GROUP && groupSettingViewModel != null && groupSettingViewModel.isCurrentUserAdmin()) {
            getPreferenceScreen().addPreference(adminSettingsCategory);

            teamNamePreference.setSummary(groupSettingViewModel.getTeamName());
            teamNamePreference.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            teamNamePreference.setClearButtonMode(CleanableEditText.ClearButtonMode.WHILEEDITING);
            teamNamePreference.setOnPreferenceChangeListener(this);
            teamNamePreference.setOnPreferenceClickListener(this);
            teamNamePreference.setMaxLength(getResources().getInteger(R.integer.max_team_name_limit));

            // Captions come from the string array by position: index 0 is the private caption and
            // index 1 the public one. The item values are the enum toString forms that
            // onTeamTypeSelected compares against.
            String[] teamTypeOptions = getResources().getStringArray(R.array.contacts_team_type_options);
            ListItem privateTeam = new ListItem(teamTypeOptions[0], ETeamType.PRIVATE_TEAM.toString());
            ListItem publicTeam = new ListItem(teamTypeOptions[1], ETeamType.PUBLIC_TEAM.toString());

            List<ListItem> teamTypes = new ArrayList<>();
            teamTypes.add(privateTeam);
            teamTypes.add(publicTeam);
            teamTypePreference.setItems(teamTypes);
            teamTypePreference.setOnPreferenceChangeListener(this);
            teamTypePreference.setOnPreferenceClickListener(this);

            // show currently stored team type
            if (groupSettingViewModel.getTeamType() == ETeamType.PUBLIC_TEAM) {
                teamTypePreference.selectValue(publicTeam.getValue());
                teamTypePreference.setSummary(publicTeam.getCaption());
            } else {
                teamTypePreference.selectValue(privateTeam.getValue());
                teamTypePreference.setSummary(privateTeam.getCaption());
            }

            makeAdminPreference.setOnPreferenceClickListener(this);
            removeMemberPreference.setOnPreferenceClickListener(this);
        } else {
            getPreferenceScreen().removePreference(adminSettingsCategory);
        }
    }

    /**
     * Only a loaded multi-user group whose current user is not a guest can be converted to a team.
     */
    private void setupConvertToTeam() {
        if (groupType == EGroupType.MULTI_USER_GROUP && groupSettingViewModel != null && !groupSettingViewModel.isCurrentUserGuest()) {
            getPreferenceScreen().addPreference(convertToTeamPreference);
            convertToTeamPreference.setOnPreferenceClickListener(this);
        } else {
            getPreferenceScreen().removePreference(convertToTeamPreference);
        }
    }

    /**
     * This entry is never added or removed here, so its presence comes from the preference XML;
     * only its click listener is set.
     */
    private void setupCloseConversation() {
        closeConversationPreference.setOnPreferenceClickListener(this);
    }

    /**
     * For an admin of a loaded team exactly one of restore or archive is on screen, picked by
     * isTeamArchived. Both listeners are set so whichever appears after a refresh responds.
     */
    private void setupArchiveRestoreSettings() {
        if (groupType == EGroupType.TEAM_GROUP && groupSettingViewModel != null && groupSettingViewModel.isCurrentUserAdmin()) {
            restoreTeamPreference.setOnPreferenceClickListener(this);
            archiveTeamPreference.setOnPreferenceClickListener(this);
            if (groupSettingViewModel.isTeamArchived()) {
                getPreferenceScreen().addPreference(restoreTeamPreference);
                getPreferenceScreen().removePreference(archiveTeamPreference);
            } else {
                getPreferenceScreen().addPreference(archiveTeamPreference);
                getPreferenceScreen().removePreference(restoreTeamPreference);
            }
        } else {
            getPreferenceScreen().removePreference(restoreTeamPreference);
            getPreferenceScreen().removePreference(archiveTeamPreference);
        }
    }

    /**
     * Every team member gets the leave entry, whether or not the model has loaded or the user is
     * an admin.
     */
    private void setupLeaveTeam() {
        if (groupType == EGroupType.TEAM_GROUP) {
            getPreferenceScreen().addPreference(leaveTeamPreference);
            leaveTeamPreference.setOnPreferenceClickListener(this);
        } else {
            getPreferenceScreen().removePreference(leaveTeamPreference);
        }
    }

    /**
     * Delete is offered only to an admin of a loaded team; readOnly can still disable it in
     * updateAdminSettingsEnabled.
     */
    private void setupDeleteTeam() {
        if (groupType == EGroupType.TEAM_GROUP && groupSettingViewModel != null && groupSettingViewModel.isCurrentUserAdmin()) {
            getPreferenceScreen().addPreference(deleteTeamPreference);
            deleteTeamPreference.setOnPreferenceClickListener(this);
        } else {
            getPreferenceScreen().removePreference(deleteTeamPreference);
        }
    }

    /**
     * The read-only removals act on the categories, and no other method adds those two children
     * back, so they stay gone for the fragment's life.
     */
    private void updateAdminSettingsEnabled() {
        deleteTeamPreference.setEnabled(!readOnly);
        leaveTeamPreference.setEnabled(!readOnly);

        if (readOnly) {
            adminSettingsCategory.removePreference(removeMemberPreference);
            allowMembersCategory.removePreference(allowAddMembersPreference);
        }

        // Team type is locked when read-only, or when a loaded private team cannot be converted
        // according to the presenter. For example, a private team with canConvertToPublicTeam
        // false gets a disabled entry, while a public team stays enabled.
        if (readOnly || (groupSettingViewModel != null && groupSettingViewModel.getTeamType() == ETeamType.PRIVATE_TEAM && !presenter.canConvertToPublicTeam())) {
            teamTypePreference.setEnabled(false);
        } else {
            teamTypePreference.setEnabled(true);
        }
    }

    /**
     * Non-team groups lose the first-unread-only mobile option. Values are selected by enum name,
     * the same strings onPreferenceChange turns back into enums with valueOf. While mute is
     * checked both drop-downs are taken out of the user category.
     */
    private void updateNotificationPreferences() {
        if (groupType != EGroupType.TEAM_GROUP) {
            mobileNotificationsPreference.removeValue(EMobileNotificationsPushTeams.FIRST_UNREAD_MESSAGE_ONLY.name());
        }

        mobileNotificationsPreference.selectValue(presenter.getMobileNotificationType().name());
        mobileNotificationsPreference.setOnPreferenceChangeListener(this);

        emailNotificationsPreference.selectValue(presenter.getEmailNotificationType().name());
        emailNotificationsPreference.setOnPreferenceChangeListener(this);

        if (mutePreference.isChecked()) {
            userSettingsCategory.removePreference(mobileNotificationsPreference);
            userSettingsCategory.removePreference(emailNotificationsPreference);
        } else {
            userSettingsCategory.addPreference(mobileNotificationsPreference);
            userSettingsCategory.addPreference(emailNotificationsPreference);
        }
    }

    /**
     * The activity can be null while the fragment is detached, in which case the title is not
     * changed.
     */
    private void setActivityTitle(String title) {
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * The team name uses a clearable edit dialog that reports done or cancel to analytics on
     * close, and team type uses the list dialog. Every other dialog preference falls through to
     * the superclass.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference == teamNamePreference) {
            new CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(preference.getKey(), this).withCloseListener(doneEditing -> {
                trackAction("admin settings", "team name", doneEditing ? "done" : "cancel");
            }).withRequestCode(REQUEST_CODE_NONE).show(getParentFragmentManager());
        } else if (preference == teamTypePreference) {
            showTeamTypeDialog();
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * The dialog is tagged with the preference key and linked back to this fragment as its target,
     * so its selection is delivered to this fragment.
     */
    private void showTeamTypeDialog() {
        ListPreferenceDialogFragment listPreferenceDialogFragment = ListPreferenceDialogFragment.newInstance(teamTypePreference.getKey());
        listPreferenceDialogFragment.setTargetFragment(this, REQUEST_CODE_TEAM_TYPE);
        listPreferenceDialogFragment.show(getParentFragmentManager(), teamTypePreference.getKey());
    }

    /**
     * onEnterPage here closes the onLeavePage started before a presenter action, and then a
     * success snackbar shows the given message.
     */
    @Override
    public void showMessage(@StringRes int message) {
        onEnterPage();

        HomeNavigator.showSnackbar(getLifecycleActivity(), SnackbarUtils.SnackbarType.SUCCESS, message);
    }

    /**
     * Also ends the page-leave state, then shows a dialog built from the two string resources.
     */
    @Override
    public void showError(@StringRes int title, @StringRes int message) {
        onEnterPage();

        DialogUtils.showDialogWithResIds(getLifecycleActivity(), title, message);
    }

    /**
     * Puts the favorites switch back to the origin value the presenter passes.
     */
    @Override
    public void updateFavoriteStatus(boolean origin, int result) {
        favoritesPreference.setChecked(origin);
    }

    /**
     * Puts the mute switch back to the origin value the presenter passes.
     */
    @Override
    public void updateMuteStatus(boolean origin) {
        mutePreference.setChecked(origin);
    }

    /**
     * Forwards the flag and message resource to GroupActions, which shows the error against the
     * current activity.
     */
    public void showRemoveMemberError(boolean noAnotherAdmin, int errorMessageResId) {
        GroupActions.showRemoveMemberError(getLifecycleActivity(), noAnotherAdmin, errorMessageResId);
    }

    /**
     * Opens the team's conversation. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
     * existing instance of that conversation in the task.
     */
    @Override
    public void showTeamRestored() {
        onEnterPage();

        // navigate to team conversation
        Intent intent = MessageNavigator.createConversationIntent(groupId, getLifecycleActivity(), "Restore Team", false, false, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * A switch is touched only when its new value differs from what it shows. Permission types
     * other than the five handled ones are ignored.
     */
    @Override
    public void updatePermissions(HashMap<PermissionType, Boolean> permissions) {
        // guard against null permissions
        if (permissions == null) {
            return;
        }

        // update all permissions
        for (Map.Entry<PermissionType, Boolean> permissionTypeBooleanEntry : permissions.entrySet()) {
            switch (permissionTypeBooleanEntry.getKey()) {
                case TEAM_ADD_MEMBER:
                    if (permissionTypeBooleanEntry.getValue() != allowAddMembersPreference.isChecked()) {
                        allowAddMembersPreference.setChecked(permissionTypeBooleanEntry.getValue());
                    }
                    break;

                case TEAM_POST:
                    if (permissionTypeBooleanEntry.getValue() != allowPostMessagesPreference.isChecked()) {
                        allowPostMessagesPreference.setChecked(permissionTypeBooleanEntry.getValue());
                    }
                    break;

                case TEAM_ADD_INTEGRATIONS:
                    if (permissionTypeBooleanEntry.getValue() != allowAddIntegrationsPreference.isChecked()) {
                        allowAddIntegrationsPreference.setChecked(permissionTypeBooleanEntry.getValue());
                    }
                    break;

                case TEAM_PIN_POST:
                    if (permissionTypeBooleanEntry.getValue() != allowPinPostsPreference.isChecked()) {
                        allowPinPostsPreference.setChecked(permissionTypeBooleanEntry.getValue());
                    }
                    break;

                case AT_TEAM:
                    if (permissionTypeBooleanEntry.getValue() != useTeamMentionsPreference.isChecked()) {
                        useTeamMentionsPreference.setChecked(permissionTypeBooleanEntry.getValue());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Forwards the new mentions value to GroupActions for display against the current activity.
     */
    public void onAllowMentionsChanged(boolean newValue) {
        GroupActions.showAllowMentionsChanged(getLifecycleActivity(), newValue);
    }

    /**
     * Each of the five member-permission switches is enabled only when the presenter says that
     * permission can be edited.
     */
    @Override
    public void refreshPermissionEditable() {
        allowAddMembersPreference.setEnabled(presenter.isPermissionEditable(PermissionType.TEAM_ADD_MEMBER));
        allowPostMessagesPreference.setEnabled(presenter.isPermissionEditable(PermissionType.TEAM_POST));
        allowAddIntegrationsPreference.setEnabled(presenter.isPermissionEditable(PermissionType.TEAM_ADD_INTEGRATIONS));
        allowPinPostsPreference.setEnabled(presenter.isPermissionEditable(PermissionType.TEAM_PIN_POST));
        useTeamMentionsPreference.setEnabled(presenter.isPermissionEditable(PermissionType.AT_TEAM));
    }

    /**
     * Returning true lets the preference keep the new value and false rejects it. The superclass
     * gets the first veto, a permission toggle the presenter says is not editable is rejected, and
     * an unknown preference returns false.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!super.onPreferenceChange(preference, newValue)) {
            return false;
        }

        if (preference == favoritesPreference) {
            presenter.setFavorited((Boolean) newValue);
            trackAction("user settings", "favorite", ((Boolean) newValue) ? "on" : "off");
        } else if (preference == mutePreference) {
            presenter.setMuted((Boolean) newValue);
            updateNotificationPreferences();
            trackAction("user settings", "mute", ((Boolean) newValue) ? "on" : "off");
        } else if (preference == teamNamePreference) {
            return onTeamNameChanged(newValue.toString());
        } else if (preference == teamTypePreference) {
            return onTeamTypeSelected((ListItem) newValue);
        } else if (preference == allowAddMembersPreference) {
            trackAction("allow members to", "add other members", ((Boolean) newValue) ? "on" : "off");
            return updatePermission(PermissionType.TEAM_ADD_MEMBER, (boolean) newValue);
        } else if (preference == allowPostMessagesPreference) {
            trackAction("allow members to", "post messages", ((Boolean) newValue) ? "on" : "off");
            return updatePermission(PermissionType.TEAM_POST, (boolean) newValue);
        } else if (preference == allowAddIntegrationsPreference) {
            trackAction("allow members to", "add integrations", ((Boolean) newValue) ? "on" : "off");
            return updatePermission(PermissionType.TEAM_ADD_INTEGRATIONS, (boolean) newValue);
        } else if (preference == allowPinPostsPreference) {
            trackAction("allow members to", "pin post", ((Boolean) newValue) ? "on" : "off");
            return updatePermission(PermissionType.TEAM_PIN_POST, (boolean) newValue);
        } else if (preference == mobileNotificationsPreference) {
            EMobileNotificationsPushTeams value = EMobileNotificationsPushTeams.valueOf((String) newValue);
            presenter.setMobileNotificationType(value);
        } else if (preference == emailNotificationsPreference) {
            EEmailNotificationsPushFrequency value = EEmailNotificationsPushFrequency.valueOf((String) newValue);
            presenter.setEmailNotificationType(value);
        } else if (preference == useTeamMentionsPreference) {
            boolean value = (boolean) newValue;
            ContactAnalytics.logTeamSettingsUpdated(true, "Allow members to", "use @team mentions", value ? "on" : "off");
            return updatePermission(PermissionType.AT_TEAM, value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * If TEAM_POST is not editable, the presenter is not called and false comes back, so the
     * switch keeps its old state. The analytics event was already logged by the caller before this
     * check.
     */
    private boolean updatePermission(PermissionType permissionType, boolean newValue) {
        if (presenter.isPermissionEditable(permissionType)) {
            presenter.setPermission(permissionType, newValue);
            return true;
        }
        return false;
    }

    /**
     * The summary is updated at once. Any value other than the public string is treated as
     * private.
     */
    private boolean onTeamTypeSelected(ListItem value) {
        teamTypePreference.setSummary(value.getCaption());

        if (ETeamType.PUBLIC_TEAM.toString().equals(value.getValue())) {
            presenter.setTeamType(ETeamType.PUBLIC_TEAM);
            trackAction("admin settings", "team type", "public");
        } else {
            presenter.setTeamType(ETeamType.PRIVATE_TEAM);
            trackAction("admin settings", "team type", "private");
        }

        return true;
    }

    private void trackTeamTypeClick() {
        setCrumb(new TrackingEvent("Contacts", "Team Type"));
    }

    /**
     * The activity title follows the new name immediately, before the presenter stores it.
     */
    private boolean onTeamNameChanged(String newValue) {
        setActivityTitle(newValue);
        presenter.setTeamName(newValue);
        return true;
    }

    private void trackTeamNameClick() {
        setCrumb(new TrackingEvent("Contacts", "Team Name"));
    }

    /**
     * The first group of entries only opens screens or records crumbs and skips the permission
     * check. Destructive actions run only after AppUtil.checkAppPermissions passes; otherwise
     * false is returned and the click is not consumed.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == descriptionPreference) {
            openTeamDescriptionEditor();
            return true;
        } else if (preference == teamNamePreference) {
            trackTeamNameClick();
            return true;
        } else if (preference == teamTypePreference) {
            trackTeamTypeClick();
            return true;
        } else if (preference == convertToTeamPreference) {
            navigateToTeamProfile();
            return true;
        } else if (preference == makeAdminPreference) {
            openMakeAdmin();
            return true;
        } else if (preference == removeMemberPreference) {
            openRemoveMember();
            return true;
        }

        if (!AppUtil.checkAppPermissions(getLifecycleActivity())) {
            return false;
        }

        if (preference == closeConversationPreference) {
            showCloseDialog();
        } else if (preference == restoreTeamPreference) {
            restoreTeam();
        } else if (preference == archiveTeamPreference) {
            showArchiveDialog();
        } else if (preference == leaveTeamPreference) {
            showLeaveDialog();
        } else if (preference == deleteTeamPreference) {
            showDeleteDialog();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Starts the remove-member flow for this group id and type.
     */
    private void openRemoveMember() {
        GroupActions.startRemoveMember(getLifecycleActivity(), groupId, groupType);
    }

    /**
     * Starts the make-admin flow for this group id and type.
     */
    private void openMakeAdmin() {
        GroupActions.startMakeAdmin(getLifecycleActivity(), groupId, groupType);
    }

    /**
     * Starts the convert-to-team flow for this group, then records the crumb.
     */
    private void navigateToTeamProfile() {
        ContactNavigator.startConvertToTeam(getLifecycleActivity(), groupId, null, "group settings", true);
        setCrumb(new TrackingEvent("Profile", "Team Type"));
    }

    /**
     * Restore runs without a confirmation dialog and does nothing until the model has loaded.
     */
    private void restoreTeam() {
        if (groupSettingViewModel != null) {
            // onLeavePage runs before the presenter action. The matching onEnterPage comes from
            // showMessage, showError or showTeamRestored.
            onLeavePage();
            presenter.setTeamArchived(false);
            trackAction("action", "restore team", "restore");
        }
    }

    /**
     * Archiving asks for confirmation only once the model is loaded; before that a click does
     * nothing.
     */
    private void showArchiveDialog() {
        if (groupSettingViewModel != null) {
            new AlertDialog.Builder(getLifecycleActivity())
                    .setTitle(R.string.archive_team)
                    .setMessage(R.string.archive_team_message)
                    .setPositiveButton(R.string.archive, this::onArchiveConfirmed)
                    .setNegativeButton(R.string.cancel, this::onArchiveCancelled)
                    .show();
        }
    }

    /**
     * Unlike archive, closing does not wait for the model.
     */
    private void showCloseDialog() {
        new AlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.close_conversation)
                .setMessage(R.string.close_conversation_message)
                .setPositiveButton(R.string.close, this::onCloseConfirmed)
                .setNegativeButton(R.string.cancel, this::onCloseCancelled)
                .show();
    }

    /**
     * Both buttons route to handlers that record the choice in analytics; only the positive one
     * acts.
     */
    private void showLeaveDialog() {
        new AlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.leave_team)
                .setMessage(R.string.leave_team_message)
                .setPositiveButton(R.string.leave, this::onLeaveConfirmed)
                .setNegativeButton(R.string.cancel, this::onLeaveCancelled)
                .show();
    }

    /**
     * The positive button deletes through onDeleteConfirmed, and the negative one only logs the
     * cancel.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.delete_team)
                .setMessage(R.string.delete_team_message)
                .setPositiveButton(R.string.delete, this::onDeleteConfirmed)
                .setNegativeButton(R.string.cancel, this::onDeleteCancelled)
                .show();
    }

    /**
     * onLeavePage comes before the presenter request so that the onEnterPage from showMessage,
     * showError or showTeamRestored can end it.
     */
    private void onArchiveConfirmed(DialogInterface dialog, int which) {
        onLeavePage();
        presenter.setTeamArchived(true);
        trackAction("action", "archive team", "archive");
    }

    /**
     * Cancelling only logs the choice; nothing is sent to the presenter.
     */
    private void onArchiveCancelled(DialogInterface dialog, int which) {
        trackAction("action", "archive team", "cancel");
    }

    /**
     * Same page-leave pairing as archive, ending in the presenter's close request.
     */
    private void onCloseConfirmed(DialogInterface dialog, int which) {
        onLeavePage();
        presenter.closeConversation();
        trackAction("action", "close conversation", "close");
    }

    private void onCloseCancelled(DialogInterface dialog, int which) {
        trackAction("action", "close conversation", "cancel");
    }

    /**
     * Same page-leave pairing, ending in the presenter's leave request.
     */
    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        onLeavePage();
        presenter.leaveTeam();
        trackAction("action", "leave team", "leave");
    }

    private void onLeaveCancelled(DialogInterface dialog, int which) {
        trackAction("action", "leave team", "cancel");
    }

    /**
     * Same page-leave pairing, ending in the presenter's delete request.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        onLeavePage();
        presenter.deleteTeam();
        trackAction("action", "delete team", "delete");
    }

    private void onDeleteCancelled(DialogInterface dialog, int which) {
        trackAction("action", "delete team", "cancel");
    }

    /**
     * Events are dropped until both the group type and the model are known. Team events carry the
     * admin flag, multi-user events do not, and any other type logs nothing.
     */
    private void trackAction(String label, String key, String action) {
        if (groupType == null || groupSettingViewModel == null) {
            return;
        }

        if (groupType == EGroupType.TEAM_GROUP) {
            ContactAnalytics.logTeamSettingsUpdated(groupSettingViewModel.isCurrentUserAdmin(), label, key, action);
        } else if (groupType == EGroupType.MULTI_USER_GROUP) {
            ContactAnalytics.logGroupSettingsUpdated(label, key, action);
        }
    }

    /**
     * The arguments bundle built here is read back by readArguments through new GroupArgs(args).
     */
    public static GroupSettingsPreferenceFragment newInstance(GroupArgs argsWrapper) {
        GroupSettingsPreferenceFragment fragment = new GroupSettingsPreferenceFragment();

        fragment.setArguments(argsWrapper.toBundle());

        return fragment;
    }

    /**
     * Passes the current description, group type and admin flag to the editor. Its result returns
     * through onActivityResult under REQUEST_CODE_TEAM_DESCRIPTION.
     */
    private void openTeamDescriptionEditor() {
        if (groupSettingViewModel != null) {
            String description = groupSettingViewModel.getTeamDescription();
            boolean isAdmin = groupSettingViewModel.isCurrentUserAdmin();

            startActivityForResult(ContactNavigator.createTeamDescriptionIntent(getLifecycleActivity(), description, groupType, isAdmin), REQUEST_CODE_TEAM_DESCRIPTION);
        }
    }

    /**
     * Only an OK result from the description editor is handled. If it arrives before the first
     * model, the text is parked in pendingTeamDescription, and a second early result overwrites
     * the first, so refreshViewModel sends only the latest one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_TEAM_DESCRIPTION && resultCode == Activity.RESULT_OK) {
            String description = data.getStringExtra("team_description");
            // Keep the description until the group setting is loaded
            if (isModelLoaded) {
                presenter.setTeamDescription(description);
            } else {
                pendingTeamDescription = description;
            }
        }
    }

    /**
     * Supplies the preference XML that bindPreferences looks its keys up in.
     */
    @Override
    public int getPreferencesXmlRes() {
        return R.xml.group_settings_preferences;
    }

    /**
     * Reapplies the whole notification block, including hiding both drop-downs while mute is
     * checked.
     */
    @Override
    public void refreshEmailNotification() {
        updateNotificationPreferences();
    }

    /**
     * Same full refresh as the email callback, because both drop-downs are set together.
     */
    @Override
    public void refreshMobileNotification() {
        updateNotificationPreferences();
    }
}
