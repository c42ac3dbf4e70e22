/*
 * Builds and launches the intents for the sign-in, sign-up, account setup, product tour and
 * welcome screens, plus a support web page. Every method is static and stateless: it fills an
 * intent with the target activity, string-keyed extras and optional launch flags, then starts it
 * from the given context. Receiving activities must read the same literal extra keys written here,
 * such as START_CAUSE, params_bundle and EXTRA_MEETING_PARAMS.
 */
package com.selvedex.foundation.sign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.auth.api.RcUtmParam;
import com.selvedex.foundation.sign.accountsetup.SetUpAccountActivity;
import com.selvedex.foundation.sign.signin.SignInActivity;
import com.selvedex.foundation.sign.signup.AgeCheckerActivity;
import com.selvedex.foundation.sign.signup.SignUpWithEmailActivity;
import com.selvedex.foundation.sign.welcome.PhoenixWelcomeCarouselActivity;
import com.selvedex.foundation.sign.welcome.ProductTourActivity;
import com.selvedex.foundation.sign.welcome.WelcomeScreenActivity;
import com.selvedex.uikit.base.activity.WebViewActivity;

public class SignNavigation {
    /**
     * Start-cause codes travel in the START_CAUSE extra; in this class only START_CAUSE_3 changes
     * launch behaviour, and START_CAUSE_5 is package-private.
     */
    public static final int START_CAUSE_0 = 0;
    public static final int START_CAUSE_1 = 1;
    public static final int START_CAUSE_2 = 2;
    public static final int START_CAUSE_3 = 3;
    public static final int START_CAUSE_4 = 4;
    static final int START_CAUSE_5 = 5;
    public static final int START_CAUSE_6 = 6;
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_REDIRECT_URI = "redirect_uri";
    public static final String EXTRA_IS_USING_OLD_CLIENT_ID = "is_using_old_client_id";
    public static final String EXTRA_ACCOUNT_NAME = "account_name";
    public static final String EXTRA_AUTH_CODE = "auth_code";
    public static final String EXTRA_NEED_ADMIN_CONFIRM = "NEED_ADMIN_CONFIRM";
    public static final String EXTRA_FROM_PHOENIX_WELCOME = "from_phoenix_welcome";
    public static final String ACTION_GET_AUTH_CODE = "ACTION_GET_AUTH_CODE";
    public static final String ACTION_LOGIN_VIA_TOKEN = "ACTION_LOGIN_VIA_TOKEN";
    public static final String ACTION_LOGIN_VIA_GOOGLE = "ACTION_LOGIN_VIA_GOOGLE";
    public static final String ACTION_RC_LOGIN_VIA_AUTH_CODE = "ACTION_RC_LOGIN_VIA_AUTH_CODE";
    public static final String ACTION_LOGIN_AND_SETUP = "ACTION_LOGIN_AND_SETUP";
    public static final String EXTRA_EMAIL = "Email";
    public static final String EXTRA_PASSWORD = "Password";

    public static void openCareSupport(Context context) {
        // The page title comes from the contact_support string resource.
        WebViewActivity.startWebView(context, Uri.parse("https://care.example/product/support"),
                context.getString(R.string.contact_support),
                "");
    }

    public static Intent createSignInIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    public static void startAgeChecker(Context context, boolean isFromCreateAccount) {
        // Delegates with null for both the tracking parameter and the params bundle.
        startAgeCheckerWithParams(context, isFromCreateAccount, null, null);
    }

    public static void startAgeCheckerWithParams(Context context, boolean isFromCreateAccount, RcUtmParam rcUtmParam, Bundle paramsBundle) {
        Intent intent = new Intent(context, AgeCheckerActivity.class);
        // These key literals are repeated in other methods, so a rename must be made everywhere
        // they are written and read.
        intent.putExtra("IS_FROM_CREATE_ACCOUNT", isFromCreateAccount);
        intent.putExtra("EXTRA_MEETING_PARAMS", rcUtmParam);
        intent.putExtra("params_bundle", paramsBundle);
        context.startActivity(intent);
    }

    public static void startPhoenixWelcomeCarousel(Context context, boolean withoutAnimation) {
        Intent intent = new Intent(context, PhoenixWelcomeCarouselActivity.class);
        // setFlags replaces any existing flags; without animation the carousel opens in the
        // current task, otherwise NEW_TASK plus CLEAR_TASK empties the task so the carousel
        // becomes its root.
        if (withoutAnimation) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    public static void startProductTourAndAgeChecker(Context context) {
        Intent intent = new Intent(context, ProductTourActivity.class);
        Intent intent2 = new Intent(context, AgeCheckerActivity.class);
        intent2.putExtra("IS_FROM_CREATE_ACCOUNT", true);
        // startActivities builds a back stack with the age checker on top, so it shows first and
        // Back returns to the product tour; only the age checker is marked as coming from account
        // creation.
        context.startActivities(new Intent[]{intent, intent2});
    }

    public static void startProductTour(Context context, int startCause) {
        Intent intent = new Intent(context, ProductTourActivity.class);
        // setFlags must come before addFlags, or the recents flag would be overwritten; for
        // START_CAUSE_3 the result is NEW_TASK, CLEAR_TASK and EXCLUDE_FROM_RECENTS, other causes
        // get only the first two.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (startCause == START_CAUSE_3) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        intent.putExtra("START_CAUSE", startCause);
        context.startActivity(intent);
    }

    public static void startSetUpAccount(Context context, Bundle paramsBundle) {
        Intent intent = new Intent(context, SetUpAccountActivity.class);
        intent.putExtra("params_bundle", paramsBundle);
        context.startActivity(intent);
    }

    public static void startSignIn(Context context) {
        // Flags of 0 leave the new intent's flags unchanged, and the cause is START_CAUSE_0.
        startSignInWithFlags(context, 0, START_CAUSE_0);
    }

    public static void startSignInWithFlags(Context context, int flags, int startCause) {
        Intent intent = createSignInIntent(context);
        // Caller flags are ORed onto a fresh intent, so passing 0 adds none.
        intent.addFlags(flags);
        // TITLE_ID carries the resource id as an int, not the resolved text.
        intent.putExtra("TITLE_ID", R.string.sign_in);
        intent.putExtra("START_CAUSE", startCause);
        // This path always hides the sign-up option; use startSignInShowingSignUp to choose.
        intent.putExtra("SHOW_SIGN_UP", false);
        context.startActivity(intent);
    }

    public static void startSignInShowingSignUp(Context context, boolean needSignUpShow) {
        // Unlike startSignInWithFlags, no START_CAUSE extra or flags are set here.
        Intent intent = createSignInIntent(context);
        intent.putExtra("TITLE_ID", R.string.sign_in);
        intent.putExtra("SHOW_SIGN_UP", needSignUpShow);
        context.startActivity(intent);
    }

    public static void startSignUpWithEmail(Context context, RcUtmParam rcUtmParam) {
        // The tracking parameter is stored under the same key that startAgeCheckerWithParams uses.
        Intent intent = new Intent(context, SignUpWithEmailActivity.class);
        intent.putExtra("EXTRA_MEETING_PARAMS", rcUtmParam);
        context.startActivity(intent);
    }

    public static void startWelcomeScreen(Context context, boolean withoutAnimation) {
        Intent intent = new Intent(context, WelcomeScreenActivity.class);
        // Same flag choice as startPhoenixWelcomeCarousel, but it opens the welcome screen.
        if (withoutAnimation) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
