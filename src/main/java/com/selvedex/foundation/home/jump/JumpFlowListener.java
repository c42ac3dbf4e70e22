/*
 * View callbacks that EveryoneJumpPresenter drives when a jump to a conversation succeeds or
 * fails.
 */
package com.selvedex.foundation.home.jump;

import base.BaseView;

public interface JumpFlowListener extends BaseView {
    void openConversation(long id, String source, boolean includeHost);

    void showOpenGroupFailed();

    void dismissWaiting();
}
