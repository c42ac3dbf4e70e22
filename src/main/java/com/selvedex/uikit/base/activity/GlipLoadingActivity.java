/*
 * Shows a progress indicator and closes itself when an intent carries the canceled flag, checked
 * both at creation and in onNewIntent for an intent delivered to the running instance. launch
 * builds that intent, so starting with canceled false shows progress and a later intent with
 * canceled true ends the screen. Back closes it only when the cancelable extra was true.
 */
package com.selvedex.uikit.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Displays a loading indicator until it is started again with the canceled flag.
 */
public class GlipLoadingActivity extends AbstractBaseActivity {

    private static final String EXTRA_CANCELABLE = "CANCELABLE";
    private static final String EXTRA_CANCELED = "CANCELED";

    private boolean cancelable;

    /**
     * Finishes and returns true only when the intent is non-null and its canceled extra is true; a
     * missing extra reads as false.
     */
    private boolean finishIfCanceled(Intent intent) {
        if (intent != null && intent.getBooleanExtra(EXTRA_CANCELED, false)) {
            finish();
            return true;
        }
        return false;
    }

    public static void launch(Context context, boolean canceled) {
        Intent intent = new Intent(context, GlipLoadingActivity.class);
        // The new-task flag lets a context that is not an activity, such as the application
        // context, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CANCELED, canceled);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);

        this.cancelable = intent.getBooleanExtra(EXTRA_CANCELABLE, false);
    }

    @Override
    public void onBackPressed() {
        // Since super is not called, back is ignored unless cancelable.
        if (cancelable) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A canceled start finishes at once and skips the progress indicator.
        if (!finishIfCanceled(getIntent())) {
            showProgress();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finishIfCanceled(intent);
    }
}
