/*
 * Reads and writes ringtone settings held in native code through a proxy built by the static
 * create, which takes no arguments. The incoming-call ringtone is set and read synchronously as a
 * string. The push-notification setter also takes an enabled flag and an
 * INotificationRingtoneCallback, and it returns nothing, so any outcome can reach the caller only
 * through that callback. Every instance method passes the stored native handle along with its own
 * arguments.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRingtoneSettingUiController {
    public abstract void setPushNotificationRingtone(String text, boolean enabled, INotificationRingtoneCallback notificationRingtoneCallback);
    public abstract void setIncomingCallRingTone(String text);
    public abstract String getIncomingCallRingTone();

    public static IRingtoneSettingUiController create() {
        return CppProxy.create();
    }

    public abstract String getPushNotificationRingtone();

    private static final class CppProxy extends IRingtoneSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero here guarantees that every forwarded call carries a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller flips destroyed to true and frees the native object. Repeat calls,
            // including the one from finalize, are skipped.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IRingtoneSettingUiController create();

        @Override
        public String getIncomingCallRingTone() {
            return native_getIncomingCallRingTone(this.nativeRef);
        }
        private native String native_getIncomingCallRingTone(long _nativeRef);

        @Override
        public void setIncomingCallRingTone(String text) {
            native_setIncomingCallRingTone(this.nativeRef, text);
        }
        private native void native_setIncomingCallRingTone(long _nativeRef, String text);

        @Override
        public void setPushNotificationRingtone(String text, boolean enabled, INotificationRingtoneCallback notificationRingtoneCallback) {
            // The text, the enabled flag and the callback all go unchanged to native code. This
            // method returns nothing, so a result can only arrive through the callback.
            native_setPushNotificationRingtone(this.nativeRef, text, enabled, notificationRingtoneCallback);
        }
        private native void native_setPushNotificationRingtone(long _nativeRef, String text, boolean enabled, INotificationRingtoneCallback notificationRingtoneCallback);

        @Override
        public String getPushNotificationRingtone() {
            return native_getPushNotificationRingtone(this.nativeRef);
        }
        private native String native_getPushNotificationRingtone(long _nativeRef);
    }
}
