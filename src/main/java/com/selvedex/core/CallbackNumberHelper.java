/*
 * Computes the callback number for a cloud favorite, a selected phone contact or a text message
 * conversation. Each public static method forwards its argument unchanged to a matching static
 * native method on the private CppProxy, and Java adds no checks. The proxy's instance members
 * handle only the release of a native handle and play no part in these lookups.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CallbackNumberHelper
{
    public static String getCloudFavoriteActualCallbackNumber(ICloudFavorite cloudFavorite)
    {
        return CallbackNumberHelper.CppProxy.getCloudFavoriteActualCallbackNumber(cloudFavorite);
    }

    public static String getPhoneContactActualCallbackNumber(ISelectedContact phoneContact)
    {
        return CallbackNumberHelper.CppProxy.getPhoneContactActualCallbackNumber(phoneContact);
    }

    public static String getTextMessageConversationActualCallbackNumber(IRcConversation textMessage)
    {
        return CallbackNumberHelper.CppProxy.getTextMessageConversationActualCallbackNumber(textMessage);
    }

    /**
     * The static natives live on this private subclass; its instance members wrap a native handle
     * and free it.
     */
    private static final class CppProxy extends CallbackNumberHelper
    {
        private final long nativeRef;

        /**
         * Makes release idempotent: after the first destroy, later calls from any thread or from
         * finalize do nothing.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle at construction.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the call that flips the flag from false to true reaches nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Catches proxies that are garbage collected without an explicit destroy, then calls the
         * inherited finalizer.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native String getCloudFavoriteActualCallbackNumber(ICloudFavorite cloudFavorite);

        public static native String getPhoneContactActualCallbackNumber(ISelectedContact phoneContact);

        public static native String getTextMessageConversationActualCallbackNumber(IRcConversation textMessage);
    }
}
