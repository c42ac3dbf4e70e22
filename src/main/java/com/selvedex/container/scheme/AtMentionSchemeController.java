/*
 * Handles an at-mention link in a post. It parses the target type and numeric id from the link,
 * then asks AtMentionSchemePresenter whether that target can be opened. The controller passes
 * itself to that presenter and to JoinTeamPresenter as their view. Its callbacks show loading,
 * open a conversation or profile, offer to join a team, or show an alert. execute must run before
 * any callback, because it stores the activity and post that the callbacks read.
 */
package com.selvedex.container.scheme;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.container.scheme.presenter.AtMentionSchemePresenter;
import com.selvedex.core.EContactType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPost;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.Logger2;
import jointeam.JoinTeamView;
import base.BaseView;

public class AtMentionSchemeController implements SchemeHandler, JoinTeamView, TeamSchemeView {

    private static final String LOG_TAG = "AtmentionSchemeController";
    /**
     * Created with the controller, so a join started from the dialog reports back to
     * openTeamGroup, showAddMemberFailure or showNotAuthorizedAlert on this same instance.
     */
    private JoinTeamPresenter joinTeamPresenter = new JoinTeamPresenter(this);
    private AtMentionSchemePresenter schemePresenter = new AtMentionSchemePresenter(this);

    private Activity activity;
    /**
     * Set by execute from the obj argument and read later by execute and openThread, so obj is
     * expected to be an IPost; any other type makes the cast throw ClassCastException.
     */
    private IPost post;

    @Override
    public void execute(Activity activity, String scheme, Object obj) {

        Logger2.d(LOG_TAG, "(AtmentionSchemeController.java:50) execute " + "Scheme: " + scheme);
        post = (IPost) obj;

        // The type is the URI host plus a colon and the id is the path with every slash removed.
        // For example, a URI with host team and path /123 gives sType "team:" and id 123. A path
        // that is not a number makes parseLong throw NumberFormatException.
        Uri schemeUri = Uri.parse(scheme);
        String sType = schemeUri.getHost() + ":";
        String pathSegments = schemeUri.getPath();
        pathSegments = pathSegments.replaceAll("/", "");
        long id = Long.parseLong(pathSegments);

        // Stored before the availability check so that the callbacks, which may run later, have an
        // activity for dialogs and navigation.
        this.activity = activity;

        // Only targets other than the post's own team are checked.
        if (!("team:".equals(sType) && post.getGroup() != null && post.getGroup().getId() == id)) {
            schemePresenter.checkAvailability(sType, id);
        }
    }

    @Override
    public void showLoading() {
        if (activity instanceof AbstractBaseActivity) {
            ((AbstractBaseActivity) activity).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (activity instanceof AbstractBaseActivity) {
            ((AbstractBaseActivity) activity).hideLoading();
        }
    }

    @Override
    public boolean isActive() {
        // An activity that is not a BaseView counts as active; otherwise the activity decides.
        return !(activity instanceof BaseView) || ((BaseView) activity).isActive();
    }

    @Override
    public void openTeamGroup(IGroup group) {
        MessageNavigator.openConversation(group.getId(), activity, "Thread", false);
    }

    @Override
    public void showAddMemberFailure(int errorCode) {
        // The same failure screen is shown whatever errorCode is.
        ContactNavigator.showJoinTeamFailure(activity);
    }

    @Override
    public void showJoinTeamDialog(final long teamId) {
        new AlertDialog.Builder(activity).setTitle(R.string.join_team).setMessage(R.string.join_team_message).setPositiveButton(R.string.join, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The member added is the current user, taken from CommonProfileInformation.
                // Loading and the result are then handled by JoinTeamPresenter through this
                // controller's callbacks.
                joinTeamPresenter.joinTeam(teamId, CommonProfileInformation.getUserId());
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        }).show();
    }

    @Override
    public void openThread(long threadId) {
        // Returns without navigating when the thread is the group the post belongs to; any other
        // id opens that conversation.
        if (threadId == post.getGroupId()) {
            return;
        }
        MessageNavigator.openConversation(threadId, activity, "Thread", false);
    }

    @Override
    public void openContactProfile(long personId) {
        ContactNavigator.startContactProfile(activity, personId, EContactType.GLIP);
    }

    @Override
    public void showTeamDeleted() {
        DialogUtils.showDialogWithResIds(activity, R.string.team_deleted, R.string.team_deleted_message);
    }

    @Override
    public void showNotAuthorizedAlert() {
        DialogUtils.showDialogWithResIds(activity, R.string.alert_title_private_team, R.string.alert_body_private_team);
    }

    @Override
    public void showPersonDeleted() {
        // The message resource is formatted with the brand name string as its argument.
        DialogUtils.showDialogWithText(activity, activity.getString(R.string.person_deleted), activity.getString(R.string.person_deleted_message, activity.getString(R.string.dynamic_brand_name)));
    }

    @Override
    public void showPrivateTeamAlert() {
        // Uses the same title and body as showNotAuthorizedAlert.
        DialogUtils.showDialogWithResIds(activity, R.string.alert_title_private_team, R.string.alert_body_private_team);
    }

    @Override
    public void openContacts() {
        ContactNavigator.showOpenTeamFailure(activity);
    }
}
