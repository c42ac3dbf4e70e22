/*
 * Hosts the active-call screen as a container for one ActiveCallFragment and locks phones to
 * portrait. The fragment is added only on a fresh create; after recreation the fragment manager
 * restores it and onAttachFragment picks up the reference. That reference then receives back
 * presses and activity results. onStart and onStop report entering and leaving the ACTIVE_CALL
 * screen to the app event monitor, so the two calls stay paired.
 */
package com.selvedex.ui.phone.activecall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.attofficeathand.android.R;
import com.selvedex.core.common.EAppScreenType;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.phone.CallAnalytics;
import com.selvedex.ui.phone.common.AbstractBaseCallActivity;
import com.selvedex.uikit.utils.DisplayUtil;

public class ActiveCallActivity extends AbstractBaseCallActivity {
    private ActiveCallFragment activeCallFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait.
        if (!DisplayUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.active_call_activity);

        // On recreation the fragment manager restores the existing fragment, so adding one here
        // would create a second copy.
        if (savedInstanceState == null) {
            // Add active call fragment if needed
            addActiveCallFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHelper.getAppEventMonitorManager().enterScreen(EAppScreenType.ACTIVE_CALL);
    }

    @Override
    protected void onStop() {
        AppHelper.getAppEventMonitorManager().exitScreen(EAppScreenType.ACTIVE_CALL);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ActiveCallFragment) {
            activeCallFragment = (ActiveCallFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, and the activity's default back runs only if it returns
        // false. The reference must already be set by addActiveCallFragment or onAttachFragment.
        // The back press is tracked either way.
        if (!activeCallFragment.onBackPressed()) {
            super.onBackPressed();
        }
        CallAnalytics.trackBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // No transition animation for the new intent.
        overridePendingTransition(0, 0);
        super.onNewIntent(intent);
    }

    private void addActiveCallFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds a new fragment under a fixed tag when none is held; otherwise it only shows the
        // held one.
        if (activeCallFragment == null) {
            activeCallFragment = ActiveCallFragment.newInstance();
            transaction.add(R.id.active_call_fragment_container, activeCallFragment,
                    "ActiveCallFragment");
        } else {
            transaction.show(activeCallFragment);
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only while the fragment is attached.
        if (activeCallFragment != null && activeCallFragment.isAdded()) {
            activeCallFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
