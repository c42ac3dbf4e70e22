/*
 * Connects the team settings screen to the core group-setting controller. User actions from
 * GroupSettingsView arrive here and are forwarded to the IGroupSettingUiController built in the
 * constructor. That controller gets this presenter as its delegate and reports outcomes through
 * the overridden on... callbacks. Each callback either refreshes part of the view, shows a titled
 * error or shows a short message. The view model is taken once from the controller and is what the
 * getters read and what every refresh hands to the view. initController starts loading by group id
 * and pushes the model to the view when it is ready.
 */
package com.selvedex.foundation.contacts.group.settings;

import androidx.annotation.NonNull;

import com.attofficeathand.android.R;
import com.selvedex.core.EEmailNotificationsPushFrequency;
import com.selvedex.core.EMobileNotificationsPushTeams;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IGroupSettingDelegate;
import com.selvedex.core.IGroupSettingUiController;
import com.selvedex.core.IGroupSettingViewModel;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.PermissionType;
import com.selvedex.core.RemoveTeamMembersStatus;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.app.platform.CallbackWrappers;

import java.util.HashMap;

public class GroupSettingsPresenter extends IGroupSettingDelegate {
    /**
     * Fetched once in the constructor; every refreshViewModel call below passes this same
     * instance, so the view always reads the model owned by uiController.
     */
    private final IGroupSettingViewModel viewModel;
    private final IGroupSettingUiController uiController;
    private GroupSettingsView view;
    /**
     * Held in a field for the presenter's lifetime; each initController call replaces it with a
     * new callback.
     */
    private IModelReadyCallback readyCallback;

    GroupSettingsPresenter(@NonNull GroupSettingsView view) {
        // Passing this makes the presenter the controller's delegate, which is how the on...
        // overrides below receive results; viewModel can only be read after this line.
        uiController = ControllerFacade.createGroupSettingUi(this, view);
        viewModel = uiController.getGroupSettingViewModel();
        this.view = view;
    }

    void setTeamArchived(boolean teamArchived) {
        uiController.setTeamArchivedStatus(teamArchived);
    }

    void closeConversation() {
        uiController.closeConversation();
    }

    void deleteTeam() {
        uiController.teamAdminDeleteTeam();
    }

    /**
     * Reads the cached view model, not the controller, so it reflects whatever the model currently
     * holds.
     */
    public EEmailNotificationsPushFrequency getEmailNotificationType() {
        return viewModel.getEmailNotificationType();
    }

    public EMobileNotificationsPushTeams getMobileNotificationType() {
        return viewModel.getMobileNotificationType();
    }

    boolean canConvertToPublicTeam(){
        // Depends only on the static profile flag, not on this team or its controller.
        return MyProfileInformation.isAllowConvertOrCreatePublicTeam();
    }

    boolean isGroupMuted() {
        return uiController.isGroupMuted();
    }

    boolean isFavorited() {
        return uiController.isMarkedAsFavoritedGroup();
    }

    public boolean isPermissionEditable(PermissionType permissionType){
      return uiController.getPermissionEditableStatus(permissionType);
    }

    void leaveTeam() {
        uiController.leaveTeam();
    }

    public void initController(long groupId) {
        // The callback ignores which load finished and simply pushes the whole view model into the
        // view.
        readyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                view.refreshViewModel(viewModel);
            }
        };
        // The raw callback is not handed over directly; CallbackWrappers pairs it with the view
        // first and the controller receives that wrapper.
        uiController.initControllerById(groupId, CallbackWrappers.wrapModelReady(readyCallback, view));
    }

    void sendRequestImmediately() {
        uiController.sendRequsetImmediately();
    }

    public void setEmailNotificationType(EEmailNotificationsPushFrequency type) {
        uiController.setEmailNotificationType(type);
    }

    @Override
    public void onConversationClosed(int i) {
        // Codes that AppUtil.isNotBinaryFlag accepts are failures: 250 gets the unread-messages
        // text and every other one the generic text; all remaining codes are reported as a
        // successful close.
        if (AppUtil.isNotBinaryFlag(i)) {
            if (i == 250) {
                view.showError(R.string.cannot_close_conversation, R.string.cannot_close_conversation_with_unread_messages);
            } else {
                view.showError(R.string.cannot_close_conversation, R.string.cannot_processing_your_request);
            }
        } else {
            view.showMessage(R.string.close_conversation_success);
        }
    }

    @Override
    public void onEmailNotificationTypeUpdated(boolean result) {
        // The notification row is refreshed whether or not the change succeeded, and before any
        // error dialog appears.
        view.refreshEmailNotification();
        if (!result) {
            view.showError(R.string.notification_settings_change_failed, R.string.change_the_setting_failed_message);
        }
    }

    @Override
    public void onFavoriteStatusUpdated(int result, boolean status) {
        // Code 1 only refreshes. Codes that isNotBinaryFlag accepts first hand the requested
        // status and the code to the view, then refresh. Any other code leaves the screen
        // untouched.
        if (result == 1) {
            view.refreshViewModel(viewModel);
        } else if (AppUtil.isNotBinaryFlag(result)) {
            view.updateFavoriteStatus(status, result);
            view.refreshViewModel(viewModel);
        }
    }

    @Override
    public void onPinnedStatusUpdated(boolean result, boolean status) {

    }

    @Override
    public void onGroupMuteStatusUpdated(int result, boolean status) {
        // Same split as the favorite callback, except the code itself is not passed to the view.
        if (result == 1) {
            view.refreshViewModel(viewModel);
        } else if (AppUtil.isNotBinaryFlag(result)) {
            view.updateMuteStatus(status);
            view.refreshViewModel(viewModel);
        }
    }

    @Override
    public void onLeaveTeam(RemoveTeamMembersStatus status) {
        // All refusals share one title and differ only in the explanation; unlisted statuses show
        // nothing.
        switch (status) {
            case SUCCESS:
                view.showMessage(R.string.team_left);
                break;
            case FAIL:
                view.showError(R.string.cannot_leave_team, R.string.cannot_processing_your_request);
                break;
            case CANNOT_REMOVE_LAST_ADMIN_AND_ONLY_COWORKER:
                view.showError(R.string.cannot_leave_team, R.string.please_archive_this_team);
                break;
            case CANNOT_REMOVE_LAST_ADMIN_AND_HAS_OTHER_COWORKER:
                view.showError(R.string.cannot_leave_team, R.string.you_must_first_make_someone_else_an_admin);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMobileNotificationTypeUpdated(boolean result) {
        view.refreshMobileNotification();
        if (!result) {
            view.showError(R.string.notification_settings_change_failed, R.string.change_the_setting_failed_message);
        }
    }

    @Override
    public void onPermissionEditableStatusUpdated() {
        view.refreshPermissionEditable();
    }

    @Override
    public void onPermissionsUpdated(HashMap<PermissionType, Boolean> map, int status) {
        // The map reaches the view before the status is checked, so it is applied even when an
        // error follows. Status 52 also reloads the view model, 2 only shows the error, and any
        // other value stays silent.
        view.updatePermissions(map);
        if (status == 52) {
            view.showError(R.string.cannot_change_settings, R.string.change_the_team_settings_without_permission_message);
            view.refreshViewModel(viewModel);
        } else if (status == 2) {
            view.showError(R.string.cannot_change_settings, R.string.change_the_setting_failed_message);
        }
    }

    @Override
    public void onTeamArchived(int status) {
        // 0 is the only success case. 52 shows the permission text and reloads the model, 2 shows
        // the generic text, and unlisted values are ignored.
        switch (status) {
            case 0:
                view.showMessage(R.string.team_archived);
                break;
            case 52:
                view.showError(R.string.cannot_archive_team, R.string.archive_team_without_permission_message);
                view.refreshViewModel(viewModel);
                break;
            case 2:
                view.showError(R.string.cannot_archive_team, R.string.cannot_archiving_this_team);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTeamDeleted(int error) {
        // Same success or failure split as onConversationClosed, but with no special-cased code.
        if (AppUtil.isNotBinaryFlag(error)) {
            view.showError(R.string.cannot_delete_team, R.string.cannot_processing_your_request);
        } else {
            view.showMessage(R.string.team_deleted);
        }
    }

    @Override
    public void onTeamDescriptionUpdated(int result) {
        // Only failures reach the screen; success neither shows a message nor refreshes.
        if (AppUtil.isNotBinaryFlag(result)) {
            view.showError(R.string.cannot_change_team_description, R.string.change_the_team_description_failed_message);
        }
    }

    @Override
    public void onTeamNameUpdated(int result) {
        // Every branch except 0 reloads the view model, and it does so before any dialog. 53 shows
        // the name-in-use error, 1 only reloads, and any unlisted code shows the generic name
        // error.
        switch (result) {
            case 0:
                break;
            case 53:
                view.refreshViewModel(viewModel);
                view.showError(R.string.name_already_in_use, R.string.name_already_in_use_message);
                break;
            case 1:
                view.refreshViewModel(viewModel);
                break;
            default:
                view.refreshViewModel(viewModel);
                view.showError(R.string.cannot_change_team_name, R.string.change_the_team_name_failed_message);
                break;
        }
    }

    @Override
    public void onTeamRestored(int status) {
        // Success goes through showTeamRestored rather than a plain message; 52 and 2 mirror
        // onTeamArchived.
        switch (status) {
            case 0:
                view.showTeamRestored();
                break;
            case 52:
                view.showError(R.string.cannot_restore_team, R.string.restore_team_without_permission_message);
                view.refreshViewModel(viewModel);
                break;
            case 2:
                view.showError(R.string.cannot_restore_team, R.string.cannot_restoring_this_team);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTeamTypeUpdated(int result) {
        // Code 1 reloads silently; codes that isNotBinaryFlag accepts reload first and then show
        // the team-type error.
        if (result == 1) {
            view.refreshViewModel(viewModel);
        } else if (AppUtil.isNotBinaryFlag(result)) {
            view.refreshViewModel(viewModel);
            view.showError(R.string.cannot_change_team_type, R.string.change_the_team_type_failed_message);
        }
    }

    /**
     * Like the other setters, this only forwards to the controller; the outcome returns later
     * through the matching callback above.
     */
    void setFavorited(boolean favorited) {
        uiController.setMarkedAsFavoritedGroup(favorited);
    }

    public void setMobileNotificationType(EMobileNotificationsPushTeams type) {
        uiController.setMobileNotificationType(type);
    }

    void setMuted(boolean mute) {
        uiController.setMuteStatus(mute);
    }

    void setTeamDescription(String description) {
        uiController.teamAdminSetTeamDescription(description);
    }

    void setTeamName(String name) {
        uiController.teamAdminSetTeamName(name);
    }

    public void setPermission(PermissionType permission, boolean set) {
        uiController.setTeamPermission(permission, set);
    }

    void setTeamType(ETeamType teamType) {
        uiController.teamAdminSetTeamType(teamType);
    }
}
