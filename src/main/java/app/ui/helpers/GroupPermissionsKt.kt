@file:JvmName("GroupPermissionsKt")

package app.ui.helpers

import com.selvedex.core.EGroupType
import com.selvedex.core.IGroup
import com.selvedex.core.PermissionType
import com.selvedex.core.common.CommonProfileInformation

/**
 * Is valid for joining Public Team
 */
fun IGroup.isJoinablePublicTeam(): Boolean {
    // True only for a public team group that the current user has not yet joined.
    return isPublic && !isPersonInGroup(CommonProfileInformation.getUserId()) && groupType ==
        EGroupType.TEAM_GROUP
}

/**
 * Whether the group is archived and the user has team admin permission
 */
fun IGroup.isArchivedAdminGroup(): Boolean {
    return isArchived && hasPermission(PermissionType.TEAM_ADMIN)
}

/**
 * Whether the current user is not in the group
 */
fun IGroup.isNotMember(): Boolean = !isPersonInGroup(CommonProfileInformation.getUserId())
