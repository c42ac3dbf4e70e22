/*
 * Checks the conversation list after creating a team: the row that names it, where it appears
 * under the Teams and Direct tabs, and its long-press menu for favourites and closing. Tab
 * contents are read through shownPage, which keeps only the ViewPager page now on screen.
 */
package com.selvedex.message.messages.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.message.messages.conversation.ConversationActivity;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.attofficeathand.android.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Jobs C.13-C.14: the Messages tab lists the conversations the user has, and a row opens its conversation with its posts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobsTest {
    @Test
    public void aTeamTheUserCreatedIsListedAndItsRowOpensTheConversation() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit Hello team", "click sendButton", "back");
        // After "back" from the new conversation, the home activity is expected on top and listing
        // the team.
        assertEquals(HomeActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Alpha"));

        host.run("click Alpha");
        assertEquals(ConversationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Alpha"));
        // Opening the row again must show the post sent before leaving.
        assertTrue(host.texts().contains("Hello team"));
    }

    @Test
    public void theListsTabsShowTheTeamUnderTeamsAndNotUnderDirect() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "back", "click Teams");
        // shownPage is used and not host.texts(), since the pager's other pages are also in the
        // view tree and could list the team.
        assertTrue(shownPage(host).contains("Alpha"));
        host.run("click Direct");
        assertFalse(shownPage(host).contains("Alpha"));
    }

    /** A long press on a row opens its menu: a favourite is listed under Favorites, a closed conversation leaves the list. */
    @Test
    public void aRowsMenuMakesItAFavouriteAndClosesIt() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "back", "longclick Alpha", "click Add to favorites", "click Favorites");
        assertTrue(shownPage(host).contains("Alpha"));
        // "click All" returns to the full list before the row's menu closes the conversation.
        host.run("click All", "longclick Alpha", "click Close conversation");
        assertFalse(shownPage(host).contains("Alpha"));
    }

    /** The texts of the conversation list page that the Messages tab shows now. */
    private static List<String> shownPage(Host host) {
        // ViewPager keeps neighbouring pages as children beside the current one, and a child's
        // index need not match its page position.
        ViewPager pager = host.top().findViewById(R.id.messages_pager);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The position in a page's LayoutParams is not public, so it is read by reflection and
            // compared with getCurrentItem(); e.g. with children at positions 1, 0, 2 and current
            // item 0, only the second child's texts are gathered.
            if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == pager.getCurrentItem()) Host.texts(page, texts);
        }
        return texts;
    }
}
