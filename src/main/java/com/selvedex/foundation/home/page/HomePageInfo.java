/*
 * Describes one home-screen page by pairing a tab value, a title string resource and a fragment
 * class. It derives a text key from the class name and title id, and makes new fragment instances
 * of that class by reflection.
 */
package com.selvedex.foundation.home.page;

import androidx.annotation.StringRes;

public class HomePageInfo {

    private final Class<? extends AbstractHomePageFragment> fragmentClass;

    private final navigation.HomeTab tab;

    @StringRes
    private int titleRes;

    HomePageInfo(navigation.HomeTab tab, @StringRes int titleRes, Class<? extends AbstractHomePageFragment> fragmentClass) {
        this.tab = tab;
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
    }

    public Class<? extends AbstractHomePageFragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getKey() {
        // The class name and the resource id are joined with no separator, so two pages share a
        // key only when both the class and the title match.
        return fragmentClass.getCanonicalName() + titleRes;
    }

    public navigation.HomeTab getTab() {
        return tab;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    public AbstractHomePageFragment createFragment() {
        try {
            // Needs an accessible no-argument constructor; any failure becomes an unchecked
            // RuntimeException that does not carry the original cause.
            return fragmentClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Invalid fragment class.");
        }
    }

    @Override
    public String toString() {
        return getKey();
    }
}
