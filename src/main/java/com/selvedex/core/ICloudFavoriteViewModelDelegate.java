/*
 * Abstract callback with one no-argument method signalling that the favorites changed.
 */
package com.selvedex.core;

public abstract class ICloudFavoriteViewModelDelegate {
    public abstract void onCloudFavoriteUpdate();
}
