package com.selvedex.message.messages.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.message.messages.preview.atmention.AtMentionPostActivity;
import com.selvedex.message.messages.preview.bookmark.BookmarkPostActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job C.18: the Messages tab's menu opens the @mentions and the bookmarks lists; with none, each says so. */
@RunWith(RobolectricTestRunner.class)
public class MentionsAndBookmarksJobsTest {
    @Test
    public void theMenuOpensEachListWithItsEmptyState() throws Exception {
        Host host = Host.signedIn().run("menu menu_atmention");
        assertEquals(AtMentionPostActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("No atmention found"));

        host.run("back", "menu menu_bookmark");
        assertEquals(BookmarkPostActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("No bookmark found"));
    }
}
