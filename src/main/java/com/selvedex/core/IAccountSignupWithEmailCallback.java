package com.selvedex.core;

public abstract class IAccountSignupWithEmailCallback {
    public abstract void onSignupCallback(EUIControllerCommonErrorCode errorCode);
}
