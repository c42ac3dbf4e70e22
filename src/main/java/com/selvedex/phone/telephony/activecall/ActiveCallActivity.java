/*
 * Hosts the active-call screen as one ActiveCallFragment in a container layout, and routes back
 * presses and activity results to it. onCreate adds the fragment only on a fresh start; after a
 * restore, the fragment manager re-attaches it and onAttachFragment stores it in callFragment.
 * onStart and onStop enter and leave the ACTIVE_CALL screen with the app event monitor as a
 * matched pair.
 */
package com.selvedex.phone.telephony.activecall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.attofficeathand.android.R;
import com.selvedex.core.common.EAppScreenType;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.uikit.base.activity.BaseUnlockScreenActivity;
import com.selvedex.uikit.utils.ResourceUtils;

import call.launcher.CallAnalyticsTracker;

public class ActiveCallActivity extends BaseUnlockScreenActivity {

    public static final String NOTIFY_ID = "notify_id";
    private ActiveCallFragment callFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        // Passing 0 for both animations runs no transition when the activity is reused for a new
        // intent.
        overridePendingTransition(0, 0);
        super.onNewIntent(intent);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ActiveCallFragment) {
            // This is how callFragment is set again after a restore, when onCreate skips
            // showCallFragment.
            callFragment = (ActiveCallFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen when shouldAutoLoad returns false; the tap is tracked in
        // both cases.
        if (!callFragment.shouldAutoLoad()) {
            super.onBackPressed();
        }
        CallAnalyticsTracker.trackBackTapped();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppUtil.getAppEventMonitorManager().enterScreen(EAppScreenType.ACTIVE_CALL);
    }

    @Override
    protected void onStop() {
        AppUtil.getAppEventMonitorManager().exitScreen(EAppScreenType.ACTIVE_CALL);
        super.onStop();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced unless ResourceUtils.getBoolean2 returns true for this context.
        if (!ResourceUtils.getBoolean2(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.active_call_activity);
        if (savedInstanceState == null) {
            showCallFragment();
        }
    }

    private void showCallFragment() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // A fragment already held is shown rather than added a second time under the same tag.
        if (callFragment == null) {
            callFragment = ActiveCallFragment.newInstance();
            tx.add(R.id.active_call_fragment_container, callFragment, "ActiveCallFragment");
        } else {
            tx.show(callFragment);
        }
        tx.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is attached.
        if (callFragment != null && callFragment.isAdded()) {
            callFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
