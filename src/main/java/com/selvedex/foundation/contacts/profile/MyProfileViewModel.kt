/*
 * Holds the user's own profile as LiveData for the UI. refreshProfile builds a fresh model from
 * the controller's view model. The delegate re-applies that view model whenever the controller
 * reports an update. An avatar upload shows the local file as a preview at once and resets the
 * override if the upload fails. The controller is created on first use with the delegate and
 * destroyed in onCleared.
 */
package com.selvedex.foundation.contacts.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.common.Avatar
import com.selvedex.core.common.IMyProfileAvatarCallback
import com.selvedex.core.common.IMyProfileUiController
import com.selvedex.core.common.IMyProfileViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.home.myprofile.MyProfileModel
import java.io.File

/**
 * The ViewModel of my profile
 */
class MyProfileViewModel : ViewModel() {

    private val profileData = MutableLiveData<MyProfileModel>()
    /**
     * The delegate is declared before uiController because the lazy initializer passes it in. It
     * reads uiController only when a callback fires.
     */
    private val delegate = object : IMyProfileViewModelDelegate() {
        override fun onProfileUpdated(success: Boolean) {
            val profileModel = profileData.value
            profileModel?.setViewModel(uiController.myProfileViewModel)
            // The same instance is set again so that observers are notified. If refreshProfile has
            // not run yet, the value is null and null is set again.
            profileData.value = profileModel
        }

        override fun onCustomStatusUpdateError() {
            // No-op
        }

        override fun onVideoProviderUpdated() {
            // No-op
        }
    }

    private val uiController: IMyProfileUiController by lazy {
        ControllerFacade.createMyProfileUi(delegate)
    }

    private val avatarCallback = object : IMyProfileAvatarCallback() {
        override fun onAvatarUploadFinished(success: Boolean) {
            // Only failure changes the model. It overwrites the local preview set in uploadAvatar2
            // with an empty override.
            if (!success) {
                val profileModel = profileData.value
                profileModel?.setPhotoUriOverride("")
                profileData.value = profileModel
            }
        }
    }

    fun getProfileData(): LiveData<MyProfileModel> {
        return profileData
    }

    fun refreshProfile() {
        val profileModel = MyProfileModel()
        profileModel.setViewModel(uiController.myProfileViewModel)
        profileData.value = profileModel
    }

    fun uploadAvatar2(path: String?, width: Int, height: Int) {
        // A null or empty path returns at once, so neither the model nor the controller is
        // touched.
        if (path.isNullOrEmpty()) return
        val file = File(path)
        val fileName = file.name
        // File.length returns 0 when the file does not exist, and the upload still proceeds with
        // that size.
        val fileSize = file.length()
        val avatar = Avatar(
            path,
            fileName,
            fileSize,
            width,
            height
        )
        val profileModel = profileData.value
        // The preview is set before the upload starts, so the UI shows the chosen file while the
        // upload runs.
        profileModel?.setPhotoUriOverride(Uri.fromFile(File(path)).toString())
        profileData.value = profileModel
        uiController.uploadAvatar(avatar, avatarCallback)
    }

    override fun onCleared() {
        // The controller is destroyed before the base class is cleared.
        uiController.onDestroy()
        super.onCleared()
    }
}
