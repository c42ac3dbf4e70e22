/*
 * Read-only snapshot of the same notification preferences that INotificationsSettingUiController
 * sets, with each getter asking native code for its value. The types match the setters:
 * EPushNotificationType for the push type, EMobileNotificationsPushTeams for push teams,
 * EEmailNotificationsPushFrequency for email direct messages and teams, and booleans for the rest.
 * The CppProxy holds the native handle and frees it once, on explicit destroy or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class INotificationsSettingViewModel {

    /**
     * Paired with setPushNotificationType on the controller.
     */
    public abstract EPushNotificationType pushNotificationType();

    public abstract boolean wantPushDirectMessages();

    public abstract boolean wantPushMentions();

    /**
     * Returns an enum rather than a boolean, matching setWantPushTeams.
     */
    public abstract EMobileNotificationsPushTeams wantPushTeams();

    public abstract boolean wantPushMissedCallAndVoiceMail();

    /**
     * Email direct messages and email teams both use the frequency enum, unlike the boolean email
     * settings.
     */
    public abstract EEmailNotificationsPushFrequency wantEmailDirectMessages();

    public abstract boolean wantEmailMentions();

    public abstract EEmailNotificationsPushFrequency wantEmailTeams();

    public abstract boolean wantEmailGlipToday();

    /**
     * Private and only constructible by a private constructor, so instances reach Java already
     * made.
     */
    private static final class CppProxy extends INotificationsSettingViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects zero, since each getter would otherwise query native code with an empty
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Atomic check-and-set, so only one caller ever releases the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases the handle if no explicit destroy happened; otherwise the flag makes it a
            // no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each getter returns whatever native code reports, with no caching on the Java side, so
         * repeated calls may return different values.
         */
        @Override
        public EPushNotificationType pushNotificationType() {
            return native_pushNotificationType(this.nativeRef);
        }
        private native EPushNotificationType native_pushNotificationType(long _nativeRef);

        @Override
        public boolean wantPushDirectMessages() {
            return native_wantPushDirectMessages(this.nativeRef);
        }
        private native boolean native_wantPushDirectMessages(long _nativeRef);

        @Override
        public boolean wantPushMentions() {
            return native_wantPushMentions(this.nativeRef);
        }
        private native boolean native_wantPushMentions(long _nativeRef);

        @Override
        public EMobileNotificationsPushTeams wantPushTeams() {
            return native_wantPushTeams(this.nativeRef);
        }
        private native EMobileNotificationsPushTeams native_wantPushTeams(long _nativeRef);

        @Override
        public boolean wantPushMissedCallAndVoiceMail() {
            return native_wantPushMissedCallAndVoiceMail(this.nativeRef);
        }
        private native boolean native_wantPushMissedCallAndVoiceMail(long _nativeRef);

        @Override
        public EEmailNotificationsPushFrequency wantEmailDirectMessages() {
            return native_wantEmailDirectMessages(this.nativeRef);
        }
        private native EEmailNotificationsPushFrequency native_wantEmailDirectMessages(long _nativeRef);

        @Override
        public boolean wantEmailMentions() {
            return native_wantEmailMentions(this.nativeRef);
        }
        private native boolean native_wantEmailMentions(long _nativeRef);

        @Override
        public EEmailNotificationsPushFrequency wantEmailTeams() {
            return native_wantEmailTeams(this.nativeRef);
        }
        private native EEmailNotificationsPushFrequency native_wantEmailTeams(long _nativeRef);

        @Override
        public boolean wantEmailGlipToday() {
            return native_wantEmailGlipToday(this.nativeRef);
        }
        private native boolean native_wantEmailGlipToday(long _nativeRef);
    }
}
