/*
 * Offers three static queries: a fax attachment check that returns an int, a type lookup by id,
 * and a guest visual flag. Each forwards straight to a static native method on the private
 * CppProxy, so the results come from native code and Java does not interpret them.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CoreUtil
{
    /**
     * The int result is passed back as it is, and this class defines no names for its values.
     */
    public static int checkIsFaxAttachmentValid(UploadFileModel file)
    {
        return CoreUtil.CppProxy.checkIsFaxAttachmentValid(file);
    }

    public static int getTypeById(long id)
    {
        return CoreUtil.CppProxy.getTypeById(id);
    }

    public static boolean isVisualForGuestsEnabled()
    {
        return CoreUtil.CppProxy.isVisualForGuestsEnabled();
    }

    /**
     * The static natives sit here, and the per-instance handle and its single release play no part
     * in them.
     */
    private static final class CppProxy extends CoreUtil
    {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private CppProxy(long nativeRef)
        {
            // A zero handle throws at construction, so nativeRef is never zero afterwards.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The atomic flag lets only the first destroy call release the handle.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native int checkIsFaxAttachmentValid(UploadFileModel file);

        public static native int getTypeById(long id);

        public static native boolean isVisualForGuestsEnabled();
    }
}
