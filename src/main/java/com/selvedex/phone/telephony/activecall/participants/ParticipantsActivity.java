/*
 * Hosts the conference participant list: it sets the screen layout, places the participant
 * fragment in its container and supplies the crumb model that names this screen.
 */
package com.selvedex.phone.telephony.activecall.participants;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import app.crumb.ModelProvider;

public class ParticipantsActivity extends AbstractBaseActivity implements ModelProvider {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.participatant_screen);
        addParticipantsFragment();
    }

    private void addParticipantsFragment() {
        // commitNow runs the replace at once instead of queuing it; this runs on every creation,
        // so a restored fragment is replaced by a new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.profile_content, ParticipantsFragment.newInstance())
                .commitNow();
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Phone", "Conference Call User Lists");
    }
}
