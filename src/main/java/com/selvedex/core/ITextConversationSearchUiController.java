/*
 * Searches text conversations through a native controller created with an
 * ITextConversationSearchViewModelDelegate. startSearch passes the query text and returns nothing.
 * getViewModel returns the native view model that results are read from. The delegate is given
 * only at creation, since this class declares no setter for it.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextConversationSearchUiController {
    public abstract void startSearch(String text);

    public abstract ITextConversationSearchViewModel getViewModel();

    public static ITextConversationSearchUiController create(ITextConversationSearchViewModelDelegate textConversationSearchViewModelDelegate) {
        return CppProxy.create(textConversationSearchViewModelDelegate);
    }

    private static final class CppProxy extends ITextConversationSearchUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITextConversationSearchUiController create(ITextConversationSearchViewModelDelegate textConversationSearchViewModelDelegate);

        @Override
        public void startSearch(String text) {
            // Text goes to native code unchanged; an empty or null string is not filtered here.
            native_startSearch(this.nativeRef, text);
        }
        private native void native_startSearch(long _nativeRef, String text);

        @Override
        public ITextConversationSearchViewModel getViewModel() {
            // Not cached in Java; each call asks native code again.
            return native_getViewModel(this.nativeRef);
        }
        private native ITextConversationSearchViewModel native_getViewModel(long _nativeRef);
    }
}
