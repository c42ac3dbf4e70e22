// Stand-in for the native core's settings parts (lab features: ShadowMyProfile): the account's ringtone choices (none chosen: empty key) and its notification
// settings (a new account holds each choice's first value, switches off), kept in memory; each change succeeds. No
// outside account is connected (ShadowIntegrationStatus), so contacts have no outside place to be saved (the default
// place is none until one is set).
package com.selvedex.stubs;

import com.selvedex.core.EEmailNotificationsPushFrequency;
import com.selvedex.core.EMobileNotificationsPushTeams;
import com.selvedex.core.EPushNotificationType;
import com.selvedex.core.INotificationRingtoneCallback;
import com.selvedex.core.INotificationsSettingUiController;
import com.selvedex.core.INotificationsSettingViewModel;
import com.selvedex.core.INotificationsSettingViewModelDelegate;
import com.selvedex.core.common.EContactSourceType;
import com.selvedex.core.common.IContactSettingDelegate;
import com.selvedex.core.common.IContactSettingUiController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.selvedex.core.IRingtoneSettingUiController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowSettingsCore {
    private ShadowSettingsCore() {}

    @Implements(className = "com.selvedex.core.IRingtoneSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class Ringtones {
        private static String push = "";
        private static String incomingCall = "";

        static synchronized void reset() {
            synchronized (ShadowSettingsCore.class) { NOTIFICATIONS.clear(); }
            ContactSetting.reset();
            push = "";
            incomingCall = "";
        }

        @Implementation
        protected static IRingtoneSettingUiController create() {
            return CoreStandIn.singleton(IRingtoneSettingUiController.class);
        }

        @Implementation
        protected String native_getPushNotificationRingtone(long nativeRef) {
            synchronized (Ringtones.class) { return push; }
        }

        @Implementation
        protected void native_setPushNotificationRingtone(long nativeRef, String key, boolean userSpecific, INotificationRingtoneCallback callback) {
            synchronized (Ringtones.class) { push = key; }
            if (callback != null) callback.onRingtoneSetted(true);
        }

        @Implementation
        protected String native_getIncomingCallRingTone(long nativeRef) {
            synchronized (Ringtones.class) { return incomingCall; }
        }

        @Implementation
        protected void native_setIncomingCallRingTone(long nativeRef, String key) {
            synchronized (Ringtones.class) { incomingCall = key; }
        }
    }

    /** The account's notification settings, by the name of their getter. */
    static final Map<String, Object> NOTIFICATIONS = new HashMap<>();

    static synchronized Object notification(String name, Object firstValue) {
        return NOTIFICATIONS.getOrDefault(name, firstValue);
    }

    @Implements(className = "com.selvedex.core.INotificationsSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class NotificationsController {
        @Implementation
        protected static INotificationsSettingUiController create(INotificationsSettingViewModelDelegate delegate) {
            return CoreStandIn.newProxy(INotificationsSettingUiController.class, delegate);
        }

        @Implementation
        protected INotificationsSettingViewModel native_getNotificationsSettingViewModel(long nativeRef) {
            return CoreStandIn.singleton(INotificationsSettingViewModel.class);
        }

        private static void set(long nativeRef, String name, Object value) {
            synchronized (ShadowSettingsCore.class) { NOTIFICATIONS.put(name, value); }
            INotificationsSettingViewModelDelegate delegate = (INotificationsSettingViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onNotificationsSettingUpdated(true);
        }

        @Implementation protected void native_setPushNotificationType(long r, EPushNotificationType v) { set(r, "pushNotificationType", v); }
        @Implementation protected void native_setWantPushDirectMessages(long r, boolean v) { set(r, "wantPushDirectMessages", v); }
        @Implementation protected void native_setWantPushMentions(long r, boolean v) { set(r, "wantPushMentions", v); }
        @Implementation protected void native_setWantPushTeams(long r, EMobileNotificationsPushTeams v) { set(r, "wantPushTeams", v); }
        @Implementation protected void native_setWantPushMissedCallAndVoiceMail(long r, boolean v) { set(r, "wantPushMissedCallAndVoiceMail", v); }
        @Implementation protected void native_setWantEmailDirectMessages(long r, EEmailNotificationsPushFrequency v) { set(r, "wantEmailDirectMessages", v); }
        @Implementation protected void native_setWantEmailMentions(long r, boolean v) { set(r, "wantEmailMentions", v); }
        @Implementation protected void native_setWantEmailTeams(long r, EEmailNotificationsPushFrequency v) { set(r, "wantEmailTeams", v); }
        @Implementation protected void native_setWantEmailGlipToday(long r, boolean v) { set(r, "wantEmailGlipToday", v); }
    }

    @Implements(className = "com.selvedex.core.INotificationsSettingViewModel$CppProxy", isInAndroidSdk = false)
    public static class NotificationsViewModel {
        @Implementation protected EPushNotificationType native_pushNotificationType(long r) { return (EPushNotificationType) notification("pushNotificationType", EPushNotificationType.values()[0]); }
        @Implementation protected boolean native_wantPushDirectMessages(long r) { return (Boolean) notification("wantPushDirectMessages", false); }
        @Implementation protected boolean native_wantPushMentions(long r) { return (Boolean) notification("wantPushMentions", false); }
        @Implementation protected EMobileNotificationsPushTeams native_wantPushTeams(long r) { return (EMobileNotificationsPushTeams) notification("wantPushTeams", EMobileNotificationsPushTeams.values()[0]); }
        @Implementation protected boolean native_wantPushMissedCallAndVoiceMail(long r) { return (Boolean) notification("wantPushMissedCallAndVoiceMail", false); }
        @Implementation protected EEmailNotificationsPushFrequency native_wantEmailDirectMessages(long r) { return (EEmailNotificationsPushFrequency) notification("wantEmailDirectMessages", EEmailNotificationsPushFrequency.values()[0]); }
        @Implementation protected boolean native_wantEmailMentions(long r) { return (Boolean) notification("wantEmailMentions", false); }
        @Implementation protected EEmailNotificationsPushFrequency native_wantEmailTeams(long r) { return (EEmailNotificationsPushFrequency) notification("wantEmailTeams", EEmailNotificationsPushFrequency.values()[0]); }
        @Implementation protected boolean native_wantEmailGlipToday(long r) { return (Boolean) notification("wantEmailGlipToday", false); }
    }

    @Implements(className = "com.selvedex.core.common.IContactSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class ContactSetting {
        static EContactSourceType savingLocation = EContactSourceType.NONE;

        static synchronized void reset() {
            savingLocation = EContactSourceType.NONE;
        }

        @Implementation
        protected static IContactSettingUiController create(IContactSettingDelegate delegate) {
            return CoreStandIn.newProxy(IContactSettingUiController.class, delegate);
        }

        @Implementation
        protected EContactSourceType native_getDefaultSavingLocation(long r) {
            synchronized (ContactSetting.class) { return savingLocation; }
        }

        @Implementation
        protected void native_setDefaultSavingLocation(long r, EContactSourceType type) {
            synchronized (ContactSetting.class) { savingLocation = type; }
            IContactSettingDelegate delegate = (IContactSettingDelegate) CoreStandIn.delegateOf(r);
            if (delegate != null) delegate.onDefaultSavingLocationUpdate(type);
        }

        @Implementation
        protected ArrayList<EContactSourceType> native_getAvailableSavingLocations(long r) { return new ArrayList<>(); }
    }
}
