/*
 * Reports the end of an avatar upload through one callback whose flag signals an error.
 */
package com.selvedex.core;

public abstract class IMyProfileAvatarCallback {
    public abstract void onAvatarUploadFinished(boolean errorFlag);
}
