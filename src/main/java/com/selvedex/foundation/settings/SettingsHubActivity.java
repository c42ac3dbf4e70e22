/*
 * Screen that hosts one preference fragment, picked by a string key carried in the intent.
 * handleIntent looks the key up in SettingsPageRegistry and reuses the fragment already under the
 * shared tag if it has the same class. Otherwise it creates a new fragment with the intent extras
 * as arguments, then puts it into the container. onCreate sets up the layout, banner controller
 * and activity logging, and later intents go to the shown fragment if it implements
 * SettingsIntentHandler.
 */
package com.selvedex.foundation.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.foundation.settings.admin.AdminPreferenceFragment;
import com.selvedex.settings.base.preference.AbstractPreferenceFragment;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.Logger2;

import analytics.TrackingEvent;
import aldanix.AldaNix;
import app.logging.LogInsightHelper;

public class SettingsHubActivity extends AbstractBaseActivity {

    private static final String TAG = "SettingsHubActivity";

    /**
     * A single tag for the container's fragment is what lets handleIntent find one to reuse.
     */
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        String key = intent.getStringExtra("preference_setting");
        Class<? extends AbstractPreferenceFragment> fragmentClass = SettingsPageRegistry.getPageFragment(key);
        // When the registry gives null for the key, nothing is created or replaced.
        if (fragmentClass != null) {
            AbstractPreferenceFragment fragment;
            try {
                Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                if (existingFragment != null && existingFragment.getClass() == fragmentClass) {
                    fragment = (AbstractPreferenceFragment) existingFragment;
                } else {
                    fragment = fragmentClass.newInstance();
                    // Arguments are taken from getIntent(), the activity's current intent, not
                    // from the intent parameter.
                    Bundle args = getIntent().getExtras();
                    if (args != null) {
                        fragment.setArguments(args);
                    }
                }

                // Only the admin fragment sets a title here; other pages keep the existing title.
                if (fragment instanceof AdminPreferenceFragment) {
                    setTitle(getString(R.string.admin_tools));
                }

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.settings_preference_fragment_container, fragment, FRAGMENT_TAG)
                        .commit();
            } catch (InstantiationException | IllegalAccessException e) {
                Logger2.error(TAG, "(SettingsHubActivity.java:81) handleIntent " + "Can not instance fragment", e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        BannerController bannerController = new BannerController(AldaNix.bannerDuration);
        setBannerController(bannerController);

        LogInsightHelper.attachActivityLog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Found by container id rather than by tag, so whichever fragment is shown receives the
        // new intent.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_preference_fragment_container);
        if (fragment instanceof SettingsIntentHandler) {
            ((SettingsIntentHandler) fragment).handleNewIntent(intent);
        }
    }

    @Override
    public TrackingEvent getAuthInfo() {
        return new TrackingEvent("Settings", "Settings");
    }
}
