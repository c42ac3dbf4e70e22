/*
 * Introduction screen that shows an empty-state view whose button opens ConvertToTeamActivity. The
 * new screen receives all of this screen's intent extras, and this screen then finishes.
 */
package com.selvedex.foundation.contacts.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.view.EmptyView;

public class ConvertToTeamIntroduceActivity extends AbstractBaseActivity {

    private EmptyView emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_to_team_introduce_activity);

        setupEmptyView();
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.no_shadow_app_bar_view;
    }

    private void setupEmptyView() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setButtonClickListener(this::onEmptyViewButtonClick);
    }

    private void onEmptyViewButtonClick(View view) {
        openConvertToTeam();
    }

    /**
     * Copying the extras whole passes the group id, selected contacts and source through
     * unchanged. Calling finish removes this screen, so going back from the convert screen skips
     * it.
     */
    private void openConvertToTeam() {
        Intent intent = new Intent(this, ConvertToTeamActivity.class);
        Bundle dataExtras = getIntent().getExtras();
        if (dataExtras != null) {
            intent.putExtras(dataExtras);
        }
        startActivity(intent);
        finish();
    }
}
