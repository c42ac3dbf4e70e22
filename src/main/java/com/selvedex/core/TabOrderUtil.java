/*
 * Forwards two static queries, a boolean flag and a tab list for a given position, unchanged to
 * same-named static natives on CppProxy and returns their results as is. Java keeps no state or
 * cache. CppProxy also holds a non-zero handle that is released at most once.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TabOrderUtil {
    public static boolean shouldDisplayVideo() {
        return CppProxy.shouldDisplayVideo();
    }

    /**
     * The list object comes from native code. Java adds no copy, sort or null check, so callers
     * should not assume it is non-null or theirs alone.
     */
    public static ArrayList<ETab> getTabListIn(ETabPosition e_tab_position) {
        return CppProxy.getTabListIn(e_tab_position);
    }

    private static final class CppProxy extends TabOrderUtil
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean shouldDisplayVideo();

        public static native ArrayList<ETab> getTabListIn(ETabPosition e_tab_position);
    }
}
