/*
 * Takes a link Uri from the launch intent, checks it against a fixed list of scheme prefixes, and
 * dispatches it by the integer type from DeeplinkTypeParser.parseType to one handler per link
 * kind. Handlers read query parameters or the last path segment and check login state and feature
 * permissions from MyProfileInformation and CommonProfileInformation. Each then starts the home
 * screen with nested extras, a sign-in flow, a meeting, or the app's launcher activity. A link
 * that needs a login can be stored in SessionManager as a pending intent before sign-in opens.
 * Most paths finish this activity right after starting the next screen; refusals show an alert
 * whose dismissal moves on and finishes, while group loading and logout finish later from a
 * callback or a delayed task.
 */
package com.selvedex.ui.deeplink;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.attofficeathand.android.R;
import com.selvedex.analytics.deeplink.DeepLinkTracker;
import com.selvedex.core.ERcAdminItem;
import com.selvedex.core.ERcServiceFeaturePermission;
import com.selvedex.core.EWebSettingsUri;
import com.selvedex.core.GroupQueryType;
import com.selvedex.core.IGroup;
import com.selvedex.core.ILifecycleUiControllerCallback;
import com.selvedex.core.ILifecyleViewModelDelegate;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.ui.app.GlipApplication;
import com.selvedex.ui.app.activity.RcAuthCodeValidationActivity;
import com.selvedex.ui.app.controller.CheckAuthCodeCallbackWrapper;
import com.selvedex.ui.app.controller.JoinNowControllerFactory;
import com.selvedex.ui.calllogs.filter.CallLogFilter;
import com.selvedex.ui.calllogs.page.CallLogsPageIntents;
import com.selvedex.ui.contacts.page.ContactsPageFragment;
import com.selvedex.ui.contacts.page.ContactsTab;
import com.selvedex.ui.contacts.person.invite.InvitePeopleActivity;
import com.selvedex.ui.contacts.team.create.CreateTeamActivity;
import com.selvedex.ui.fax.FaxFolder;
import com.selvedex.ui.fax.list.FaxListIntents;
import com.selvedex.ui.home.HomeActivity;
import com.selvedex.ui.home.HomeNavigator;
import com.selvedex.ui.home.intent.ContactHomeIntents;
import com.selvedex.ui.home.intent.EventHomeIntents;
import com.selvedex.ui.home.intent.MessageHomeIntents;
import com.selvedex.ui.home.intent.PhoneHomeIntents;
import com.selvedex.ui.home.intent.TaskHomeIntents;
import com.selvedex.ui.home.navigation.item.NavigationItemId;
import com.selvedex.ui.meetings.MeetingAnalytics;
import com.selvedex.ui.meetings.MeetingType;
import com.selvedex.ui.meetings.MeetingsLauncher;
import com.selvedex.ui.meetings.VideoCallState;
import com.selvedex.ui.meetings.common.MeetingModel;
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder;
import com.selvedex.ui.meetings.zoom.ZoomMeetingHelper;
import com.selvedex.ui.messages.MessageShareUtils;
import com.selvedex.ui.messages.MessagesAnalytics;
import com.selvedex.ui.messages.list.ConversationListIntents;
import com.selvedex.ui.phone.call.CallManager;
import com.selvedex.ui.phone.page.PhonePageIntents;
import com.selvedex.ui.phone.page.PhoneTab;
import com.selvedex.ui.settings.SettingsNavigator;
import com.selvedex.ui.settings.admin.AdminItemIntents;
import com.selvedex.ui.sign.SessionManager;
import com.selvedex.ui.sign.SignInAnalytics;
import com.selvedex.ui.sign.SignInHelper;
import com.selvedex.uikit.base.BackPressHandler;
import com.selvedex.uikit.executor.MainThreadHandler;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.utils.PhoneStateUtils;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rtc.CallEndCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The only instance state is the group-load callback. Several helpers read getIntent() again: the
 * login gate, the dialog helpers and the home-intent builder. Because of that, they all see any
 * action change the login gate makes to that intent.
 */
public class DeeplinkHandlerActivity extends AppCompatActivity implements BackPressHandler {
    private static final String TAG = "DeeplinkHandlerActivity";

    /**
     * Set only by openGroupById. Holding it in a field keeps the callback handed, wrapped, to the
     * group loader referenced by the activity while the load runs.
     */
    private ILifecycleUiControllerCallback groupLoadCallback;

    /**
     * Tracking data for the incoming link is sent before routing, so it is recorded even when the
     * link is rejected or the activity finishes at once. The saved-state bundle is not read; each
     * creation routes getIntent() again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeepLinkTracker.getInstance().sendDeepLinkData(this);

        handleIntent(getIntent());
    }

    /**
     * Reports the activity as alive until onDestroy has run, so it still counts as alive after
     * finish() is called and before destruction.
     */
    @Override
    public boolean isAlive() {
        return !isDestroyed();
    }

    /**
     * Runs only from onCreate, because onNewIntent is not overridden here. An intent with no data
     * Uri, or a Uri with an unlisted scheme prefix, just finishes without showing anything. For
     * accepted links the type is parsed here for analytics and parsed again inside routeDeeplink
     * from the same Uri.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }

        Logger.d(TAG, "onIntent Intent: " + intent);

        Uri uri = intent.getData();
        if (isSupportedScheme(uri)) {
            int deeplinkType = DeeplinkTypeParser.parseType(uri);
            openDefaultTab(deeplinkType);
            routeDeeplink(uri);
        } else {
            finish();
        }
    }

    private boolean isSupportedScheme(Uri uri) {
        String uriStr = uri.toString();
        return uriStr.startsWith("glip:")
                || uriStr.startsWith("glipqa:")
                || uriStr.startsWith("http:")
                || uriStr.startsWith("https:")
                || uriStr.startsWith("attrcv:")
                || uriStr.startsWith("zoomatt:")
                || uriStr.startsWith("aco:")
                || uriStr.startsWith("rcbtmobile:")
                || uriStr.startsWith("rctelus:")
                || uriStr.startsWith("attvr20:");
    }

    /**
     * The gates run in a fixed order. The logout type is handled before every other check, so it
     * still runs during calls or in RC-only mode. After that, RC-only mode, an active VoIP call
     * and an active video call each block all remaining types with a dialog, and a blocked call is
     * logged through logBlockedByCall.
     */
    private void routeDeeplink(Uri uri) {
        int deeplinkType = DeeplinkTypeParser.parseType(uri);
        // Type 6 is the logout link
        if (deeplinkType == 6) {
            // A logged-in user has calls and meetings ended, then settings opens after a delay. A
            // logged-out user has nothing to leave, so the launcher opens.
            if (CommonProfileInformation.isLoggedIn()) {
                leaveActiveSessionsDelayed();
            } else {
                redirectToLauncher();
            }
            return;
        }

        if (MyProfileInformation.isLoggedInRcOnlyMode()) {
            // Both strings are formatted with the full app name resource. Dismissing the alert
            // opens home or the launcher, depending on is_from_signed_in.
            showAlertDialog(getString(R.string.ixlevan_error, getString(R.string.full_app_name)),
                    getString(R.string.ixlevan_error_message, getString(R.string.full_app_name)));
            return;
        }

        if (CallManager.getInstance().isOnVoipCall()) {
            showErrorDialog(R.string.active_call, R.string.on_voip_call_message);
            DeeplinkAnalytics.logBlockedByCall(uri);
            return;
        }

        if (VideoCallState.isOnVideoCall()) {
            showErrorDialog(R.string.on_video_call, R.string.active_video_call_message);
            DeeplinkAnalytics.logBlockedByCall(uri);
            return;
        }

        // Values are the deeplink types returned by DeeplinkTypeParser.parseType
        switch (deeplinkType) {
            // Types 0, 2, 8 and 10 are sign-in or sign-up links. When a session already exists,
            // each of them only opens the launcher instead of starting a new login.
            case 0:
                if (CommonProfileInformation.isLoggedIn()) {
                    redirectToLauncher();
                } else {
                    handleTokenLogin(uri);
                }
                return;
            // Types 1 and 12 both open a group by id. Type 1 has no token fallback and skips the
            // messages permission check.
            case 1:
                handleRChatLink(uri);
                return;
            case 2:
                if (CommonProfileInformation.isLoggedIn()) {
                    redirectToLauncher();
                } else {
                    handleIdTokenLogin(uri);
                }
                return;
            case 3:
                handleChatLink(uri);
                return;
            case 4:
                handleRcAuthCodeLogin(uri);
                return;
            case 5:
                handleEmailLogin(uri);
                return;
            case 7:
                handleGoogleLogin(uri);
                return;
            case 8:
                if (CommonProfileInformation.isLoggedIn()) {
                    redirectToLauncher();
                } else {
                    handleOnboardingLink(uri);
                }
                return;
            case 9:
                handleInvitationLink(uri);
                return;
            case 10:
                if (CommonProfileInformation.isLoggedIn()) {
                    redirectToLauncher();
                } else {
                    openSignUp();
                }
                return;
            case 11:
                handleContactsLink(uri);
                return;
            case 12:
                handleChatRLink(uri);
                return;
            case 13:
                handleFlipLink(uri);
                return;
            case 14:
                // Types 14, 15, 16 and 36 share one handler, and only the MeetingType differs.
                // That type decides which query key holds the password.
                handleMeetingLink(uri, MeetingType.IXLEVAN_VIDEO_CONFERENCE);
                return;
            case 15:
                handleMeetingLink(uri, MeetingType.RC_MEETING_EMBEDDED);
                return;
            case 16:
                handleMeetingLink(uri, MeetingType.RC_VIDEO_EMBEDDED);
                return;
            case 17:
                handleCallNumberLink(uri);
                return;
            case 18:
                handleMessagesLink(uri);
                return;
            case 19:
                handleCallLogsLink(uri);
                return;
            case 20:
                handleCreateTeamLink(uri);
                return;
            case 21:
                handleInviteLink(uri);
                return;
            case 22:
                handleIxvaLorLink(uri);
                return;
            case 23:
                handleCallLink(uri);
                return;
            case 24:
                handleNewMessage(uri);
                return;
            case 25:
                handleNewText(uri);
                return;
            case 26:
                handleFaxLink(uri);
                return;
            case 27:
                handleAdminToolsLink(uri);
                return;
            case 28:
                handleCompanyCallLogAdminLink(uri);
                return;
            case 29:
                handlePhoneSystemAdminLink(uri);
                return;
            case 30:
                handleAnalyticsAdminLink(uri);
                return;
            case 31:
                handleBillingAdminLink(uri);
                return;
            case 32:
                handleCallQueueAdminLink(uri);
                return;
            case 33:
                handleSettingsLink(uri);
                return;
            case 34:
                handleTaskLink(uri);
                return;
            case 35:
                handleTeamEventLink(uri);
                return;
            case 36:
                handleMeetingLink(uri, MeetingType.IXLEVAN_MEETINGS);
                return;
            case 37:
                handleRecentsLink(uri);
                return;
            case 38:
                openMeetingsPage();
                return;
            case 39:
                handleRcvMeetingLink(uri);
                return;
            // Any value not listed, including types the parser may add later, falls back to the
            // launcher. Type 6 never reaches this switch because it returned above.
            default:
                redirectToLauncher();
        }
    }

    /**
     * Opens the meetings screen with an empty meeting id and finishes, with no login check here.
     */
    private void openMeetingsPage() {
        MeetingsLauncher.openMeetings(this, "");
        finish();
    }

    /**
     * The meeting id is the last path segment and the password comes from "pw"; nulls become empty
     * strings and the token slot is always empty. Example: ".../123456?pw=abc" gives id 123456 and
     * password abc. A logged-out user gets the meetings launcher with just the id. Unlike
     * handleMeetingLink, no join analytics is recorded.
     */
    private void handleRcvMeetingLink(Uri uri) {
        String meetingId = uri.getLastPathSegment();

        if (CommonProfileInformation.isLoggedIn()) {
            String pwd = uri.getQueryParameter("pw");
            MeetingModel model = new MeetingModel(MeetingType.RCV_ATT, uri.toString(),
                    meetingId == null ? "" : meetingId,
                    pwd == null ? "" : pwd, "");
            Intent intent = HomeNavigator.createHomeIntent(this);
            intent.setAction("ACTION_JOIN_MEETING");
            intent.putExtra("meeting_model", model);
            startActivity(intent);
        } else {
            MeetingsLauncher.openMeetings(this, meetingId == null ? "" : meetingId);
        }
        finish();
    }

    /**
     * The gates run in order: login (with the link stored as the pending intent), then the
     * messages permission. type=new opens the task tab with a new-task intent. Any other non-null
     * type goes to the launcher, and a missing type opens the task tab plainly. "new" is matched
     * exactly, so "New" counts as unknown.
     */
    private void handleTaskLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        if (checkMessagesPermission()) {
            return;
        }

        String type = uri.getQueryParameter("type");
        if ("new".equals(type)) {
            openHomePageWithIntents(NavigationItemId.TASK, null, TaskHomeIntents.createNewTaskIntent());
            DeeplinkAnalytics.logNewTask(uri);
        } else if (type != null) {
            redirectToLauncher();
            DeeplinkAnalytics.logDefault(uri);
        } else {
            openHomePage(NavigationItemId.TASK, null);
            DeeplinkAnalytics.logTasks(uri);
        }
    }

    /**
     * Has the same shape as handleTaskLink, but targets the team event tab and logs its own
     * analytics events.
     */
    private void handleTeamEventLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        if (checkMessagesPermission()) {
            return;
        }

        String type = uri.getQueryParameter("type");
        if ("new".equals(type)) {
            openHomePageWithIntents(NavigationItemId.TEAM_EVENT, null, EventHomeIntents.createNewEventIntent());
            DeeplinkAnalytics.logNewEvent(uri);
        } else if (type != null) {
            redirectToLauncher();
            DeeplinkAnalytics.logDefault(uri);
        } else {
            openHomePage(NavigationItemId.TEAM_EVENT, null);
            DeeplinkAnalytics.logEvents(uri);
        }
    }

    /**
     * Only login is checked. The settings tab opens with no page intent, whatever query parameters
     * the link holds.
     */
    private void handleSettingsLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        openHomePage(NavigationItemId.SETTINGS, null);
        DeeplinkAnalytics.logSettings(uri);
    }

    /**
     * The admin handlers share one shape: a login gate, then one permission check. If the check
     * fails, a no-permission dialog is shown and the link is logged as default. If it passes, the
     * admin tab opens with a page intent built from the ERcAdminItem constant's name().
     */
    private void handleBillingAdminLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.BILLING)) {
            showErrorDialog(R.string.no_pair_permission, R.string.billing_not_enabled);
            DeeplinkAnalytics.logDefault(uri);
        } else {
            openHomePage(NavigationItemId.ADMIN, AdminItemIntents.create(ERcAdminItem.BILLING_ITEM.name()));
            DeeplinkAnalytics.logBilling(uri);
        }
    }

    private void handleCallQueueAdminLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.CALL_QUEUE_MANAGEMENT)) {
            showErrorDialog(R.string.no_pair_permission, R.string.call_queue_management_not_enabled);
            DeeplinkAnalytics.logDefault(uri);
        } else {
            openHomePage(NavigationItemId.ADMIN, AdminItemIntents.create(ERcAdminItem.CALLQUEUEMANAGEMENT_ITEM.name()));
            DeeplinkAnalytics.logCallQueue(uri);
        }
    }

    private void handleAnalyticsAdminLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        // Unlike the other admin handlers, this one asks hasReportPermission for the analytics
        // portal URI rather than checking a service feature permission.
        if (!MyProfileInformation.hasReportPermission(EWebSettingsUri.ANALYTIC_PORTAL_URI)) {
            showErrorDialog(R.string.no_pair_permission, R.string.analytics_not_enabled);
            DeeplinkAnalytics.logDefault(uri);
        } else {
            openHomePage(NavigationItemId.ADMIN, AdminItemIntents.create(ERcAdminItem.ANALYSISREPORT_ITEM.name()));
            DeeplinkAnalytics.logAnalytics(uri);
        }
    }

    private void handlePhoneSystemAdminLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.PHONE_SYSTEM)) {
            showErrorDialog(R.string.no_pair_permission, R.string.phone_system_not_enabled);
            DeeplinkAnalytics.logDefault(uri);
        } else {
            openHomePage(NavigationItemId.ADMIN, AdminItemIntents.create(ERcAdminItem.PHONE_SYSTEM_ITEM.name()));
            DeeplinkAnalytics.logPhoneSystem(uri);
        }
    }

    private void handleCompanyCallLogAdminLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.READ_COMPANY_CALLLOG)) {
            showErrorDialog(R.string.no_pair_permission, R.string.company_call_logs_not_enabled);
            DeeplinkAnalytics.logDefault(uri);
        } else {
            openHomePage(NavigationItemId.ADMIN, AdminItemIntents.create(ERcAdminItem.COMPANYCALL_ITEM.name()));
            DeeplinkAnalytics.logCompanyCallLog(uri);
        }
    }

    private void handleAdminToolsLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        // Admin tools opens the admin tab itself with no page intent, so no specific admin item is
        // selected.
        if (!MyProfileInformation.hasAdminToolPermission()) {
            showErrorDialog(R.string.no_pair_permission, R.string.admin_tools_not_enabled);
            DeeplinkAnalytics.logDefault(uri);
        } else {
            openHomePage(NavigationItemId.ADMIN, null);
            DeeplinkAnalytics.logAdminTools(uri);
        }
    }

    /**
     * The checks run in order: login, non-empty type, fax-receive permission, then the type value.
     * A "new" type therefore needs FAX_RECEIVE here and also FAX inside handleNewFax. Example:
     * type=sent with receive permission maps to FaxFolder.SENT, while type=archive hits the
     * default case and opens the launcher.
     */
    private void handleFaxLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        String type = uri.getQueryParameter("type");
        if (TextUtils.isEmpty(type)) {
            redirectToLauncher();
            DeeplinkAnalytics.logDefault(uri);
            return;
        }

        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.FAX_RECEIVE)) {
            showErrorDialog(R.string.fax_not_enabled, R.string.fax_not_enabled_message);
            DeeplinkAnalytics.logDefault(uri);
            return;
        }

        if ("new".equals(type)) {
            handleNewFax(uri);
            return;
        }

        FaxFolder faxTab;
        // type cannot be null here, because empty and null values went to the launcher above. The
        // string switch therefore never receives null.
        switch (type) {
            case "all":
                faxTab = FaxFolder.ALL;
                break;
            case "draft":
                faxTab = FaxFolder.DRAFT;
                break;
            case "failed":
                faxTab = FaxFolder.FAILED;
                break;
            case "received":
                faxTab = FaxFolder.RECEIVED;
                break;
            case "sent":
                faxTab = FaxFolder.SENT;
                break;
            default:
                redirectToLauncher();
                DeeplinkAnalytics.logDefault(uri);
                return;
        }

        Intent newIntent = FaxListIntents.create(faxTab);
        // The fax view is logged before the beta flag is checked. With the flag off, the event is
        // still recorded and the launcher opens instead.
        DeeplinkAnalytics.logFax(uri, faxTab);
        if (!CommonProfileInformation.isRcTelephonyBetaFlagOn()) {
            redirectToLauncher();
        } else {
            openHomePage(NavigationItemId.CALL, newIntent);
        }
    }

    private void handleNewFax(Uri uri) {
        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.FAX)) {
            showErrorDialog(R.string.fax_not_enabled, R.string.fax_not_enabled_message);
            DeeplinkAnalytics.logDefault(uri);
            return;
        }

        // Splits "number" on commas and keeps every piece, including empty ones between commas.
        // For example, number=111,,222 yields three entries with an empty middle one. Without the
        // parameter, the list is empty and the compose screen gets no recipients.
        String phoneNumbers = uri.getQueryParameter("number");
        ArrayList<String> faxList = new ArrayList<>();
        if (!TextUtils.isEmpty(phoneNumbers)) {
            String[] ids = phoneNumbers.split(",");
            Collections.addAll(faxList, ids);
        }

        Intent newIntent = PhoneHomeIntents.createNewFaxIntent(faxList);
        // The page intent switches the phone page to the fax tab. The new-fax intent travels as
        // the tab intent, and its action becomes the home intent's action.
        openHomePageWithIntents(NavigationItemId.CALL, PhonePageIntents.createTabIntent(PhoneTab.FAX), newIntent);
        DeeplinkAnalytics.logNewFax(uri, faxList);
    }

    /**
     * Only type=new is accepted. Just the first comma-separated number is kept, so number=555,666
     * sends to 555. content is passed through unchanged, and the same analytics call is made
     * whether or not SMS sending is permitted.
     */
    private void handleNewText(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        String type = uri.getQueryParameter("type");
        if (!"new".equals(type)) {
            redirectToLauncher();
            DeeplinkAnalytics.logDefault(uri);
            return;
        }

        String receiver = uri.getQueryParameter("number");
        String content = uri.getQueryParameter("content");

        if (receiver != null && receiver.contains(",")) {
            String[] receivers = receiver.split(",");
            receiver = receivers[0];
        }

        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.SMS_SEND)) {
            showErrorDialog(R.string.text_not_enabled, R.string.text_not_enabled_message);
            DeeplinkAnalytics.logNewText(uri, receiver, content);
        } else {
            Intent newIntent = PhoneHomeIntents.createNewTextIntent(receiver, content);
            openHomePageWithIntents(NavigationItemId.CALL, PhonePageIntents.createTabIntent(PhoneTab.TEXT), newIntent);
            DeeplinkAnalytics.logNewText(uri, receiver, content);
        }
    }

    private void handleNewMessage(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        String type = uri.getQueryParameter("type");
        if (checkMessagesPermission()) {
            return;
        }

        if (!"new".equals(type)) {
            redirectToLauncher();
            DeeplinkAnalytics.logDefault(uri);
            return;
        }

        String emails = uri.getQueryParameter("email");
        ArrayList<String> emailList = new ArrayList<>();
        if (!TextUtils.isEmpty(emails)) {
            String[] ids = emails.split(",");
            Collections.addAll(emailList, ids);
        }

        Intent newIntent = MessageHomeIntents.createNewMessageIntent(emailList);
        openHomePageWithIntents(NavigationItemId.MESSAGE, null, newIntent);
        DeeplinkAnalytics.logNewMessage(uri, emailList);
    }

    private void handleCallLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        // Nothing checks that "number" is present, so a null number is handed to createDialIntent
        // as is. The dial intent goes in the page slot with no tab intent, so the home intent
        // keeps its own action.
        String number = uri.getQueryParameter("number");
        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)) {
            showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
            DeeplinkAnalytics.logCall(uri, number);
        } else {
            Intent newIntent = PhonePageIntents.createDialIntent(number);
            openHomePageWithIntents(NavigationItemId.CALL, newIntent, null);
            DeeplinkAnalytics.logCall(uri, number);
        }
    }

    private void handleIxvaLorLink(Uri uri) {
        // Passing false stores no pending intent, so a logged-out user is sent to sign-in and the
        // link is not kept. type=join needs a dial-in number, no ongoing native call and calling
        // permission, checked in that order. type=host depends on the conference entry flag. Any
        // other type, including none, opens the keypad if calling is allowed.
        if (!checkLoggedInOrRedirect(false)) {
            return;
        }

        String type = uri.getQueryParameter("type");
        if ("join".equals(type)) {
            String number = uri.getQueryParameter("number");
            // The access code may be null and is forwarded without a check.
            String accessCode = uri.getQueryParameter("accesscode");

            if (TextUtils.isEmpty(number)) {
                showErrorDialog(R.string.no_dial_in_number, R.string.no_dial_in_number_message);
                DeeplinkAnalytics.logIxvaLor(uri);
                return;
            }

            if (PhoneStateUtils.isInNativeCall(this)) {
                showErrorDialog(R.string.active_call, R.string.on_native_call_message);
                DeeplinkAnalytics.logIxvaLor(uri);
                return;
            }

            if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)) {
                showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
                DeeplinkAnalytics.logIxvaLor(uri);
                return;
            }

            Intent ixvaLorIntent = PhoneHomeIntents.createIxvaLorIntent(number, accessCode);
            openHomePageWithIntents(NavigationItemId.CALL, PhonePageIntents.createTabIntent(PhoneTab.CALLS), ixvaLorIntent);
            DeeplinkAnalytics.logIxvaLor(uri);
        } else if ("host".equals(type)) {
            if (MyProfileInformation.shouldShowRcConferenceEntry()) {
                Intent newIntent = PhoneHomeIntents.createHostConferenceIntent();
                openHomePageWithIntents(NavigationItemId.CALL, PhonePageIntents.createTabIntent(PhoneTab.CALLS), newIntent);
                DeeplinkAnalytics.logHostConference(uri);
            } else {
                // When hosting is unavailable, only the dialog is shown. No analytics event is
                // recorded on this branch or on the keypad refusal below.
                showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
            }
        } else if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)) {
            showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
        } else {
            Intent keypadIntent = PhoneHomeIntents.createKeypadIntent();
            openHomePageWithIntents(NavigationItemId.CALL, PhonePageIntents.createTabIntent(PhoneTab.CALLS), keypadIntent);
            DeeplinkAnalytics.logDefault(uri);
        }
    }


    /**
     * The invite intent and its analytics event are chosen before the employees-may-invite
     * permission is checked, so a refused invite has already been logged. An empty type invites
     * the listed emails. "fromcontact" and "vialink" pick other invite modes, and any other type
     * opens the email invite with a null list.
     */
    private void handleInviteLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        if (checkMessagesPermission()) {
            return;
        }

        String type = uri.getQueryParameter("type");
        Intent newIntent;
        if (TextUtils.isEmpty(type)) {
            String emails = uri.getQueryParameter("email");
            ArrayList<String> emailList = new ArrayList<>();
            if (!TextUtils.isEmpty(emails)) {
                String[] ids = emails.split(",");
                Collections.addAll(emailList, ids);
            }
            newIntent = InvitePeopleActivity.createEmailsIntent(this, emailList);
            DeeplinkAnalytics.logInviteEmails(uri, emailList);
        } else {
            switch (type) {
                case "fromcontact":
                    newIntent = InvitePeopleActivity.createInviteFromContactsIntent(this);
                    DeeplinkAnalytics.logInviteFromContacts(uri);
                    break;
                case "vialink":
                    newIntent = InvitePeopleActivity.createInviteViaLinkIntent(this);
                    DeeplinkAnalytics.logInviteViaLink(uri);
                    break;
                default:
                    newIntent = InvitePeopleActivity.createEmailsIntent(this, null);
                    DeeplinkAnalytics.logInvite(uri);
                    break;
            }
        }

        if (!MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            showErrorDialog(R.string.permission_error, R.string.permission_error_message);
            return;
        }

        // The message tab opens on all groups. The invite intent is wrapped by MessageHomeIntents
        // and passed as the tab intent.
        Intent groupsIntent = ConversationListIntents.create(GroupQueryType.QUERY_ALL_GROUP);
        openHomePageWithIntents(NavigationItemId.MESSAGE, groupsIntent,
                MessageHomeIntents.wrapInviteIntent(newIntent));
    }


    private void handleCreateTeamLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        if (checkMessagesPermission()) {
            return;
        }

        // The team name is passed as given and may be null. Every comma-separated email goes to
        // the create-team screen as an initial member.
        String name = uri.getQueryParameter("name");
        String emails = uri.getQueryParameter("email");
        ArrayList<String> emailList = new ArrayList<>();
        if (!TextUtils.isEmpty(emails)) {
            String[] ids = emails.split(",");
            Collections.addAll(emailList, ids);
        }

        Intent newIntent = CreateTeamActivity.createIntent(this, name, emailList);
        openHomePageWithIntents(NavigationItemId.MESSAGE, null,
                MessageHomeIntents.wrapCreateTeamIntent(newIntent));
        DeeplinkAnalytics.logCreateTeam(uri, emailList);
    }

    /**
     * pageIntent selects a tab of the contacts page, while newIntent carries a one-off action.
     * Each successful branch sets exactly one of them, and both are handed to home together. A
     * missing type and an unknown type both land on the ALL tab, but only the missing one is
     * logged as contacts.
     */
    private void handleContactsLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        Intent pageIntent = null;
        Intent newIntent = null;
        String type = uri.getQueryParameter("type");
        if (type == null) {
            pageIntent = ContactsPageFragment.createIntent(ContactsTab.ALL);
            DeeplinkAnalytics.logContacts(uri, ContactsTab.ALL);
        } else {
            switch (type) {
                case "quickcontacts":
                    // Quick contacts are logged before the permission check, so a refused request
                    // still produces the event.
                    DeeplinkAnalytics.logQuickContacts(uri);
                    if (!MyProfileInformation.hasQuickContactsPermission()) {
                        showErrorDialog(R.string.permission_error, R.string.permission_error_message);
                        return;
                    }
                    newIntent = ContactHomeIntents.createQuickContactsIntent();
                    break;
                case "company":
                    pageIntent = ContactsPageFragment.createIntent(ContactsTab.COMPANY);
                    DeeplinkAnalytics.logContacts(uri, ContactsTab.COMPANY);
                    break;
                case "teams":
                    if (checkMessagesPermission()) {
                        return;
                    }

                    pageIntent = ContactsPageFragment.createIntent(ContactsTab.TEAM);
                    DeeplinkAnalytics.logContacts(uri, ContactsTab.TEAM);
                    break;
                case "personal":
                    pageIntent = ContactsPageFragment.createIntent(ContactsTab.DEVICE);
                    DeeplinkAnalytics.logContacts(uri, ContactsTab.DEVICE);
                    break;
                case "all":
                    pageIntent = ContactsPageFragment.createIntent(ContactsTab.ALL);
                    DeeplinkAnalytics.logContacts(uri, ContactsTab.ALL);
                    break;
                case "addnew":
                    // Truncation runs before the comma split. A 70-character name is first cut to
                    // 64 characters; input like "Ann Lee,Bob" then keeps only the part before the
                    // first comma, giving "Ann Lee".
                    String fullName = truncateName(uri.getQueryParameter("name"));
                    if (fullName != null && fullName.contains(",")) {
                        String[] names = fullName.split(",");
                        fullName = names[0];
                    }

                    String number = uri.getQueryParameter("number");
                    if (number != null && number.contains(",")) {
                        String[] names = number.split(",");
                        number = names[0];
                    }

                    newIntent = ContactHomeIntents.createAddContactIntent(fullName, number);
                    DeeplinkAnalytics.logAddContact(uri, fullName, number);
                    break;
                default:
                    pageIntent = ContactsPageFragment.createIntent(ContactsTab.ALL);
                    DeeplinkAnalytics.logDefault(uri);
            }
        }

        openHomePageWithIntents(NavigationItemId.CONTACT, pageIntent, newIntent);
    }

    /**
     * Caps the length at 64 UTF-16 characters, and null or shorter names pass through unchanged.
     * Example: a 100-character name returns its first 64 characters.
     */
    private String truncateName(String name) {
        if (name != null && name.length() > 64) {
            return name.substring(0, 64);
        }
        return name;
    }

    /**
     * The filter defaults to ALL_CALLS both when type is missing and when it is unknown;
     * invalidTab only changes which analytics event fires. Voicemail is the only type that also
     * switches the phone tab.
     */
    private void handleCallLogsLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        String type = uri.getQueryParameter("type");
        CallLogFilter logTab;
        PhoneTab phoneTab = PhoneTab.CALLS;
        boolean invalidTab = false;

        if (type == null) {
            logTab = CallLogFilter.ALL_CALLS;
        } else {
            switch (type) {
                case "all":
                    logTab = CallLogFilter.ALL_CALLS;
                    break;
                case "missedcalls":
                    logTab = CallLogFilter.MISSED_CALL;
                    break;
                case "voicemail":
                    logTab = CallLogFilter.VOICE_MAIL;
                    phoneTab = PhoneTab.VOICE_MAIL;
                    break;
                default:
                    invalidTab = true;
                    logTab = CallLogFilter.ALL_CALLS;
                    break;
            }
        }

        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)) {
            showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
            if (invalidTab) {
                DeeplinkAnalytics.logDefault(uri);
            } else {
                DeeplinkAnalytics.logCallLogs(uri, logTab);
            }
            return;
        }

        // Example: type=voicemail sets phoneTab to VOICE_MAIL, so the phone tab intent is used.
        // type=missedcalls keeps CALLS and opens the call log page filtered to MISSED_CALL.
        Intent newIntent = (phoneTab == PhoneTab.VOICE_MAIL)
                ? PhonePageIntents.createTabIntent(phoneTab) : CallLogsPageIntents.create(logTab);
        openHomePage(NavigationItemId.CALL, newIntent);

        if (invalidTab) {
            DeeplinkAnalytics.logDefault(uri);
        } else {
            DeeplinkAnalytics.logCallLogs(uri, logTab);
        }
    }

    private void handleMessagesLink(Uri uri) {
        if (!checkLoggedInOrRedirect(true)) {
            return;
        }

        // The "text" type returns from inside the switch and never reaches the messages permission
        // check below. Every other type, valid or not, needs that permission.
        String type = uri.getQueryParameter("type");
        GroupQueryType queryType;
        boolean invalidQueryType = false;
        if (type == null) {
            queryType = GroupQueryType.QUERY_ALL_GROUP;
        } else {
            switch (type) {
                case "all":
                    queryType = GroupQueryType.QUERY_ALL_GROUP;
                    break;
                case "teams":
                    queryType = GroupQueryType.QUERY_TEAMS_GROUP;
                    break;
                case "direct":
                    queryType = GroupQueryType.QUERY_PEOPLE_GROUP;
                    break;
                case "favorites":
                    queryType = GroupQueryType.QUERY_FAVORITES_GROUP;
                    break;
                case "text":
                    handleTextFilterLink(uri);
                    return;
                default:
                    invalidQueryType = true;
                    queryType = GroupQueryType.QUERY_ALL_GROUP;
                    break;
            }
        }

        if (checkMessagesPermission()) {
            return;
        }

        Intent newIntent = ConversationListIntents.create(queryType);
        openHomePage(NavigationItemId.MESSAGE, newIntent);

        if (invalidQueryType) {
            DeeplinkAnalytics.logDefault(uri);
        } else {
            DeeplinkAnalytics.logMessages(uri, queryType);
        }
    }

    /**
     * The result is inverted: true means blocked. It returns true after showing the dialog when
     * messaging display is disabled. Callers must return at once and leave it to the dialog's
     * dismissal to move on and finish the activity.
     */
    private boolean checkMessagesPermission() {
        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            showErrorDialog(R.string.message_not_enabled, R.string.message_not_enabled_message);
            return true;
        }

        return false;
    }

    private void handleTextFilterLink(Uri uri) {
        // The same analytics event is logged whether or not the filter is available, after the
        // dialog or the navigation.
        if (!MyProfileInformation.shouldShowTextMessageFilter()) {
            showErrorDialog(R.string.text_not_enabled, R.string.text_not_enabled_message);
        } else {
            Intent newIntent = PhonePageIntents.createTabIntent(PhoneTab.TEXT);
            openHomePage(NavigationItemId.CALL, newIntent);
        }

        DeeplinkAnalytics.logTextFilter(uri);
    }

    private void handleCallNumberLink(Uri uri) {
        // A logged-out user goes to sign-in without a pending intent. An ongoing native phone call
        // blocks the link, and an empty number opens the launcher; both checks run before the
        // calling permission check.
        if (!checkLoggedInOrRedirect(false)) {
            return;
        }

        if (PhoneStateUtils.isInNativeCall(this)) {
            showErrorDialog(R.string.active_call, R.string.on_native_call_message);
            DeeplinkAnalytics.logBlockedByCall(uri);
            return;
        }

        String number = uri.getQueryParameter("number");
        if (TextUtils.isEmpty(number)) {
            redirectToLauncher();
            DeeplinkAnalytics.logDefault(uri);
            return;
        }

        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)) {
            showErrorDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message);
            DeeplinkAnalytics.logCallNumber(uri);
        } else {
            Intent newIntent = PhoneHomeIntents.createCallIntent(number);
            openHomePageWithIntents(NavigationItemId.CALL, PhonePageIntents.createTabIntent(PhoneTab.CALLS), newIntent);
            DeeplinkAnalytics.logCallNumber(uri);
        }
    }

    private void handleTokenLogin(Uri uri) {
        // "token" takes priority over "t", and a link with neither opens the launcher. Unlike the
        // chat and flip handlers, this login uses ACTION_LOGIN_VIA_TOKEN and stores no pending
        // intent.
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("t");
        }

        if (!TextUtils.isEmpty(token)) {
            loginWithToken(token, false);
        } else {
            redirectToLauncher();
        }
    }

    /**
     * Login is read from GlipApplication's status rather than CommonProfileInformation. The whole
     * link Uri is set as data on the home intent under ACTION_JUMP_ONE_ONE_GROUP. A logged-out
     * user is sent to sign-in with module 0, and the link is not kept.
     */
    private void handleChatLink(Uri uri) {
        Logger.d(TAG, "handleChat Enter");
        if (((GlipApplication) getApplication()).getLoginStatus() == LoginStatus.LOGGED_IN) {
            if (checkMessagesPermission()) {
                return;
            }

            Intent newIntent = HomeNavigator.createHomeIntent(this);
            newIntent.setData(uri);
            newIntent.setAction("ACTION_JUMP_ONE_ONE_GROUP");
            startActivity(newIntent);
        } else {
            SignInHelper.openSignIn(this, 0);
        }
        finish();
    }

    /**
     * A missing or non-numeric groupid leaves gId at 0, since Long.parseLong also throws
     * NumberFormatException for null. Logged in with a positive id, the group opens. Otherwise, a
     * token stores the link as a pending jump intent and starts the login-and-setup flow; with no
     * token, the launcher opens. A logged-in user whose link lacks a valid id but carries a token
     * also takes the login path.
     */
    private void handleChatRLink(Uri uri) {
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("t");
        }

        String groupId = uri.getQueryParameter("groupid");
        long gId = 0;
        try {
            gId = Long.parseLong(groupId);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "handleChatR Format groupId fail", e);
        }

        if (((GlipApplication) getApplication()).getLoginStatus() == LoginStatus.LOGGED_IN && gId > 0L) {
            if (checkMessagesPermission()) {
                return;
            }

            openGroupById(gId);
        } else if (!TextUtils.isEmpty(token)) {
            dispatchJumpIntent(uri);
            loginWithToken(token, true);
        } else {
            redirectToLauncher();
        }
    }

    /**
     * The group id comes from the last path segment, so ".../12345" gives 12345. With no login, or
     * with a non-positive or unparsable id, the launcher opens.
     */
    private void handleRChatLink(Uri uri) {
        String groupId = uri.getLastPathSegment();
        long gId = 0;
        try {
            gId = Long.parseLong(groupId);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "handleRChat Format groupId fail", e);
        }

        if (((GlipApplication) getApplication()).getLoginStatus() == LoginStatus.LOGGED_IN && gId > 0) {
            openGroupById(gId);
        } else {
            redirectToLauncher();
        }
    }

    /**
     * Stores a bare intent carrying the link Uri and ACTION_JUMP_ONE_ONE_GROUP in SessionManager.
     * Nothing is started here, so the caller must start the login itself.
     */
    private void dispatchJumpIntent(Uri uri) {
        Intent jumpIntent = new Intent();
        jumpIntent.setAction("ACTION_JUMP_ONE_ONE_GROUP");
        jumpIntent.setData(uri);
        SessionManager.getInstance().setPendingIntent(jumpIntent);
    }

    private void loginWithToken(String token, boolean isAcco) {
        // Always passes an empty error string.
        startLoginActivity(token, "", isAcco);
    }

    /**
     * isAcco chooses ACTION_LOGIN_AND_SETUP over ACTION_LOGIN_VIA_TOKEN. The token and error
     * extras are written even when null, and the activity finishes right after starting login.
     */
    private void startLoginActivity(String token, String error, boolean isAcco) {
        Intent newIntent = SignInHelper.createLoginIntent(this);
        if (isAcco) {
            newIntent.setAction("ACTION_LOGIN_AND_SETUP");
        } else {
            newIntent.setAction("ACTION_LOGIN_VIA_TOKEN");
        }

        newIntent.putExtra("token", token);
        newIntent.putExtra("error", error);

        startActivity(newIntent);
        finish();
    }

    /**
     * Home is opened first, then a join-now controller is asked to load the group through the
     * callback wrapped by CheckAuthCodeCallbackWrapper, with a null view-model delegate. This
     * activity stays alive until the callback reports back.
     */
    private void openGroupById(long groupId) {
        groupLoadCallback = new ILifecycleUiControllerCallback() {
            @Override
            public void onLoadGroupUpdate(boolean existed, IGroup group) {
                String info = "Group existed is " + existed;
                Logger.d(TAG, "onLoadGroupUpdate " + info);
                if (existed) {
                    // The group is opened only when the load reports it exists. A missing group
                    // just finishes the activity.
                    MessageShareUtils.openGroup(group, DeeplinkHandlerActivity.this,
                            MessageShareUtils.OPEN_SOURCE_DEEPLINK, false);
                }
                finish();
            }

            @Override
            public void onRequestFullIndexData(boolean b) {

            }
        };
        HomeNavigator.openHome(this);
        JoinNowControllerFactory.create((ILifecyleViewModelDelegate) null, this)
                .loadGroup(groupId, CheckAuthCodeCallbackWrapper.wrap(groupLoadCallback, this));
    }

    private void handleIdTokenLogin(Uri uri) {
        // "token" takes priority over "id_token", and the error parameter is forwarded as is. The
        // login screen starts even when both token and error are null.
        String idToken = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(idToken)) {
            idToken = uri.getQueryParameter("id_token");
        }

        String error = uri.getQueryParameter("error");
        startLoginActivity(idToken, error, false);
    }

    private void handleGoogleLogin(Uri uri) {
        // With a non-empty id_token, the login screen gets the token and state. Without one, it
        // gets only the error, which may be null.
        String idToken = uri.getQueryParameter("id_token");
        String state = uri.getQueryParameter("state");
        String error = uri.getQueryParameter("error");

        Intent newIntent = SignInHelper.createLoginIntent(this);
        if (!TextUtils.isEmpty(idToken)) {
            newIntent.putExtra("token", idToken);
            newIntent.putExtra("state", state);
        } else {
            newIntent.putExtra("error", error);
        }

        newIntent.setAction("ACTION_LOGIN_VIA_GOOGLE");
        startActivity(newIntent);
        finish();
    }

    private void handleRcAuthCodeLogin(Uri uri) {
        String authCode = uri.getQueryParameter("code");
        String error = uri.getQueryParameter("error");
        // forced=true skips the already-logged-in shortcut. getBooleanQueryParameter reads "false"
        // or "0" as false, any other value as true, and a missing key as the default false.
        boolean isForced = uri.getBooleanQueryParameter("forced", false);

        if (CommonProfileInformation.isLoggedIn() && !isForced) {
            redirectToLauncher();
            return;
        }

        // A non-empty code goes to the validation activity together with refresh_token_ttl, which
        // may be null. Otherwise, the login screen receives the error under
        // ACTION_RC_LOGIN_VIA_AUTH_CODE.
        if (!TextUtils.isEmpty(authCode)) {
            String refreshTokenTtl = uri.getQueryParameter("refresh_token_ttl");
            RcAuthCodeValidationActivity.start(this, authCode, refreshTokenTtl);
        } else {
            Intent newIntent = SignInHelper.createLoginIntent(this);
            newIntent.putExtra("error", error);
            newIntent.setAction("ACTION_RC_LOGIN_VIA_AUTH_CODE");
            startActivity(newIntent);
        }
        finish();
    }

    /**
     * Copies the "email" and "password" query values into the "Email" and "Password" extras
     * without checks; either may be null. This handler has no login-state check of its own.
     */
    private void handleEmailLogin(Uri uri) {
        Intent newIntent = SignInHelper.createLoginIntent(this);
        newIntent.setAction("ACTION_LOGIN_VIA_EMAIL");

        String email = uri.getQueryParameter("email");
        String password = uri.getQueryParameter("password");
        newIntent.putExtra("Email", email);
        newIntent.putExtra("Password", password);
        startActivity(newIntent);

        finish();
    }

    private void handleOnboardingLink(Uri uri) {
        // Stores an onboarding intent flagged to jump to all employees, then starts the
        // login-and-setup flow with "t", which may be null.
        String token = uri.getQueryParameter("t");
        Intent intent = new Intent("ACTION_ON_BOARDING");
        intent.putExtra("jump_to_all_employee", true);
        SessionManager.getInstance().setPendingIntent(intent);
        loginWithToken(token, true);
    }

    /**
     * Both branches parse inviter_group_id the same way and fall back to 0 when it is missing or
     * not numeric. A logged-in user goes straight to home with the onboarding extras. A logged-out
     * user has those extras stored as the pending intent, then gets token login or, without a
     * token, the welcome and sign-up screen.
     */
    private void handleInvitationLink(Uri uri) {
        long inviterGroupId = 0L;
        if (CommonProfileInformation.isLoggedIn()) {
            try {
                // Long.valueOf(null) also throws NumberFormatException, so a missing parameter is
                // caught here too.
                inviterGroupId = Long.valueOf(uri.getQueryParameter("inviter_group_id"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, "handleInvitationR Inviter group id is invalid", e);
            }
            String inviterEmail = uri.getQueryParameter("inviter_email");
            Intent intent = HomeNavigator.createHomeIntent(this);

            intent.setAction("ACTION_ON_BOARDING");
            intent.putExtra("jump_to_ont_to_one", true);
            intent.putExtra("group_id", inviterGroupId);
            intent.putExtra("Email", inviterEmail);
            startActivity(intent);
            finish();
        } else {
            try {
                inviterGroupId = Long.valueOf(uri.getQueryParameter("inviter_group_id"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, "handleInvitationR Inviter group id is invalid", e);
            }
            String token = uri.getQueryParameter("t");
            String inviterEmail = uri.getQueryParameter("inviter_email");

            Intent intent = new Intent("ACTION_ON_BOARDING");
            intent.putExtra("jump_to_ont_to_one", true);
            intent.putExtra("group_id", inviterGroupId);
            intent.putExtra("Email", inviterEmail);
            SessionManager.getInstance().setPendingIntent(intent);

            if (TextUtils.isEmpty(token)) {
                Logger.e(TAG, "handleInvitationR Empty token in URL, redirect to WelcomeAndSignUpWithEmailScreen");
                SignInHelper.openWelcomeAndSignUpWithEmail(this);
                finish();
            } else {
                loginWithToken(token, true);
            }
        }
    }

    /**
     * Both end steps always run, since they are separate statements. Settings opens after 500 ms,
     * or after 5000 ms when a call was ended or a meeting left. The activity stays alive during
     * the wait and finishes from the posted task.
     */
    private void leaveActiveSessionsDelayed() {
        boolean hasCallEnded = endActiveCalls();
        boolean hasConferenceLeft = endActiveMeetings();
        long rcvEndDelay = 500L;
        if (hasCallEnded || hasConferenceLeft) {
            rcvEndDelay = 5000L;
        }
        MainThreadHandler.getInstance().postDelayed(this::openSettingsAndFinish, rcvEndDelay);
    }

    private void openSettingsAndFinish() {
        SettingsNavigator.openSettings(this);
        finish();
    }

    /**
     * Returns true if an RC call, a VoIP call, or both were found and ended. Each is checked
     * separately, so two calls can be ended in one pass.
     */
    private boolean endActiveCalls() {
        boolean hasActiveCall = false;
        if (CallManager.getInstance().hasActiveCall()) {
            RCRTCCall activeRcCall = CallManager.getInstance().getActiveRcCall();
            RCRTCCall activeVoipCall = CallManager.getInstance().getActiveVoipCall();

            if (activeRcCall != null) {
                hasActiveCall = true;
                CallManager.getInstance().endCall(activeRcCall, "force end call for logout", CallEndCategory.END_BY_UI);
            }
            if (activeVoipCall != null) {
                hasActiveCall = true;
                CallManager.getInstance().endCall(activeVoipCall, "force end call for logout", CallEndCategory.END_BY_UI);
            }
        }
        return hasActiveCall;
    }

    /**
     * RCV and Zoom meetings are checked independently, and Zoom is left with leaveMeeting(true).
     * Returns true if either meeting was left.
     */
    private boolean endActiveMeetings() {
        boolean hasConferenceLeft = false;
        if (RcvMeetingManagerHolder.getInstance().isInMeeting()) {
            RcvMeetingManagerHolder.getInstance().leaveMeeting(this);
            hasConferenceLeft = true;
        }
        if (ZoomMeetingHelper.INSTANCE.isInMeeting()) {
            ZoomMeetingHelper.INSTANCE.getMeetingController().leaveMeeting(true);
            hasConferenceLeft = true;
        }
        return hasConferenceLeft;
    }

    private void openSignUp() {
        SignInHelper.openSignUp(this);
        finish();
    }

    /**
     * Shorthand for openHomePageWithIntents with no tab intent, so the home intent's action stays
     * as created.
     */
    private void openHomePage(NavigationItemId selectedNavigationId, Intent pageIntent) {
        openHomePageWithIntents(selectedNavigationId, pageIntent, null);
    }

    /**
     * is_from_signed_in decides between HomeNavigator's home intent and a plain explicit
     * HomeActivity intent. The page intent goes under selected_navigation_item_intent. A tab
     * intent is nested under home_intent and its action is copied onto the outer intent, so a tab
     * intent with a null action clears it. Example: handleNewText sends the TEXT tab as the page
     * intent and the new-text intent as the tab intent.
     */
    private void openHomePageWithIntents(NavigationItemId selectedNavigationId, Intent pageIntent, Intent tabIntent) {
        Logger.d(TAG, "handleOpenHomePage Enter");
        Intent intent;
        boolean isFromSignedIn = isFromSignedIn();
        if (isFromSignedIn) {
            intent = HomeNavigator.createHomeIntent(this);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }

        intent.putExtra("selected_navigation_item_id", selectedNavigationId);
        if (pageIntent != null) {
            intent.putExtra("selected_navigation_item_intent", pageIntent);
        }
        if (tabIntent != null) {
            intent.setAction(tabIntent.getAction());
            intent.putExtra("home_intent", tabIntent);
        }
        startActivity(intent);
        finish();
    }

    private void handleFlipLink(Uri uri) {
        // The messages permission is checked before login state. A missing or non-numeric
        // flip2glip_email_id falls into the catch and opens the launcher.
        if (checkMessagesPermission()) {
            return;
        }

        String flipToken = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(flipToken)) {
            flipToken = uri.getQueryParameter("t");
        }
        long emailId;
        try {
            emailId = Long.valueOf(uri.getQueryParameter("flip2glip_email_id"));
            String info = "F2g emailId: " + emailId;
            Logger.d(TAG, "handleFlip " + info);
            // Logged in, the email conversation opens. Otherwise, a token stores the link as a
            // pending jump intent and starts login-and-setup; with no token, the launcher opens.
            if (CommonProfileInformation.isLoggedIn()) {
                HomeNavigator.openEmailConversation(this, emailId);
                finish();
            } else if (!TextUtils.isEmpty(flipToken)) {
                dispatchJumpIntent(uri);
                loginWithToken(flipToken, true);
            } else {
                redirectToLauncher();
            }
        } catch (NumberFormatException e) {
            // The query holds the login token, so it is left out of the log
            String info = "Error in format emailId, uri: " + uri.buildUpon().clearQuery().build();
            Logger.e(TAG, "handleFlip " + info, e);
            redirectToLauncher();
        }
    }

    /**
     * The password key is "pwd", except for IXLEVAN_VIDEO_CONFERENCE, which reads "pw"; tk is read
     * for every type, and nulls become empty strings. Example: ".../987?pw=x&tk=y" as a video
     * conference gives id 987, password x and token y. Join analytics is recorded whether or not
     * the user is logged in.
     */
    private void handleMeetingLink(Uri uri, MeetingType meetingType) {
        String meetingId = uri.getLastPathSegment();
        if (CommonProfileInformation.isLoggedIn()) {
            String pwd = uri.getQueryParameter("pwd");
            String tk = uri.getQueryParameter("tk");
            if (meetingType == MeetingType.IXLEVAN_VIDEO_CONFERENCE) {
                pwd = uri.getQueryParameter("pw");
            }
            MeetingModel model = new MeetingModel(meetingType, uri.toString(),
                    meetingId == null ? "" : meetingId,
                    pwd == null ? "" : pwd,
                    tk == null ? "" : tk);
            Intent intent = HomeNavigator.createHomeIntent(this);
            intent.setAction("ACTION_JOIN_MEETING");
            intent.putExtra("meeting_model", model);
            startActivity(intent);
        } else {
            MeetingsLauncher.openMeetings(this, meetingId == null ? "" : meetingId);
        }
        MeetingAnalytics.logJoinMeeting("external meeting link");
        finish();
    }

    private void handleRecentsLink(Uri uri) {
        // A logged-out user goes to sign-in with module id 6 and the link stored as the pending
        // intent. The last path segment, which may be null, is passed as recents_id.
        if (!checkLoggedIn(true, 6)) {
            return;
        }

        String id = uri.getLastPathSegment();
        Intent intent = HomeNavigator.createHomeIntent(this);
        intent.setAction("ACTION_SHOW_RECENTS");
        intent.putExtra("recents_id", id);
        startActivity(intent);
        MeetingAnalytics.logShowRecents();
        finish();
    }

    /**
     * Uses module id 0. It returns false after sending the user to sign-in and finishing, and
     * callers must then return right away.
     */
    private boolean checkLoggedInOrRedirect(boolean hidePage) {
        return checkLoggedIn(hidePage, 0);
    }

    /**
     * hidePage only controls whether the launch intent is kept: it is re-tagged
     * ACTION_JUMP_ONE_ONE_GROUP and stored as the pending intent before sign-in. This changes
     * getIntent() in place, and the sign-in call is the same in both branches.
     */
    private boolean checkLoggedIn(boolean hidePage, int moduleId) {
        boolean isLoggedIn = CommonProfileInformation.isLoggedIn();
        if (!isLoggedIn) {
            if (hidePage) {
                Intent intent = getIntent();
                intent.setAction("ACTION_JUMP_ONE_ONE_GROUP");
                SessionManager.getInstance().setPendingIntent(intent);
                SignInHelper.openSignIn(this, moduleId);
            } else {
                SignInHelper.openSignIn(this, moduleId);
            }

            finish();
        }
        return isLoggedIn;
    }

    /**
     * Resolves both string resources, then uses the same dismiss routing as showAlertDialog.
     */
    private void showErrorDialog(int titleId, int messageId) {
        showAlertDialog(getString(titleId), getString(messageId));
    }

    /**
     * is_from_signed_in is read when the dialog is built. The dismiss listener runs on the OK
     * button and on any other dismissal, so every error dialog leads to home (for a signed-in
     * origin) or to the launcher. The activity finishes at that point.
     */
    private void showAlertDialog(String title, String message) {
        final boolean isFromSignedIn = isFromSignedIn();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setOnDismissListener(dialog -> onErrorDialogDismissed(isFromSignedIn,dialog))
                .setPositiveButton(R.string.ok, null).create().show();
    }

    private void onErrorDialogDismissed(boolean isFromSignedIn,DialogInterface dialog){
        if (isFromSignedIn) {
            HomeNavigator.openHome(this);
            finish();
        } else {
            redirectToLauncher();
        }
    }

    private boolean isFromSignedIn() {
        // A missing intent or a missing extra counts as false.
        return getIntent() != null && getIntent().getBooleanExtra("is_from_signed_in", false);
    }

    /**
     * Finishes whether or not a launcher activity was actually started.
     */
    private void redirectToLauncher() {
        launchAppLauncher();
        finish();
    }

    /**
     * Queries this package's launcher activities and starts the first one in a new task. If the
     * query returns nothing, iterator.next() throws NoSuchElementException and the catch absorbs
     * it, so no activity starts.
     */
    private void launchAppLauncher() {
        try {
            PackageInfo self = getPackageManager().getPackageInfo(getPackageName(), 0);
            Intent launcher = new Intent(Intent.ACTION_MAIN, null);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcher.setPackage(self.packageName);

            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(launcher, 0);
            Iterator<ResolveInfo> iterator = activities.iterator();
            ResolveInfo resolveInfo = iterator.next();

            if (resolveInfo != null) {
                String packname = resolveInfo.activityInfo.packageName;
                String classname = resolveInfo.activityInfo.name;
                Intent i3 = new Intent(Intent.ACTION_MAIN);
                i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i3.addCategory(Intent.CATEGORY_LAUNCHER);
                i3.setComponent(new ComponentName(packname, classname));
                startActivity(i3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records analytics: type 0 logs a deeplink login and type 1 a deeplink chat. Every other
     * type does nothing, and no screen is opened here.
     */
    private void openDefaultTab(int deeplinkType) {
        switch (deeplinkType) {
            case 0:
                SignInAnalytics.logDeeplinkLogin();
                break;
            case 1:
                MessagesAnalytics.logDeeplinkChat();
                break;
            default:
                break;
        }
    }
}
