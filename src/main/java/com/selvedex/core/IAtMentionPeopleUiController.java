/*
 * Drives at-mention matching in native code. The load calls forward search text together with
 * either a set of person ids or an IGroup, and addOneAtMentionPersonById forwards a single id.
 * getAtMentionPeopleViewModel returns an IAtMentionPeopleViewModel with a count and indexed
 * IPerson items. The IAtMentionPeopleViewModelDelegate given to create declares
 * onPeopleListDataUpdate. No results are returned directly by the load methods, because they
 * return void.
 */
package com.selvedex.core;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAtMentionPeopleUiController {
    public abstract String generatedAtMentionText(String text);
    public abstract void loadMatchedPeopleInSet(HashSet<Long> hashSet, String text);
    public abstract void loadMatchedMembersInGroup(IGroup group, String text);
    public abstract IAtMentionPeopleViewModel getAtMentionPeopleViewModel();
    public abstract void addOneAtMentionPersonById(long id);

    public static IAtMentionPeopleUiController create(IAtMentionPeopleViewModelDelegate atMentionPeopleViewModelDelegate) {
        return CppProxy.create(atMentionPeopleViewModelDelegate);
    }

    private static final class CppProxy extends IAtMentionPeopleUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so every forwarded call carries a
            // non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flip allows exactly one nativeDestroy call across explicit and
            // finalize-driven release.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // On garbage collection, the native object is released through this guarded path
            // before Object.finalize runs.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IAtMentionPeopleUiController create(IAtMentionPeopleViewModelDelegate atMentionPeopleViewModelDelegate);

        @Override
        public void addOneAtMentionPersonById(long id) {
            // The id is forwarded unchecked, so zero or repeated ids reach native code as given.
            native_addOneAtMentionPersonById(this.nativeRef, id);
        }
        private native void native_addOneAtMentionPersonById(long _nativeRef, long id);

        @Override
        public IAtMentionPeopleViewModel getAtMentionPeopleViewModel() {
            // Each call asks native code again; the proxy keeps no reference to the returned view
            // model.
            return native_getAtMentionPeopleViewModel(this.nativeRef);
        }
        private native IAtMentionPeopleViewModel native_getAtMentionPeopleViewModel(long _nativeRef);

        @Override
        public void loadMatchedMembersInGroup(IGroup group, String text) {
            // group and text are forwarded without null checks, and nothing is returned.
            native_loadMatchedMembersInGroup(this.nativeRef, group, text);
        }
        private native void native_loadMatchedMembersInGroup(long _nativeRef, IGroup group, String text);

        @Override
        public void loadMatchedPeopleInSet(HashSet<Long> hashSet, String text) {
            // The HashSet of boxed ids is passed as it is. A set holds no duplicates, and an empty
            // set still reaches native code.
            native_loadMatchedPeopleInSet(this.nativeRef, hashSet, text);
        }
        private native void native_loadMatchedPeopleInSet(long _nativeRef, HashSet<Long> hashSet, String text);

        @Override
        public String generatedAtMentionText(String text) {
            // Returns the String produced by native code for the given text; Java does no
            // formatting of its own.
            return native_generatedAtMentionText(this.nativeRef, text);
        }
        private native String native_generatedAtMentionText(long _nativeRef, String text);
    }
}
