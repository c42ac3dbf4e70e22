/*
 * Controller for changing notification preferences: push and email choices, given as booleans or
 * enum values, plus the push notification type. create passes an
 * INotificationsSettingViewModelDelegate to a static native factory and returns the CppProxy. Each
 * setter returns void and forwards its value with the native handle. Current values are read back
 * through the separate view model from getNotificationsSettingViewModel, whose getters mirror
 * these setters one for one. onDestroy is a forwarded call and does not free the handle; only
 * _djinni_private_destroy or finalization does that.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class INotificationsSettingUiController {
    /**
     * Enum-valued settings pass the enum constant to native code as is, including null.
     */
    public abstract void setWantPushTeams(EMobileNotificationsPushTeams eMobileNotificationsPushTeams);
    public abstract void setWantPushMissedCallAndVoiceMail(boolean enabled);
    public abstract void setWantPushMentions(boolean enabled);
    public abstract void setWantPushDirectMessages(boolean enabled);
    public abstract void setWantEmailTeams(EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency);
    public abstract void setWantEmailMentions(boolean enabled);
    public abstract void setWantEmailGlipToday(boolean enabled);
    public abstract void setWantEmailDirectMessages(EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency);
    public abstract void setPushNotificationType(EPushNotificationType ePushNotificationType);
    public abstract void onDestroy();

    /**
     * The delegate goes to native code with no null check here.
     */
    public static INotificationsSettingUiController create(INotificationsSettingViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    /**
     * Gives read access to the same settings these setters change.
     */
    public abstract INotificationsSettingViewModel getNotificationsSettingViewModel();

    private static final class CppProxy extends INotificationsSettingUiController {
        /**
         * Native handle passed as the first argument of every forwarding call.
         */
        private final long nativeRef;
        /**
         * Makes sure the handle is released only once, whether through an explicit destroy or
         * finalization.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction fails on a zero handle so that no setter can forward it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller frees the handle; later callers find the flag already set and skip.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Safety net for proxies that were never destroyed explicitly; it runs before the
            // superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static native factory that receives the delegate and returns this proxy.
         */
        public static native INotificationsSettingUiController create(INotificationsSettingViewModelDelegate delegate);

        /**
         * Forwards only; the destroyed flag and the handle are left untouched.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        /**
         * Each setter below is a one-line forward: native code applies the value and keeps the
         * state.
         */
        @Override
        public void setPushNotificationType(EPushNotificationType ePushNotificationType) {
            native_setPushNotificationType(this.nativeRef, ePushNotificationType);
        }
        private native void native_setPushNotificationType(long _nativeRef, EPushNotificationType ePushNotificationType);

        @Override
        public void setWantEmailDirectMessages(EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency) {
            native_setWantEmailDirectMessages(this.nativeRef, eEmailNotificationsPushFrequency);
        }
        private native void native_setWantEmailDirectMessages(long _nativeRef, EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency);

        @Override
        public void setWantEmailGlipToday(boolean enabled) {
            native_setWantEmailGlipToday(this.nativeRef, enabled);
        }
        private native void native_setWantEmailGlipToday(long _nativeRef, boolean enabled);

        @Override
        public void setWantEmailMentions(boolean enabled) {
            native_setWantEmailMentions(this.nativeRef, enabled);
        }
        private native void native_setWantEmailMentions(long _nativeRef, boolean enabled);

        @Override
        public void setWantEmailTeams(EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency) {
            native_setWantEmailTeams(this.nativeRef, eEmailNotificationsPushFrequency);
        }
        private native void native_setWantEmailTeams(long _nativeRef, EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency);

        @Override
        public void setWantPushDirectMessages(boolean enabled) {
            native_setWantPushDirectMessages(this.nativeRef, enabled);
        }
        private native void native_setWantPushDirectMessages(long _nativeRef, boolean enabled);

        @Override
        public void setWantPushMentions(boolean enabled) {
            native_setWantPushMentions(this.nativeRef, enabled);
        }
        private native void native_setWantPushMentions(long _nativeRef, boolean enabled);

        @Override
        public void setWantPushMissedCallAndVoiceMail(boolean enabled) {
            native_setWantPushMissedCallAndVoiceMail(this.nativeRef, enabled);
        }
        private native void native_setWantPushMissedCallAndVoiceMail(long _nativeRef, boolean enabled);

        @Override
        public void setWantPushTeams(EMobileNotificationsPushTeams eMobileNotificationsPushTeams) {
            native_setWantPushTeams(this.nativeRef, eMobileNotificationsPushTeams);
        }
        private native void native_setWantPushTeams(long _nativeRef, EMobileNotificationsPushTeams eMobileNotificationsPushTeams);

        @Override
        public INotificationsSettingViewModel getNotificationsSettingViewModel() {
            return native_getNotificationsSettingViewModel(this.nativeRef);
        }
        private native INotificationsSettingViewModel native_getNotificationsSettingViewModel(long _nativeRef);
    }
}
