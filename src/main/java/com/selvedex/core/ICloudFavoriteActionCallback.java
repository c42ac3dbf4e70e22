/*
 * Abstract callback told whether an add or an edit of a favorite succeeded.
 */
package com.selvedex.core;

public abstract class ICloudFavoriteActionCallback {
    public abstract void onFavoriteAdded(boolean success);
    public abstract void onFavoriteEdited(boolean success);
}
