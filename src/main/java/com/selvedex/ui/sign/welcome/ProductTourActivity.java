/*
 * Shows the pre-sign-in welcome screen: a pager of feature pages with an IndicatorView, plus three
 * action views whose tags hold ClickAction objects that onClick runs. WelcomePresenter and
 * SignInPresenter both get this activity as their view, and results come back through the
 * WelcomeView and SignInView methods here, which swap the button tags and texts or show dialogs.
 * Sub-activities started with request codes 10, 11 and 101 are routed back in onActivityResult.
 * The start-cause dialog is shown at most once per activity instance, after the action buttons are
 * configured or the account query is skipped.
 */
package com.selvedex.ui.sign.welcome;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.attofficeathand.android.R;
import com.github.a.a.c_2;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.RcBrandType;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.ui.debug.DebugAssertions;
import com.selvedex.ui.meetings.join.JoinMeetingByIdActivity;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.sign.SessionManager;
import com.selvedex.ui.sign.SignInAnalytics;
import com.selvedex.ui.sign.SignInHelper;
import com.selvedex.ui.sign.common.SignInErrorDialogs;
import com.selvedex.ui.sign.common.SignInView;
import com.selvedex.ui.sign.signin.SignInPresenter;
import com.selvedex.ui.sign.welcome.mvp.WelcomePresenter;
import com.selvedex.ui.sign.welcome.mvp.WelcomeView;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.fragment.BaseFragment;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.utils.WindowStyles;
import com.selvedex.widgets.utils.DeviceUtils;
import com.selvedex.widgets.view.MultiClickableView;

/**
 * Welcome activity with product brief before sign in.
 */
public final class ProductTourActivity extends AbstractBaseActivity
        implements ScreenTrackable, SignInView, WelcomeView {
    /**
     * Intent extra START_CAUSE selects which dialog showStartCauseMessage shows; it is 0 when the
     * extra is absent, and 0 shows no dialog.
     */
    private int startCause;
    private Button actionOneButton;
    private Button actionTwoButton;
    private TextView actionThreeText;
    /**
     * Brand passed to showContinueAsAccount; it is later used by signInWithToken and both continue
     * actions.
     */
    private RcBrandType brandType;
    /**
     * Guard that keeps showStartCauseMessage to a single run, even though onStart and the
     * presenter callbacks can reach it several times.
     */
    private boolean actionsInitialized;
    private SignInPresenter signInPresenter;
    private WelcomePresenter welcomePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.screen_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WindowStyles.setTransparentStatusBar(getWindow());
        setContentView(R.layout.product_tour_activity);
        // The start cause is read before the views and presenters exist, so it is ready for any
        // callback that shows the start-cause message.
        readStartCause(getIntent());
        initViews();

        // Presenters are created after initViews, so the views their callbacks touch are already
        // found.
        welcomePresenter = new WelcomePresenter(this);
        signInPresenter = new SignInPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the account query repeats when the activity returns to the
        // foreground; without the query, the third action is hidden and the start-cause message is
        // shown directly.
        if (getResources().getBoolean(R.bool.enable_product_tour_account_query)) {
            welcomePresenter.queryAccount();
        } else {
            actionThreeText.setVisibility(View.GONE);
            showStartCauseMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Move focus to the logo
        findViewById(R.id.logo).postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.logo).requestFocus();
                DeviceUtils.requestAccessibilityFocus(findViewById(R.id.logo));
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg = "RequestCode: " + requestCode + ", resultCode: " + resultCode;
        Logger.d("ProductTourActivity", "(ProductTourActivity.java:116) onActivityResult " + msg);

        // Codes 10 and 11 match startSignInWithAccount and startPostLogin, and 101 matches
        // JoinMeetingAction, where a RESULT_OK closes this screen; all results still reach super.
        switch (requestCode) {
            case 10: // sign in with account
                welcomePresenter.handleSignInWithAccountResult(resultCode, data);
                break;
            case 11: // post login
                welcomePresenter.handlePostLoginResult(resultCode, data);
                break;
            case 101: // join meeting by id
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Reads the start cause from the intent.
     */
    private void readStartCause(Intent intent) {
        startCause = intent.getIntExtra("START_CAUSE", 0);
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        setupDebugEntrance();

        // Action one always joins a meeting, while the tags on actions two and three are set later
        // by showDefaultActions or showContinueAsAccount.
        actionOneButton = (Button) findViewById(R.id.actionOneView);
        actionOneButton.setTag(new JoinMeetingAction());

        actionTwoButton = (Button) findViewById(R.id.actionTwoView);
        actionThreeText = (TextView) findViewById(R.id.actionThreeView);

        // animate slider background
        final View sliderBg = findViewById(R.id.slider_bg);
        // The slider background starts fully transparent and scaled to zero before the chained
        // call on the next line.
        sliderBg.setAlpha(0.0f);
        sliderBg.setScaleX(0.0f);
        sliderBg.setScaleY(0.0f);
        c_2.b(sliderBg)
                .e(0.0f, 1.0f)
                .f(0.0f, 1.0f)
                .d(0.0f, 1.0f)
                .P(800L)
                .a(new DecelerateInterpolator())
                .sm();

        setupFeaturesPager();

        if (DeviceUtils.isAccessibilityEnabled(this)) {
            setTitle(null);
        }
    }

    /**
     * Setup features pager views.
     */
    private void setupFeaturesPager() {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.features_slider);
        final FeaturesPagerAdapter adapter = new FeaturesPagerAdapter(getSupportFragmentManager());
        // An offscreen limit equal to the page count keeps every feature page alive instead of
        // destroying pages that scroll away.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

        final IndicatorView indicator = (IndicatorView) findViewById(R.id.features_indicator);
        // With zero or one page there is nothing to page through, so the dots are hidden.
        if (adapter.getCount() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setSize(adapter.getCount());
            indicator.setIndicator(viewPager.getCurrentItem());
        }

        final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each selection the dot moves, the page's video starts if it is stopped, the
                // page's keep-screen-on preference is applied, and a FeatureFragment is told its
                // position out of the total.
                indicator.setIndicator(position);
                final Fragment fragment = adapter.getFragmentAt(position);
                // Start video if it is not playing
                if (fragment instanceof FeatureFragment) {
                    FeatureFragment featureFragment = (FeatureFragment) fragment;
                    if (!featureFragment.isVideoPlaying()) {
                        featureFragment.playVideo();
                    }
                }

                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    boolean keepScreenOn = baseFragment.shouldKeepScreenOn();
                    baseFragment.applyKeepScreenOn(keepScreenOn);
                }

                if (fragment instanceof FeatureFragment) {
                    ((FeatureFragment) fragment).setPagePosition(adapter.getCount(), position);
                }
            }
        };

        /*
         * Fix issue that PageListener does not invoke onPageSelected on init.
         * Add listener after postDelayed.
         */
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is attached only after 300 ms, and the posted call then runs it
                // once by hand for whatever page is current at that point, so the first page gets
                // the same setup as a swiped-to page.
                viewPager.addOnPageChangeListener(listener);
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPageSelected(viewPager.getCurrentItem());
                    }
                });
            }
        }, 300);
    }

    // for debug
    private void setupDebugEntrance() {
        // Several taps on this view in a row open the debug page.
        final MultiClickableView debugView = (MultiClickableView) findViewById(R.id.debug_entrance_view);
        debugView.setOnMultipleClickListener(() -> openDebugMenu());
    }

    private void openDebugMenu() {
        DebugAssertions.showDebugPage(this);
    }

    /**
     * Runs any view whose tag is a ClickAction, so a view's action is changed just by replacing
     * its tag; views with other tags or no tag are ignored.
     */
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof ClickAction) {
            ((ClickAction) tag).perform();
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Category and screen name that identify this screen in analytics.
        return new ScreenInfo("Authentication", "Welcome");
    }

    // Sign in
    @Override
    public void onSignInSuccess() {
        // Progress is hidden before the session manager takes over after a successful sign-in.
        hideProgress();
        SessionManager.getInstance().handleSignInSuccess(this);
        SignInAnalytics.logSignInSuccess();
    }

    @Override
    public void onSignInStarted() {
    }

    @Override
    public void onSignInFailed(EErrorCodeType errorCode) {
        hideProgress();
        // Each known error gets its own analytics event and dialog, except the two re-authorize
        // cases, which log nothing; any other code is logged as a generic failure.
        switch (errorCode) {
            case NETWORK_NOT_AVAILABLE:
                SignInAnalytics.logNetworkError();
                AlertDialogs.showNetworkError(this);
                break;
            case INVALID_LOGIN:
                SignInAnalytics.logInvalidLogin();
                AlertDialogs.showMessage(this, null,
                        getString(R.string.sign_in_error_incorrect_email_or_password));
                break;
            case ACCOUNT_LOCKED:
                SignInAnalytics.logAccountLocked();
                SignInErrorDialogs.showAccountLockedDialog(this);
                break;
            case REQUEST_TIMEOUT:
                SignInAnalytics.logRequestTimeout();
                SignInErrorDialogs.showRequestTimeoutDialog(this);
                break;
            case RC_LOGIN_RE_AUTHORIZE:
                SignInErrorDialogs.showRcReAuthorizeDialog(this);
                break;
            case ATT_LOGIN_RE_AUTHORIZE:
                SignInErrorDialogs.showAttReAuthorizeDialog(this);
                break;
            default:
                SignInAnalytics.logSignInFailed();
                SignInErrorDialogs.showSignInFailedDialog(this);
                break;
        }
    }

    // Welcome view
    @Override
    public void showDefaultActions() {
        // Default state: action two signs in and action three creates an account.
        actionTwoButton.setText(R.string.sign_in);
        actionTwoButton.setTag(new SignInAction());

        actionThreeText.setText(R.string.create_a_free_account);
        actionThreeText.setTag(new CreateAccountAction());
        showStartCauseMessage();
    }

    @Override
    public void startSignInWithAccount(Intent intent) {
        // Progress stays visible until onSignInSuccess, onSignInFailed or showAccountQueryError
        // hides it.
        showProgress();
        startActivityForResult(intent, 10);
    }

    @Override
    public void startPostLogin(Intent intent) {
        showProgress();
        startActivityForResult(intent, 11);
    }

    @Override
    public void showContinueAsAccount(boolean hasExistingAuthorizedAccount, RcBrandType brandType, String accountName) {
        // Stored for the continue actions and signInWithToken, which run later.
        this.brandType = brandType;

        actionTwoButton.setText(buildContinueAsText(accountName));
        // An existing authorized account makes the button continue through
        // continueWithAuthorizedAccount; otherwise it uses continueWithAccount.
        actionTwoButton.setTag(hasExistingAuthorizedAccount ? new ContinueWithRcAction() : new ContinueWithAttAction());

        actionThreeText.setText(R.string.switch_accounts);
        actionThreeText.setTag(new SwitchAccountAction());
        showStartCauseMessage();
    }

    @Override
    public void signInWithToken(String accessToken, boolean activityRequestCodeClose) {
        signInPresenter.signIn(accessToken, brandType, activityRequestCodeClose);
    }

    @Override
    public void showAccountQueryError() {
        hideProgress();
        SignInErrorDialogs.createSignInErrorDialog(this).show();
    }

    private Spannable buildContinueAsText(String account) {
        Resources r = getResources();
        String continueAs = r.getString(R.string.continue_as_account);
        // The span starts at the end of the label, so the styled part is the separating space plus
        // the account name; a label of 11 chars and account "abc" give a 15-char message styled
        // from 11 to 15.
        String message = String.format("%s %s", continueAs, account);

        Spannable text = new SpannableString(message);
        text.setSpan(
                new TextAppearanceSpan(this, R.style.GlipWidget_TextView_ContinueAsAccount),
                continueAs.length(),
                message.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return text;
    }

    /**
     * Show message for start cause
     */
    private void showStartCauseMessage() {
        // The flag is set before the switch, so even a cause that shows no dialog counts as the
        // one run.
        if (actionsInitialized) {
            return;
        }
        actionsInitialized = true;

        // Causes 1 and 2 share the signed-out dialog; causes without a case, including 0, show
        // nothing.
        switch (startCause) {
            case 3: {
                AlertDialogs.showMessage(this, null, getString(R.string.sigin_in_to_continue_message));
                break;
            }
            case 7: {
                AlertDialogs.showMessageRes(this, R.string.signed_out_att_no_permission_title, R.string.signed_out_att_no_permission_content);
                break;
            }
            case 1:
            case 2: {
                AlertDialogs.showMessageRes(this, R.string.signed_out, R.string.sign_out_message);
                break;
            }
            case 6: {
                // The full app name fills both the title and the message, and confirming with OK
                // starts the normal sign-in flow.
                String accountName = getString(R.string.full_app_name);
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.sign_in_with_account_is_required, accountName))
                        .setMessage(getString(R.string.please_sign_in_with_account_to_continue, accountName))
                        .setPositiveButton(R.string.ok, (dialog, which) -> onSignInRequiredConfirmed(dialog, which))
                        .show();
            }
            default:
                break;
        }
    }

    /**
     * Handle sign in required confirmed event.
     *
     * @param dialog Dialog
     * @param which  Which button is clicked
     */
    private void onSignInRequiredConfirmed(DialogInterface dialog, int which) {
        // Dialog and button arguments are unused; confirming behaves like tapping the sign-in
        // button, including its analytics event.
        new SignInAction().perform();
    }

    //
    // Actions
    //

    private interface ClickAction {
        /**
         * Stored in view tags and run by onClick.
         */
        void perform();
    }

    private class JoinMeetingAction implements ClickAction {
        @Override
        public void perform() {
            Intent intent = new Intent(ProductTourActivity.this, JoinMeetingByIdActivity.class);
            // Request code 101 makes onActivityResult close this screen when the join succeeds.
            startActivityForResult(intent, 101);
            SignInAnalytics.logJoinMeeting();
        }
    }

    private class SignInAction implements ClickAction {
        @Override
        public void perform() {
            SignInAnalytics.logSignInClicked();
            SignInHelper.startSignIn(ProductTourActivity.this);
        }
    }

    private class CreateAccountAction implements ClickAction {
        @Override
        public void perform() {
            SignInAnalytics.logCreateAccountClicked();
            SignInHelper.startCreateAccount(ProductTourActivity.this);
        }
    }

    private class SwitchAccountAction implements ClickAction {
        @Override
        public void perform() {
            SignInHelper.switchAccount(ProductTourActivity.this, true);
            SignInAnalytics.logSwitchAccounts();
        }
    }

    private class ContinueWithRcAction implements ClickAction {

        @Override
        public void perform() {
            // The tap is logged before the readiness check, so it is recorded even when
            // isReadyToSignIn returns false and nothing else happens.
            SignInAnalytics.logContinueAsAccount();
            if (!AppHelper.isReadyToSignIn(ProductTourActivity.this)) {
                return;
            }

            // brandType is whatever the last showContinueAsAccount call stored.
            welcomePresenter.continueWithAuthorizedAccount(ProductTourActivity.this, brandType);
        }
    }

    private class ContinueWithAttAction implements ClickAction {

        @Override
        public void perform() {
            // As with the authorized-account action, the tap is logged first and a not-ready state
            // returns without feedback.
            SignInAnalytics.logContinueAsAccount();
            if (!AppHelper.isReadyToSignIn(ProductTourActivity.this)) {
                return;
            }

            // This path uses continueWithAccount and is chosen when showContinueAsAccount reports
            // no existing authorized account.
            welcomePresenter.continueWithAccount(ProductTourActivity.this, brandType);
        }
    }
}
