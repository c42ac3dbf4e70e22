/*
 * Callback that receives whether editing the user's profile succeeded.
 */
package com.selvedex.core;

public abstract class IEditMyProfileCallback {
    public abstract void onMyProfileEdited(boolean isSuccess);
}
