/*
 * Callbacks a call log presenter uses to drive the list screen: progress, empty and content
 * states, load completion per direction, list changes by index, dialogs and action mode updates.
 */
package com.selvedex.phone.calllog.common;

import androidx.annotation.StringRes;

import com.selvedex.core.EDataDirection;
import com.selvedex.core.EModelChangeType;

import base.BaseView;

public interface CallLogView extends BaseView {
    void showProgress();

    void hideProgress();

    void onLoadFinished(EDataDirection direction);

    void showDeleteFailed(int itemCount);

    void showCallLogList();

    void updateCallLogs(EModelChangeType typeChangedNew, int pos, int modelCount);

    void showToast(@StringRes int titleId, @StringRes int msgId);

    void onActionModeChanged(boolean isActiveActionMode, int selectedCount);
}
