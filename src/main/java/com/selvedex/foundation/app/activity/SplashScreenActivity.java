/*
 * Launch screen that waits for app setup and brand resolution, then sends the user to a call, the
 * signed-in flow, or the product tour. onCreate runs the app bootstrap before the base activity
 * starts. The async-init base later calls onPostInit, which stores the controls-lock flag from the
 * intent and asks for the brand. The brand callback waits for the app-ready hook before
 * forwardActivity chooses a destination. Every exit goes through the overridden finish, so the
 * screen closes without a transition.
 */
package com.selvedex.foundation.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.selvedex.common.branding.DynamicAppHelper;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.foundation.app.Analytics;
import com.selvedex.foundation.app.GlipApplication;
import com.selvedex.foundation.app.thirdparty.DynamicLinkHelper;
import com.selvedex.foundation.sign.SignedInRouter;
import com.selvedex.foundation.sign.welcome.ProductTourActivity;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity;
import com.selvedex.uikit.base.init.AsyncInitActivity;
import com.selvedex.uikit.utils.Logger2;

import call.launcher.CallLauncher;

import kotlin.Unit;

import app.navigation.AppBootstrap;

import base.BaseView;

@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity
        extends ThemeWrapBaseActivity
        implements BaseView, AsyncInitActivity {

    private static final String TAG = "SplashScreenActivity";
    private static final String RCV_CONTROLS_LOCKED_KEY = "rcv_is_controls_locked";
    private boolean initialized;

    @Override
    public boolean isAsyncSupported() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Runs before super.onCreate so the application-wide setup is in place before the base
        // activity's own creation work begins.
        AppBootstrap.INSTANCE.initialize(getApplication());
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final View content = findViewById(android.R.id.content);
            // The listener is never removed here and returns false for every pass, so this
            // activity's content is not drawn. On Android 12 and later that keeps the system
            // splash screen on display until the activity moves on.
            content.getViewTreeObserver().addOnPreDrawListener(
                    SplashScreenActivity::skipPreDrawWait
            );
        }
    }

    @Override
    public void onPostInit(@Nullable Bundle savedInstanceState) {
        // A launcher intent on top of an existing task only closes this screen
        if (isLauncherIntent() && !isTaskRoot()) {
            // Tapping the launcher icon while the app's task already exists delivers this intent
            // to an activity that is not the task root; finishing returns the user to what is
            // already open without routing again.
            finish();
            return;
        }

        // Runs on every launch, so an intent without the extra stores false and clears any earlier
        // locked state.
        applyControlsLockState();

        DynamicLinkHelper.resolveBrand(this, (brandId) -> {
            postInitAfterAppReady(brandId);
        });
    }

    private boolean isLauncherIntent() {
        Intent intent = getIntent();
        return intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction());
    }

    private static boolean skipPreDrawWait() {
        return false;
    }

    private void postInitAfterAppReady(String brandId) {
        Logger2.debug("DynamicApp", "(SplashScreenActivity.java:83) lambda$postInitAfterAppReady$2 " + "DynamicApp Splash onCreate");
        DynamicAppHelper.runOnAppReady(this::forwardAfterAppReady);
    }   

    // Callback for the app-ready hook; its result is always null.
    private Unit forwardAfterAppReady() {
        forwardActivity();
        Analytics.trackDeviceInfo();
        return null;
    }

    /**
     * Make a forward from splash screen to persistent page.
     */
    private void forwardActivity() {
        VoipCallsManager voipCallsManager = VoipCallsManager.getInstance();
        // An incoming call takes precedence over login state: the call screen opens and this
        // method returns without routing or finishing.
        if (voipCallsManager.hasIncomingCall()) {
            CallLauncher.startIncomingCall(this, "StartRing");
            return;
        }

        LoginStatus loginStatus = ((GlipApplication) getApplication()).getLoginStatus();
        String tag = "Status: " + loginStatus;
        Logger2.debug(TAG, "(SplashScreenActivity.java:104) forwardActivity " + tag);
        // The three signed-in states share one route; any other status opens the product tour.
        switch (loginStatus) {
            case LOGGED_IN_RCV_MEETING:
            case LOGGED_IN_RC_ONLY:
            case LOGGED_IN:
                // Route after Signed-In
                SignedInRouter.getInstance().setDirectLaunching(true);
                SignedInRouter.getInstance().route(this);
                Analytics.trackSignIn();
                finish();
                break;
            default:
                startActivityNoAnimation(new Intent(this, ProductTourActivity.class));
                break;
        }
    }

  private void applyControlsLockState() {
    Intent intent = getIntent();
    boolean locked = intent.getBooleanExtra(RCV_CONTROLS_LOCKED_KEY, false);
    AppSharedPreferences.getInstance().setRcvIsControlsLocked(locked);
  }

    private void startActivityNoAnimation(Intent intent) {
        // Disables the opening animation of the next screen; with the finish override below,
        // neither the entry nor the exit is animated.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isActive() {
        // Reports this view as usable until the activity is destroyed.
        return !isDestroyed();
    }
}
