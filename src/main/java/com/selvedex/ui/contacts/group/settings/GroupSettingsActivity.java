/*
 * Hosts the group settings fragment, building its arguments from the intent's group id, group type
 * and "ic_company_team" flag.
 */
package com.selvedex.ui.contacts.group.settings;

import android.content.Intent;
import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.core.GroupType;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;

public class GroupSettingsActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.settings_activity);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Defaults apply when the extras are absent: group id 0, a null group type and false
            // for the company-team flag.
            long groupId = intent.getLongExtra("group_id", 0);
            GroupType groupType = (GroupType) intent.getSerializableExtra("group_type");
            boolean isTeamFromCompany = intent.getBooleanExtra("ic_company_team", false);
            GroupSettingsArgsBuilder argsBuilder = new GroupSettingsArgsBuilder();
            argsBuilder.setGroupId(groupId).setGroupType(groupType).setCompanyTeam(isTeamFromCompany);
            GroupSettingsFragment settingsFragment = GroupSettingsFragment.newInstance(argsBuilder);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_preference_fragment_container, settingsFragment)
                    .commit();
        }
    }
}
