/*
 * Reads group filter badge counts from native code. getGroupFilterBadges takes a group query type
 * and returns a map from filter type to count, forwarded through a CppProxy's nonzero handle. An
 * instance comes from IChatGroupFilterBadgeUiController.getViewModel.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IChatGroupFilterBadgeViewModel {
    public abstract java.util.HashMap<EGroupFilterType, Long> getGroupFilterBadges(EGroupQueryType groupQueryType);
    private static final class CppProxy extends IChatGroupFilterBadgeViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A proxy exists only with a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Release happens once even if both destroy and finalize run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public java.util.HashMap<EGroupFilterType, Long> getGroupFilterBadges(EGroupQueryType groupQueryType) {
            return native_getGroupFilterBadges(this.nativeRef, groupQueryType);
        }
        private native java.util.HashMap<EGroupFilterType, Long> native_getGroupFilterBadges(long _nativeRef, EGroupQueryType groupQueryType);
    }
}
