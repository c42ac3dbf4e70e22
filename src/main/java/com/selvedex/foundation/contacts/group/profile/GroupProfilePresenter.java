/*
 * Drives the group profile screen; the presenter is itself the delegate of an
 * IGroupProfileUiController and forwards that controller's events to a GroupProfileView. loadGroup
 * initializes the controller and, once it is ready, shows the profile view model and whether
 * huddles are enabled. Favorite, team type and conference actions go straight to the controller.
 * Fetching the post-by-email address is tracked by a flag shared by requestPostViaEmail, a delayed
 * timeout check and onPostEmailGot, so the view shows a timeout notice only if no answer has
 * arrived within half a second.
 */
package com.selvedex.foundation.contacts.group.profile;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvedex.core.ETeamType;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.ICreateConferenceCallback;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupProfileDelegate;
import com.selvedex.core.IGroupProfileUiController;
import com.selvedex.core.IGroupProfileViewModel;
import com.selvedex.core.IItemConference;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.RcActionType;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;

import java.util.HashMap;

public class GroupProfilePresenter extends IGroupProfileDelegate {
    private static final int POST_DELAY_MS = 500;

    private IGroupProfileUiController controller;
    private GroupProfileView view;
    private IModelReadyCallback readyCallback;
    /**
     * Set when a request starts and cleared when onPostEmailGot answers it; read by the delayed
     * timeout check.
     */
    private boolean isPostingEmail = false;
    GroupProfilePresenter(GroupProfileView view) {
        this.view = view;
        this.controller = ControllerFacade.createGroupProfileUi(this, view);
    }

    private void handlePostEmailTimeout() {
        if (isPostingEmail) {
            view.showPostEmailTimeout();
        }
    }

    void requestPostViaEmail() {
        // The check runs 500 ms later on the main thread. If onPostEmailGot has run by then, the
        // flag is false and nothing is shown.
        new Handler(Looper.getMainLooper()).postDelayed(() -> handlePostEmailTimeout(), POST_DELAY_MS);
        isPostingEmail = true;
        controller.getPostViaEmail();
    }

    boolean isAdmin() {
        return controller.getViewModel().isCurrentUserAdmin();
    }

    public void loadGroup(long groupId) {
        readyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                IGroupProfileViewModel viewModel = controller.getViewModel();
                view.showGroupProfile(viewModel);
                view.setHuddleEnabled(controller.canUseHuddle());
            }
        };
        controller.initControllerById(groupId, readyCallback);
    }

    public void destroy() {
        controller.onDestroy();
    }

    void setFavorited(boolean favorited) {
        controller.setMarkedAsFavoritedGroup(favorited);
    }

    void setTeamType(ETeamType type) {
        controller.setTeamType(type);
    }

    void startConference() {
        // The callback is wrapped together with the view before reaching the controller, and the
        // result ends in view.onConferenceCreated.
        controller.startRCConference(CallbackWrappers.wrapCreateConference(conferenceCallback, view));
    }

    private ICreateConferenceCallback conferenceCallback = new ICreateConferenceCallback() {
        @Override
        public void onConference(boolean success, IItemConference iItemConference) {
            view.onConferenceCreated(success, iItemConference);
        }
    };

    @Override
    public void onGroupRCActionResult(HashMap<RcActionType, Boolean> actionResults) {
        view.showRcActions(actionResults);
    }

    @Override
    public void onPostEmailGot(EUIControllerCommonErrorCode errorCode, String postEmail) {
        // Cleared first so a pending timeout check finds nothing to report.
        isPostingEmail = false;
        view.hidePostEmailProgress();
        // An error code other than NONE, or a null or empty address, is treated as a failure.
        if (errorCode != EUIControllerCommonErrorCode.NONE ||
                TextUtils.isEmpty(postEmail)) {
            view.showPostEmailError();
        } else {
            view.showPostEmail(postEmail);
        }
    }

    @Override
    public void onTeamTypeUpdated(int flag) {
        // Updates are applied only when AppUtil.isNotBinaryFlag accepts the flag and a view model
        // exists.
        if (AppUtil.isNotBinaryFlag(flag) && controller.getViewModel() != null) {
            IGroup group = controller.getViewModel().getGroup();
            view.refreshTeamType();
            view.updateGroupInfo(group);
        }
    }

    @Override
    public void onFavoriteStatusUpdated(int flag, boolean isFavorite) {
        if (AppUtil.isNotBinaryFlag(flag) && controller.getViewModel() != null) {
            IGroup group = controller.getViewModel().getGroup();
            view.updateFavoriteStatus(isFavorite, flag);
            view.updateGroupInfo(group);
        }
    }

    @Override
    public void onGroupUpdate() {
        IGroup group = controller.getViewModel().getGroup();
        view.updateGroupInfo(group);
    }

    @Override
    public void onTeamNameUpdated(int i) {

    }
}
