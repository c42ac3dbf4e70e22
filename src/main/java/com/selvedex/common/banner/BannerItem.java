/*
 * Contract for a single banner: id, priority, view, visibility and lifecycle callbacks.
 */
package com.selvedex.common.banner;

import android.view.View;

import base.BaseView;

public interface BannerItem extends BaseView {
    void setPriority(int priority);
    String getId();
    View getView();
    boolean isVisible();
    void onStart();
    void onStop();
}
