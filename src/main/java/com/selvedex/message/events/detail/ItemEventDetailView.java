/*
 * Calls the event detail presenter makes on its screen for showing, updating, deletion and
 * permission results.
 */
package com.selvedex.message.events.detail;

import com.selvedex.core.IItemEvent;

import base.BaseView;
import base.FragmentCallbacks;

public interface ItemEventDetailView extends BaseView, FragmentCallbacks {
    void onPermissionQueried(boolean canEdit, boolean canDelete);
    void showEvent(IItemEvent event);
    void showDeleted();
    void onCloseRequested();

    void onDeleteFailed();
    void onEventUpdated(IItemEvent event);
}
