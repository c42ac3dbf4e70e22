package com.selvedex.message.messages.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.message.messages.preview.atmention.AtMentionPostActivity;
import com.selvedex.message.messages.preview.bookmark.BookmarkPostActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job C.18: the Messages tab's menu opens the @mentions and the bookmarks lists; with none, each says so. */
@RunWith(RobolectricTestRunner.class)
public class MentionsAndBookmarksJobsTest {
    @Test
    public void theMenuOpensEachListWithItsEmptyState() throws Exception {
        Host host = Host.signedIn().run("menu menu_atmention");
        assertEquals(AtMentionPostActivity.class, host.top().getClass());
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.no_atmention_found)));

        host.run("back", "menu menu_bookmark");
        assertEquals(BookmarkPostActivity.class, host.top().getClass());
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.no_bookmark_found)));
    }

    /** Job C.17: Bookmark in a post's menu marks it, and the bookmarks list then holds it until its own menu removes it. */
    @Test
    public void aPostBookmarkedFromItsMenuIsListedInBookmarks() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit Hello team", "click sendButton", "longclick Hello team", "click More", "click Bookmark");
        host.run("back", "menu menu_bookmark");
        assertEquals(BookmarkPostActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Hello team"));
        // Job C.18: Remove bookmark in the list's own menu takes it off the list
        host.run("click Hello team", "click More", "click Remove bookmark");
        assertTrue(host.texts().toString(), host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.no_bookmark_found)));
    }

    /** The menu's entry toggles: on a bookmarked post it reads Remove bookmark, and the post leaves the list. */
    @Test
    public void removeBookmarkFromTheMenuTakesThePostOffTheList() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit Hello team", "click sendButton", "longclick Hello team", "click More", "click Bookmark",
            "longclick Hello team", "click More", "click Remove bookmark", "back", "menu menu_bookmark");
        assertTrue(host.texts().toString(), host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.no_bookmark_found)));
    }
}
