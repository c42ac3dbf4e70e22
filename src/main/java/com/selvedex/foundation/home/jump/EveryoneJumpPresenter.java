/*
 * Asks a freshly created jump-flow controller to open the everyone conversation and relays the
 * asynchronous result to a JumpFlowListener. A NONE error code opens the conversation by the
 * returned id, and any other code shows the failure message. isJumping is set before the request,
 * passed to the view as includeHost, and cleared only on success.
 */
package com.selvedex.foundation.home.jump;

import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.IApplicationJumpFlowUIController;
import com.selvedex.core.IJumpFlowCallback;
import com.selvedex.foundation.app.platform.ControllerFacade;

public class EveryoneJumpPresenter {
    private IApplicationJumpFlowUIController jumpFlowController;
    private JumpFlowListener view;
    private boolean isJumping;

    public EveryoneJumpPresenter(JumpFlowListener view) {
        this.view = view;
    }

    private IJumpFlowCallback jumpCallback = new IJumpFlowCallback() {
        @Override
        public void onJumpIntoCallback(long l, EUIControllerCommonErrorCode e) {
            if (e == EUIControllerCommonErrorCode.NONE) {
                view.openConversation(l, "Deep Link", isJumping);
                isJumping = false;
            } else {
                view.showOpenGroupFailed();
            }
        }

    };

    public void jumpToEveryone() {
        isJumping = true;
        // A new controller is created on each call and kept in the field, replacing any earlier
        // one.
        jumpFlowController = ControllerFacade.createApplicationJumpFlowUi();
        jumpFlowController.jumpToEveryoneConversation(jumpCallback);
    }
}
