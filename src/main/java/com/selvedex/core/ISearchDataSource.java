/*
 * Serves a sectioned search-result list from native code in the shape a list view asks for: a
 * section count, a row count per section, the ESearchType of each section, and one item per row.
 * The type from sectionAtIndex is what lets a caller choose among the cellForRowAt methods,
 * because each one returns a different model: posts, contacts, groups, recent-search models or
 * strings. Every row accessor except cellForRowAtMessageRecentIndex also takes a load flag, which
 * is passed unchanged to native code. getSearchKey returns the search text as a string.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISearchDataSource {
    public abstract int numberOfSections();
    /**
     * Java does not check the section position against numberOfSections before forwarding it.
     * Whatever range checking exists happens in native code.
     */
    public abstract int numberOfRowsInSection(int section);
    public abstract ESearchType sectionAtIndex(int section);
    /**
     * Each row accessor takes an index within its section plus a load flag. Both values reach
     * native code unchanged, and the returned model comes from there.
     */
    public abstract IPost cellForRowAtPostIndex(int index, boolean load);
    /**
     * This is the only row accessor without a load flag, and the only one that returns a plain
     * string instead of a model object.
     */
    public abstract String cellForRowAtMessageRecentIndex(int index);
    public abstract IContact cellForRowAtDirectoryIndex(int index, boolean load);
    public abstract IContact cellForRowAtGuestIndex(int index, boolean load);
    public abstract IContact cellForRowAtPersonalIndex(int index, boolean load);
    public abstract IGroup cellForRowAtGroupIndex(int index, boolean load);
    public abstract IGroup cellForRowAtTeamIndex(int index, boolean load);
    public abstract IRecentSearchModel cellForRowAtRecentIndex(int index, boolean load);
    public abstract IGroup cellForRowAtVisibleGroupExtensionIndex(int index, boolean load);
    public abstract String getSearchKey();

    private static final class CppProxy extends ISearchDataSource {
        private final long nativeRef;
        /**
         * This flag guards the single release of the native handle across explicit destroy calls
         * and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes this idempotent: only the first caller sees false and calls
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Every method below follows one pattern: it passes nativeRef plus its own arguments to a
         * private native counterpart named with a native_ prefix, and returns that result
         * untouched.
         */
        @Override
        public String getSearchKey() {
            return native_getSearchKey(this.nativeRef);
        }
        private native String native_getSearchKey(long _nativeRef);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public ESearchType sectionAtIndex(int section) {
            return native_sectionAtIndex(this.nativeRef, section);
        }
        private native ESearchType native_sectionAtIndex(long _nativeRef, int section);

        @Override
        public IPost cellForRowAtPostIndex(int index, boolean load) {
            return native_cellForRowAtPostIndex(this.nativeRef, index, load);
        }
        private native IPost native_cellForRowAtPostIndex(long _nativeRef, int index, boolean load);

        @Override
        public String cellForRowAtMessageRecentIndex(int index) {
            return native_cellForRowAtMessageRecentIndex(this.nativeRef, index);
        }
        private native String native_cellForRowAtMessageRecentIndex(long _nativeRef, int index);

        @Override
        public IContact cellForRowAtDirectoryIndex(int index, boolean load) {
            return native_cellForRowAtDirectoryIndex(this.nativeRef, index, load);
        }
        private native IContact native_cellForRowAtDirectoryIndex(long _nativeRef, int index, boolean load);

        @Override
        public IContact cellForRowAtGuestIndex(int index, boolean load) {
            return native_cellForRowAtGuestIndex(this.nativeRef, index, load);
        }
        private native IContact native_cellForRowAtGuestIndex(long _nativeRef, int index, boolean load);

        @Override
        public IContact cellForRowAtPersonalIndex(int index, boolean load) {
            return native_cellForRowAtPersonalIndex(this.nativeRef, index, load);
        }
        private native IContact native_cellForRowAtPersonalIndex(long _nativeRef, int index, boolean load);

        @Override
        public IGroup cellForRowAtGroupIndex(int index, boolean load) {
            return native_cellForRowAtGroupIndex(this.nativeRef, index, load);
        }
        private native IGroup native_cellForRowAtGroupIndex(long _nativeRef, int index, boolean load);

        @Override
        public IGroup cellForRowAtTeamIndex(int index, boolean load) {
            return native_cellForRowAtTeamIndex(this.nativeRef, index, load);
        }
        private native IGroup native_cellForRowAtTeamIndex(long _nativeRef, int index, boolean load);

        @Override
        public IRecentSearchModel cellForRowAtRecentIndex(int index, boolean load) {
            return native_cellForRowAtRecentIndex(this.nativeRef, index, load);
        }
        private native IRecentSearchModel native_cellForRowAtRecentIndex(long _nativeRef, int index, boolean load);

        @Override
        public IGroup cellForRowAtVisibleGroupExtensionIndex(int index, boolean load) {
            return native_cellForRowAtVisibleGroupExtensionIndex(this.nativeRef, index, load);
        }
        private native IGroup native_cellForRowAtVisibleGroupExtensionIndex(long _nativeRef, int index, boolean load);
    }
}
