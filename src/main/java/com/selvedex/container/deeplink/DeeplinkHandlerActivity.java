/*
 * Routes an incoming deep link URI to the right screen of the app, then closes itself.
 * handleIntent checks the URI's scheme and records tracking for some link kinds. dispatchDeeplink
 * then matches the URI to a numeric action id through DeepLinkUriMatcher. checkCallConflict can
 * stop the link first (logout, RC-only mode, a call in progress); otherwise a switch calls one
 * handler per id. Each handler checks login state and feature permissions, then opens HomeActivity
 * on a tab, starts sign-in or onboarding, starts a call, or shows a dialog whose dismissal
 * finishes or goes home. Links that need a signed-in user are stored in SignedInRouter so they
 * resume after sign-in. onPostInit registers a dynamic-link callback that runs handleIntent on the
 * activity's current intent.
 */
package com.selvedex.container.deeplink;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.auth.api.RcUtmParam;
import com.selvedex.core.ECallSettingType;
import com.selvedex.core.ECallingModeType;
import com.selvedex.core.EEndpointHAMode;
import com.selvedex.core.EGroupQueryType;
import com.selvedex.core.ERcAdminItem;
import com.selvedex.core.EWebSettingsUri;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.GlipApplication;
import com.selvedex.foundation.app.activity.RcAuthCodeValidationActivity;
import com.selvedex.foundation.app.thirdparty.DynamicLinkHelper;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.contacts.page.ContactTabType;
import com.selvedex.foundation.contacts.page.HomeContactsPageFragment;
import com.selvedex.foundation.contacts.person.invite.InvitePeopleActivity;
import com.selvedex.foundation.contacts.team.create.CreateTeamActivity;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.foundation.home.deeplink.ContactDeepLinkHandler;
import com.selvedex.foundation.home.deeplink.DeeplinkDispatcher;
import com.selvedex.foundation.home.deeplink.MainDeepLinkHandler;
import com.selvedex.foundation.home.deeplink.NewTeamEventDeepLinkHandler;
import com.selvedex.foundation.home.deeplink.TaskDeeplinkHandler;
import com.selvedex.foundation.phoenix.PhoenixAccountHelper;
import com.selvedex.foundation.settings.admin.AdminPreferenceFragment;
import com.selvedex.foundation.settings.thirdaccount.auth.AccountAuthActivity;
import com.selvedex.foundation.sign.SignNavigation;
import com.selvedex.foundation.sign.SignTracker;
import com.selvedex.foundation.sign.SignedInRouter;
import com.selvedex.message.messages.MessageActionLogger;
import com.selvedex.message.messages.conversations.HomeGroupsPageFragment;
import com.selvedex.phone.calllog.filter.CallLogsPageFragment;
import com.selvedex.phone.fax.filter.HomeFaxPageFragment;
import com.selvedex.phone.fax.FaxFilterType;
import com.selvedex.phone.telephony.page.HomePhonePageFragment;
import com.selvedex.phone.telephony.page.PhoneItemType;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.settings.base.PhoneSettingsHelper;
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity;
import com.selvedex.uikit.base.init.AsyncInitActivity;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.video.meeting.common.MeetingModel;
import com.selvedex.video.meeting.common.action.VideoServiceType;
import com.selvedex.video.meeting.webinar.WebinarManager;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rtc.CallEndCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics2.AppsFlyerTracker;
import app.debug.ui.DebugNavigator;
import app.deeplink.DeepLinkHandler;
import app.meeting.VideoFeatureAccess;
import app.fentenor.MeetingLauncher;
import call.launcher.CallLauncher;
import call.launcher.PhoneUtil;
import phone.calllog.tab.CallLogType;
import navigation.HomeTab;
import base.BaseView;

public class DeeplinkHandlerActivity
        extends ThemeWrapBaseActivity
        implements BaseView, AsyncInitActivity {

    /**
     * Boolean intent extra read by isFromSignedIn. When true, home is opened through
     * HomeNavigator.newHomeIntent instead of a plain HomeActivity intent, and dismissing an error
     * dialog starts home directly instead of relaunching the app.
     */
    public static final String EXTRA_IS_FROM_SIGNED_IN =
            "is_from_signed_in";
    /**
     * Values of the "type" query parameter that handleFaxLink maps to a FaxFilterType for the fax
     * tab.
     */
    private static final String FAX_FILTER_ALL = "all";

    private static final String FAX_FILTER_DRAFT = "draft";

    private static final String FAX_FILTER_FAILED = "failed";
    private static final String FAX_FILTER_RECEIVED = "received";
    private static final String FAX_FILTER_SENT = "sent";

    private static final String LOG_TAG = "DeeplinkHandlerActivity";

    private static final String SEPARATOR_COMMA = ",";
    /**
     * Accepted "type" query values for the contacts, groups, call-log, phone, SMS, task,
     * team-event and invite links; each handler compares its parameter against these exact
     * lowercase strings.
     */
    private static final String TYPE_ADD_NEW = "addnew";
    private static final String TYPE_COMPANY = "company";
    private static final String TYPE_DIRECT = "direct";

    private static final String TYPE_FAVORITES = "favorites";
    private static final String TYPE_FROM_CONTACT = "fromcontact";
    private static final String TYPE_GUEST = "guest";
    private static final String TYPE_HOST = "host";
    private static final String TYPE_JOIN = "join";
    private static final String TYPE_MISSED_CALLS = "missedcalls";
    private static final String TYPE_NEW = "new";

    private static final String TYPE_PERSONAL = "personal";
    private static final String TYPE_QUICK_CONTACTS = "quickcontacts";
    private static final String TYPE_TEAMS = "teams";
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_VIA_LINK = "vialink";
    private static final String TYPE_VOICEMAIL = "voicemail";
    /**
     * These four constants share values with TYPE_TEAMS and with each other ("all", "teams"), so a
     * single query value can select different targets depending on which handler reads it.
     */
    private static final String GROUP_TYPE_ALL = "all";
    private static final String CALL_TYPE_ALL = "all";
    private static final String CONTACT_TYPE_ALL = "all";
    private static final String GROUP_TYPE_TEAMS = "teams";

    /**
     * Requires a signed-in user; when signed out, ensureLoggedIn(true) saves this intent for
     * replay after sign-in and finishes the activity. The admin tab opens when the user has admin
     * tool permission or is a free user in a free account; otherwise an error dialog is shown, and
     * dismissing it goes home.
     */
    private void handleAdminToolsLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (CommonProfileInformation.hasAdminToolPermission() || PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.ADMIN, (Intent) null);
            DeeplinkAnalytics.openAdminTools(uri);
        } else {
            showErrorDialog(R.string.no_pair_permission, R.string.admin_tools_not_enabled);
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        }
    }

    /**
     * A signed-in user goes straight home; otherwise onboarding starts with the short "t" token
     * and UTM data from the link.
     */
    private void handleLoginOrHome(Uri uri) {
        if (CommonProfileInformation.isLoggedIn()) {
            openHomePage();
        } else {
            startOnBoarding(uri);
        }
    }

    /**
     * Reads the "token" query parameter first and falls back to the short "t" key. For example
     * "?t=abc" yields "abc" and starts a token login without onboarding. With neither key present,
     * the link just opens home.
     */
    private void handleTokenLink(Uri uri) {
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("t");
        }
        if (!TextUtils.isEmpty(token)) {
            startLoginWithToken(token, DeepLinkType.WITHOUT_BOARDING);
        } else {
            openHomePage();
        }
    }

    /**
     * Reports whether the meeting router says a meeting is on; returns false when no router is
     * registered.
     */
    private boolean isVideoMeetingActive() {
        MeetingLauncher router = VideoFeatureAccess.getRouter();
        if (router != null) {
            return router.isMeetingEnabled();
        }
        return false;
    }

    /**
     * Dismiss listener for the "turn on VoIP calling" prompt in handlePrivatePark; closing that
     * dialog ends the activity.
     */
    private void finishOnTurnOnVoipDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * A signed-out user is sent to sign-in with whichever token or error the link carries; a
     * signed-in user goes home.
     */
    private void handleLoginOrTokenError(Uri uri) {
        if (CommonProfileInformation.isLoggedIn()) {
            openHomePage();
        } else {
            handleTokenOrIdLogin(uri);
        }
    }

    /**
     * Same gate as the admin tools link, using report permission for the analytics portal URI; a
     * free user in a free account also passes.
     */
    private void handleAnalyticsLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (MyProfileInformation.hasReportPermission(EWebSettingsUri.ANALYTIC_PORTAL_URI) || PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.ANALYTIC, (Intent) null);
            DeeplinkAnalytics.openAnalytics(uri);
        } else {
            showErrorDialog(R.string.no_pair_permission, R.string.analytics_not_enabled);
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        }
    }

    /**
     * When signed in, active calls are ended and logout is posted after a delay. The activity
     * stays open until performLogout runs and finishes it. When signed out, the link simply opens
     * home.
     */
    private void handleLogoutOrHome() {
        if (CommonProfileInformation.isLoggedIn()) {
            scheduleLogoutRedirect();
        } else {
            openHomePage();
        }
    }

    /**
     * Returns true when the link was consumed here (logout, RC-only mode or a call in progress).
     */
    private boolean checkCallConflict(Uri uri, int actionId) {
        // Id 5 is the logout link. It is handled before the other checks so that logout still
        // works in RC-only mode or during a call, and returning true keeps dispatchDeeplink from
        // running its switch.
        if (actionId == 5) {
            handleLogoutOrHome();
            return true;
        }

        // In RC-only login mode every other link is refused with a dialog naming the full app;
        // dismissing that dialog routes home.
        if (CommonProfileInformation.isLoggedInRcOnlyMode()) {
            showAlertDialog(getString(R.string.ixlevan_error, getString(R.string.full_app_name)), getString(R.string.ixlevan_error_message, getString(R.string.full_app_name)));
            return true;
        }

        // Every id except 27 (the SMS link in dispatchDeeplink) is refused while a VoIP call is
        // active or ringing. The refusal is recorded as a place-call analytics event.
        if (isVoipCallCompatible(actionId) && VoipCallsManager.getInstance().hasCallOrIncoming()) {
            showErrorDialog(R.string.active_call, R.string.on_voip_call_message);
            DeeplinkAnalytics.placeCall(uri);
            return true;
        }

        // The video-meeting check is skipped while a webinar runs. Id 43 (account auth) returns
        // false during a meeting so it still reaches its handler; any other compatible id gets the
        // "on video call" dialog.
        boolean isWebinarActive = WebinarManager.isWebinarActive();
        if (!isWebinarActive && isVideoCallCompatible(actionId) && isVideoMeetingActive()) {
            if (actionId == 43) {
                return false;
            }
            showErrorDialog(R.string.on_video_call, R.string.active_video_call_message);
            DeeplinkAnalytics.placeCall(uri);
            return true;
        }
        return false;
    }

    /**
     * Dismiss listener for the "not in park group" dialog; it only finishes the activity.
     */
    private void finishOnParkNotInGroupDismiss(DialogInterface dialog) {
        finish();
    }


    /**
     * Clears the cached data for the link's context_id, then opens home. A null URI returns
     * without finishing.
     */
    private void handleContextLink(Uri uri) {
        if (uri == null) {
            return;
        }
        String contextId = uri.getQueryParameter("context_id");
        AppUtil.clearCache(contextId);
        openHomePage();
    }

    /**
     * Forwards the whole URI to the account authorization screen without a login check, then
     * closes.
     */
    private void handleAccountAuthLink(Uri uri) {
        AccountAuthActivity.launch(this, uri);
        finish();
    }

    /**
     * Opens debug settings with no login or permission check.
     */
    private void handleAppSupportLink() {
        DebugNavigator.openDebugSettings(this);
        finish();
    }

    /**
     * A signed-in user goes home; otherwise handleTokenLink decides between token login and home.
     */
    private void handleLoginOrTokenLink(Uri uri) {
        if (CommonProfileInformation.isLoggedIn()) {
            openHomePage();
        } else {
            handleTokenLink(uri);
        }
    }

    /**
     * The cache for context_id is cleared before the login test, so every auth-code link clears
     * it. When forced=true, the code is processed even for a signed-in user.
     */
    private void handleAuthCodeLink(Uri uri) {
        String code = uri.getQueryParameter("code");
        String error = uri.getQueryParameter("error");
        String discoveryUri = uri.getQueryParameter("discovery_uri");
        String tokenUri = uri.getQueryParameter("token_uri");
        String state = uri.getQueryParameter("state");
        boolean forced = uri.getBooleanQueryParameter("forced", false);
        String contextId = uri.getQueryParameter("context_id");
        AppUtil.clearCache(contextId);
        if (CommonProfileInformation.isLoggedIn() && !forced) {
            openHomePage();
        } else {
            // With a code present, validation runs with the state, refresh_token_ttl and both
            // endpoint URIs. Without one, the sign-in screen gets the error and endpoints under
            // the auth-code login action. Both paths finish.
            if (!TextUtils.isEmpty(code)) {
                String refreshTokenTtl = uri.getQueryParameter("refresh_token_ttl");
                RcAuthCodeValidationActivity.start(this, code, state, refreshTokenTtl, discoveryUri, tokenUri);
            } else {
                Intent signInIntent = SignNavigation.createSignInIntent(this);
                signInIntent.putExtra("error", error);
                signInIntent.putExtra("discovery_uri", discoveryUri);
                signInIntent.putExtra("token_uri", tokenUri);
                signInIntent.setAction("ACTION_RC_LOGIN_VIA_AUTH_CODE");
                startActivity(signInIntent);
            }
            finish();
        }
    }

    /**
     * The return value is inverted relative to the name: true means messages are not permitted and
     * a dialog was already shown, so callers return at once and let the dialog's dismissal route
     * home.
     */
    private boolean checkMessagesPermission() {
        boolean isPermission = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
        if (!isPermission) {
            showErrorDialog(R.string.message_not_enabled, R.string.message_not_enabled_message);
            return true;
        }
        return false;
    }

    /**
     * A signed-in user goes home; otherwise sign-in opens with its sign-up option.
     */
    private void handleLoginOrSignIn() {
        if (CommonProfileInformation.isLoggedIn()) {
            openHomePage();
        } else {
            startSignIn();
        }
    }

    /**
     * Returns false when there is no intent or when the extra is absent.
     */
    private boolean isFromSignedIn() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(EXTRA_IS_FROM_SIGNED_IN, false);
    }

    /**
     * Passes the id_token with its state to the sign-in screen under the login action. Without a
     * token, only the error parameter is passed, which may be null, and the sign-in screen decides
     * what to show.
     */
    private void handleGoogleLogin(Uri uri) {
        String token = uri.getQueryParameter("id_token");
        String state = uri.getQueryParameter("state");
        String error = uri.getQueryParameter("error");

        Intent intent = SignNavigation.createSignInIntent(this);
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("token", token);
            intent.putExtra("state", state);
        }
        else {
            intent.putExtra("error", error);
        }
        intent.setAction("ACTION_LOGIN_VIA_GOOGLE");
        startActivity(intent);
        finish();
    }

    /**
     * ensureLoggedIn(false) sends a signed-out user to the product tour without saving this link,
     * so it is not replayed after sign-in. Free users in free accounts are redirected to the
     * PHOENIX_CALL tab before any type is read.
     */
    private void handlePhoneCallLink(Uri uri) {
        if (!ensureLoggedIn(false)) {
            return;
        }
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return;
        }
        String type = uri.getQueryParameter("type");
        // For "join", a dial-in number is required. A true result from PhoneUtil.canPlaceCall
        // refuses the link with the native-call dialog, and overall calling permission is checked
        // last. The join analytics event is logged on every outcome.
        if (TYPE_JOIN.equals(type)) {
            String number = uri.getQueryParameter("number");
            String accesscode = uri.getQueryParameter("accesscode");
            if (TextUtils.isEmpty(number)) {
                showErrorDialog(R.string.no_dial_in_number, R.string.no_dial_in_number_message);
                DeeplinkAnalytics.joinRccWithAccessCode(uri);
                return;
            }
            if (PhoneUtil.canPlaceCall(this)) {
                showErrorDialog(R.string.active_call, R.string.on_native_call_message);
                DeeplinkAnalytics.joinRccWithAccessCode(uri);
                return;
            }

            if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
                showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
                DeeplinkAnalytics.joinRccWithAccessCode(uri);
                return;
            }
            openHomeWithNavigation(HomeTab.CALL, HomePhonePageFragment.newPageIntent(PhoneItemType.CALLS), DeeplinkDispatcher.newRccCallIntent(number, accesscode));
            DeeplinkAnalytics.joinRccWithAccessCode(uri);
        } else if (TYPE_HOST.equals(type)) {
            if (MyProfileInformation.shouldShowRcConferenceEntry()) {
                openHomeWithNavigation(HomeTab.CALL, HomePhonePageFragment.newPageIntent(PhoneItemType.CALLS), DeeplinkDispatcher.newDefaultConferenceIntent());
                DeeplinkAnalytics.hostRcc(uri);
            } else {
                showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
            }
        } else if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
        } else {
            openHomeWithNavigation(HomeTab.CALL, HomePhonePageFragment.newPageIntent(PhoneItemType.CALLS), DeeplinkDispatcher.newConferenceIntent());
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        }
    }

    /**
     * Opens the admin tab directly on the billing page when billing permission is enabled or the
     * user is a free user in a free account.
     */
    private void handleBillingLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.BILLING) || PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.ADMIN, AdminPreferenceFragment.createIntentForPage(ERcAdminItem.BILLING_ITEM.name()));
            DeeplinkAnalytics.openBilling(uri);
        } else {
            showErrorDialog(R.string.no_pair_permission, R.string.billing_not_enabled);
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        }
    }

    /**
     * Result callback from the private-park pickup call; the activity finishes whatever the
     * outcome.
     */
    private void finishOnParkResultDismiss(boolean success) {
        finish();
    }

    /**
     * The checks run in a fixed order: free account, then the canPlaceCall refusal, then an empty
     * number (home plus error event), then calling permission. Only after all of them pass is the
     * call intent handed to the phone page.
     */
    private void handleDialLink(Uri uri) {
        if (!ensureLoggedIn(false)) {
            return;
        }
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return;
        }

        if (PhoneUtil.canPlaceCall(this)) {
            showErrorDialog(R.string.active_call, R.string.on_native_call_message);
            DeeplinkAnalytics.placeCall(uri);
            return;
        }
        String number = uri.getQueryParameter("number");
        if (TextUtils.isEmpty(number)) {
            openHomePage();
            DeeplinkAnalytics.logErrorOpenGlip(uri);
            return;
        }
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
            DeeplinkAnalytics.placeCall(uri);
            return;
        }
        openHomeWithNavigation(HomeTab.CALL, HomePhonePageFragment.newPageIntent(PhoneItemType.CALLS), DeeplinkDispatcher.newCallIntent(number));
        DeeplinkAnalytics.placeCall(uri);
        // A link that came from a native contact also logs an add-contact event with no name.
        if (ContactUtil.isNativeContactUri(uri)) {
            DeeplinkAnalytics.addNewContact(uri, null, number);
        }
    }

    /**
     * Prefers "token" and falls back to "id_token". The error parameter is passed alongside, and
     * there is no inviter email.
     */
    private void handleTokenOrIdLogin(Uri uri) {
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("id_token");
        }
        String error = uri.getQueryParameter("error");
        startLoginActivity(token, error, null, DeepLinkType.WITHOUT_BOARDING);
    }

    /**
     * Only type=new is handled; any other value, or none, opens home and logs an error. Free users
     * are redirected before permissions are checked.
     */
    private void handleSmsLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        String type = uri.getQueryParameter("type");
        if (TYPE_NEW.equals(type)) {
            if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
                openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
                return;
            }
            String number = uri.getQueryParameter("number");
            String content = uri.getQueryParameter("content");
            // Either SMS or pager send permission is enough. The open-new-text event is logged
            // whether the link is refused or served.
            if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)
                    && !RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND)) {
                showErrorDialog(R.string.text_not_enabled, R.string.text_not_enabled_message);
                DeeplinkAnalytics.openNewText(uri, number, content);
                return;
            }

            openHomeWithNavigation(HomeTab.TEXT, null, DeeplinkDispatcher.newTextIntent(number, content));
            DeeplinkAnalytics.openNewText(uri, number, content);
            if (ContactUtil.isNativeContactUri(uri)) {
                DeeplinkAnalytics.trackContactCtaText();
            }
        } else {
            openHomePage();
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        }
    }

    /**
     * When the activity came from sign-in, home is started directly and the activity finishes;
     * otherwise openHomePage relaunches the app.
     */
    private void onErrorDialogDismissed(boolean fromSignIn, DialogInterface dialog) {
        if (fromSignIn) {
            HomeNavigator.startHome(this);
            finish();
        } else {
            openHomePage();
        }
    }

    private void finishOnPickupSipFailedDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Call park needs call-park permission, an available monitored park location list and overall
     * calling, all three. On failure, a dialog is shown whose dismissal finishes the activity, and
     * the method returns false.
     */
    private boolean checkCallParkAvailable() {
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.CALL_PARK)
                && MyProfileInformation.isMonitoredParkLocationListAvailable()
                && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            return true;
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.call_park_not_supported)
                    .setMessage(R.string.your_account_does_not_have_the_call_park_feature)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(dialog -> finishOnCallParkDismiss(dialog))
                    .show();
            return false;
        }
    }


    /**
     * Three outcomes by type: "new" opens task creation, any other non-null value goes home as an
     * error, and no type opens the task tab.
     */
    private void handleTaskLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (checkMessagesPermission()) {
            return;
        }
        String type = uri.getQueryParameter("type");
        if (TYPE_NEW.equals(type)) {
            openHomeWithNavigation(HomeTab.TASK, null, TaskDeeplinkHandler.newTaskIntent());
            DeeplinkAnalytics.newTask(uri);
        } else if (type != null) {
            openHomePage();
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        } else {
            openHomeTab(HomeTab.TASK, null);
            DeeplinkAnalytics.openTask(uri);
        }
    }

    /**
     * isError starts true and is cleared only for a missing type or a recognized one. An unknown
     * type still opens all calls but is logged as an error.
     */
    private void handleCallLogLink(Uri uri) {
        boolean isError = true;
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return;
        }
        String type = uri.getQueryParameter("type");
        PhoneItemType callType = PhoneItemType.CALLS;
        CallLogType callLogType;
        Intent intent;
        if (type == null) {
            callLogType = CallLogType.ALL_CALLS;
            isError = false;
        } else {
            // For example, type=voicemail selects the VOICE_MAIL phone page, and type=missedcalls
            // selects the MISSED_CALL log. The switch runs before the permission check so the
            // analytics event carries the chosen log type.
            switch (type) {
                case TYPE_VOICEMAIL:
                    callLogType = CallLogType.VOICE_MAIL;
                    callType = PhoneItemType.VOICE_MAIL;
                    isError = false;
                    break;
                case CALL_TYPE_ALL:
                    callLogType = CallLogType.ALL_CALLS;
                    isError = false;
                    break;
                case TYPE_MISSED_CALLS:
                    callLogType = CallLogType.MISSED_CALL;
                    isError = false;
                    break;
                default:
                    callLogType = CallLogType.ALL_CALLS;
                    break;
            }
        }
        // Without calling permission, a dialog is shown and either the error event or the
        // phone-tab event is logged, depending on isError.
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
            if (isError) {
                DeeplinkAnalytics.logErrorOpenGlip(uri);
                return;
            } else {
                DeeplinkAnalytics.openPhoneTab(uri, callLogType);
                return;
            }
        }
        // Voicemail uses the phone page intent; every other log type uses the call-log page
        // intent.
        if (callType == PhoneItemType.VOICE_MAIL) {
            intent = HomePhonePageFragment.newPageIntent(callType);
        } else {
            intent = CallLogsPageFragment.createIntent(callLogType);
        }
        openHomeTab(HomeTab.CALL, intent);
        if (isError) {
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        } else {
            DeeplinkAnalytics.openPhoneTab(uri, callLogType);
        }
    }

    /**
     * Relaunches the app through HomeNavigator and closes this activity; it is the default exit
     * for most handlers.
     */
    private void openHomePage() {
        HomeNavigator.launchApplication(this);
        finish();
    }

    /**
     * Same three-way type handling as handleTaskLink, for team events.
     */
    private void handleTeamEventLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (checkMessagesPermission()) {
            return;
        }
        String type = uri.getQueryParameter("type");
        if (TYPE_NEW.equals(type)) {
            openHomeWithNavigation(HomeTab.TEAM_EVENT, null, NewTeamEventDeepLinkHandler.newTeamEventIntent());
            DeeplinkAnalytics.newTeamEvent(uri);
        } else if (type != null) {
            openHomePage();
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        } else {
            openHomeTab(HomeTab.TEAM_EVENT, null);
            DeeplinkAnalytics.openTeamEvent(uri);
        }
    }

    /**
     * Reached from handleGroupsLink for type=text, after the login check there. The text tab opens
     * only if the text filter should be shown. The analytics event is logged in both branches.
     */
    private void handleTextMessageLink(Uri uri) {
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return;
        }
        if (MyProfileInformation.shouldShowTextMessageFilter()) {
            openHomeTab(HomeTab.TEXT, (Intent) null);
        } else {
            showErrorDialog(R.string.text_not_enabled, R.string.text_not_enabled_message);
        }
        DeeplinkAnalytics.openGlipTabText(uri);
    }

    private void finishOnTabletCountryBlockDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Unlike the other admin-page links, a free user in a free account does not bypass the
     * call-queue management permission.
     */
    private void handleCallQueueLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.CALL_QUEUE_MANAGEMENT)) {
            openHomeTab(HomeTab.ADMIN, AdminPreferenceFragment.createIntentForPage(ERcAdminItem.CALLQUEUEMANAGEMENT_ITEM.name()));
            DeeplinkAnalytics.openCallQueueManagement(uri);
        } else {
            showErrorDialog(R.string.no_pair_permission, R.string.call_queue_management_not_enabled);
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        }
    }

    private void finishOnCallParkDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Tracking only, run before dispatch. Id 0 logs a direct-login email click, id 1 logs an
     * email-notification click, and other ids log nothing.
     */
    private void handlePostLaunchAction(int actionId) {
        if (actionId != 0) {
            if (actionId == 1) {
                MessageActionLogger.logEmailNotificationDeepLinkClicked();
            }
        } else {
            SignTracker.trackDirectLoginEmailLinkClicked();
        }
    }

    /**
     * Login is read from the application's LoginStatus rather than CommonProfileInformation. A
     * signed-in user gets a home intent carrying this URI as data under the jump action. A
     * signed-out user sees the product tour without the link being saved.
     */
    private void handleChatLink(Uri uri) {
        Logger2.debug(LOG_TAG, "(DeeplinkHandlerActivity.java:1022) handleChat " + "Enter");
        boolean isLogined = ((GlipApplication) getApplication()).getLoginStatus() == LoginStatus.LOGGED_IN;
        if (isLogined) {
            // Returning here skips finish; the permission dialog's dismissal closes the activity
            // instead.
            if (checkMessagesPermission()) {
                return;
            }
            Intent intent = HomeNavigator.newHomeIntent(this);
            intent.setData(uri);
            intent.setAction("ACTION_JUMP_ONE_ONE_GROUP");
            startActivity(intent);
        } else {
            SignNavigation.startProductTour(this, 0);
        }
        finish();
    }

    /**
     * Token login with an empty error string and no inviter email.
     */
    private void startLoginWithToken(String token, DeepLinkType type) {
        startLoginActivity(token, "", null, type);
    }

    /**
     * The token comes from "token" or the short "t" key. A missing or non-numeric groupid throws
     * NumberFormatException, leaving groupId at 0.
     */
    private void handleChatRoomLink(Uri uri) {
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("t");
        }
        String groupIdStr = uri.getQueryParameter("groupid");
        long groupId = 0L;
        try {
            groupId = Long.parseLong(groupIdStr);
        } catch (NumberFormatException e) {
            Logger2.error(LOG_TAG, "(DeeplinkHandlerActivity.java:1047) handleChatR " + "Format groupId fail", e);
        }
        boolean isLogined = ((GlipApplication) getApplication()).getLoginStatus() == LoginStatus.LOGGED_IN;
        // The conversation opens only for a signed-in user with a positive group id. In any other
        // case a token starts login with onboarding and age check, with the link stored for
        // replay, and no token goes home.
        if (isLogined && groupId > 0) {
            if (checkMessagesPermission()) {
                return;
            }
            openConversation(groupId);
        } else {
            if (!TextUtils.isEmpty(token)) {
                storePendingDeeplink(uri);
                startLoginWithToken(token, DeepLinkType.ON_BOARDING_WITH_AGE_CHECKER);
                return;
            }
            openHomePage();
        }
    }

    /**
     * Ends any VoIP calls first, then posts performLogout to the main thread. With no call ended
     * and no third-party handler available, the delay is 500 ms; if either is true, the delay is
     * 5000 ms.
     */
    private void scheduleLogoutRedirect() {
        boolean isCallActive = endActiveCalls();
        boolean isThirdPartyEnabled = isThirdPartyLoginEnabled();
        // Give ended calls or the third-party handler more time before logging out.
        long delay = (!isCallActive && !isThirdPartyEnabled) ? 500L : 5000L;
        MainThreadExecutor mainThreadExecutor = MainThreadExecutor.getInstance();
        mainThreadExecutor.postDelayed(() -> performLogout(), delay);
    }

    /**
     * Opens the dialer page pre-filled with "number", which may be null. The open-dialpad event is
     * logged on both the refused and the served path.
     */
    private void handleCallLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return;
        }
        String number = uri.getQueryParameter("number");
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
            DeeplinkAnalytics.openDialpad(uri, number);
            return;
        }
        openHomeWithNavigation(HomeTab.CALL, HomePhonePageFragment.newDialerIntent(number), null);
        DeeplinkAnalytics.openDialpad(uri, number);
    }

    /**
     * Dismiss listener for one of the two country-block dialogs in handlePrivatePark.
     */
    private void finishOnPhoneCountryBlockDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Opens the admin tab on the company call log page when the company call log read permission
     * is enabled or the user is a free user in a free account.
     */
    private void handleCompanyCallLogLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.READ_COMPANY_CALLLOG) || PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.ADMIN, AdminPreferenceFragment.createIntentForPage(ERcAdminItem.COMPANYCALL_ITEM.name()));
            DeeplinkAnalytics.openCompanyCallLogs(uri);
        } else {
            showErrorDialog(R.string.no_pair_permission, R.string.company_call_logs_not_enabled);
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        }
    }

    /**
     * Passes no tab and no navigation intent. Only the home intent's action reaches HomeActivity,
     * which then shows the more menu.
     */
    private void handleMoreMenuLink() {
        if (!ensureLoggedIn(true)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("ACTION_NAV_MORE_MENU");
        openHomeWithNavigation(null, null, intent);
        finish();
    }

    /**
     * The onboarding intent is stored in SignedInRouter so it runs after sign-in. It jumps to all
     * employees and carries the UTM parameters; the "t" token may be null.
     */
    private void startOnBoarding(Uri uri) {
        String token = uri.getQueryParameter("t");
        Intent onBoardingIntent = new Intent("ACTION_ON_BOARDING");
        onBoardingIntent.putExtra("jump_to_all_employee", true);
        onBoardingIntent.putExtra("rc_utm_parameter", buildUtmParam(uri));
        SignedInRouter.getInstance().setStartIntent(onBoardingIntent);
        startLoginWithToken(token, DeepLinkType.ON_BOARDING);
    }

    /**
     * Reached from handleFaxLink, which already required login and fax-receive permission; sending
     * a fax additionally needs the FAX permission.
     */
    private void handleFaxNewLink(Uri uri) {
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return;
        }
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX)) {
            showErrorDialog(R.string.fax_not_enabled, R.string.fax_not_enabled_message);
            DeeplinkAnalytics.logErrorOpenGlip(uri);
            return;
        }

        // Comma-separated recipients: "111,222" becomes ["111","222"], and an empty or missing
        // value gives an empty list.
        String numbers = uri.getQueryParameter("number");
        ArrayList<String> numberList = new ArrayList<>();
        if (!TextUtils.isEmpty(numbers)) {
            Collections.addAll(numberList, numbers.split(","));
        }
        openHomeWithNavigation(HomeTab.FAX, null, DeeplinkDispatcher.newFaxIntent(numberList));
        DeeplinkAnalytics.openNewFax(uri, numberList);
    }

    /**
     * Opens home on a tab with an optional page intent and no home action.
     */
    private void openHomeTab(HomeTab type, Intent intent) {
        openHomeWithNavigation(type, intent, null);
    }

    /**
     * The URI is matched again here, as handleIntent matched it only for tracking. If
     * checkCallConflict consumes the link, nothing else runs.
     */
    private void dispatchDeeplink(Uri uri) {
        int actionId = DeepLinkUriMatcher.matchUri(uri);
        if (checkCallConflict(uri, actionId)) {
            return;
        }

        boolean shouldFallbackToHome = false;

        switch (actionId) {
            // Ids with no case here, such as 13, set the fallback flag. Ids 14, 15 and 53 all go
            // to the webinar handler, and id 5 never arrives because checkCallConflict consumes
            // it.
            case 0: {
                handleLoginOrTokenLink(uri);
                break;
            }
            case 1: {
                handleRChatLink(uri);
                break;
            }
            case 2: {
                handleLoginOrTokenError(uri);
                break;
            }
            case 3: {
                handleChatLink(uri);
                break;
            }
            case 4: {
                handleAuthCodeLink(uri);
                break;
            }
            case 6: {
                handleGoogleLogin(uri);
                break;
            }
            case 7: {
                handleLoginOrHome(uri);
                break;
            }
            case 8: {
                handleInvitationLink(uri);
                break;
            }
            case 9: {
                handleLoginOrSignIn();
                break;
            }
            case 10: {
                handleContactsLink(uri);
                break;
            }
            case 11: {
                handleChatRoomLink(uri);
                break;
            }
            case 12: {
                handleFlipLink(uri);
                break;
            }
            case 14: {
                handleWebinarLink(uri);
                break;
            }
            case 15: {
                handleWebinarLink(uri);
                break;
            }
            case 19: {
                handleDialLink(uri);
                break;
            }
            case 20: {
                handleGroupsLink(uri);
                break;
            }
            case 21: {
                handleCallLogLink(uri);
                break;
            }
            case 22: {
                handleCreateTeamLink(uri);
                break;
            }
            case 23: {
                handleInviteLink(uri);
                break;
            }
            case 24: {
                handlePhoneCallLink(uri);
                break;
            }
            case 25: {
                handleCallLink(uri);
                break;
            }
            case 26: {
                handleEmailLink(uri);
                break;
            }
            case 27: {
                handleSmsLink(uri);
                break;
            }
            case 28: {
                handleFaxLink(uri);
                break;
            }
            case 29: {
                handleAdminToolsLink(uri);
                break;
            }
            case 30: {
                handleCompanyCallLogLink(uri);
                break;
            }
            case 31: {
                handlePhoneSystemLink(uri);
                break;
            }
            case 32: {
                handleAnalyticsLink(uri);
                break;
            }
            case 33: {
                handleBillingLink(uri);
                break;
            }
            case 34: {
                handleCallQueueLink(uri);
                break;
            }
            case 35: {
                handleTaskLink(uri);
                break;
            }
            case 36: {
                handleTeamEventLink(uri);
                break;
            }
            case 41: {
                handleMessageConversationLink(uri);
                break;
            }
            case 43: {
                handleAccountAuthLink(uri);
                break;
            }
            case 51: {
                handleAppSupportLink();
                break;
            }
            case 53: {
                handleWebinarLink(uri);
                break;
            }
            case 54: {
                handleProfileMenuLink();
                break;
            }
            case 55: {
                handleMoreMenuLink();
                break;
            }
            case 57: {
                handleContextLink(uri);
                break;
            }
            case 58: {
                handlePrivatePark(uri);
                break;
            }
            case 59: {
                handlePublicPark(uri);
                break;
            }
            case 60: {
                handleCallPark();
                break;
            }
            default: {
                shouldFallbackToHome = true;
                break;
            }
        }
        // Unmatched links go home unless the external deep link handler takes them.
        if (shouldFallbackToHome && !handleWithDeepLinkHandler(uri)) {
            shouldFallbackToHome = true;
        } else {
            shouldFallbackToHome = false;
        }
        if (shouldFallbackToHome) {
            openHomePage();
        }
    }

    /**
     * ON_BOARDING_WITH_AGE_CHECKER falls through to ON_BOARDING, so it adds NEED_AGE_CHECK and
     * then shares the login-and-setup action. The token, error and inviter extras are always put,
     * even when null.
     */
    private void startLoginActivity(String token, String error, String inviterEmail, DeepLinkType type) {
        Intent intent = SignNavigation.createSignInIntent(this);
        switch (type) {
            case ON_BOARDING_WITH_AGE_CHECKER:
                intent.putExtra("NEED_AGE_CHECK", true);
            case ON_BOARDING:
                intent.setAction("ACTION_LOGIN_AND_SETUP");
                break;
            case WITHOUT_BOARDING:
                intent.setAction("ACTION_LOGIN_VIA_TOKEN");
                break;
        }
        intent.putExtra("token", token);
        intent.putExtra("error", error);
        intent.putExtra("inviter_email", inviterEmail);

        startActivity(intent);
        finish();
    }

    /**
     * Uses open type 0 for the product tour.
     */
    private boolean ensureLoggedIn(boolean needIntent) {
        return checkLoggedIn(needIntent, 0);
    }

    /**
     * With no type, the company tab opens. "quickcontacts" logs its event before checking
     * quick-contacts permission, and a denial shows a dialog and returns.
     */
    private void handleContactsLink(Uri uri) {
        int contactType;
        if (!ensureLoggedIn(true)) {
            return;
        }
        String type = uri.getQueryParameter("type");
        Intent intent = null;
        Intent homeIntent = null;
        if (type == null) {
            ContactTabType tabType = ContactTabType.COMPANY;
            intent = HomeContactsPageFragment.createPageIntent(tabType);
            DeeplinkAnalytics.openContactsList(uri, tabType);
        } else if (TYPE_QUICK_CONTACTS.equals(type)) {
            DeeplinkAnalytics.openQuickContacts(uri);
            if (!MyProfileInformation.hasQuickContactsPermission()) {
                showErrorDialog(R.string.permission_error, R.string.permission_error_message);
                return;
            } else {
                homeIntent = ContactDeepLinkHandler.openQuickContactsIntent();
            }
        } else {
            // For "addnew", the name is cut to 64 characters and then to its first comma segment;
            // "Ann,Bob" becomes "Ann". The number is cut to its first comma segment.
            if (TYPE_ADD_NEW.equals(type)) {
                String name = truncateName(uri.getQueryParameter("name"));
                if (name != null && name.contains(",")) {
                    name = name.split(",")[0];
                }
                String number = uri.getQueryParameter("number");
                if (number != null && number.contains(",")) {
                    number = number.split(",")[0];
                }
                homeIntent = ContactDeepLinkHandler.newContactIntent(name, number);
                DeeplinkAnalytics.addNewContact(uri, name, number);
            } else {
                // Maps the type string to an int code, with -1 for unknown. The second switch
                // turns the code into a contacts tab, and only the teams tab also needs messages
                // permission.
                switch (type) {
                    case CONTACT_TYPE_ALL:
                        contactType = 4;
                        break;
                    case TYPE_GUEST:
                        contactType = 1;
                        break;
                    case TYPE_TEAMS:
                        contactType = 3;
                        break;
                    case TYPE_PERSONAL:
                        contactType = 2;
                        break;
                    case TYPE_COMPANY:
                        contactType = 0;
                        break;
                    default:
                        contactType = -1;
                }

                switch (contactType) {
                    case 0: {
                        ContactTabType tabType = ContactTabType.COMPANY;
                        intent = HomeContactsPageFragment.createPageIntent(tabType);
                        DeeplinkAnalytics.openContactsList(uri, tabType);
                        break;
                    }
                    case 1: {
                        ContactTabType tabType = ContactTabType.GUEST;
                        intent = HomeContactsPageFragment.createPageIntent(tabType);
                        DeeplinkAnalytics.openContactsList(uri, tabType);
                        break;
                    }
                    case 2: {
                        ContactTabType tabType = ContactTabType.DEVICE;
                        intent = HomeContactsPageFragment.createPageIntent(tabType);
                        DeeplinkAnalytics.openContactsList(uri, tabType);
                        break;
                    }
                    case 3: {
                        if (checkMessagesPermission()) {
                            return;
                        }
                        ContactTabType tabType = ContactTabType.TEAM;
                        intent = HomeContactsPageFragment.createPageIntent(tabType);
                        DeeplinkAnalytics.openContactsList(uri, tabType);
                        break;
                    }
                    // Unknown types still open the company tab but are logged as errors.
                    default:
                        intent = HomeContactsPageFragment.createPageIntent(ContactTabType.COMPANY);
                        DeeplinkAnalytics.logErrorOpenGlip(uri);
                        break;
                }
            }
        }
        // Either intent may be null here; openHomeWithNavigation skips the null ones.
        openHomeWithNavigation(HomeTab.CONTACT, intent, homeIntent);
    }

    /**
     * The tab is passed by enum name, and the navigation intent is nested as an extra. The home
     * intent's action is copied onto the launch intent and the home intent is nested too, so
     * HomeActivity sees the action directly. Always finishes.
     */
    private void openHomeWithNavigation(@Nullable HomeTab tab, @Nullable Intent navIntent, @Nullable Intent homeIntent) {
        Logger2.debug(LOG_TAG, "(DeeplinkHandlerActivity.java:1307) handleOpenHomePage " + "Enter");
        final Intent intent = isFromSignedIn() ? HomeNavigator.newHomeIntent(this) : new Intent(this, HomeActivity.class);
        if (tab != null) {
            intent.putExtra("selected_navigation_item_id_name", tab.name());
        }
        if (navIntent != null) {
            intent.putExtra("selected_navigation_item_intent", navIntent);
        }
        if (homeIntent != null) {
            intent.setAction(homeIntent.getAction());
            intent.putExtra("home_intent", homeIntent);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Returns false when no DeepLinkHandler config is registered.
     */
    private boolean isThirdPartyLoginEnabled() {
        DeepLinkHandler config = VideoFeatureAccess.getConfig();
        if (config != null) {
            return config.isAvailable(this);
        }
        return false;
    }

    /**
     * Lets the registered DeepLinkHandler try the URI; false when none is registered or it
     * declines.
     */
    private boolean handleWithDeepLinkHandler(Uri uri) {
        boolean result = false;
        DeepLinkHandler handler = VideoFeatureAccess.getConfig();
        if (handler != null) {
            result = handler.handleUri(this, uri);
        }
        return result;
    }

    /**
     * Switches calling mode to direct dial and call setting to Wi-Fi or mobile data, then re-runs
     * handlePrivatePark, which now passes the RING_OUT and carrier checks.
     */
    private void onDirectDialConfirmed(Uri uri, DialogInterface dialog, int which) {
        PhoneSettingsHelper.setCallingModeType(ECallingModeType.DIRECT_DIAL);
        PhoneSettingsHelper.setCallSettingType(ECallSettingType.WIFI_OR_MOBILE_DATA);
        handlePrivatePark(uri);
    }

    /**
     * When signed out with needIntent set, the activity's own intent is given the jump action and
     * stored in SignedInRouter so the same link is replayed after sign-in. In both signed-out
     * cases the product tour starts and the activity finishes; callers must return when this
     * yields false.
     */
    private boolean checkLoggedIn(boolean needIntent, int openType) {
        boolean isLoggedIn = CommonProfileInformation.isLoggedIn();
        if (!isLoggedIn) {
            if (needIntent) {
                Intent intent = getIntent();
                intent.setAction("ACTION_JUMP_ONE_ONE_GROUP");
                SignedInRouter.getInstance().setStartIntent(intent);
                SignNavigation.startProductTour(this, openType);
            } else {
                SignNavigation.startProductTour(this, openType);
            }
            finish();
        }
        return isLoggedIn;
    }

    /**
     * The group id is the text after the last '/'; for example "/messages/123" gives 123. A
     * non-numeric tail leaves 0, and that id is still passed to openConversation.
     */
    private void handleMessageConversationLink(Uri uri) {
        long groupId = 0L;
        try {
            String path = uri.getPath();
            int end = path.lastIndexOf('/');
            groupId = Long.parseLong(path.substring(end + 1));
        } catch (NumberFormatException e) {
            Logger2.error(LOG_TAG, "(DeeplinkHandlerActivity.java:389) handleEnterMessageConversation " + "Format groupId fail when enter message conversation", e);
        }
        if (CommonProfileInformation.isLoggedIn()) {
            if (checkMessagesPermission()) {
                return;
            }
            openConversation(groupId);
        } else {
            // When signed out, the incoming intent is stored under the jump action for replay and
            // the product tour opens.
            Intent intent = getIntent();
            intent.setAction("ACTION_JUMP_ONE_ONE_GROUP");
            SignedInRouter.getInstance().setStartIntent(intent);
            SignNavigation.startProductTour(this, 0);
        }
    }

    /**
     * Opens the admin tab on the phone system page when that permission is enabled or the user is
     * a free user in a free account.
     */
    private void handlePhoneSystemLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PHONE_SYSTEM) || PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.ADMIN, AdminPreferenceFragment.createIntentForPage(ERcAdminItem.PHONE_SYSTEM_ITEM.name()));
            DeeplinkAnalytics.openPhoneSystem(uri);
        } else {
            showErrorDialog(R.string.no_pair_permission, R.string.phone_system_not_enabled);
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        }
    }

    /**
     * Dismiss listener for the VoIP-only endpoint dialog.
     */
    private void finishOnVoipModeDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Negative button of the ring-out prompt; cancelling ends the activity without changing
     * settings.
     */
    private void finishOnCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Intents without data, and URIs whose scheme is not in the accepted list, just finish the
     * activity.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String intentMsg = "Intent: " + intent;
            Logger2.debug(LOG_TAG, "(DeeplinkHandlerActivity.java:139) onIntent " + intentMsg);
            Uri uri = intent.getData();
            if (isSupportedScheme(uri)) {
                int actionId = DeepLinkUriMatcher.matchUri(uri);
                handlePostLaunchAction(actionId);
                dispatchDeeplink(uri);
            } else {
                finish();
            }
            return;
        }
        finish();
    }

    /**
     * Stores a fresh intent holding only the jump action and this URI. checkLoggedIn, by contrast,
     * stores the whole incoming intent.
     */
    private void storePendingDeeplink(Uri deepLink) {
        Intent intent = new Intent();
        intent.setAction("ACTION_JUMP_ONE_ONE_GROUP");
        intent.setData(deepLink);
        SignedInRouter.getInstance().setStartIntent(intent);
    }

    /**
     * Returns false after redirecting free users in free accounts to the PHOENIX_CALL tab; true
     * means the pickup checks may go on.
     */
    private boolean checkPhoenixNotActive() {
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return false;
        }
        return true;
    }

    private void finishOnCallParkUnsupportedDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Short-circuits in order, so only the first failing check shows its dialog or redirect.
     */
    private boolean canPickUpCall() {
        return checkPhoenixNotActive() && checkCallParkAvailable() && checkEndpointNotVoipOnly();
    }

    /**
     * The checks run in sequence: pickup eligibility, VoIP status, calling mode, call setting,
     * then park membership. The turn-on buttons change a setting and call this method again, so
     * each confirmation re-runs every check from the top.
     */
    private void handlePrivatePark(Uri uri) {
        String msg = "Try to pick up call from private park location: " + uri.toString();
        Logger2.warning(LOG_TAG, "(DeeplinkHandlerActivity.java:1442) handlePrivatePark " + msg);
        if (!canPickUpCall()) {
            return;
        }
        // Unavailable VoIP or missing VoIP permission stops the pickup with a dialog that finishes
        // on dismissal.
        switch (PhoneSettingsHelper.getVoipCallingStatus()) {
            case UNAVAILABLE:
            case NO_PERMISSION:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.voip_unavailable)
                        .setMessage(getString(R.string.pickup_sip_connect_failed))
                        .setPositiveButton(R.string.ok, null)
                        .setOnDismissListener(dialog -> finishOnPickupSipFailedDismiss(dialog))
                        .show();
                return;
            case COUNTRY_BLOCK:
                // The first country-block message is chosen only when the call setting is not
                // Wi-Fi or mobile data, VALDARIX_CALL is enabled and the device is a tablet;
                // otherwise the second message is used.
                if (PhoneSettingsHelper.getCallSettingType() != ECallSettingType.WIFI_OR_MOBILE_DATA && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VALDARIX_CALL) && DeviceUtils.isTablet(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.voip_unavailable)
                            .setMessage(getString(R.string.pickup_country_block_for_phone))
                            .setPositiveButton(R.string.ok, null)
                            .setOnDismissListener(dialog -> finishOnPhoneCountryBlockDismiss(dialog))
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.voip_unavailable)
                            .setMessage(getString(R.string.pickup_country_block_for_tablet))
                            .setPositiveButton(R.string.ok, null)
                            .setOnDismissListener(dialog -> finishOnTabletCountryBlockDismiss(dialog))
                            .show();
                }
                return;
            default:
                break;
        }

        ECallingModeType callingModeType = PhoneSettingsHelper.getCallingModeType();
        // In ring-out mode, the dialog cannot be cancelled by tapping outside; the user either
        // turns on direct dial or cancels.
        if (callingModeType == ECallingModeType.RING_OUT) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.voip_calling_is_turned_off)
                    .setMessage(R.string.voip_calling_turned_off_message)
                    .setPositiveButton(R.string.turn_on, (dialog, which) -> onDirectDialConfirmed(uri, dialog, which))
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnCancel(dialog, which))
                    .show();
            return;
        }

        // Carrier-minutes-only always asks to turn on VoIP. Wi-Fi-or-carrier asks only while on a
        // cellular network; otherwise the pickup goes on.
        switch (PhoneSettingsHelper.getCallSettingType()) {
            case CARRIER_MINUTES_ONLY:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.voip_calling_is_turned_off)
                        .setMessage(R.string.voip_calling_turned_off_message)
                        .setPositiveButton(R.string.turn_on, (dialog, which) -> onCarrierTurnOnConfirmed(uri, dialog, which))
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnVoipCancel(dialog, which))
                        .show();
                return;
            case WIFI_OR_CARRIER_MINUTES:
                if (PhoneSettingsHelper.isCellularNetwork()) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.turn_on_voip_calling)
                            .setMessage(R.string.turn_on_voip_calling_message)
                            .setPositiveButton(R.string.turn_on, (dialog, which) -> onVoipConfirm(uri, dialog, which))
                            .setCancelable(false)
                            .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnVoipSettingsCancel(dialog, which))
                            .setOnDismissListener(dialog -> finishOnTurnOnVoipDismiss(dialog))
                            .show();
                    return;
                }
                break;
            default:
                break;
        }

        String id = uri.getQueryParameter("parkLocationId");
        // Keeps only digits of parkLocationId, so "pl-42" becomes "42" before checking that the
        // current user belongs to that park location.
        String targetID = id.replaceAll("[^\\d]", "");
        boolean isCorrectPark = MyProfileInformation.isCurrentUserInSelectedParkLocation(targetID);
        if (!isCorrectPark) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.cannot_call)
                    .setMessage(R.string.you_are_not_in_the_park_group_message)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(dialog -> finishOnParkNotInGroupDismiss(dialog))
                    .show();
            return;
        }

        // The SIP pickup fields come from the link's id, fromTag, toTag, displayName and
        // destinationNumber. The result callback finishes the activity.
        String callId = uri.getQueryParameter("id");
        String fromTag = uri.getQueryParameter("fromTag");
        String toTag = uri.getQueryParameter("toTag");
        String displayName = uri.getQueryParameter("displayName");
        String destination = uri.getQueryParameter("destinationNumber");
        CallLauncher.startSingleCallWithMap(this, id,
                VoipCallsManager.getInstance().createPickupParams(callId, fromTag, toTag, displayName, destination),
                success -> finishOnParkResultDismiss(success));
    }

    /**
     * Sets the call setting to Wi-Fi or mobile data and re-runs the private-park checks.
     */
    private void onCarrierTurnOnConfirmed(Uri uri, DialogInterface dialog, int which) {
        PhoneSettingsHelper.setCallSettingType(ECallSettingType.WIFI_OR_MOBILE_DATA);
        handlePrivatePark(uri);
    }

    /**
     * Prefix test on the whole URI string. Entries without a colon also accept any scheme, or even
     * text, that begins with the same letters.
     */
    private boolean isSupportedScheme(Uri uri) {
        String uriString = uri.toString();
        return uriString.startsWith("glip:") || uriString.startsWith("glipqa:") ||
                uriString.startsWith("http:") || uriString.startsWith("https:") ||
                uriString.startsWith("zoomatt:") || uriString.startsWith("aco:") ||
                uriString.startsWith("rctelus:") || uriString.startsWith("attvr20:") ||
                uriString.startsWith("unifyoffice:") || uriString.startsWith("com.rainbowoffice.app:") ||
                uriString.startsWith("zoomrc:") || uriString.startsWith("com.ixlevan.vodafonebusiness.app") ||
                uriString.startsWith("com.bt.cloudwork.app") || uriString.startsWith("rcapp") ||
                uriString.startsWith("officeathand");
    }

    /**
     * Opening the park location list needs only call-park permission and a monitored park location
     * list, not the overall calling or VoIP-only checks that pickups use.
     */
    private void handleCallPark() {
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return;
        } else if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.CALL_PARK) && MyProfileInformation.isMonitoredParkLocationListAvailable()) {
            CallLauncher.openParkLocation(this, false, false);
            finish();
            return;
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.call_park_not_supported)
                    .setMessage(R.string.your_account_does_not_have_the_call_park_feature)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(dialog -> finishOnCallParkUnsupportedDismiss(dialog))
                    .show();
            return;
        }
    }

    /**
     * A VoIP-only endpoint cannot pick up parked calls; the dialog finishes the activity on
     * dismissal.
     */
    private boolean checkEndpointNotVoipOnly() {
        if (MyProfileInformation.endpointHAMode() == EEndpointHAMode.VOIP_ONLY) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.cannot_call)
                    .setMessage(R.string.you_are_in_voip_mode_message)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(dialog -> finishOnVoipModeDismiss(dialog))
                    .show();
            return false;
        }
        return true;
    }

    /**
     * An empty type goes home as an error. Fax-receive permission is required before any type,
     * including "new", which is forwarded to handleFaxNewLink.
     */
    private void handleFaxLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        String type = uri.getQueryParameter("type");
        if (TextUtils.isEmpty(type)) {
            openHomePage();
            DeeplinkAnalytics.logErrorOpenGlip(uri);
            return;
        }
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            openHomeTab(HomeTab.PHOENIX_CALL, (Intent) null);
            return;
        }

        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX_RECEIVE)) {
            showErrorDialog(R.string.fax_not_enabled, R.string.fax_not_enabled_message);
            DeeplinkAnalytics.logErrorOpenGlip(uri);
            return;
        }
        if (TYPE_NEW.equals(type)) {
            handleFaxNewLink(uri);
            return;
        }
        Intent intent = null;
        // Each known filter opens the fax tab with that filter and logs it; an unknown value goes
        // home and returns before opening the fax tab.
        switch (type) {
            case FAX_FILTER_FAILED: {
                FaxFilterType filterType = FaxFilterType.FAILED;
                intent = HomeFaxPageFragment.createIntent(filterType);
                DeeplinkAnalytics.openFaxTab(uri, filterType);
                break;
            }
            case FAX_FILTER_RECEIVED: {
                FaxFilterType filterType = FaxFilterType.RECEIVED;
                intent = HomeFaxPageFragment.createIntent(filterType);
                DeeplinkAnalytics.openFaxTab(uri, filterType);
                break;
            }
            case FAX_FILTER_ALL: {
                FaxFilterType filterType = FaxFilterType.ALL;
                intent = HomeFaxPageFragment.createIntent(filterType);
                DeeplinkAnalytics.openFaxTab(uri, filterType);
                break;
            }
            case FAX_FILTER_SENT: {
                FaxFilterType filterType = FaxFilterType.SENT;
                intent = HomeFaxPageFragment.createIntent(filterType);
                DeeplinkAnalytics.openFaxTab(uri, filterType);
                break;
            }
            case FAX_FILTER_DRAFT: {
                FaxFilterType filterType = FaxFilterType.DRAFT;
                intent = HomeFaxPageFragment.createIntent(filterType);
                DeeplinkAnalytics.openFaxTab(uri, filterType);
                break;
            }
            default:
                openHomePage();
                DeeplinkAnalytics.logErrorOpenGlip(uri);
                return;
        }
        openHomeTab(HomeTab.FAX, intent);
    }

    /**
     * The messages permission is checked before login state, so a signed-out user without it sees
     * the dialog. A missing or non-numeric flip2glip_email_id goes home through the catch block.
     */
    private void handleFlipLink(Uri uri) {
        if (checkMessagesPermission()) {
            return;
        }
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("t");
        }
        try {
            String emailId = uri.getQueryParameter("flip2glip_email_id");
            long conversationId = Long.parseLong(emailId);
            String msg = "F2g emailId: " + conversationId;
            Logger2.debug(LOG_TAG, "(DeeplinkHandlerActivity.java:1339) handleFlip " + msg);
            if (CommonProfileInformation.isLoggedIn()) {
                HomeNavigator.openGlipEmail(this, conversationId);
                finish();
            } else {
                // A signed-out user with a token has the link stored for replay and starts login
                // with onboarding and age check.
                if (!TextUtils.isEmpty(token)) {
                    storePendingDeeplink(uri);
                    startLoginWithToken(token, DeepLinkType.ON_BOARDING_WITH_AGE_CHECKER);
                    return;
                }
                openHomePage();
            }
        } catch (NumberFormatException e) {
            String msg = "Error in format emailId, uri: " + uri;
            Logger2.error(LOG_TAG, "(DeeplinkHandlerActivity.java:1351) handleFlip " + msg, e);
            openHomePage();
        }
    }

    /**
     * Resolves both string resources and shows them in the shared alert dialog.
     */
    private void showErrorDialog(@StringRes int errorTitleRes, @StringRes int errorMessageRes) {
        showAlertDialog(getString(errorTitleRes), getString(errorMessageRes));
    }

    /**
     * Acts only when the manager reports an active call; then both the active and the incoming
     * call are ended if present. Returns true if either was ended, which lengthens the logout
     * delay.
     */
    private boolean endActiveCalls() {
        boolean isVoipCallEnded = false;
        if (VoipCallsManager.getInstance().hasActiveCall()) {
            RCRTCCall activeCall = VoipCallsManager.getInstance().getActiveCall();
            RCRTCCall incomingCall = VoipCallsManager.getInstance().getIncomingCall();
            if (activeCall != null) {
                VoipCallsManager.getInstance().endCall(activeCall, "force end call for logout", CallEndCategory.END_BY_UI);
                isVoipCallEnded = true;
            }
            if (incomingCall != null) {
                VoipCallsManager.getInstance().endCall(incomingCall, "force end call for logout", CallEndCategory.END_BY_UI);
                isVoipCallEnded = true;
            }
        }
        return isVoipCallEnded;
    }

    /**
     * isFromSignedIn is read when the dialog is built and captured for the dismiss listener, which
     * decides how to route home.
     */
    private void showAlertDialog(String title, String message) {
        boolean isFromSignedIn = isFromSignedIn();
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setOnDismissListener(dialog -> onErrorDialogDismissed(isFromSignedIn, dialog))
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    /**
     * The "email" value is split on commas into the team's initial members; the name may be null.
     */
    private void handleCreateTeamLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (checkMessagesPermission()) {
            return;
        }
        String name = uri.getQueryParameter("name");
        String email = uri.getQueryParameter("email");
        ArrayList<String> emailList = new ArrayList<>();
        if (!TextUtils.isEmpty(email)) {
            Collections.addAll(emailList, email.split(","));
        }
        Intent intent = CreateTeamActivity.createIntent(this, name, emailList);
        openHomeWithNavigation(HomeTab.MESSAGE, null, MainDeepLinkHandler.createTeamIntent(intent));
        DeeplinkAnalytics.createTeam(uri, emailList);
    }

    /**
     * Maps the type to a group query. "text" is diverted to the text tab before the messages
     * permission check. An unknown type shows all groups and is logged as an error.
     */
    private void handleGroupsLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        String type = uri.getQueryParameter("type");
        boolean isError = false;

        EGroupQueryType queryType = EGroupQueryType.QUERY_ALL_GROUP;
        if (type == null) {
            queryType = EGroupQueryType.QUERY_ALL_GROUP;
        } else if (TYPE_FAVORITES.equals(type)) {
            queryType = EGroupQueryType.QUERY_FAVORITES_GROUP;
        } else if (GROUP_TYPE_TEAMS.equals(type)) {
            queryType = EGroupQueryType.QUERY_TEAMS_GROUP;
        } else if (GROUP_TYPE_ALL.equals(type)) {
            queryType = EGroupQueryType.QUERY_ALL_GROUP;
        } else if (TYPE_DIRECT.equals(type)) {
            queryType = EGroupQueryType.QUERY_PEOPLE_GROUP;
        } else if (TYPE_TEXT.equals(type)) {
            handleTextMessageLink(uri);
            return;
        } else {
            queryType = EGroupQueryType.QUERY_ALL_GROUP;
            isError = true;
        }
        if (checkMessagesPermission()) {
            return;
        }
        Intent intent = HomeGroupsPageFragment.createNavigationIntent(queryType);
        openHomeTab(HomeTab.MESSAGE, intent);
        if (isError) {
            DeeplinkAnalytics.logErrorOpenGlip(uri);
        } else {
            DeeplinkAnalytics.openGlipTab(uri, queryType);
        }
    }

    /**
     * Opens the messages tab with a conversation intent for the group, passing false as its second
     * argument.
     */
    private void openConversation(long groupId) {
        openHomeWithNavigation(HomeTab.MESSAGE, null, MainDeepLinkHandler.conversationIntent(groupId, false));
    }

    /**
     * Missing UTM parameters become empty strings, so RcUtmParam never gets null for them. The
     * email is passed as read and may be null.
     */
    private RcUtmParam buildUtmParam(Uri uri) {
        String auth = uri.getQueryParameter("rc_utm_auth");
        String source = uri.getQueryParameter("rc_utm_source");
        String meetingId = uri.getQueryParameter("rc_utm_meeting_id");
        String participantId = uri.getQueryParameter("rc_utm_participant_id");
        String email = uri.getQueryParameter("email");

        auth = auth == null ? "" : auth;
        source = source == null ? "" : source;
        meetingId = meetingId == null ? "" : meetingId;
        participantId = participantId == null ? "" : participantId;
        return new RcUtmParam(email, auth, source, meetingId, participantId);
    }

    /**
     * Same pattern as handleMoreMenuLink, with the profile menu action.
     */
    private void handleProfileMenuLink() {
        if (!ensureLoggedIn(true)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("ACTION_PROFILE_MENU");
        openHomeWithNavigation(null, null, intent);
        finish();
    }

    /**
     * No login check. The URI is normalized first; only a recognized webinar link gets the join
     * action and an audience meeting model, and anything else just opens home.
     */
    private void handleWebinarLink(Uri uri) {
        String msg = "handleWebinarLink " + uri.toString();
        Logger2.warning(LOG_TAG, "(DeeplinkHandlerActivity.java:1357) handleWebinarLink " + msg);
        String link = WebinarManager.normalizeWebinarUrl(uri.toString());
        MeetingModel model = new MeetingModel(VideoServiceType.RCW_AUDIENCE, link, "", "", "");
        Intent intent = HomeNavigator.newHomeIntent(this);
        if (WebinarManager.isWebinarLink(link)) {
            intent.setAction("ACTION_JOIN_MEETING");
            intent.putExtra("meeting_model", model);
        }
        startActivity(intent);
        finish();
    }

    private void finishOnVoipCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Caps a name at 64 characters; a 70-character name keeps its first 64. Null passes through
     * unchanged.
     */
    private String truncateName(String name) {
        String result = name;
        if (name != null && name.length() > 64) {
            result = result.substring(0, 64);
        }
        return result;
    }

    /**
     * Runs after the delay set in scheduleLogoutRedirect and hands the logout action to
     * HomeActivity.
     */
    private void performLogout() {
        openHomeWithNavigation(null, null, new Intent().setAction("ACTION_LOGOUT"));
        finish();
    }

    private void finishOnPublicParkDismiss(boolean success) {
        finish();
    }

    /**
     * The link argument is not read; the activity's current intent is handled again from the top.
     */
    private void onThirdPartyIntent(String link) {
        handleIntent(this.getIntent());
    }

    /**
     * Uses the same eligibility gate as the private park, then places a quick call to
     * destinationNumber. The result callback finishes the activity.
     */
    private void handlePublicPark(Uri uri) {
        String msg = "Try to pick up call from public park location: " + uri.toString();
        Logger2.warning(LOG_TAG, "(DeeplinkHandlerActivity.java:1552) handlePublicPark " + msg);
        if (!canPickUpCall()) {
            return;
        }
        String destination = uri.getQueryParameter("destinationNumber");
        CallLauncher.startQuickCallFromActivity(this, destination, "", success -> finishOnPublicParkDismiss(success));
    }

    /**
     * The messages permission is checked before the type. A denial leaves only the dialog, and
     * only type=new composes a message to the comma-separated emails.
     */
    private void handleEmailLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        String type = uri.getQueryParameter("type");
        boolean hasPermission = !checkMessagesPermission();
        if (hasPermission) {
            if (TYPE_NEW.equals(type)) {
                String emails = uri.getQueryParameter("email");
                ArrayList<String> emailList = new ArrayList<>();
                if (!TextUtils.isEmpty(emails)) {
                    Collections.addAll(emailList, emails.split(","));
                }
                openHomeWithNavigation(HomeTab.MESSAGE, null, MainDeepLinkHandler.newMessageIntent(emailList));
                DeeplinkAnalytics.openNewMessage(uri, emailList);
                if (ContactUtil.isNativeContactUri(uri)) {
                    DeeplinkAnalytics.trackContactCtaMessage();
                }
            } else {
                openHomePage();
                DeeplinkAnalytics.logErrorOpenGlip(uri);
            }
        }
    }

    /**
     * Both branches parse inviter_group_id and default to 0 when it is missing or not numeric.
     */
    private void handleInvitationLink(Uri uri) {
        if (CommonProfileInformation.isLoggedIn()) {
            long inviterGroupId = 0L;
            try {
                inviterGroupId = Long.parseLong(uri.getQueryParameter("inviter_group_id"));
            } catch (NumberFormatException e) {
                Logger2.error(LOG_TAG, "(DeeplinkHandlerActivity.java:1214) handleInvitationR " + "Inviter group id is invalid", e);
            }

            // When signed in, home opens under the onboarding action with the one-to-one jump,
            // group id and inviter email.
            String inviterEmail = uri.getQueryParameter("inviter_email");
            Intent intent = HomeNavigator.newHomeIntent(this);
            intent.setAction("ACTION_ON_BOARDING");
            intent.putExtra("jump_to_ont_to_one", true);
            intent.putExtra("group_id", inviterGroupId);
            intent.putExtra("Email", inviterEmail);
            startActivity(intent);
            finish();
        } else {
            long inviterGroupId = 0L;
            try {
                inviterGroupId = Long.parseLong(uri.getQueryParameter("inviter_group_id"));
            } catch (NumberFormatException e) {
                Logger2.error(LOG_TAG, "(DeeplinkHandlerActivity.java:1229) handleInvitationR " + "Inviter group id is invalid", e);
            }

            // When signed out, the onboarding intent with UTM data is stored for after sign-in.
            // Without a token, the welcome screen opens; with one, login starts with age check.
            String token = uri.getQueryParameter("t");
            String inviterEmail = uri.getQueryParameter("inviter_email");
            Intent intent = new Intent("ACTION_ON_BOARDING");
            intent.putExtra("jump_to_ont_to_one", true);
            intent.putExtra("group_id", inviterGroupId);
            intent.putExtra("Email", inviterEmail);
            intent.putExtra("rc_utm_parameter", buildUtmParam(uri));
            SignedInRouter.getInstance().setStartIntent(intent);
            if (TextUtils.isEmpty(token)) {
                Logger2.info(LOG_TAG, "(DeeplinkHandlerActivity.java:1240) handleInvitationR " + "Empty token in URL, redirect to WelcomeAndSignUpWithEmailScreen");
                SignNavigation.startWelcomeScreen(this, false);
                finish();
            } else {
                startLoginActivity(token, "", inviterEmail, DeepLinkType.ON_BOARDING_WITH_AGE_CHECKER);
            }
        }
    }

    /**
     * Takes the group id from the last path segment, and 0 when it is not numeric. The
     * conversation opens only for a signed-in user with a positive id; otherwise the link goes
     * home.
     */
    private void handleRChatLink(Uri uri) {
        long groupId = 0L;
        try {
            String groupIdStr = uri.getLastPathSegment();
            groupId = Long.parseLong(groupIdStr);
        } catch (NumberFormatException e) {
            Logger2.error(LOG_TAG, "(DeeplinkHandlerActivity.java:1067) handleRChat " + "Format groupId fail", e);
        }
        boolean isLogined = ((GlipApplication) getApplication()).getLoginStatus() == LoginStatus.LOGGED_IN;
        if (isLogined && groupId > 0) {
            openConversation(groupId);
        } else {
            openHomePage();
        }
    }

    /**
     * Opens sign-in with false for its flag and closes this activity.
     */
    private void startSignIn() {
        SignNavigation.startSignInShowingSignUp(this, false);
        finish();
    }

    /**
     * The invite intent and its analytics event are produced before the employee-invite permission
     * is checked, so a denial still logs the event.
     */
    private void handleInviteLink(Uri uri) {
        if (!ensureLoggedIn(true)) {
            return;
        }
        if (checkMessagesPermission()) {
            return;
        }

        Intent intent;
        String type = uri.getQueryParameter("type");
        if (TextUtils.isEmpty(type)) {
            String emails = uri.getQueryParameter("email");
            ArrayList<String> emailList = new ArrayList<>();
            if (!TextUtils.isEmpty(emails)) {
                Collections.addAll(emailList, emails.split(","));
            }
            intent = InvitePeopleActivity.createEmailsIntent(this, emailList);
            DeeplinkAnalytics.inviteWithEmail(uri, emailList);
        } else {
            switch (type) {
                case TYPE_VIA_LINK:
                    intent = InvitePeopleActivity.createInviteViaLinkIntent(this);
                    DeeplinkAnalytics.openInviteViaLink(uri);
                    break;
                case TYPE_FROM_CONTACT:
                    intent = InvitePeopleActivity.createInviteFromContactsIntent(this);
                    DeeplinkAnalytics.openInviteFromContacts(uri);
                    break;
                default:
                    intent = InvitePeopleActivity.createEmailsIntent(this, null);
                    DeeplinkAnalytics.openInvite(uri);
                    break;
            }
        }

        // If employees may not invite people, a permission dialog is shown and nothing opens.
        boolean isAllowEmployeesToInvitePeople = MyProfileInformation.isAllowEmployeesToInvitePeople();
        if (!isAllowEmployeesToInvitePeople) {
            showErrorDialog(R.string.permission_error, R.string.permission_error_message);
            return;
        }

        // Opens the messages tab on all groups and nests the invite screen intent in the home
        // intent.
        openHomeWithNavigation(HomeTab.MESSAGE, HomeGroupsPageFragment.createNavigationIntent(EGroupQueryType.QUERY_ALL_GROUP), MainDeepLinkHandler.inviteIntent(intent));
    }

    /**
     * Turns on Wi-Fi or mobile data calling from the cellular prompt and re-runs the private-park
     * checks.
     */
    private void onVoipConfirm(Uri uri, DialogInterface dialog, int which) {
        PhoneSettingsHelper.setCallSettingType(ECallSettingType.WIFI_OR_MOBILE_DATA);
        handlePrivatePark(uri);
    }

    /**
     * Negative button of the cellular VoIP prompt.
     */
    private void finishOnVoipSettingsCancel(DialogInterface dialog, int which) {
        finish();
    }

    @Override // com.selvedex.uikit.base.init.AsyncInitActivity
    public void onPostInit(@Nullable Bundle savedInstanceState) {
        // Starts the tracker, then registers the dynamic-link callback. Each callback re-handles
        // this activity's current intent.
        AppsFlyerTracker.getInstance().start(this);

        DynamicLinkHelper.registerCallback(this, link -> onThirdPartyIntent(link));
    }

    @Override // com.selvedex.uikit.base.init.AsyncInitActivity
    public boolean isActive() {
        // Reports the activity as active until it is destroyed.
        return !isDestroyed();
    }

    /**
     * False only for id 27, the SMS link, which may therefore go ahead during an active video
     * meeting; isVoipCallCompatible applies the same rule to VoIP calls.
     */
    private boolean isVideoCallCompatible(int actionId) {
        return actionId != 27;
    }

    private boolean isVoipCallCompatible(int actionId) {
        return actionId != 27;
    }

    /**
     * Declares asynchronous initialization supported, so onPostInit is the setup hook.
     */
    @Override // com.selvedex.uikit.base.init.AsyncInitActivity
    public boolean isAsyncSupported() {
        return true;
    }
}
