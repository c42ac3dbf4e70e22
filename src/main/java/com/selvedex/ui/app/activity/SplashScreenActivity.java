/*
 * Routes an app launch to the next screen and then closes itself. An active call goes straight to
 * the call screen; otherwise the application's login status picks either the main screen or the
 * product tour. Before routing, onCreate copies a controls-locked flag from the launching intent
 * into the meeting settings. Only after routing does it report that the splash screen was created.
 */
package com.selvedex.ui.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvedex.core.common.LoginStatus;
import com.selvedex.ui.app.AppActions;
import com.selvedex.ui.app.GlipApplication;
import com.selvedex.ui.phone.PhoneLauncher;
import com.selvedex.ui.phone.call.CallStateManager;
import com.selvedex.ui.sign.SessionManager;
import com.selvedex.ui.sign.welcome.ProductTourActivity;
import com.selvedex.uikit.log.Logger;

public class SplashScreenActivity extends AppCompatActivity implements ActivityState {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyControlsLockedSetting();
        forwardToNextScreen();
        AppActions.onSplashScreenCreated();
    }

    /**
     * An active call takes priority over login status. Only the login-status branches call finish
     * on this activity.
     */
    public void forwardToNextScreen() {
        if (CallStateManager.getInstance().hasActiveCall()) {
            PhoneLauncher.openCallScreen(this, "StartRing");
        } else {
            GlipApplication glipApplication = (GlipApplication) getApplication();
            LoginStatus loginStatus = glipApplication.getLoginStatus();
            Logger.d("SplashScreenActivity", "(SplashScreenActivity.java:45) forwardActivity Status: " + loginStatus);
            Intent intent;
            // Three logged-in statuses share the main-screen path. Any other status goes to the
            // product tour.
            switch (loginStatus) {
                case LOGGED_IN:
                case LOGGED_IN_RC_ONLY:
                case LOGGED_IN_RCV_MEETING:
                    // The flag is set before launchMainScreen runs, so the session manager already
                    // holds it during that launch.
                    SessionManager.getInstance().setSignedInFromSplash(true);
                    SessionManager.getInstance().launchMainScreen(this);
                    AppActions.onLoggedInLaunch();
                    finish();
                    break;
                default:
                    intent = new Intent(this, ProductTourActivity.class);
                    startActivityAndFinish(intent);
            }
        }

    }

    private void applyControlsLockedSetting() {
        Intent targetIntent = getIntent();
        // A missing extra defaults to false, so a launch without it leaves meeting controls
        // unlocked.
        boolean controlsLocked = targetIntent.getBooleanExtra("rcv_is_controls_locked", false);
        com.selvedex.ui.settings.meeting.MeetingSettings.getInstance().setControlsLocked(controlsLocked);
    }

    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    private void startActivityAndFinish(Intent intent) {
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
