/*
 * Runs team creation for a screen by forwarding requests to a create-team UI controller and
 * turning its result callbacks into calls on the CreateTeamView. The forwarded requests create a
 * team from member ids, convert an existing group or add members. Messages arriving through the
 * message sink start a private team named by the text, with the conversation ids as its members.
 * Only member-add, team-convert and team-create results reach the view; the other delegate
 * callbacks do nothing.
 */
package com.selvedex.foundation.contacts.team.create;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EGroupExistStatus;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.EPostFlip2GlipResult;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IContactItem;
import com.selvedex.core.ICreateTeamUiController;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IGroup;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.foundation.app.platform.ControllerFacade;

import app.message.callbacks.MessageSink;

import java.util.ArrayList;
import java.util.HashSet;

public class TeamCreatePresenter extends ICreateTeamViewModelDelegate implements MessageSink {

    private final ICreateTeamUiController uiController;
    private final CreateTeamView listener;

    public TeamCreatePresenter(@NonNull CreateTeamView listener) {
        this.listener = listener;
        // The controller gets this presenter as its delegate, so its result callbacks arrive in
        // the overrides below.
        uiController = ControllerFacade.createCreateTeamUiWithScope(this, listener);
    }

    @Override
    public void onMessages(@NonNull String text, @NonNull long[] conversationIds) {
        createTeamWithMembers(text, ETeamType.PRIVATE_TEAM, conversationIds);
    }

    public void addMembersToTeam(long teamId, ArrayList<Long> members) {
        uiController.addMembersToTeam(teamId, members);
    }

    public void createTeamWithMembers(String teamName, ETeamType teamType, long[] conversationIds) {
        // A null or empty name is dropped before reaching the controller, so no result callback
        // follows.
        if (TextUtils.isEmpty(teamName)) {
            return;
        }
        // The set removes repeated ids, so [5, 5, 7] is sent as {5, 7}; a null or empty array
        // sends an empty set.
        HashSet<Long> memberSet = new HashSet<>();
        if (conversationIds != null && conversationIds.length > 0) {
            for (long id : conversationIds) {
                memberSet.add(id);
            }
        }
        uiController.createTeamByMemberSet(teamName, teamType, memberSet);
    }

    public void createTeamFromGroup(long groupId, String teamName, ETeamType teamType) {
        uiController.createTeamConvertFromGroup(groupId, teamName, teamType);
    }

    public boolean canCreatePublicTeam() {
        // Read from the current profile on each call; nothing is cached here.
        return MyProfileInformation.isAllowConvertOrCreatePublicTeam();
    }

    @Override
    public void onMembersAddedToTeam(EAddMemberStatus eAddMemberStatus, IGroup group, int i) {
        // Any status other than SUCCESS passes the controller's int argument on to onSelect.
        if (eAddMemberStatus == EAddMemberStatus.SUCCESS) {
            listener.onRefresh();
        } else {
            listener.onSelect(i);
        }
    }

    @Override
    public void onTeamConvertFinished(IGroup group, int errorCode) {
        // 0 reports the converted team, 53 gets the same onClear call as a taken team name, and
        // any other code goes to onTop.
        switch (errorCode) {
            case 53:
                listener.onClear();
                break;

            case 0:
                listener.showTeamCreated(group);
                break;

            default:
                listener.onTop();
                break;
        }
    }

    @Override
    public void onTeamCreateFinished(ETeamCreateStatus eTeamCreateStatus, IGroup group) {
        // A status not listed here leads to no view call.
        switch (eTeamCreateStatus) {
            case TEAM_CREATE_SUCCESS:
                listener.showTeamCreated(group);
                break;

            case TEAM_NAME_ALREADY_TAKEN:
                listener.onClear();
                break;

            case TEAM_CREATE_FAIL:
                listener.onTop();
                break;

            case TEAM_CREATE_NO_NETWORK:
                listener.onLoaded();
                break;
        }
    }

    /**
     * The results of these callbacks are dropped, and the view is not told.
     */
    @Override
    public void onFlip2GlipTeamCreateFinished(EPostFlip2GlipResult ePostFlip2GlipResult, IGroup iGroup) {

    }

    @Override
    public void onGroupQueryFinished(EGroupExistStatus eGroupExistStatus, IGroup iGroup, long l) {

    }

    @Override
    public void onPersonCanInviteChecked(ArrayList<IContactItem> arrayList, ArrayList<IContactItem> arrayList1, ArrayList<EDenyReason> arrayList2, boolean b) {

    }

    @Override
    public void onPersonInvited(ArrayList<IContactItem> arrayList, EInvitePersonStatus eInvitePersonStatus) {

    }

    @Override
    public void onPersonTypeChecked(ArrayList<IContactItem> arrayList, boolean b, boolean b1) {
    }
}
