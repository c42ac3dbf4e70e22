/*
 * Base for settings screens whose preferences are inflated from an XML resource named by the
 * subclass. On each resume it builds a tracking event from the fragment's crumb model, when the
 * subclass is a ModelProvider, and hands it to analytics. Page enter and leave callbacks are
 * forwarded to the host activity when it is an AbstractBaseActivity. Once the view exists, list
 * animations and dividers are switched off, and preference changes routed to this listener are
 * accepted only while the network check passes.
 */
package com.selvedex.settings.base.preference;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.common.utils.CommonAppUtil;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;

import analytics.Analytics;
import analytics.TrackingEvent;
import base.FragmentCallbacks;
import app.crumb.ModelProvider;

public abstract class AbstractPreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, FragmentCallbacks {

    public abstract int getPreferencesXmlRes();

    /**
     * Runs from onViewCreated, when the list view exists; without an item animator, list updates
     * are applied without animation.
     */
    private void clearListAppearance() {
        RecyclerView listView = getListView();
        if (listView != null) {
            listView.setItemAnimator(null);
            setDivider(null);
        }
    }

    /**
     * Converts the string resource to its key text first, so keys kept as string resources can be
     * looked up; gives null when no preference has that key.
     */
    public @Nullable <T extends Preference> T findPreferenceByRes(@StringRes int keyRes) {
        return findPreference(getString(keyRes));
    }

    public void setCrumb(TrackingEvent trackingEvent) {
        Analytics.track(trackingEvent);
    }

    /**
     * Gives null unless the fragment is a ModelProvider returning a non-null model, in which case
     * the event carries the model's name and category.
     */
    public TrackingEvent getCrumb() {
        TrackingEvent event = null;
        if (this instanceof ModelProvider) {
            CrumbModel model = ((ModelProvider) this).getModel();
            if (model != null) {
                event = new TrackingEvent(model.getName(), model.getCategory());
            }
        }
        return event;
    }

    /** The host activity, as getActivity(); callers read it under this name. */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onEnterPage() {
        FragmentActivity lifecycleActivity = getActivity();
        if ( lifecycleActivity instanceof AbstractBaseActivity ) {
            ((AbstractBaseActivity)lifecycleActivity).onEnterPage();
        }
    }

    @Override
    public void onLeavePage() {
        FragmentActivity lifecycleActivity = getActivity();
        if ( lifecycleActivity instanceof AbstractBaseActivity ) {
            ((AbstractBaseActivity)lifecycleActivity).onLeavePage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey is passed through so a nested screen shows only the subtree under that key.
        setPreferencesFromResource(getPreferencesXmlRes(), rootKey);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false makes the preference discard the new value, so each change handled here
        // is rejected whenever the network check fails.
        return CommonAppUtil.checkNetwork(getActivity(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event from getCrumb, null included, is passed straight to Analytics.track on every
        // resume.
        setCrumb(getCrumb());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clearListAppearance();
    }

    public boolean isFragmentAdded() {
        return isAdded();
    }
}
