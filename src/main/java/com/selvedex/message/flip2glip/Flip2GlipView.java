/*
 * Screen callbacks for the email flip flow: progress, result dialogs, opening the selector with
 * prepared flip info, and opening the resulting group.
 */
package com.selvedex.message.flip2glip;

import com.selvedex.core.IFlip2GlipModel;
import com.selvedex.core.IGroup;

import base.BaseView;

public interface Flip2GlipView extends BaseView {
    void openFlippedConversation(IFlip2GlipModel flippedInfo);

    void showAlreadyFlipped();

    void showEmailNotFound();

    void showFlipFailed();

    void hideProgress();

    void showProgress();

    void openGroup(IGroup group);
}
