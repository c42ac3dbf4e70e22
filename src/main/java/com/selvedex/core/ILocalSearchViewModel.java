/*
 * Presents search results as sections of rows backed by native code. Sections are counted with
 * numberOfSections and described by sectionAtIndex, which returns an ELocalSearchType. Rows are
 * counted per section with numberOfRowsInSection and then fetched through one accessor per result
 * kind. Contacts come back as IContact, teams and multi-user groups as IGroup, and recent entries
 * as a plain Object. Every accessor forwards its row index and limited flag, together with the
 * stored handle, to a native method.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILocalSearchViewModel {
    public abstract int numberOfSections();
    public abstract int numberOfRowsInSection(int section);
    public abstract ELocalSearchType sectionAtIndex(int section);
    public abstract Object recentForRowAtIndex(int row, boolean limited);
    public abstract IContact personalContactForRowAtIndex(int row, boolean limited);
    public abstract IContact directoryContactForRowAtIndex(int row, boolean limited);
    public abstract IContact guestContactForRowAtIndex(int row, boolean limited);
    public abstract IContact cloudContactForRowAtIndex(int row, boolean limited);
    public abstract IContact groupExtensionForRowAtIndex(int row, boolean limited);
    public abstract IGroup teamForRowAtIndex(int row, boolean limited);
    public abstract IGroup multipleUserGroupForRowAtIndex(int row, boolean limited);

    /**
     * There is no create method; instances come from native calls returning this type, such as
     * getLocalSearchViewModel on the search controller.
     */
    private static final class CppProxy extends ILocalSearchViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws here, so the many accessors below never have to test nativeRef
            // themselves.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes release one-shot: the first caller sees false and frees the native
            // object, later callers see true.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        /**
         * The section index is passed unchanged; Java checks it against neither numberOfSections
         * nor any other range.
         */
        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public ELocalSearchType sectionAtIndex(int section) {
            return native_sectionAtIndex(this.nativeRef, section);
        }
        private native ELocalSearchType native_sectionAtIndex(long _nativeRef, int section);

        /**
         * The return is declared as Object, so a caller has to test the runtime type with
         * instanceof before casting to anything more specific.
         */
        @Override
        public Object recentForRowAtIndex(int row, boolean limited) {
            return native_recentForRowAtIndex(this.nativeRef, row, limited);
        }
        private native Object native_recentForRowAtIndex(long _nativeRef, int row, boolean limited);

        /**
         * Takes a row but no section index, so the accessor chosen decides which result kind is
         * read; limited is forwarded unchanged.
         */
        @Override
        public IContact personalContactForRowAtIndex(int row, boolean limited) {
            return native_personalContactForRowAtIndex(this.nativeRef, row, limited);
        }
        private native IContact native_personalContactForRowAtIndex(long _nativeRef, int row, boolean limited);

        @Override
        public IContact directoryContactForRowAtIndex(int row, boolean limited) {
            return native_directoryContactForRowAtIndex(this.nativeRef, row, limited);
        }
        private native IContact native_directoryContactForRowAtIndex(long _nativeRef, int row, boolean limited);

        @Override
        public IContact guestContactForRowAtIndex(int row, boolean limited) {
            return native_guestContactForRowAtIndex(this.nativeRef, row, limited);
        }
        private native IContact native_guestContactForRowAtIndex(long _nativeRef, int row, boolean limited);

        @Override
        public IContact cloudContactForRowAtIndex(int row, boolean limited) {
            return native_cloudContactForRowAtIndex(this.nativeRef, row, limited);
        }
        private native IContact native_cloudContactForRowAtIndex(long _nativeRef, int row, boolean limited);

        /**
         * Returns IContact, like the contact accessors above, although its name refers to a group
         * extension.
         */
        @Override
        public IContact groupExtensionForRowAtIndex(int row, boolean limited) {
            return native_groupExtensionForRowAtIndex(this.nativeRef, row, limited);
        }
        private native IContact native_groupExtensionForRowAtIndex(long _nativeRef, int row, boolean limited);

        /**
         * Teams, like multi-user groups below, come back as IGroup rather than IContact.
         */
        @Override
        public IGroup teamForRowAtIndex(int row, boolean limited) {
            return native_teamForRowAtIndex(this.nativeRef, row, limited);
        }
        private native IGroup native_teamForRowAtIndex(long _nativeRef, int row, boolean limited);

        @Override
        public IGroup multipleUserGroupForRowAtIndex(int row, boolean limited) {
            // As with every accessor here, a row outside the section's count is not caught in
            // Java; the native method receives it as is.
            return native_multipleUserGroupForRowAtIndex(this.nativeRef, row, limited);
        }
        private native IGroup native_multipleUserGroupForRowAtIndex(long _nativeRef, int row, boolean limited);
    }
}
