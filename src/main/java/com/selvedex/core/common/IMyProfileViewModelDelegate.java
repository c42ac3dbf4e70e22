package com.selvedex.core.common;

public abstract class IMyProfileViewModelDelegate {
    public abstract void destroy();

    public abstract void enterScreen();

    public abstract void loadProfile();

    public abstract void onCustomStatusUpdateError();

    public abstract void onProfileUpdated(boolean success);

    public abstract void onVideoProviderUpdated();

    public abstract void updateCustomStatus(String customStatus);
}
