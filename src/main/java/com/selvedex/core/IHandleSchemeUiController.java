/*
 * Declares IHandleSchemeUiController with three operations that each take an
 * IJumpToOneToOneGroupFromRcCallBack, and implements them in a private proxy over a native handle.
 * create takes no arguments and returns what the native factory builds. Each method then forwards
 * this.nativeRef, its input and the callback to a native method. The methods return void, so
 * nothing reaches the caller through a return value.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IHandleSchemeUiController {
    public abstract void jumpToOneToOneGroup(java.util.HashMap<String, ArrayList<String>> arrayList, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack);
    public abstract void invitePeopleByEmail(String text, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack);
    public abstract void getOrCreateGroupByPersonId(long id, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack);

    public static IHandleSchemeUiController create() {
        // Unlike the other controllers here, this one needs no delegate, and the native factory
        // receives nothing.
        return CppProxy.create();
    }

    private static final class CppProxy extends IHandleSchemeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero means no native object, so construction fails with RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) returns the old value, so only the first of several release calls
            // reaches nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IHandleSchemeUiController create();

        @Override
        public void getOrCreateGroupByPersonId(long id, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack) {
            native_getOrCreateGroupByPersonId(this.nativeRef, id, jumpToOneToOneGroupFromRcCallBack);
        }
        private native void native_getOrCreateGroupByPersonId(long _nativeRef, long id, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack);

        @Override
        public void invitePeopleByEmail(String text, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack) {
            native_invitePeopleByEmail(this.nativeRef, text, jumpToOneToOneGroupFromRcCallBack);
        }
        private native void native_invitePeopleByEmail(long _nativeRef, String text, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack);

        @Override
        public void jumpToOneToOneGroup(java.util.HashMap<String, ArrayList<String>> arrayList, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack) {
            native_jumpToOneToOneGroup(this.nativeRef, arrayList, jumpToOneToOneGroupFromRcCallBack);
        }
        private native void native_jumpToOneToOneGroup(long _nativeRef, java.util.HashMap<String, ArrayList<String>> arrayList, IJumpToOneToOneGroupFromRcCallBack jumpToOneToOneGroupFromRcCallBack);
    }
}
