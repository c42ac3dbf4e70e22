// Stand-in for the native core's global search (ISearchUiController and its view model and data source).
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;

import com.selvedex.core.ESearchType;
import com.selvedex.core.IGroup;
import com.selvedex.core.ISearchDataSource;
import com.selvedex.core.ISearchUiController;
import com.selvedex.core.ISearchViewModel;
import com.selvedex.core.ISearchViewModelDelegate;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A search finds the user's teams (ShadowMessageStore) whose name holds the typed text, in the teams section;
 * an empty text finds nothing (the stand-in keeps no recent searches).
 */
public final class ShadowGlobalSearch {
    private ShadowGlobalSearch() {}

    /** One search screen's results: the last text and the teams it found. */
    static final class Results {
        final ISearchViewModelDelegate delegate;
        String key = "";
        List<IGroup> teams = new ArrayList<>();

        Results(ISearchViewModelDelegate delegate) {
            this.delegate = delegate;
        }
    }

    private static Results of(long nativeRef) {
        return (Results) CoreStandIn.delegateOf(nativeRef);
    }

    @Implements(className = "com.selvedex.core.ISearchUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static ISearchUiController create(ISearchViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ISearchUiController.class, new Results(delegate));
        }

        @Implementation
        protected static ISearchUiController clone(ISearchUiController source, ESearchType type, ISearchViewModelDelegate delegate) {
            return create(delegate);
        }

        /** The results are ready once the screen's call has returned, as the core answers. */
        @Implementation
        protected void native_startSearch(long nativeRef, String text, ESearchType type) {
            Results results = of(nativeRef);
            results.key = text == null ? "" : text;
            boolean teams = type == ESearchType.SEARCH_NOCONTENT || type == ESearchType.SEARCH_TEAM;
            results.teams = teams && !results.key.trim().isEmpty() ? ShadowMessageStore.teamsMatching(results.key) : new ArrayList<>();
            if (results.delegate != null) new Handler(Looper.getMainLooper()).post(results.delegate::onSearchListDataUpdate);
        }

        @Implementation
        protected ISearchViewModel native_getSearchViewModel(long nativeRef) {
            return CoreStandIn.newProxy(ISearchViewModel.class, of(nativeRef));
        }
    }

    @Implements(className = "com.selvedex.core.ISearchViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @Implementation
        protected ISearchDataSource native_getDataSource(long nativeRef) {
            return CoreStandIn.newProxy(ISearchDataSource.class, of(nativeRef));
        }
    }

    @Implements(className = "com.selvedex.core.ISearchDataSource$CppProxy", isInAndroidSdk = false)
    public static class DataSource {
        @Implementation
        protected int native_numberOfSections(long nativeRef) {
            return of(nativeRef).teams.isEmpty() ? 0 : 1;
        }

        @Implementation
        protected int native_numberOfRowsInSection(long nativeRef, int section) {
            return section == 0 ? of(nativeRef).teams.size() : 0;
        }

        @Implementation
        protected ESearchType native_sectionAtIndex(long nativeRef, int section) {
            return ESearchType.SEARCH_TEAM;
        }

        @Implementation
        protected IGroup native_cellForRowAtTeamIndex(long nativeRef, int index, boolean load) {
            List<IGroup> teams = of(nativeRef).teams;
            return index >= 0 && index < teams.size() ? teams.get(index) : null;
        }

        @Implementation
        protected String native_getSearchKey(long nativeRef) {
            return of(nativeRef).key;
        }
    }
}
