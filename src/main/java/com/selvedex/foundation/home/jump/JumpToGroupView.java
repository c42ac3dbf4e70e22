/*
 * Callbacks that JumpToOneToOneGroupPresenter uses to show the outcome of a one-to-one group
 * request. It also extends FieldDialogCallback, so the implementation receives the results of the
 * dialogs it opens.
 */
package com.selvedex.foundation.home.jump;

import com.selvedex.core.IGroup;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import base.BaseView;

import java.util.HashMap;

public interface JumpToGroupView extends BaseView, FieldDialogCallback {
    void openGroup(IGroup group);

    void showOpenGroupFailed();

    void showInviteDialog(HashMap<Long, String> result);

    void showSelfMessageError();

    void hideProgress();

    void showChooseContactDialog(HashMap<Long, String> result);

    void showChooseEmailDialog(HashMap<Long, String> result);
}
