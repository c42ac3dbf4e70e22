package com.selvedex.common.banner;

/**
 * Told when a banner item shows or hides.
 */
public interface BannerItemListener {
    void onVisibilityChanged(BannerItem item, boolean visible);
}
