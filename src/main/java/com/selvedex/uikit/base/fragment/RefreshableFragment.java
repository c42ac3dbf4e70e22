package com.selvedex.uikit.base.fragment;

/**
 * A page that its host asks to scroll back to the top or to load again, e.g. when its tab is
 * tapped once more. A page does only what it overrides.
 */
public interface RefreshableFragment {
    default void scrollToTop() {
    }

    default void refresh() {
    }

    default void resetScroll() {
    }

    default void quickRefresh() {
        refresh();
    }

    default void refreshCurrentPage() {
        refresh();
    }

    default void onFragmentSelected() {
    }
}
