/*
 * Drives search through a native controller. create or clone returns a proxy tied to an
 * ISearchViewModelDelegate, and each instance method forwards to native code with the stored
 * handle. startSearch takes the query text and a search type. getSearchViewModel returns a view
 * model whose data source lists sections and rows. The delegate interface declares completion,
 * state-change, load-more and data-update events. hasMore and loadMoreOnLineSearch are the paging
 * calls, and the tap and clear methods pass user actions to native code.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISearchUiController {
    public abstract ISearchViewModel getSearchViewModel();
    public abstract void setViewModel(ISearchViewModel viewModel, ESearchType type);
    public abstract void startSearch(String text, ESearchType type);
    public abstract void tapItem(long id);
    public abstract void tapMessageSearch(String text);
    /**
     * This returns nothing. The group lookup for the id, with the post passed alongside, is
     * answered through the IQueryGroupByIdCallback.
     */
    public abstract void queryGroupById(long id, IPost post, IQueryGroupByIdCallback queryGroupByIdCallback);
    /**
     * This returns nothing, so any load-more outcome can reach Java only through the delegate. Its
     * onLoadMoreComplete carries a flag and a number.
     */
    public abstract void loadMoreOnLineSearch();
    public abstract boolean hasMore();
    public abstract void clearRecentSearches();
    public abstract void clearRecentResults();

    /**
     * Passes an existing controller, a search type and a new delegate to native code and returns
     * another proxy. The Java side copies no state itself.
     */
    public static ISearchUiController clone(ISearchUiController iSearchUiController, ESearchType eSearchType, ISearchViewModelDelegate searchViewModelDelegate) {
        return CppProxy.clone(iSearchUiController, eSearchType, searchViewModelDelegate);
    }

    public static ISearchUiController create(ISearchViewModelDelegate searchViewModelDelegate) {
        return CppProxy.create(searchViewModelDelegate);
    }

    private static final class CppProxy extends ISearchUiController {
        private final long nativeRef;
        /**
         * This flag ensures the native handle is released only once, even if destroy is called
         * both explicitly and from finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller flips the flag and calls nativeDestroy, and any later call is a
            // no-op.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ISearchUiController clone(ISearchUiController iSearchUiController, ESearchType eSearchType, ISearchViewModelDelegate searchViewModelDelegate);

        /**
         * Unlike clone, create takes only the delegate and no source controller or type.
         */
        public static native ISearchUiController create(ISearchViewModelDelegate searchViewModelDelegate);

        @Override
        public void clearRecentResults() {
            native_clearRecentResults(this.nativeRef);
        }
        private native void native_clearRecentResults(long _nativeRef);

        @Override
        public void clearRecentSearches() {
            native_clearRecentSearches(this.nativeRef);
        }
        private native void native_clearRecentSearches(long _nativeRef);

        @Override
        public boolean hasMore() {
            return native_hasMore(this.nativeRef);
        }
        private native boolean native_hasMore(long _nativeRef);

        @Override
        public void loadMoreOnLineSearch() {
            native_loadMoreOnLineSearch(this.nativeRef);
        }
        private native void native_loadMoreOnLineSearch(long _nativeRef);

        @Override
        public void queryGroupById(long id, IPost post, IQueryGroupByIdCallback queryGroupByIdCallback) {
            native_queryGroupById(this.nativeRef, id, post, queryGroupByIdCallback);
        }
        private native void native_queryGroupById(long _nativeRef, long id, IPost post, IQueryGroupByIdCallback queryGroupByIdCallback);

        @Override
        public void tapMessageSearch(String text) {
            native_tapMessageSearch(this.nativeRef, text);
        }
        private native void native_tapMessageSearch(long _nativeRef, String text);

        @Override
        public ISearchViewModel getSearchViewModel() {
            return native_getSearchViewModel(this.nativeRef);
        }
        private native ISearchViewModel native_getSearchViewModel(long _nativeRef);

        @Override
        public void setViewModel(ISearchViewModel viewModel, ESearchType type) {
            native_setViewModel(this.nativeRef, viewModel, type);
        }
        private native void native_setViewModel(long _nativeRef, ISearchViewModel viewModel, ESearchType type);

        @Override
        public void startSearch(String text, ESearchType type) {
            native_startSearch(this.nativeRef, text, type);
        }
        private native void native_startSearch(long _nativeRef, String text, ESearchType type);

        @Override
        public void tapItem(long id) {
            native_tapItem(this.nativeRef, id);
        }
        private native void native_tapItem(long _nativeRef, long id);
    }
}
