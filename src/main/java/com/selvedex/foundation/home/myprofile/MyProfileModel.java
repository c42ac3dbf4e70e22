/*
 * Holds the latest profile view model and exposes display values from it. When no view model is
 * set, it falls back to 0 for the headshot color and to empty strings for the photo URIs and
 * initials.
 */
package com.selvedex.foundation.home.myprofile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.core.common.IMyProfileViewModel;

public class MyProfileModel {
    private IMyProfileViewModel viewModel;
    /**
     * getPhotoUri returns this override while it is non-empty; the large and small photo getters
     * ignore it.
     */
    private String photoUriOverride = "";

    public IMyProfileViewModel getViewModel() {
        return viewModel;
    }

    public long getHeadshotColor() {
        return viewModel != null ? viewModel.getUserHeadshotColor() : 0;
    }

    public String getPhotoUri() {
        if (!photoUriOverride.isEmpty()) {
            return photoUriOverride;
        }
        return viewModel != null ? viewModel.getUserPhotoUriWithSize(192) : "";
    }

    public String getInitialsAvatarName() {
        return viewModel != null ? viewModel.getUserInitialsAvatarName() : "";
    }

    @NonNull
    public String getLargePhotoUri() {
        return viewModel != null ? viewModel.getUserPhotoUriWithSize(1600) : "";
    }

    public @NonNull String getSmallPhotoUri() {
        return viewModel != null ? viewModel.getUserPhotoUriWithSize(192) : "";
    }

    /**
     * Unlike the photo getters, this method and isEditable call the view model with no null check,
     * so a view model must be set first.
     */
    public @Nullable String getDisplayName() {
        return viewModel.getUserDisplayName();
    }

    public boolean isEditable() {
        return viewModel.isMyProfileEditable();
    }

    public void setViewModel(IMyProfileViewModel model) {
        viewModel = model;
    }

    public void setPhotoUriOverride(@NonNull String photoUri) {
        photoUriOverride = photoUri;
    }
}
