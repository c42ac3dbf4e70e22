/*
 * Lists the abstract callbacks an IGroupSettingDelegate subclass must supply; most take an int
 * code, and some also take a boolean. An instance is passed to IGroupSettingUiController.create,
 * which forwards it to a native factory.
 */
package com.selvedex.core;

import java.util.HashMap;

public abstract class IGroupSettingDelegate {
    public abstract void onConversationClosed(int code);
    public abstract void onEmailNotificationTypeUpdated(boolean enabled);
    public abstract void onFavoriteStatusUpdated(int code, boolean favorite);
    public abstract void onGroupMuteStatusUpdated(int code, boolean muted);
    public abstract void onLeaveTeam(RemoveTeamMembersStatus status);
    public abstract void onMobileNotificationTypeUpdated(boolean enabled);
    public abstract void onPermissionEditableStatusUpdated();
    /**
     * permissions maps PermissionType keys to Boolean flags and arrives together with an int code.
     */
    public abstract void onPermissionsUpdated(HashMap<PermissionType, Boolean> permissions, int code);
    public abstract void onPinnedStatusUpdated(boolean pinned, boolean success);
    public abstract void onTeamArchived(int code);
    public abstract void onTeamDeleted(int code);
    public abstract void onTeamDescriptionUpdated(int code);
    public abstract void onTeamNameUpdated(int code);
    public abstract void onTeamRestored(int code);
    public abstract void onTeamTypeUpdated(int code);
}
