/*
 * Opens a group passed as obj; other obj types are ignored. A joinable public team is routed
 * through GroupActions.openGroup as a team group. Any other group opens its conversation directly
 * through MessageNavigator.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import app.ui.helpers.GroupPermissionsKt;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IGroup;
import com.selvedex.message.messages.MessageNavigator;
import actions.GroupActions;

public class GroupSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        if (obj instanceof IGroup) {
            IGroup group = (IGroup) obj;
            if (GroupPermissionsKt.isJoinablePublicTeam(group)) {
                GroupActions.openGroup(activity, group.getId(), EGroupType.TEAM_GROUP);
            } else {
                MessageNavigator.openGroupConversation(group, activity, "Thread", false);
            }
        }
    }
}
