/*
 * Hosts the dialpad fragment in its own activity, slides it in on creation and out before
 * finishing, and returns the chosen number to the caller through setResult. On a fresh start
 * onCreate adds the fragment. A recreated activity gets the fragment back through onAttachFragment
 * and restores the shown flag from the saved state. Hiding, whether from back or from the
 * fragment, starts the slide-out animation, and its end listener finishes the activity without a
 * window transition. Each number callback from the fragment puts the number under its own extra
 * key, sets RESULT_OK and closes at once.
 */
package com.selvedex.phone.telephony.dialpad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.attofficeathand.android.R;
import com.selvedex.core.phone.telephony.ICallerIdItem;
import com.selvedex.foundation.app.Analytics;
import com.selvedex.phone.telephony.dialpad.callerId.CallerIdsDialogFragment;
import com.selvedex.settings.base.SettingsRegistry;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.EnumUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ResourceUtils;
import com.selvedex.widgets.utils.anim.AnimUtil;
import com.selvedex.widgets.utils.anim.AnimationListenerAdapter;

import call.launcher.CallAnalyticsTracker;

public class DialpadActivity extends AbstractBaseActivity
    implements DialpadFragment.DialpadHost, CallerIdsDialogFragment.Listener, DialpadListener {

    private static final String TAG = "DialpadActivity";

    public static final String EXTRA_DIALPAD_SOURCE = "dialpad_source";
    public static final String EXTRA_PRE_ENTERED_NUMBER = "pre_entered_dialer_number";
    private static final String KEY_LAST_DIAL_DIGITS = "last_dial_digits";
    private static final String KEY_IS_DIALPAD_SHOWN = "is_dialpad_shown";

    private String preEnteredNumber;
    private DialpadEntryPoint dialpadSource;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Tracks whether the dialpad is visible so that repeated show or hide requests are ignored; it
     * is saved and restored across recreation.
     */
    private boolean isDialpadShown;
    /**
     * Set when the fragment is first added, and again by onAttachFragment after recreation, so
     * later calls reach the restored instance.
     */
    private DialpadFragment dialpadFragment;

    /**
     * Shows the dialpad if it is not shown.
     */
    private void showDialpadFragment(boolean animate) {
        if (isDialpadShown) {
            Logger2.info(TAG, "Dialpad is already shown.");
            return;
        }

        isDialpadShown = true;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is created only once; later shows reuse it rather than adding a second copy
        // under the same tag.
        if (dialpadFragment == null) {
            dialpadFragment = DialpadFragment.newInstance(dialpadSource, preEnteredNumber);
            ft.add(R.id.dialpad_fragment_container, dialpadFragment, "DialpadFragment");
        } else {
            ft.show(dialpadFragment);
        }
        // The flag is stored on the fragment before commit, so onDialpadShown can choose between
        // the slide-in animation and an immediate zero slide fraction.
        dialpadFragment.setAnimateOnShow(animate);
        ft.commit();
    }

    @Override
    protected int getLayoutId() {
        // onCreate sets R.layout.dialpad_activity itself through setContentView.
        return 0;
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);

        handleShortcut(intent);
        if (intent.hasExtra(EXTRA_PRE_ENTERED_NUMBER)) {
            preEnteredNumber = intent.getStringExtra(EXTRA_PRE_ENTERED_NUMBER);
        }

        // The app shortcut always opens with DIALPAD as the source; any other launch parses the
        // source from the EXTRA_DIALPAD_SOURCE string.
        if ("com.attofficeathand.android.action.SHORTCUT".equals(intent.getAction())) {
            // Invoked from the app shortcut.
            dialpadSource = DialpadEntryPoint.DIALPAD;
        } else {
            dialpadSource = EnumUtil.parseEnum(DialpadEntryPoint.class, getIntent().getStringExtra(EXTRA_DIALPAD_SOURCE));
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof DialpadFragment) {
            dialpadFragment = (DialpadFragment) fragment;
        }
    }

    /**
     * Back does not call super: it hides the dialpad with animation, and the activity finishes
     * only when the slide-out ends. If the fragment or its view is missing, back only logs and the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        // Dismiss dialpad if the back key is pressed
        notifyDialpadHidden(true);
        CallAnalyticsTracker.trackDialPadDismissedByBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced only when ResourceUtils.getBoolean2 is false and the device is not on
        // API level O or O_MR1.
        if (!ResourceUtils.getBoolean2(this) && Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.dialpad_activity);

        setupAnimations();
        // A fresh start shows the dialpad animated; after recreation the fragment manager restores
        // the fragment, so only the flag is read back.
        if (savedInstanceState == null) {
            showDialpadFragment(true);
        } else {
            isDialpadShown = savedInstanceState.getBoolean(KEY_IS_DIALPAD_SHOWN);
        }
    }

    private void setupAnimations() {
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.dialpad_slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.dialpad_slide_out_bottom);
        showAnimation.setInterpolator(AnimUtil.EASE_OUT);
        hideAnimation.setInterpolator(AnimUtil.EASE_IN);
        showAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        // Finishing waits for the slide-out to complete so that the animation stays visible.
        hideAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                closeActivity();
            }
        });
    }

    private void closeActivity() {
        // Passing 0 for both animations suppresses the default exit transition.
        finish();
        // No window transition when finishing
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_DIALPAD_SHOWN, isDialpadShown);
    }

    /**
     * Hides the dialpad fragment
     */
    @Override
    public void notifyDialpadHidden(boolean animate) {
        // Without an attached view there is nothing to animate, so the request is dropped.
        if (dialpadFragment == null || dialpadFragment.getView() == null) {
            Logger2.error(TAG, "DialpadFragment is null.");
            return;
        }
        if (!isDialpadShown) {
            Logger2.info(TAG, "Dialpad is already hidden.");
            return;
        }

        isDialpadShown = false;
        dialpadFragment.setAnimateOnShow(animate);
        // An animated hide finishes from the hideAnimation listener; a hide without animation
        // closes immediately.
        if (animate) {
            // Start the views inner animation
            dialpadFragment.getView().startAnimation(hideAnimation);
        } else {
            closeActivity();
        }
    }

    @Override
    public void onDialpadHidden() {
        // Do nothing
    }

    @Override
    public String getDialedNumber() {
        // The last digits are kept in SettingsRegistry under KEY_LAST_DIAL_DIGITS, where
        // saveDialedNumber writes them.
        return (String) SettingsRegistry.getInstance().get(KEY_LAST_DIAL_DIGITS);
    }

    @Override
    public void onDialNumber(@NonNull String number) {
        Intent returnIntent = new Intent();
        // Each result path uses its own extra key so the caller can tell which callback produced
        // the number: TO_VOICEMAIL_NUMBER here, ASK_FIRST_NUMBER plus a flag in onTransferNumber,
        // TRANSFER_NUMBER in onNumberChanged.
        returnIntent.putExtra("TO_VOICEMAIL_NUMBER", number);
        setResult(Activity.RESULT_OK, returnIntent);
        closeActivity();
    }

    @Override
    public void onTransferNumber(@NonNull String number) {
        // AskFirstTransfer
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ASK_FIRST_NUMBER", number);
        returnIntent.putExtra("IS_ASK_FIRST_FROM_DIALPAD", true);
        setResult(Activity.RESULT_OK, returnIntent);
        closeActivity();
    }

    @Override
    public void saveDialedNumber(String number) {
        SettingsRegistry.getInstance().put(KEY_LAST_DIAL_DIGITS, number);
    }

    @Override
    public void onDialpadShown() {
        // Reads the flag set by showDialpadFragment or notifyDialpadHidden; dialpadFragment and
        // its view must already exist when this is called.
        if (dialpadFragment.shouldAnimateOnShow()) {
            dialpadFragment.getView().startAnimation(showAnimation);
        } else {
            dialpadFragment.setSlideFraction(0.0f);
        }
    }

    @Override
    public void onNumberChanged(@NonNull String number) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TRANSFER_NUMBER", number);
        setResult(Activity.RESULT_OK, returnIntent);
        closeActivity();
    }

    @Override
    public void onCallerIdSelected(ICallerIdItem callerIdItem) {
        // Forwards the caller ID chosen in the dialog to the fragment, which must already exist.
        dialpadFragment.onCallerIdSelected(callerIdItem);
    }

    private void handleShortcut(Intent intent) {
        // The shortcut action is counted as a 3D Touch use; other actions and a null intent are
        // ignored.
        if (intent != null && "com.attofficeathand.android.action.SHORTCUT".equals(intent.getAction())) {
            // track 3dtouch use
            Analytics.track3DTouchShortcut(1);
        }
    }
}
