/*
 * Lets the settings fragment in the container receive intents that arrive after the screen was
 * created.
 */
package com.selvedex.foundation.settings;

import android.content.Intent;

public interface SettingsIntentHandler {
    void handleNewIntent(Intent intent);
}
