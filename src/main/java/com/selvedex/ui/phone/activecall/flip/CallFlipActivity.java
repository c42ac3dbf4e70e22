/*
 * Activity that hosts the call flip fragment in a fixed portrait orientation. It slides out to the
 * right whenever it is paused.
 */
package com.selvedex.ui.phone.activecall.flip;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.ui.app.config.ActivityConfigOption;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.delegate.ActivityDelegate;

public class CallFlipActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_flip_activity);
        // Passes the portrait orientation constant to the base class's config option.
        applyActivityConfigOption(new ActivityConfigOption(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one instead of replacing it with a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.call_flip_fragment_container, CallFlipFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public ActivityDelegate getActivityDelegate() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // overridePendingTransition takes the enter animation first, so the next screen stays
        // still while this one slides out to the right.
        overridePendingTransition(R.anim.stay_still, R.anim.slide_right_out);
    }
}
