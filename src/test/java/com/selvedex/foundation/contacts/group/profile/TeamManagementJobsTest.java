package com.selvedex.foundation.contacts.group.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.contacts.profile.header.ProfileTitleTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job C.27: a conversation's title opens its team's profile, where the team is managed (made a favourite). */
@RunWith(RobolectricTestRunner.class)
public class TeamManagementJobsTest {
    @Test
    public void theTitleOpensTheTeamProfileWhereTheTeamIsMadeAFavourite() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done", "click Alpha");
        assertEquals(GroupProfileActivity.class, host.top().getClass());
        assertEquals("Alpha", String.valueOf(((ProfileTitleTextView) host.top().findViewById(R.id.profileTitleView)).getText()));
        Menu menu = shadowOf(host.top()).getOptionsMenu();
        // The account does not allow public teams: the private team's type shows, and can't be changed.
        assertEquals("Private", menu.findItem(R.id.menu_team_type_private).getTitle().toString());
        assertFalse(menu.findItem(R.id.menu_team_type_private).isEnabled());

        host.run("menu menu_not_favorite");
        assertTrue(menu.findItem(R.id.menu_in_favorite).isVisible());
        assertFalse(menu.findItem(R.id.menu_not_favorite).isVisible());
    }
}
