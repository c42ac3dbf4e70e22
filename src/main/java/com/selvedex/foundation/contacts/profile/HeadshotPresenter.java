/*
 * Fetches a contact's headshot URL through a controller built by ControllerFacade, with this
 * presenter as delegate for the reply, and forwards the result to the view's setFavorite. Any
 * exception the view throws is logged and swallowed, so a failure while updating the view does not
 * leave the callback.
 */
package com.selvedex.foundation.contacts.profile;

import com.selvedex.core.IFetchHeadshotDelegate;
import com.selvedex.core.IFetchHeadshotUiController;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.utils.Logger2;

public class HeadshotPresenter extends IFetchHeadshotDelegate {

    private ContactProfileView view;
    private IFetchHeadshotUiController headshotController;

    public HeadshotPresenter(ContactProfileView view) {
        this.view = view;
        headshotController = ControllerFacade.createFetchHeadshotUi(this, view);
    }

    public void fetchHeadshotUrl(long id, int size) {
        headshotController.fetchHeadshotUrl(id, size);
    }

    @Override
    public void onFetchedHeadshot(boolean isSuccess, String headshotUrl) {
        try {
            view.setFavorite(isSuccess, headshotUrl);
        } catch (Exception e) {
            Logger2.error("HeadshotPresenter", "(HeadshotPresenter.java:38) onFetchedHeadshot " + "error", e);
        }
    }
}
