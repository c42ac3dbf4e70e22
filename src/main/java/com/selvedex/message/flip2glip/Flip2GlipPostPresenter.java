/*
 * Drives the two-step email flip through a flip UI controller. startFlip asks the controller to
 * prepare the flip, and postFlip sends the email to a chosen contact; both show progress. The
 * inner delegate receives each result, hides the progress and routes the result code to the
 * matching view action. The flipping flag lets only one post run at a time, and a successful post
 * is recorded with a label for the group type.
 */
package com.selvedex.message.flip2glip;

import com.selvedex.core.EGroupType;
import com.selvedex.core.EPostFlip2GlipResult;
import com.selvedex.core.EStartFlip2GlipResult;
import com.selvedex.core.IFlip2GlipModel;
import com.selvedex.core.IFlip2GlipUiController;
import com.selvedex.core.IFlip2GlipViewModelDelegate;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPostFlip2GlipModel;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.utils.Logger2;

public class Flip2GlipPostPresenter {
    private final IFlip2GlipUiController uiController;
    private final Flip2GlipView view;
    private final IFlip2GlipViewModelDelegate viewModelDelegate;
    private final Long emailId;

    /**
     * Set by postFlip and cleared at the end of onPostFlip2GlipFinished for every result code.
     */
    private boolean flipping;
    private final String tag = "Flip2GlipPostPresenter";

    public Flip2GlipPostPresenter(Flip2GlipView view, Long emailId) {
        this.emailId = emailId;
        this.view = view;
        viewModelDelegate = new Flip2GlipViewModelDelegate();
        uiController = ControllerFacade.createFlip2GlipUi(viewModelDelegate, view);
    }

    /**
     * While a post is still pending, a second call is logged and dropped, so repeated taps send
     * only one flip.
     */
    public void postFlip(IPostFlip2GlipModel postFlip2GlipModel) {
        if (flipping) {
            Logger2.i(tag, "(Flip2GlipPostPresenter.java:45) postFlip " + "This email is flipping now.");
            return;
        }
        flipping = true;
        uiController.postFlip2Glip(emailId, postFlip2GlipModel);
        view.showProgress();
    }

    /**
     * Has no pending-call guard, unlike postFlip.
     */
    public void startFlip() {
        uiController.startFlip2Glip(emailId);
        view.showProgress();
    }

    public class Flip2GlipViewModelDelegate extends IFlip2GlipViewModelDelegate {
        /**
         * Label for tracking; null or unlisted types give "", and TEAM_GROUP, for example, gives
         * "existing team".
         */
        private String groupTypeLabel(EGroupType type) {
            if (type == null) {
                return "";
            }

            switch (type) {
                case INDIVIDUAL_GROUP:
                    return "existing 1:1";
                case MULTI_USER_GROUP:
                    return "existing group";
                case SELF_GROUP:
                    return "me";
                case TEAM_GROUP:
                    return "existing team";
                default:
                    return "";
            }
        }

        @Override
        public void onFlip2GlipModelReady(EStartFlip2GlipResult errorCode, IFlip2GlipModel flip2GlipModel) {
            view.hideProgress();
            if (errorCode == EStartFlip2GlipResult.FLIP_ALREADY_DONE) {
                view.showAlreadyFlipped();
            } else if (errorCode == EStartFlip2GlipResult.FLIP_SUCCESS) {
                view.openFlippedConversation(flip2GlipModel);
            } else if (errorCode == EStartFlip2GlipResult.FLIP_FAIL) {
                view.showFlipFailed();
            }
        }

        @Override
        public void onPostFlip2GlipFinished(EPostFlip2GlipResult errorCode, IGroup group) {
            view.hideProgress();
            if (errorCode == EPostFlip2GlipResult.FLIP_SUCCESS || errorCode == EPostFlip2GlipResult.FLIP_NOT_AUTHORITY) {
                view.openGroup(group);
                Flip2GlipTracker.trackMessageSent(groupTypeLabel(group.getGroupType()));
            } else if (errorCode == EPostFlip2GlipResult.FLIP_FAIL) {
                view.showFlipFailed();
            } else if (errorCode == EPostFlip2GlipResult.FLIP_EMAIL_NOT_FOUND) {
                view.showEmailNotFound();
            }
            flipping = false;
        }
    }

}
