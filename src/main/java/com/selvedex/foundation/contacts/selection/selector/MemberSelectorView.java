/*
 * Callbacks through which MemberSelectorPresenter shows the loaded member model, add failures, a
 * created group, or a permission refusal.
 */
package com.selvedex.foundation.contacts.selection.selector;

import com.selvedex.core.IGroup;
import com.selvedex.core.IMemberViewModel;

import base.BaseView;

public interface MemberSelectorView extends BaseView {
  void showMemberViewModel(IMemberViewModel memberViewModel);

  void showAddMembersError(int addMembersFailureCount);

  void showGroupCreated(IGroup group);

  void showPermissionDenied();
}
