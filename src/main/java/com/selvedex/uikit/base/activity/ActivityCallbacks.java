/*
 * Declares UI callbacks for an activity: attachment to a host and root view, start, stop and
 * timeout.
 */
package com.selvedex.uikit.base.activity;

import android.view.ViewGroup;

/**
 * Ui callbacks for activity.
 */
public interface ActivityCallbacks {
    void attach(ActivityHost activity, ViewGroup root);

    void onStart();

    void onStop();

    void onTimeout(long delay);
}
