package com.selvedex.foundation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.contacts.page.HomeContactsPageFragment;
import com.selvedex.foundation.home.myprofile.ProfileSettingsActivity;
import com.selvedex.message.events.calendar.HomeCalendarPageFragment;
import com.selvedex.phone.fax.filter.HomeFaxPageFragment;
import com.selvedex.message.messages.conversations.HomeGroupsPageFragment;
import com.selvedex.message.tasks.TaskJobsTest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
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

    /** Each tab of the bar shows its shape above its own label, centred in its cell, on one row with the next tab's. */
    @Test
    public void theBottomBarsTabsShowTheirShapesAboveTheirLabels() throws Exception {
        View bar = Host.signedIn().top().findViewById(R.id.bottom_navigation);
        View message = tab(bar, "Message"), meetings = tab(bar, "Meetings");
        TextView label = message.findViewById(R.id.navigation_normal_item_title_view);
        assertTrue(message.findViewById(R.id.navigation_normal_item_font_icon_view).getBottom() <= label.getTop());
        assertEquals(message.getTop(), meetings.getTop());
        assertTrue("centred in its cell", Math.abs(label.getLeft() + label.getRight() - message.getWidth()) <= 1);
    }

    /** The More sheet's Reorder opens the tab-order screen. */
    @Test
    public void theMoreSheetsReorderOpensTheTabOrderScreen() throws Exception {
        Host host = Host.signedIn().run("click More", "click Reorder");
        assertEquals(com.selvedex.foundation.settings.shortcuts.CustomizeShortcutsActivity.class, host.top().getClass());
    }

    private static View tab(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return (View) v.getParent();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tab(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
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

    /** The More sheet's Tasks lists the user's tasks (one made in a team); the avatar in the page's own toolbar opens the profile menu. */
    @Test
    public void theMoreSheetsTasksListTheUsersTasksWithTheProfileAvatar() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
                "click addButton", "click New task");
        TaskJobsTest.firstEditText(host.top().getWindow().getDecorView()).setText("Ship it");
        host.run("menu menu_done", "back", "click More", "click Tasks");
        View page = ((HomeActivity) host.top()).getCurrentFragment().getView();
        List<String> texts = new ArrayList<>();
        Host.texts(page, texts);
        assertTrue(texts.toString(), texts.contains("Ship it"));
        page.findViewById(R.id.home_profile_avatar).performClick();
        host.run("idle");
        assertEquals(ProfileSettingsActivity.class, host.top().getClass());
    }
}
