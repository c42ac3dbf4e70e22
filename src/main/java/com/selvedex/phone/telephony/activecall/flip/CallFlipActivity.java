/*
 * Hosts the flip-number picker screen: it inflates the container layout, installs a banner
 * controller with AldaNix.bannerDuration, adds the picker fragment on a fresh start and plays a
 * slide-out transition when paused.
 */
package com.selvedex.phone.telephony.activecall.flip;

import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import analytics.TrackingEvent;
import aldanix.AldaNix;

public class CallFlipActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_flip_activity);

        setBannerController(new BannerController(AldaNix.bannerDuration));

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.call_flip_fragment_container, CallFlipFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.stay_still, R.anim.slide_right_out);
    }

    @Override
    public TrackingEvent getAuthInfo() {
        return null;
    }
}
