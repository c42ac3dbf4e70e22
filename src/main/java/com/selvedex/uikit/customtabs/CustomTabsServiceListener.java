package com.selvedex.uikit.customtabs;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Hears when the browser's custom tabs service connects and disconnects.
 */
public interface CustomTabsServiceListener {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
