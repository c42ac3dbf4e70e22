// Stand-in for the native core's connected accounts (Google, Microsoft): connecting one is an outside sign-in service,
// not rebuilt. Its sign-in page is on this machine (the oauth.url setting), for the scope groups the account's plan
// grants (calendar, contacts, directory); the page's redirect back to the app with a code connects the provider with
// those scope groups, one without a code (the user refused) is refused as permissions not granted. Disconnecting drops
// it. The provider's calendars are those its server holds (none until a run names them); the user connects them.
package com.selvedex.stubs;

import android.net.Uri;
import com.selvedex.core.common.Calendar;
import com.selvedex.core.common.EAuthStatus;
import com.selvedex.core.common.EExternalContactErrorCode;
import com.selvedex.core.common.EProviderId;
import com.selvedex.core.common.EScopeGroup;
import com.selvedex.core.common.ESyncStatus;
import com.selvedex.core.common.IExternalCalendarSettingDelegate;
import com.selvedex.core.common.IExternalCalendarSettingUiController;
import com.selvedex.core.common.IExternalCalendarSettingViewModel;
import com.selvedex.core.common.IRcIntegrationAuthCallback;
import com.selvedex.core.common.IRcIntegrationAuthCompleteCallback;
import com.selvedex.core.common.IRcIntegrationAuthUiController;
import com.selvedex.core.common.IRcIntegrationDisconnectCallback;
import com.selvedex.core.common.IRcIntegrationParseCallbackUriCallback;
import com.selvedex.core.common.IRcIntegrationStatusDelegate;
import com.selvedex.core.common.IRcIntegrationStatusUiController;
import com.selvedex.core.common.RcServiceFeaturePermission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.IRcIntegrationStatusUiController$CppProxy", isInAndroidSdk = false)
public class ShadowIntegrationStatus {
    /** The providers connected, with the scope groups the user granted. */
    static final Map<EProviderId, ArrayList<EScopeGroup>> CONNECTED = new ConcurrentHashMap<>();
    /** The sign-ins under way (by the state their page carries), with the callback told when each completes. */
    static final Map<String, IRcIntegrationAuthCompleteCallback> SIGN_INS = new ConcurrentHashMap<>();
    /** Each provider's calendars, as its server holds them. */
    static final Map<EProviderId, List<Calendar>> CALENDARS = new ConcurrentHashMap<>();
    /** The calendars the user connected, by id. */
    static final Set<String> CONNECTED_CALENDARS = ConcurrentHashMap.newKeySet();

    static void reset() {
        CONNECTED.clear();
        SIGN_INS.clear();
        CALENDARS.clear();
        CONNECTED_CALENDARS.clear();
    }

    /** The server's part: the provider's account holds a calendar of that name (the first is its primary one). */
    public static void calendar(EProviderId provider, String name) {
        List<Calendar> list = CALENDARS.computeIfAbsent(provider, p -> new CopyOnWriteArrayList<>());
        list.add(new Calendar(provider.name().toLowerCase() + "-" + (list.size() + 1), name, list.isEmpty(), false));
    }

    /** The scope groups the account's plan grants for a provider. */
    static ArrayList<EScopeGroup> granted(EProviderId provider) {
        ArrayList<EScopeGroup> scopes = new ArrayList<>();
        boolean google = provider == EProviderId.GOOGLE;
        if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(google ? RcServiceFeaturePermission.GOOGLE_CALENDAR : RcServiceFeaturePermission.MICROSOFT_CALENDAR)) scopes.add(EScopeGroup.CALENDAR);
        if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(google ? RcServiceFeaturePermission.GOOGLE_CONTACT : RcServiceFeaturePermission.MICROSOFT_CONTACT)) scopes.add(EScopeGroup.CONTACTS);
        if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(google ? RcServiceFeaturePermission.GOOGLE_DIRECTORY : RcServiceFeaturePermission.MICROSOFT_GAL)) scopes.add(EScopeGroup.DIRECTORY);
        return scopes;
    }

    /** What the core does when a provider's connection changes: every status screen hears of it. */
    private static void changed(EProviderId provider) {
        EAuthStatus status = CONNECTED.containsKey(provider) ? EAuthStatus.CONNECTED : EAuthStatus.NOT_CONNECTED;
        ArrayList<EScopeGroup> scopes = new ArrayList<>(CONNECTED.getOrDefault(provider, new ArrayList<>()));
        for (IRcIntegrationStatusDelegate d : CoreStandIn.delegates(IRcIntegrationStatusDelegate.class)) {
            d.onAuthStatusChanged(provider, status);
            d.onScopeGroupsChanged(provider, scopes);
        }
    }

    @Implementation
    protected static IRcIntegrationStatusUiController create(IRcIntegrationStatusDelegate delegate) {
        return CoreStandIn.newProxy(IRcIntegrationStatusUiController.class, delegate);
    }

    @Implementation
    protected EAuthStatus native_getAuthStatus(long nativeRef, EProviderId providerId) {
        return CONNECTED.containsKey(providerId) ? EAuthStatus.CONNECTED : EAuthStatus.NOT_CONNECTED;
    }

    @Implementation
    protected ESyncStatus native_getCalendarSyncStatus(long nativeRef, EProviderId providerId) {
        return ESyncStatus.NONE;
    }

    @Implementation
    protected ESyncStatus native_getContactSyncStatus(long nativeRef, EProviderId providerId) {
        return ESyncStatus.NONE;
    }

    @Implementation
    protected ESyncStatus native_getDirectorySyncStatus(long nativeRef, EProviderId providerId) {
        return ESyncStatus.NONE;
    }

    @Implementation
    protected String native_getEmailAddress(long nativeRef, EProviderId providerId) {
        return "";
    }

    @Implementation
    protected ArrayList<EScopeGroup> native_getScopeGroups(long nativeRef, EProviderId providerId) {
        return new ArrayList<>(CONNECTED.getOrDefault(providerId, new ArrayList<>()));
    }

    @Implementation
    protected ArrayList<EScopeGroup> native_getScopesToAuth(long nativeRef, EProviderId providerId) {
        return granted(providerId);
    }

    @Implements(className = "com.selvedex.core.common.IRcIntegrationAuthUiController$CppProxy", isInAndroidSdk = false)
    public static class Auth {
        @Implementation
        protected static IRcIntegrationAuthUiController create() {
            return CoreStandIn.newProxy(IRcIntegrationAuthUiController.class, null);
        }

        /** The provider's sign-in page on this machine; it redirects to glip://3rdPartyContacts with a code and its state. */
        @Implementation
        protected void native_getAuthUrl(long ref, EProviderId provider, ArrayList<EScopeGroup> scopes, IRcIntegrationAuthCallback callback, IRcIntegrationAuthCompleteCallback complete) {
            String state = provider.name().toLowerCase();
            SIGN_INS.put(state, complete);
            StringBuilder scope = new StringBuilder();
            for (EScopeGroup s : scopes) scope.append(scope.length() == 0 ? "" : ",").append(s.name().toLowerCase());
            String url = System.getProperty("oauth.url", "http://localhost/oauth") + "/" + state + "?scope=" + scope
                + "&redirect_uri=" + Uri.encode("glip://3rdPartyContacts") + "&state=" + state;
            CoreStandIn.later(() -> callback.onGetAuthUrlCallback(provider, url, EExternalContactErrorCode.NONE));
        }

        @Implementation
        protected void native_parseCallbackUri(long ref, String callbackUri, IRcIntegrationParseCallbackUriCallback callback, IRcIntegrationAuthCompleteCallback complete) {
            Uri uri = Uri.parse(callbackUri);
            String state = uri.getQueryParameter("state");
            IRcIntegrationAuthCompleteCallback signIn = state == null ? null : SIGN_INS.remove(state);
            EProviderId provider = signIn == null ? null : EProviderId.valueOf(state.toUpperCase());
            String code = uri.getQueryParameter("code");
            EExternalContactErrorCode result = provider == null ? EExternalContactErrorCode.AUTH_REQUIRED
                : code == null || code.isEmpty() ? EExternalContactErrorCode.INSUFFICIENT_SCOPE : EExternalContactErrorCode.NONE;
            if (result == EExternalContactErrorCode.NONE) CONNECTED.put(provider, granted(provider));
            CoreStandIn.later(() -> {
                callback.onParseCallbackUriCallback(provider, result);
                if (result != EExternalContactErrorCode.NONE) return;
                changed(provider);
                complete.onAuthCompleteCallback();
                signIn.onAuthCompleteCallback();
            });
        }

        @Implementation
        protected void native_disconnectProvider(long ref, EProviderId provider, IRcIntegrationDisconnectCallback callback) {
            CONNECTED.remove(provider);
            CoreStandIn.later(() -> {
                changed(provider);
                callback.onDisconnectProviderCallback(provider, EExternalContactErrorCode.NONE);
            });
        }
    }

    /** Manage calendars: the connected provider's calendars, each connected or not as the user set it. */
    @Implements(className = "com.selvedex.core.common.IExternalCalendarSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class CalendarSettings {
        @Implementation
        protected static IExternalCalendarSettingUiController create(IExternalCalendarSettingDelegate delegate) {
            return CoreStandIn.newProxy(IExternalCalendarSettingUiController.class, delegate);
        }

        @Implementation
        protected void native_enterManageCalendars(long ref, EProviderId provider) {
            IExternalCalendarSettingDelegate delegate = (IExternalCalendarSettingDelegate) CoreStandIn.delegateOf(ref);
            CoreStandIn.later(() -> delegate.onAvailableCalendarsInfoLoaded(CONNECTED.containsKey(provider)));
        }

        @Implementation
        protected IExternalCalendarSettingViewModel native_getViewModel(long ref) {
            return CoreStandIn.newProxy(IExternalCalendarSettingViewModel.class, null);
        }

        @Implementation
        protected void native_setCloudCalendarSources(long ref, ArrayList<Calendar> add, ArrayList<Calendar> delete, EProviderId provider) {
            for (Calendar c : add) CONNECTED_CALENDARS.add(c.getId());
            for (Calendar c : delete) CONNECTED_CALENDARS.remove(c.getId());
        }
    }

    @Implements(className = "com.selvedex.core.common.IExternalCalendarSettingViewModel$CppProxy", isInAndroidSdk = false)
    public static class CalendarSettingsModel {
        /** The service connects up to ten calendars of one provider. */
        @Implementation
        protected int native_getLimitNumberOfConnectedCalendars(long ref, EProviderId provider) {
            return 10;
        }

        @Implementation
        protected ArrayList<Calendar> native_getAvailableCalendars(long ref, EProviderId provider) {
            ArrayList<Calendar> list = new ArrayList<>();
            for (Calendar c : CALENDARS.getOrDefault(provider, new ArrayList<>())) {
                list.add(new Calendar(c.getId(), c.getName(), c.isPrimary(), !CONNECTED_CALENDARS.contains(c.getId())));
            }
            return list;
        }

        @Implementation
        protected ArrayList<Calendar> native_getConnectedCalendars(long ref, EProviderId provider) {
            ArrayList<Calendar> list = new ArrayList<>();
            for (Calendar c : native_getAvailableCalendars(ref, provider)) if (!c.getDisabled()) list.add(c);
            return list;
        }
    }
}
