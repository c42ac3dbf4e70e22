/*
 * Connects the profile screen to a scoped profile controller and receives that controller's
 * delegate callbacks. On load, and on each profile update, it re-reads the controller's current
 * view model into one reused MyProfileModel and passes that model to the view. A custom status
 * edit reaches the controller only when it differs from the current value. destroy releases the
 * controller.
 */
package com.selvedex.foundation.home.myprofile;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selvedex.core.common.IMyProfileUiController;
import com.selvedex.core.common.IMyProfileViewModelDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.uikit.utils.Logger2;

public class MyProfilePresenter extends IMyProfileViewModelDelegate {
    private static final String TAG = "MyProfilePresenter";
    private final MyProfileView2 view;
    private final IMyProfileUiController uiController;
    private final MyProfileModel profileModel;

    public MyProfilePresenter(MyProfileView2 activity) {
        super();
        view = activity;
        uiController = ControllerFacade.createMyProfileUiWithScope(this, activity);
        profileModel = new MyProfileModel();
    }

    /**
     * The same model instance is returned every time, so a view holding an earlier reference also
     * sees the new view model.
     */
    private MyProfileModel refreshModel() {
        profileModel.setViewModel(uiController.getMyProfileViewModel());
        return profileModel;
    }

    public void enterScreen() {
        uiController.enterMyProfileScreen();
    }

    public void loadProfile() {
        view.showProfile(refreshModel());
    }

    public void destroy() {
        uiController.onDestroy();
    }

    public void updateCustomStatus(@Nullable String customStatus) {
        // Null and empty are treated alike on both sides. For example, a null input against a null
        // current status counts as unchanged and neither sets nor logs anything.
        String status = customStatus != null ? customStatus : "";
        String preStatus = uiController.getMyProfileViewModel().getUserCustomStatus();
        if (TextUtils.equals(status, preStatus != null
            ? preStatus
            : "")
        ) {
            return;
        }
        uiController.setCustomStatus(status);
        ContactAnalytics.logCustomStatus(status);
    }

    @Override
    public void onCustomStatusUpdateError() {
        view.showCustomStatusError();
    }

    @Override
    public void onVideoProviderUpdated() {
    }

    @Override
    public void onProfileUpdated(boolean hasValueChanged) {
        Logger2.info(TAG, "(MyProfilePresenter.java:40) onProfileUpdated " + "Enter");
        view.showProfile(refreshModel());
    }
}
