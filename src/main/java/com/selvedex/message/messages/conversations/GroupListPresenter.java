/*
 * Bridges a conversation list view and the core chat group controller. The constructor builds the
 * controller with this presenter as its delegate and with the view, then registers the table
 * change delegate. User actions are forwarded to the controller by group id. The controller's
 * answers come back through the overridden callbacks, which push results to the view. destroy
 * detaches the change delegate again.
 */
package com.selvedex.message.messages.conversations;

import android.content.Context;
import android.text.TextUtils;

import com.selvedex.core.EGroupFilterType;
import com.selvedex.core.EGroupQueryType;
import com.selvedex.core.IChatGroupUiController;
import com.selvedex.core.IChatGroupViewModel;
import com.selvedex.core.IChatGroupViewModelDelegate;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupState;
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.ControllerFacade;

/**
 * Drives one conversation list through the core chat group controller. A status that is neither
 * 0 nor 1 is a message resource id, as in the group profile.
 */
public class GroupListPresenter extends IChatGroupViewModelDelegate {
    private final GroupListView view;
    private IChatGroupUiController controller;

    public GroupListPresenter(GroupListView view, ITableDataSourceChangeNotificationDelegate changeDelegate) {
        this.view = view;
        // Passing this makes the controller answer through the delegate overrides below, so those
        // callbacks are the only route by which results reach the view.
        controller = ControllerFacade.createChatGroupUi(this, view);
        controller.setDataSourceChangeNotificationDelegate(changeDelegate);
    }

    public void loadGroups(EGroupQueryType queryType, EGroupFilterType filterType) {
        controller.loadGroups(queryType, filterType);
    }

    public boolean hasMore() {
        // Before any load the view model can be null, and then the list reports that there are no
        // more rows.
        IChatGroupViewModel viewModel = controller.getChatGroupViewModel();
        return viewModel != null && viewModel.hasMore();
    }

    public boolean hasUnread(long groupId) {
        return controller.hasUnread(groupId);
    }

    public boolean isGroupMuted(IGroup group) {
        return controller.isGroupMuted(group.getId());
    }

    public void checkGroupCall(IGroup group) {
        // The call prompt is told whether the current user is a member of the group, as the
        // controller reports it.
        view.showGroupCall(group, controller.isGroupMember(group.getId()));
    }

    public void checkGroupCallNumber(IGroup group) {
        String number = controller.getGroupCallNumber(group.getId());
        // TextUtils.isEmpty is true for null and for "", so a group without a call number shows
        // nothing.
        if (!TextUtils.isEmpty(number)) {
            view.showGroupCallNumber(number);
        }
    }

    public void favoriteGroup(IGroup group, boolean favorite, Context context) {
        controller.markAsFavorite(group.getId(), favorite);
    }

    public void markAsUnread(IGroup group, boolean unread) {
        controller.markAsUnread(group.getId(), unread);
    }

    public void setGroupMuted(IGroup group, boolean muted, Context context) {
        controller.setGroupMuted(group.getId(), muted);
    }

    public void pinGroup(IGroup group, boolean pinned) {
        controller.setGroupPinned(group.getId(), pinned);
    }

    public void closeGroup(IGroup group, Context context) {
        controller.closeConversation(group.getId());
    }

    public void destroy() {
        // Only the change delegate is cleared here; the controller and this presenter's link to
        // the view stay in place.
        controller.setDataSourceChangeNotificationDelegate(null);
    }

    @Override
    public void onChatGroupListDataUpdate(EGroupFilterType filterType) {
        // The filter type is not used; the view always receives the controller's whole current
        // view model.
        view.onViewModelUpdated(controller.getChatGroupViewModel());
    }

    @Override
    public void onGroupMarkAsFavoriteUpdate(int status, IGroup group, boolean isMarkAsFavorite) {
        // The status goes to the view as its message argument, and only when
        // AppUtil.isNotBinaryFlag accepts it; other statuses are dropped.
        if (AppUtil.isNotBinaryFlag(status)) {
            view.onFavoriteUpdated(isMarkAsFavorite, status);
        }
    }

    @Override
    public void onGroupMuteStatusUpdated(int status, boolean isMuted) {
        // The mute result uses the same status test as favorites, so the view hears nothing for a
        // status that fails it.
        if (AppUtil.isNotBinaryFlag(status)) {
            view.showMuteStatus(isMuted);
        }
    }

    /**
     * These remaining controller callbacks are accepted and ignored, so closing, pinning and
     * unread failures change nothing on the view.
     */
    @Override
    public void onConversationClosed(int pendingDeleteId) {
    }

    @Override
    public void onGroupPinStatusUpdated(boolean isNeedUpdateCount, boolean isPin) {
    }

    @Override
    public void onGroupSetMarkasUnreadFail(IGroupState group, boolean isSetAsUnread) {
    }

    @Override
    public void onPrehandleData(IGroup data) {
    }
}
