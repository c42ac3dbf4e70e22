package com.selvedex.foundation.home;

import android.content.Intent;

import base.BaseView;

/**
 * Receives intents that are routed to Home.
 */
public interface HomeIntentListener extends BaseView {
    /**
     * Handle the given home intent.
     */
    void handleHomeIntent(Intent intent);
}
