/*
 * Drives the spinner on GroupActionView from index data events. It starts the spinner with
 * onResume and stops it with onPause. The controller is built during construction with this object
 * as its delegate.
 */
package com.selvedex.message.messages.conversations

import com.selvedex.core.IIndexDataUiController
import com.selvedex.core.IIndexDataUiControllerDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class IndexDataSpinnerPresenter(private val view: GroupActionView) : IIndexDataUiControllerDelegate() {
    private val controller: IIndexDataUiController = ControllerFacade.createIndexDataUi(this, view)

    /**
     * Make [GroupActionView] spin if there is indexing in progress.
     */
    fun refreshSpinnerIfIndexing() {
        // Covers indexing that started before this presenter existed, when the start callback had
        // already been missed.
        if (controller.isInIndexData) {
            view.onResume()
        }
    }

    override fun onFinishIndexData() {
        view.onPause()
    }

    override fun onStartIndexData() {
        view.onResume()
    }
}
