package com.selvedex.common.banner;

/**
 * A module's source of banner items: apply attaches its items to the host.
 */
public interface BannerProvider {
    void apply(BannerHost banner, BannerItemListener listener);
}
