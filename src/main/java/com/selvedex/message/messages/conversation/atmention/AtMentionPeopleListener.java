/*
 * Callback a view implements to receive each new at-mention people view model.
 */
package com.selvedex.message.messages.conversation.atmention;

import com.selvedex.core.IAtMentionPeopleViewModel;

public interface AtMentionPeopleListener extends base.BaseView {

    void onPeopleViewModelUpdate(IAtMentionPeopleViewModel viewModel);
}
