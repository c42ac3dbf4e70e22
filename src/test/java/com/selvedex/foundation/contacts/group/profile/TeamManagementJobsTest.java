package com.selvedex.foundation.contacts.group.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.contacts.profile.header.ProfileTitleTextView;
import com.selvedex.stubs.ShadowCommonProfileInformation;
import com.selvedex.stubs.ShadowContactsCore;
import java.util.Arrays;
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

    /** The team's admin adds directory people from its profile and removes one from its settings; the profile lists who is in. */
    @Test
    public void theAdminAddsDirectoryPeopleAndRemovesAMember() throws Exception {
        ShadowContactsCore.directory("2001", "101", "Ann Lee", "ann.lee@example.com");
        ShadowContactsCore.directory("2002", "102", "Bob Stone", "bob.stone@example.com");
        ShadowCommonProfileInformation.userName("Dana", "Cole");
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done", "click Alpha");
        assertTrue(host.texts().toString(), host.texts().contains(host.top().getString(R.string.suffix_me, "Dana Cole"))); // the creator, named by the account's record
        String addMembers = "click " + host.top().getString(R.string.add_members);
        host.run(addMembers, "type contactAutoCompleteView Ann", "click Ann Lee", "menu menu_next",
            addMembers, "type contactAutoCompleteView Bob", "click Bob Stone", "menu menu_next");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Ann Lee", "Bob Stone")));
        host.run("menu menu_settings");
        // The settings list is longer than the screen: the user scrolls down to Remove member.
        host.run("scroll Remove member", "click Remove member", "click Bob Stone", "menu menu_next", "click Remove", "back");
        assertTrue(host.texts().toString(), host.texts().contains("Ann Lee") && !host.texts().contains("Bob Stone"));
    }
}
