/*
 * Controls app lifecycle work in native code from Java through an abstract type implemented by a
 * private proxy over a native handle. Each proxy method passes this.nativeRef and its arguments to
 * a matching native method and returns the result unchanged, so login state, groups and counts all
 * come from the native object. Group data has two paths: loadGroup takes an
 * ILifecycleUiControllerCallback and returns nothing, while getGroup returns an IGroup for a user
 * id directly.
 */
package com.selvedex.core;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILifecycleUiController
{
    public abstract void start();

    public abstract void cleanup();

    public abstract boolean isLoggedIn();

    public abstract void loadGroup(long userId, ILifecycleUiControllerCallback iLifecycleUiControllerCallback);

    public abstract IGroup getGroup(long userId);

    public abstract void doSilentFetch(String hash);

    public abstract long getRCTotalUnreadCount();

    public abstract void requestAndReportUserAttibutes();

    public abstract void replyNotification(long id, String text);

    public abstract void didCrashOnLastLoad();

    public abstract void setDialingPlan(String countryCode);

    public abstract void cancelUpgrade();

    public abstract void setExtraUserTraits(HashMap<String, String> userTraits);

    /**
     * Keeps no Java state beyond the handle and the release flag, so start and cleanup relate to
     * each other only through the native object.
     */
    private static final class CppProxy extends ILifecycleUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle throws before it is stored, so no forwarded call ever passes zero.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * compareAndSet lets only one caller release the handle. This release is distinct from
         * cleanup, which only forwards a call and leaves the flag and handle untouched.
         */
        public void _djinni_private_destroy()
        {
            boolean success = destroyed.compareAndSet(false, true);
            if (success) nativeDestroy(nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void start()
        {
            native_start(this.nativeRef);
        }
        private native void native_start(long _nativeRef);

        @Override
        public void cleanup()
        {
            native_cleanup(this.nativeRef);
        }
        private native void native_cleanup(long _nativeRef);

        @Override
        public boolean isLoggedIn()
        {
            return native_isLoggedIn(this.nativeRef);
        }
        private native boolean native_isLoggedIn(long _nativeRef);

        @Override
        public void loadGroup(long userId, ILifecycleUiControllerCallback iLifecycleUiControllerCallback)
        {
            // Sends the callback object to native code with the user id;
            // ILifecycleUiControllerCallback declares onLoadGroupUpdate, which carries a success
            // flag and an IGroup.
            native_loadGroup(this.nativeRef, userId, iLifecycleUiControllerCallback);
        }
        private native void native_loadGroup(long _nativeRef, long userId, ILifecycleUiControllerCallback iLifecycleUiControllerCallback);

        @Override
        public IGroup getGroup(long userId)
        {
            return native_getGroup(this.nativeRef, userId);
        }
        private native IGroup native_getGroup(long _nativeRef, long userId);

        @Override
        public void doSilentFetch(String hash)
        {
            native_doSilentFetch(this.nativeRef, hash);
        }
        private native void native_doSilentFetch(long _nativeRef, String hash);

        @Override
        public long getRCTotalUnreadCount()
        {
            // Returns a long, so the unread total is not limited to int range on the Java side.
            return native_getRCTotalUnreadCount(this.nativeRef);
        }
        private native long native_getRCTotalUnreadCount(long _nativeRef);

        @Override
        public void requestAndReportUserAttibutes()
        {
            native_requestAndReportUserAttibutes(this.nativeRef);
        }
        private native void native_requestAndReportUserAttibutes(long _nativeRef);

        @Override
        public void replyNotification(long id, String text)
        {
            // id and text are forwarded together, with no Java check for empty text.
            native_replyNotification(this.nativeRef, id, text);
        }
        private native void native_replyNotification(long _nativeRef, long id, String text);

        @Override
        public void didCrashOnLastLoad()
        {
            native_didCrashOnLastLoad(this.nativeRef);
        }
        private native void native_didCrashOnLastLoad(long _nativeRef);

        @Override
        public void setDialingPlan(String countryCode)
        {
            native_setDialingPlan(this.nativeRef, countryCode);
        }
        private native void native_setDialingPlan(long _nativeRef, String countryCode);

        @Override
        public void cancelUpgrade()
        {
            native_cancelUpgrade(this.nativeRef);
        }
        private native void native_cancelUpgrade(long _nativeRef);

        @Override
        public void setExtraUserTraits(HashMap<String, String> userTraits)
        {
            // The whole map is passed in one call; empty or null maps get no special handling in
            // Java.
            native_setExtraUserTraits(this.nativeRef, userTraits);
        }
        private native void native_setExtraUserTraits(long _nativeRef, HashMap<String, String> userTraits);
    }
}
