/*
 * Declares the operations of IGroupSettingUiController (setters, boolean queries and one-shot
 * actions on a group) and implements them in a private proxy that owns a native handle. create
 * hands an IGroupSettingDelegate to a native factory that returns the proxy. From then on, every
 * method passes this.nativeRef and its arguments to a native method of matching name. Setters and
 * actions return void, so their outcome is not reported through the return value; the boolean
 * queries and getGroupSettingViewModel return the native result directly.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupSettingUiController {
    public abstract void teamAdminSetTeamType(ETeamType eTeamType);
    public abstract void teamAdminSetTeamName(String text);
    public abstract void teamAdminSetTeamDescription(String text);
    public abstract void teamAdminDeleteTeam();
    public abstract void setTeamPermission(PermissionType permissionType, boolean enabled);
    public abstract void setTeamArchivedStatus(boolean enabled);
    public abstract void setMuteStatus(boolean enabled);
    public abstract void setMobileNotificationType(EMobileNotificationsPushTeams eMobileNotificationsPushTeams);
    public abstract void setMarkedAsFavoritedGroup(boolean enabled);
    public abstract void setEmailNotificationType(EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency);
    public abstract void sendRequsetImmediately();
    public abstract void leaveTeam();
    public abstract boolean isMarkedAsFavoritedGroup();
    public abstract boolean isGroupMuted();
    public abstract IGroupSettingViewModel getGroupSettingViewModel();
    public abstract void closeConversation();
    public abstract boolean getPermissionEditableStatus(PermissionType permissionType);
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);

    /**
     * Builds the controller through the native factory; the delegate is passed on as given, and
     * the result is returned without a null check.
     */
    public static IGroupSettingUiController create(IGroupSettingDelegate groupSettingDelegate) {
        return CppProxy.create(groupSettingDelegate);
    }

    private static final class CppProxy extends IGroupSettingUiController {
        /**
         * Native handle fixed at construction; each native method below receives it as its first
         * argument.
         */
        private final long nativeRef;
        /**
         * Records whether the native object has been released; both the explicit release and
         * finalize consult it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so a proxy never holds 0.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // If this is called twice, the first getAndSet(true) returns false and nativeDestroy
            // runs, while the second returns true and skips it. The handle is thus released once,
            // even across threads.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases the native side when the proxy is finalized and then lets Object.finalize
            // run; an earlier explicit release makes the first step a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IGroupSettingUiController create(IGroupSettingDelegate groupSettingDelegate);

        @Override
        public void closeConversation() {
            native_closeConversation(this.nativeRef);
        }
        private native void native_closeConversation(long _nativeRef);

        @Override
        public IGroupSettingViewModel getGroupSettingViewModel() {
            // Returns the IGroupSettingViewModel object produced by native code as is.
            return native_getGroupSettingViewModel(this.nativeRef);
        }
        private native IGroupSettingViewModel native_getGroupSettingViewModel(long _nativeRef);

        @Override
        public boolean isGroupMuted() {
            // Reads the mute state from native code on each call; nothing is cached on the Java
            // side.
            return native_isGroupMuted(this.nativeRef);
        }
        private native boolean native_isGroupMuted(long _nativeRef);

        @Override
        public boolean isMarkedAsFavoritedGroup() {
            return native_isMarkedAsFavoritedGroup(this.nativeRef);
        }
        private native boolean native_isMarkedAsFavoritedGroup(long _nativeRef);

        @Override
        public void leaveTeam() {
            native_leaveTeam(this.nativeRef);
        }
        private native void native_leaveTeam(long _nativeRef);

        @Override
        public void sendRequsetImmediately() {
            native_sendRequsetImmediately(this.nativeRef);
        }
        private native void native_sendRequsetImmediately(long _nativeRef);

        @Override
        public void setEmailNotificationType(EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency) {
            native_setEmailNotificationType(this.nativeRef, eEmailNotificationsPushFrequency);
        }
        private native void native_setEmailNotificationType(long _nativeRef, EEmailNotificationsPushFrequency eEmailNotificationsPushFrequency);

        @Override
        public void setMarkedAsFavoritedGroup(boolean enabled) {
            native_setMarkedAsFavoritedGroup(this.nativeRef, enabled);
        }
        private native void native_setMarkedAsFavoritedGroup(long _nativeRef, boolean enabled);

        @Override
        public void setMobileNotificationType(EMobileNotificationsPushTeams eMobileNotificationsPushTeams) {
            native_setMobileNotificationType(this.nativeRef, eMobileNotificationsPushTeams);
        }
        private native void native_setMobileNotificationType(long _nativeRef, EMobileNotificationsPushTeams eMobileNotificationsPushTeams);

        @Override
        public void setMuteStatus(boolean enabled) {
            native_setMuteStatus(this.nativeRef, enabled);
        }
        private native void native_setMuteStatus(long _nativeRef, boolean enabled);

        @Override
        public void setTeamArchivedStatus(boolean enabled) {
            native_setTeamArchivedStatus(this.nativeRef, enabled);
        }
        private native void native_setTeamArchivedStatus(long _nativeRef, boolean enabled);

        @Override
        public void setTeamPermission(PermissionType permissionType, boolean enabled) {
            // Both the PermissionType and the flag go to native code unchanged, and nothing is
            // returned to the caller.
            native_setTeamPermission(this.nativeRef, permissionType, enabled);
        }
        private native void native_setTeamPermission(long _nativeRef, PermissionType permissionType, boolean enabled);

        @Override
        public void teamAdminDeleteTeam() {
            native_teamAdminDeleteTeam(this.nativeRef);
        }
        private native void native_teamAdminDeleteTeam(long _nativeRef);

        @Override
        public void teamAdminSetTeamDescription(String text) {
            // text is passed as given; the Java side neither trims it nor checks it for null or
            // empty.
            native_teamAdminSetTeamDescription(this.nativeRef, text);
        }
        private native void native_teamAdminSetTeamDescription(long _nativeRef, String text);

        @Override
        public void teamAdminSetTeamName(String text) {
            // Same pass-through as the description setter: text reaches native code untouched.
            native_teamAdminSetTeamName(this.nativeRef, text);
        }
        private native void native_teamAdminSetTeamName(long _nativeRef, String text);

        @Override
        public void teamAdminSetTeamType(ETeamType eTeamType) {
            native_teamAdminSetTeamType(this.nativeRef, eTeamType);
        }
        private native void native_teamAdminSetTeamType(long _nativeRef, ETeamType eTeamType);

        @Override
        public boolean getPermissionEditableStatus(PermissionType permissionType) {
            // Returns the native answer for this PermissionType directly, unlike
            // setTeamPermission, which returns nothing.
            return native_getPermissionEditableStatus(this.nativeRef, permissionType);
        }
        private native boolean native_getPermissionEditableStatus(long _nativeRef, PermissionType permissionType);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            // The long id goes straight to native code together with modelReadyCallback, with no
            // validation on the Java side.
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);
    }
}
