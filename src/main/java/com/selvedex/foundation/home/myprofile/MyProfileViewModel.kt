/*
 * Holds the current user's profile model in LiveData and refreshes it when the platform controller
 * reports an update. The delegate is created first and passed to the controller, and the
 * controller's view model is copied into the LiveData value on start and after each profile
 * update.
 */
package com.selvedex.foundation.home.myprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.common.IMyProfileUiController
import com.selvedex.core.common.IMyProfileViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * View model class for my profile view
 */
class MyProfileViewModel : ViewModel() {

    val profileData = MutableLiveData<MyProfileModel>()

    // delegate is kept by this view model until view model is disposed
    private val delegate = MyProfileDelegate()

    // create profile controller with actual delegate
    private val controller: IMyProfileUiController =
        ControllerFacade.createMyProfileUiController(delegate)

    /**
     * Runs after both properties above are initialized, so the controller already exists when the
     * first profile is loaded.
     */
    init {
        loadInitialProfile()
    }

    private fun loadInitialProfile() {
        profileData.value = MyProfileModel().apply {
            viewModel = controller.myProfileViewModel
        }
    }

    override fun onCleared() {
        controller.onDestroy()
    }

    /**
     * Inner class so that callbacks can reach this view model's controller and LiveData.
     */
    private inner class MyProfileDelegate : IMyProfileViewModelDelegate() {
        override fun onProfileUpdated(success: Boolean) {
            profileData.value?.viewModel = controller.myProfileViewModel
            // Re-setting the same object makes LiveData notify observers, which the in-place
            // change on the line above does not do.
            profileData.value = profileData.value
        }

        override fun onCustomStatusUpdateError() {
        }

        override fun onVideoProviderUpdated() {
        }
    }
}
