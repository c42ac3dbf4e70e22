/*
 * Hosts the group settings screen. On first creation it reads the group id, group type and
 * company-team flag from the launching intent, packs them into GroupArgs and installs a
 * GroupSettingsPreferenceFragment in the settings container. Before anything else, onCreate hands
 * a join point for itself to ActivityAsyncInitAspect. The static initializer builds the descriptor
 * that join point refers to.
 */
package com.selvedex.foundation.contacts.group.settings;

import android.content.Intent;
import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.core.EGroupType;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.EnumExtras;

import app.startup.ActivityAsyncInitAspect;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class GroupSettingsActivity extends AbstractBaseActivity {
    /**
     * Extra keys for starting this activity; a missing id reads as 0 and a missing company flag as
     * false.
     */
    public static final String GROUP_ID_EXTRA = "group_id";
    public static final String GROUP_TYPE_EXTRA = "group_type";
    public static final String COMPANY_TEAM_EXTRA = "ic_company_team";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, passing this activity and its saved state to the aspect.
        ActivityAsyncInitAspect.aspectOf().onPreCreate(Factory.makeJP(joinPoint, this, this, savedInstanceState), savedInstanceState);
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.settings_activity);
        // Skipped on recreation, so the fragment restored by the fragment manager isn't replaced
        // by a new one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            long groupId = intent.getLongExtra(GROUP_ID_EXTRA, 0);
            EGroupType groupType= EnumExtras.getEnumExtra(intent, EGroupType.class, GROUP_TYPE_EXTRA);
            boolean isCompanyTeam = intent.getBooleanExtra(COMPANY_TEAM_EXTRA, false);
            GroupArgs groupArgs = new GroupArgs();
            groupArgs.setGroupId(groupId).setGroupType(groupType).setCompanyTeam(isCompanyTeam);
            GroupSettingsPreferenceFragment fragment = GroupSettingsPreferenceFragment.newInstance(groupArgs);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings_preference_fragment_container, fragment)
                    .commit();
        }
    }

    private static JoinPoint.StaticPart joinPoint;
    /**
     * Fills joinPoint with the onCreate method signature. It runs from the static block, so
     * joinPoint is set before any onCreate call.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("GroupSettingsActivity.java", GroupSettingsActivity.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.selvedex.foundation.contacts.group.settings.GroupSettingsActivity", "android.os.Bundle", "savedInstanceState", "", "void"),
                27);
    }

    static {
        ajc$preClinit();
    }
}
