/*
 * Joins base view, lifecycle and view-model store ownership with a state refresh and optional,
 * empty-by-default delay notifications.
 */
package com.selvedex.uikit.base.activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import base.BaseView;

public interface ActivityHost extends BaseView, LifecycleOwner, ViewModelStoreOwner {
    void refreshState();

    default void onDelayStarted(long interval) {

    }

    default void onDelayFinished(long interval) {

    }
}
