/*
 * Implements the email flip view for a host activity and owns a Flip2GlipPostPresenter bound to
 * one email id. startFlip and postFlip run only after the app permission check and then delegate
 * to the presenter. The presenter's results come back here and become result dialogs, navigation
 * to the contact filter selector with the prepared flip info, or the opening of the resulting
 * conversation, which also closes the host. Progress display and UI readiness are passed through
 * to the host activity.
 */
package com.selvedex.message.flip2glip;

import android.content.Intent;

import com.attofficeathand.android.R;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IFlip2GlipModel;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPostFlip2GlipModel;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.home.HomePageActivity;
import com.selvedex.message.messages.conversation.ConversationActivity;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.DialogUtils;

import navigation.HomeTab;

import java.util.ArrayList;

public class Flip2GlipActivityView implements Flip2GlipView {
    private final AbstractBaseActivity activity;
    private final Flip2GlipPostPresenter presenter;
    /**
     * The email being flipped; given to the presenter and reused when opening the selector.
     */
    private final Long emailId;

    public Flip2GlipActivityView(AbstractBaseActivity activity, Long emailId) {
        this.activity = activity;
        this.emailId = emailId;
        this.presenter = new Flip2GlipPostPresenter(this, this.emailId);
    }

    @Override
    public void openFlippedConversation(IFlip2GlipModel flippedInfo) {
        Flip2GlipNavigator.openFilterSelector(activity, emailId, flippedInfo);
    }

    @Override
    public void showAlreadyFlipped() {
        DialogUtils.showDialogWithResIds(activity, R.string.email_already_flipped, R.string.email_already_flipped_content);
    }

    @Override
    public void showEmailNotFound() {
        DialogUtils.showDialogWithResIds(activity, R.string.unable_to_flip, R.string.flip_failed_for_email_not_found_error);
    }

    @Override
    public void showFlipFailed() {
        DialogUtils.showDialogWithResIds(activity, R.string.unable_to_flip, R.string.flip_failed_content);
    }

    /**
     * Flips the email to one contact. It builds the post model from the contact and company ids,
     * two empty strings, an empty list and the private team type. Nothing happens if the
     * permission check fails.
     */
    public void postFlip(long contactId, long companyId) {
        if (AppUtil.checkAppPermissions(activity)) {
            IPostFlip2GlipModel postFlip2GlipModel = new IPostFlip2GlipModel(contactId, companyId, "", "", new ArrayList<>(), ETeamType.PRIVATE_TEAM);
            presenter.postFlip(postFlip2GlipModel);
        }
    }

    public void startFlip() {
        // Asks the presenter to prepare the flip; its result arrives through
        // openFlippedConversation or one of the dialog methods.
        if (AppUtil.checkAppPermissions(activity)) {
            presenter.startFlip();
        }
    }

    @Override
    public void hideProgress() {
        activity.hideProgress();
    }

    @Override
    public void showProgress() {
        activity.showProgress();
    }

    @Override
    public void openGroup(IGroup group) {
        Intent intent = new Intent(activity, ConversationActivity.class);
        intent.putExtra("group_id", group.getId());
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MOVE_MESSAGE_TO_MORE)) {
            final Intent homeIntent = HomePageActivity.createIntent(activity, HomeTab.MESSAGE, null);
            activity.startActivities(new Intent[]{homeIntent, intent});
        } else {
            activity.startActivity(intent);
        }
        activity.finish();
    }

    @Override
    public boolean isUiReady() {
        return activity.isUiReady();
    }
}
