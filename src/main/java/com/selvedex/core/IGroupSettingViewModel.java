/*
 * Declares read-only queries: flags for archived, guest and admin; the team type, name and
 * description; the two notification settings; and a per-PermissionType flag. They are backed by a
 * private proxy over a native handle. Every proxy method passes the handle (plus the
 * PermissionType for getPermissionByType) to a native getter and returns its value unchanged,
 * caching nothing in Java.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupSettingViewModel {
    public abstract boolean isTeamArchived();
    public abstract boolean isCurrentUserGuest();
    public abstract boolean isCurrentUserAdmin();
    public abstract ETeamType getTeamType();
    public abstract String getTeamName();
    public abstract String getTeamDescription();
    public abstract EEmailNotificationsPushFrequency getEmailNotificationType();
    public abstract EMobileNotificationsPushTeams getMobileNotificationType();
    public abstract boolean getPermissionByType(PermissionType type);

    private static final class CppProxy extends IGroupSettingViewModel {
        /**
         * Non-zero native handle, set once in the constructor and read by every getter.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Throws RuntimeException for a zero handle, so a proxy without a native object cannot
            // be built.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller flips destroyed from false to true and calls nativeDestroy;
            // later calls find true and return.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Finalization uses the same guarded release, so an earlier explicit call is not
            // repeated.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getTeamDescription() {
            // The String comes straight from native code; the Java side applies no default if it
            // is null or empty.
            return native_getTeamDescription(this.nativeRef);
        }
        private native String native_getTeamDescription(long _nativeRef);

        @Override
        public String getTeamName() {
            return native_getTeamName(this.nativeRef);
        }
        private native String native_getTeamName(long _nativeRef);

        @Override
        public ETeamType getTeamType() {
            return native_getTeamType(this.nativeRef);
        }
        private native ETeamType native_getTeamType(long _nativeRef);

        @Override
        public boolean isCurrentUserAdmin() {
            return native_isCurrentUserAdmin(this.nativeRef);
        }
        private native boolean native_isCurrentUserAdmin(long _nativeRef);

        @Override
        public boolean isCurrentUserGuest() {
            return native_isCurrentUserGuest(this.nativeRef);
        }
        private native boolean native_isCurrentUserGuest(long _nativeRef);

        @Override
        public boolean isTeamArchived() {
            return native_isTeamArchived(this.nativeRef);
        }
        private native boolean native_isTeamArchived(long _nativeRef);

        @Override
        public EEmailNotificationsPushFrequency getEmailNotificationType() {
            return native_getEmailNotificationType(this.nativeRef);
        }
        private native EEmailNotificationsPushFrequency native_getEmailNotificationType(long _nativeRef);

        @Override
        public EMobileNotificationsPushTeams getMobileNotificationType() {
            return native_getMobileNotificationType(this.nativeRef);
        }
        private native EMobileNotificationsPushTeams native_getMobileNotificationType(long _nativeRef);

        @Override
        public boolean getPermissionByType(PermissionType type) {
            return native_getPermissionByType(this.nativeRef, type);
        }
        private native boolean native_getPermissionByType(long _nativeRef, PermissionType type);
    }
}
