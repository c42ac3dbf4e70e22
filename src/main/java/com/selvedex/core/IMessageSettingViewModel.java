/*
 * Read side of the message settings: the current link-preview flag and the current
 * visual-for-guests flag.
 */
package com.selvedex.core;

public abstract class IMessageSettingViewModel {
    public abstract boolean getShowLinkPreviewsStatus();

    public abstract boolean getVisualForGuestsStatus();
}
