// Stand-in for the native core library's in-memory state: object handles, delegates and the session.
package com.selvedex.stubs;

import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.ILifecyleViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class CoreStandIn {
    /** The core answers on the app's main thread after the call that asked returns, as the native core posts its callbacks. */
    static void later(Runnable answer) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
    }

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Object> DELEGATES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> SINGLETONS = new ConcurrentHashMap<>();
    private static final List<ILifecyleViewModelDelegate> LIFECYCLE_DELEGATES = new ArrayList<>();
    private static LoginStatus loginStatus = LoginStatus.NOT_LOGGED_IN;

    private CoreStandIn() {}

    /** Builds the type's CppProxy around a fresh handle, as the native create methods do. */
    public static <T> T newProxy(Class<T> type, Object delegate) {
        try {
            Class<?> proxy = Class.forName(type.getName() + "$CppProxy", true, type.getClassLoader());
            long handle = NEXT_HANDLE.getAndIncrement();
            if (delegate != null) DELEGATES.put(handle, delegate);
            return type.cast(ReflectionHelpers.callConstructor(proxy, ClassParameter.from(long.class, handle)));
        } catch (ClassNotFoundException e) {
            throw new LinkageError("no CppProxy in " + type.getName(), e);
        }
    }

    public static <T> T singleton(Class<T> type) {
        return type.cast(SINGLETONS.computeIfAbsent(type, t -> newProxy(t, null)));
    }

    public static Object delegateOf(long handle) {
        return DELEGATES.get(handle);
    }

    /** The delegates of TYPE that the app handed to the controllers it created, for an event that the core tells them all. */
    static <T> List<T> delegates(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object d : DELEGATES.values()) if (type.isInstance(d)) found.add(type.cast(d));
        return found;
    }

    static synchronized void addLifecycleDelegate(ILifecyleViewModelDelegate delegate) {
        if (delegate != null) LIFECYCLE_DELEGATES.add(delegate);
    }

    public static synchronized LoginStatus loginStatus() {
        return loginStatus;
    }

    /** What the core does when a session begins or ends: every lifecycle delegate hears of it. */
    public static void reportLoginStatus(LoginStatus status, EErrorCodeType errorCode) {
        List<ILifecyleViewModelDelegate> delegates;
        synchronized (CoreStandIn.class) {
            loginStatus = status;
            delegates = new ArrayList<>(LIFECYCLE_DELEGATES);
        }
        for (ILifecyleViewModelDelegate d : delegates) d.onStatusUpdated(status, errorCode);
    }

    /** What the core does when the tab order changes: every lifecycle delegate hears of it. */
    static void reportTabOrderChanged() {
        List<ILifecyleViewModelDelegate> delegates;
        synchronized (CoreStandIn.class) {
            delegates = new ArrayList<>(LIFECYCLE_DELEGATES);
        }
        for (ILifecyleViewModelDelegate d : delegates) d.onTabOrderChanged();
    }

    /** What the core does when the server tells the session of an event (an upgrade, a forced logout...): every lifecycle delegate hears of it. */
    static void reportToLifecycle(java.util.function.Consumer<ILifecyleViewModelDelegate> event) {
        List<ILifecyleViewModelDelegate> delegates;
        synchronized (CoreStandIn.class) {
            delegates = new ArrayList<>(LIFECYCLE_DELEGATES);
        }
        for (ILifecyleViewModelDelegate d : delegates) event.accept(d);
    }

    static synchronized void reset() {
        DELEGATES.clear();
        SINGLETONS.clear();
        LIFECYCLE_DELEGATES.clear();
        loginStatus = LoginStatus.NOT_LOGGED_IN;
        ShadowEmailNotificationUiController.reset();
        ShadowTabOrder.reset();
        ShadowRcPermissionUtil.reset();
        ShadowCommonProfileInformation.rcAccount(false);
        ShadowCommonProfileInformation.userEmail("");
        ShadowCommonProfileInformation.PROFILE.clear();
        ShadowMeetingSettings.ProfileController.customStatus = "";
        ShadowFeatureFlagUtil.reset();
        ShadowScheduleCore.reset();
        ShadowPhoneSettings.reset();
        ShadowPhoneCore.reset();
        ShadowVoipEngine.reset();
        ShadowConferenceCalls.reset();
        ShadowActiveCall.reset();
        ShadowMessageStore.reset();
        ShadowMeetingAssociate.reset();
        // A new run of the app is a new process: its modules load again and register their routes with the new router.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(app.modules.ModuleRegistry.INSTANCE, "modules")).clear();
        ShadowSettingsCore.Ringtones.reset();
        ShadowMyProfile.reset();
        ShadowFax.reset();
        ShadowParkLocations.reset();
        ShadowRcConference.reset();
        ShadowHud.reset();
        ShadowCommonUiControllers.reset();
        ShadowVoicemails.reset();
        ShadowCompanyCallLogs.reset();
        ShadowTextMessages.reset();
        ShadowRateQuality.SENT.clear();
        ShadowWebinar.Links.zoomMeetings.clear();
        ShadowRecents.reset();
        ShadowWebinar.Links.clearMeetingIdHistory();
        ShadowCallerIds.reset();
        ShadowCallQueues.reset();
        ShadowContactsCore.reset();
        ShadowAppUpgrade.reset();
        ShadowSignUp.reset();
        ShadowPhoenixAccount.reset();
        ShadowCloudContacts.reset();
        ShadowInMeeting.reset();
        ShadowMeetingSettings.Profile.personalContacts = false;
        ShadowMeetingSettings.Profile.invitePeople = false;
        ShadowMeetingSettings.Profile.parkLocations = false;
        ShadowMeetingSettings.Profile.rcConference = false;
        ShadowMeetingSettings.Profile.connectionService = false;
        ShadowMeetingSettings.Profile.entries.clear();
        ShadowMeetingSettings.Profile.reports = false;
        ShadowMeetingSettings.Profile.desktopAppEntry = false;
        ShadowMeetingSettings.Profile.callerIdChangeable = false;
        ShadowAdminTools.companySetup = false;
        ShadowDebug.GlobalConfig.deviceToken = "";
        ShadowIntegrationStatus.reset();
        ShadowPresence.reset();
        ShadowContactProfile.reset();
        ShadowVoicemailGreeting.reset();
        ShadowMeetingSettings.Profile.quickContacts = false;
        ShadowMeetingSettings.RcvSettings.e2ee = false;
        ShadowMeetingSettings.RcvSettings.VALUES.clear();
        ShadowMeetingSettings.Vbg.on = false;
        synchronized (ShadowCallOut.History.NUMBERS) { ShadowCallOut.History.NUMBERS.clear(); }
        ShadowMeetingSettings.PersonalMeeting.settings = new ShadowMeetingSettings.PersonalMeeting.Settings();
        ShadowMeetingSettings.BackgroundNoise.level = com.selvedex.core.rcv.ReduceBackgroundNoiseLevel.OFF;
        ShadowMeetingSettings.Profile.welcomeScreen = false;
        ShadowEmergencyAddress.reset();
    }
}
