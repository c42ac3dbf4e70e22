/*
 * Connects the settings screen to a controller from ControllerFacade. The constructor creates the
 * controller with a delegate and with the view as scope. loadUri asks the controller to resolve a
 * URL, and the delegate forwards each ready URL to the view's showWebSettingsUri.
 */
package com.selvedex.foundation.settings.web;

import androidx.annotation.NonNull;

import com.selvedex.core.EWebSettingsUri;
import com.selvedex.core.IWebSettingsUiController;
import com.selvedex.core.IWebSettingsViewModelDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;

public class WebSettingsPresenter {

    private final WebSettingsView view;

    private final IWebSettingsViewModelDelegate delegate = new IWebSettingsViewModelDelegate() {
        @Override
        public void onWebSettingsUriReady(EWebSettingsUri uriType, String url) {
            view.showWebSettingsUri(uriType, url);
        }
    };

    private final IWebSettingsUiController uiController;

    public WebSettingsPresenter(@NonNull WebSettingsView view) {
        super();
        this.view = view;
        uiController = ControllerFacade.createWebSettingsUiWithScope(delegate, view);
    }

    /**
     * A null type is ignored, so nothing loads.
     */
    public void loadUri(EWebSettingsUri uriType, String url) {
        if (null != uriType) {
            uiController.queryWebSettingsUri(uriType, url);
        }
    }

}
