package com.selvedex.foundation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.contacts.page.HomeContactsPageFragment;
import com.selvedex.foundation.home.myprofile.ProfileSettingsActivity;
import com.selvedex.message.events.calendar.HomeCalendarPageFragment;
import com.selvedex.phone.fax.filter.HomeFaxPageFragment;
import com.selvedex.message.messages.conversations.HomeGroupsPageFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job B.9: Home shows the core's tabs in the bottom bar, opens on the first and switches pages on a tab's click. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Test
    public void theBottomBarSwitchesPages() throws Exception {
        Host host = Host.signedIn();
        HomeActivity home = (HomeActivity) host.top();
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Message", "Contacts", "More")));
        assertEquals(HomeGroupsPageFragment.class, home.getCurrentFragment().getClass());

        host.run("click Contacts");
        assertEquals(HomeContactsPageFragment.class, home.getCurrentFragment().getClass());
    }

    private static boolean showsPage(Host host, Class<?> page) {
        return ((HomeActivity) host.top()).getCurrentFragment().getChildFragmentManager().getFragments().stream()
                .anyMatch(p -> page.isInstance(p) && p.isVisible());
    }

    /** The More sheet opens the fax list and the team events calendar; a page's toolbar avatar opens the profile menu. */
    @Test
    public void theMoreSheetOpensFaxAndTeamEventsWithTheProfileAvatar() throws Exception {
        Host host = Host.signedIn().run("click More", "click Fax");
        assertTrue(showsPage(host, HomeFaxPageFragment.class));
        host.run("click More", "click Team events");
        assertTrue(showsPage(host, HomeCalendarPageFragment.class));
        host.run("click home_profile_avatar");
        assertEquals(ProfileSettingsActivity.class, host.top().getClass());
    }
}
