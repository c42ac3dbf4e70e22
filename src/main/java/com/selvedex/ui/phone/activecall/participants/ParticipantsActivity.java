/*
 * Activity that shows the conference call participant list in a fragment and reports itself to
 * screen analytics.
 */
package com.selvedex.ui.phone.activecall.participants;

import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracker.ScreenTrackable;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;

public class ParticipantsActivity extends AbstractBaseActivity implements ScreenTrackable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.participatant_screen);
        showParticipants();
    }

    private void showParticipants() {
        // commitNow runs the transaction at once, so the fragment is attached before onCreate
        // returns. With no savedInstanceState check, a recreated activity replaces any restored
        // fragment with a fresh instance.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.profile_content, ParticipantsFragment.newInstance())
                .commitNow();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Category and screen name that ScreenTrackable hands to analytics for this screen.
        return new ScreenInfo("Phone", "Conference Call User Lists");
    }
}
