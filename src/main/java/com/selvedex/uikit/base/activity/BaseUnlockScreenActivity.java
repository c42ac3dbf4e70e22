package com.selvedex.uikit.base.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * Unlock screen activity base.
 */
public abstract class BaseUnlockScreenActivity extends AbstractBaseActivity {

    /**
     * Lets the activity show above the lock screen, turns the screen on and keeps it on.
     */
    private void applyLockScreenFlags() {
        // These flags are only added here, never cleared in this class, so the window keeps them
        // for the activity's whole life.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, including recreation, so the lock screen flags are set again
        // each time.
        applyLockScreenFlags();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
